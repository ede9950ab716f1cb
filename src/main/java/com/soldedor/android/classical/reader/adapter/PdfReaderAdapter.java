/*
 * Feeds a pager one PdfReaderFragment per PageEntity, built from the page position and the
 * entity's image id. FragmentStatePagerAdapter calls getItem only when it holds no saved fragment
 * for a position and keeps state for pages it destroys, so entries are read as pages are needed.
 * getCount follows the list size, zero when the list is null.
 */
package com.soldedor.android.classical.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.reader.PdfReaderFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PdfReaderAdapter extends FragmentStatePagerAdapter {

    private List<PageEntity> data;

    public PdfReaderAdapter(FragmentManager fm, List<PageEntity> data) {
        super(fm);
        this.data = data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates unchanged; the fragment returned may be restored from saved state instead of
        // coming from getItem.
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        PageEntity entity = null;
        if (data != null && position < data.size()) {
            entity = data.get(position);
        }
        return PdfReaderFragment.newInstance(position, entity.getImage_id());
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

}
