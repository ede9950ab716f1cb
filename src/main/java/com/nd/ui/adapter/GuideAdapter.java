/*
 * Shows a pager of full-screen guide images, one page for each image resource id in the list. Each
 * page inflates the guide layout, loads its id into the layout's ImageView through Monet, and adds
 * itself to the container. The page view is the key object handed back to the pager, so matching
 * compares the view with that object, and destroying a page removes that same view.
 */
package com.nd.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.wrapper.Monet;

import java.util.List;

import lib.dependency.nd.com.guide.R;

/**
 *
 * 引导页跳转数据适配
 *
 */
public class GuideAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> images;

    public GuideAdapter(Context context, List<Integer> views) {
        this.context = context;
        this.images = views;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return images == null ? 0 : images.size();
    }

    /**
     * Runs once for each page the pager asks for and returns the inflated view, which the pager
     * later passes back as the key object.
     */
    public View createItemView(ViewGroup container, final int position) {
        View mImageView = LayoutInflater.from(context).inflate(R.layout.guide_item_guide, null);
        ImageView imageView = (ImageView) mImageView.findViewById(R.id.iv_guide_content);

        Monet.with(context).load(images.get(position).intValue())
                .decode((short) 258).into(imageView);

        container.addView(mImageView, 0);

        return mImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

}
