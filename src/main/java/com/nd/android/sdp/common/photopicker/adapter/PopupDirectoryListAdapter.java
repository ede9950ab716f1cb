/*
 * Fills a popup list with photo directories. Each row shows the directory name, its item count, a
 * cover thumbnail and a video icon. Rows reuse recycled views through a holder stored in the
 * view's tag. Directories only build up through addDirs, and nothing in this class removes them.
 * Binding stops early when the context is a finishing activity.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示弹出目录列表
 */
public class PopupDirectoryListAdapter extends BaseAdapter {
    private final List<PhotoDirectory> mPhotoDirectories = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PopupDirectoryListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPhotoDirectories.size();
    }

    @Override
    public PhotoDirectory getItem(int i) {
        return mPhotoDirectories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from PhotoDirectory's hashCode, so two equal directories get the same id.
        return mPhotoDirectories.get(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        // A new row is inflated and its holder kept in the tag, while a recycled row takes its
        // holder back from the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.picker_item_directory, viewgroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PhotoDirectory data = mPhotoDirectories.get(i);
        holder.bindData(data);
        return view;
    }

    public void addDirs(List<PhotoDirectory> directories) {
        // Appends rather than replaces, so adding the same directories twice lists them twice.
        mPhotoDirectories.addAll(directories);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvCount;
        ImageView ivVideoIcon;

        ViewHolder(View rootView) {
            ivCover = (ImageView) rootView.findViewById(R.id.iv_dir_cover);
            tvName = (TextView) rootView.findViewById(R.id.tv_dir_name);
            tvCount = (TextView) rootView.findViewById(R.id.tv_dir_count);
            ivVideoIcon = (ImageView) rootView.findViewById(R.id.iv_video_icon);
        }

        void bindData(PhotoDirectory data) {
            // Returns before touching any view or starting a load, which leaves the row showing
            // whatever it held before.
            if (((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) || data == null) {
                return;
            }
            tvName.setText(data.getName());
            // The count is formatted into the picker_image_count string resource.
            tvCount.setText(mContext.getString(R.string.picker_image_count, data.getCount()));
            // The video icon shows only for the directory whose id is -2.
            ivVideoIcon.setVisibility(data.getId() == -2 ? View.VISIBLE : View.GONE);
            String uri;
            // The cover URI is chosen from isCoverVideo alone, separately from the icon check
            // above.
            if (data.isCoverVideo()) {
                uri = "content://media/external/video/media/" + data.getCoverId();
            } else {
                uri = "content://media/external/images/media/" + data.getCoverId();
            }
            Glide.with(mContext)
                    .load(uri)
                    .asBitmap()
                    .into(ivCover);
        }
    }
}
