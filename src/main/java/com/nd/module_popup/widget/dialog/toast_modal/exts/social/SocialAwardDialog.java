/*
 * Toast-modal dialog that shows a head image, a title and a vertical list of awards, where each
 * row has an icon, a name, a value and a separator. setStyle chooses the big or small layout, sets
 * it as the content view and then runs setupViews, which looks up the views and attaches the
 * adapter. Until setupViews has run, the view fields are null and the head image, title and colour
 * setters do nothing. The dialog owns the award list: loadAwards and addAward change it and notify
 * the adapter. The adapter reads entries by position through getAward and uses mStyle to choose
 * the row layout.
 */
package com.nd.module_popup.widget.dialog.toast_modal.exts.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_popup.R;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialog;
import com.nd.module_popup.widget.dialog.toast_modal.style.NDToastModalDialogStyle;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交化应用奖励提示对话框
 */
public class SocialAwardDialog extends NDToastModalDialog {

    private ImageView mHeadImageView;
    private TextView mTitleTextView;
    private RecyclerView mRecyclerView;

    // 17: big layout, 18: small layout
    private int mStyle = 17;

    private AwardAdapter mAwardAdapter;
    /**
     * Created in the constructor and afterwards only cleared or appended to, so the adapter always
     * reads the same list.
     */
    private List<Award> mAwards;

    public SocialAwardDialog(@NonNull Context context) {
        super(context);
        mAwards = new ArrayList<>();
        // The adapter exists before any view does, so loadAwards and addAward can notify it even
        // before setupViews attaches it.
        mAwardAdapter = new AwardAdapter();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void setupViews() {
        Context context = getContext();
        mHeadImageView = (ImageView) findViewById(R.id.head_img);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAwardAdapter);
    }

    /**
     * Returns null for a position outside the list, and onBindViewHolder then leaves the row
     * untouched.
     */
    private Award getAward(int position) {
        Award ret = null;
        if (mAwards != null && !mAwards.isEmpty()
                && position >= 0 && position < mAwards.size()) {
            ret = mAwards.get(position);
        }
        return ret;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setStyle(int style) {
        mStyle = style;
        // Any other value leaves the content view unchanged, but setupViews still runs.
        switch (mStyle) {
            case NDToastModalDialogStyle.SOCIAL_AWARD_BIG:
                setContentView(R.layout.common_popup_dialog_modal_toast_social_aware_big);
                break;
            case NDToastModalDialogStyle.SOCIAL_AWARD_SMALL:
                setContentView(R.layout.common_popup_dialog_modal_toast_social_aware_small);
                break;
        }
        setupViews();
    }

    @UiThread
    public void setHeadImage(Drawable drawable) {
        if (mHeadImageView != null) {
            // The drawable is set as the background, not the image source, so it is drawn to fill
            // the view's bounds.
            mHeadImageView.setBackgroundDrawable(drawable);
        }
    }

    @UiThread
    public void setHeadImage(String src) {
        if (mHeadImageView != null) {
            // Loading the image from the URL is delegated to ImageUtils.
            ImageUtils.showImage(mHeadImageView, src);
        }
    }

    public void setTitle(String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    public void loadAwards(List<Award> awards) {
        // Replaces the contents with a copy, so later changes to the caller's list do not show. A
        // null argument just empties the list.
        mAwards.clear();
        if (awards != null) {
            mAwards.addAll(awards);
        }
        mAwardAdapter.notifyDataSetChanged();
    }

    public void addAward(Award award) {
        // A null award is ignored, but the adapter is still notified.
        if (award != null) {
            mAwards.add(award);
        }
        // A full refresh rebinds every row, so the row that was previously last gets its separator
        // shown again.
        mAwardAdapter.notifyDataSetChanged();
    }

    private class AwardViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView valueView;
        View decoration;

        public AwardViewHolder(View itemView) {
            super(itemView);
            // Guards against a null item view, leaving all four fields null, which
            // onBindViewHolder checks one by one.
            if (itemView != null) {
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                nameView = (TextView) itemView.findViewById(R.id.name);
                valueView = (TextView) itemView.findViewById(R.id.value);
                decoration = itemView.findViewById(R.id.decoration);
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private class AwardAdapter extends RecyclerView.Adapter<AwardViewHolder> {

        private AwardAdapter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public AwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = null;

            // The row layout follows mStyle at the time the holder is created. Inflating with a
            // null parent means the row root's layout_ attributes are not applied as layout
            // params.
            switch (mStyle) {
                case NDToastModalDialogStyle.SOCIAL_AWARD_BIG:
                    view = View.inflate(context, R.layout.common_popup_dialog_modal_toast_social_aware_item_big, null);
                    break;
                case NDToastModalDialogStyle.SOCIAL_AWARD_SMALL:
                    view = View.inflate(context, R.layout.common_popup_dialog_modal_toast_social_aware_item_small, null);
                    break;
            }
            AwardViewHolder holder = new AwardViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(AwardViewHolder holder, int position) {
            Award award = getAward(position);
            if (award != null && holder != null) {
                if (holder.iconView != null) {
                    // The icon may be a Drawable or a URL String. Any other type leaves the icon
                    // as it was, possibly showing a recycled row's image.
                    if (award.getIcon() instanceof Drawable) {
                        holder.iconView.setImageDrawable((Drawable) award.getIcon());
                    } else if (award.getIcon() instanceof String) {
                        ImageUtils.showImage(holder.iconView, (String) award.getIcon());
                    }
                }

                if (holder.nameView != null) {
                    holder.nameView.setText(award.getName());
                }

                if (holder.valueView != null) {
                    holder.valueView.setText(award.getValue());
                }

                if (holder.decoration != null) {
                    // The separator shows on every row except the last. For example, with 3
                    // awards, positions 0 and 1 show it and position 2 hides it.
                    holder.decoration.setVisibility(position < getItemCount() - 1 ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so the adapter never reads a missing list.
            return mAwards == null ? 0 : mAwards.size();
        }
    }
}
