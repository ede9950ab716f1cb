/*
 * Shows a description passed in the launching intent as a list, one row per CRLF-separated line,
 * or shows an empty-state panel when there is no description. onCreateImpl fetches the image
 * reference path, attaches the adapter and picks the toolbar title. It then rewrites placeholders
 * in the text and replaces listData before notifying the adapter. The adapter draws each row
 * either through an HTML view for rows with images or superscripts, or as plain indented text. An
 * image getter maps certain file names to bundled icons, loads other images from a cache, a local
 * file or the network, and gives each one a size.
 */
package com.soldedor.android.classical.setting.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.utils.HtmlDrawableUtils;
import com.soldedor.android.classical.utils.MUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.HTMLViewForImg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 编写说明
 */
public class IllustrateActivity extends DictWrapActivity implements View.OnClickListener
{
    /**
     * Log tag for the load failures reported by imageGetter.
     */
    private static final String TAG = IllustrateActivity.class.getName();
    /**
     * Empty-state panel, visible only when the intent carries no description.
     */
    @BindView(R.id.iv_show_bottom)
    RelativeLayout rtNull;
    @BindView(R.id.tv_desc)
    ListView lvIllustrate;
    @BindView(R.id.AR_FILL)
    CommonToolBar mToolbar;

    public static final String EXTRA_KEY_TITLE = "extra_key_title";
    /**
     * Empty until onCreateImpl fills it with the data API's reference path for "image"; it then
     * replaces every ${ref_path} in the description.
     */
    public String imageUrl = "";
    /**
     * HTML image tag that takes the place of the private-use character U+E609 in the description.
     */
    private String emojiSmilesLeft = "<img src=\"${ref_path}/emoji_smiles_left.png\"/>";

    /**
     * Starts empty and is replaced as a whole in onCreateImpl by a fixed-size Arrays.asList view,
     * so rows are never added or removed one by one.
     */
    private List<String> listData = new ArrayList<>();
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Returns 0 when listData is null, so the list shows no rows instead of throwing.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read only by position in getView, so no item object or stable id is
            // supplied.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row view is inflated and given its holder only once; recycled views fetch the
            // holder from their tag, which avoids repeated view lookups while scrolling.
            if (convertView == null) {
                convertView = View.inflate(IllustrateActivity.this, R.layout.activity_illustrate_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String content = listData.get(position);
            //判断是否包含图片标签
            if (content.contains("<img src=") || content.contains("<sup>")) {
                vh.tvContent.setVisibility(View.VISIBLE);
                vh.tvContentJustify.setVisibility(View.GONE);
                HTMLViewForImg tvContent = vh.tvContent;
                vh.tvContent.setContentText(content);

            } else {
                vh.tvContent.setVisibility(View.GONE);
                vh.tvContentJustify.setVisibility(View.VISIBLE);
                //过滤html标签
                vh.tvContentJustify.setText("　　" + Html.fromHtml(content));
            }
            return convertView;
        }

    };

    /**
     * Holds one row's two text views; ButterKnife fills them when the holder is created for a new
     * row view.
     */
    class ViewHolder {
        @BindView(R.id.scrollIndicatorUp)
        HTMLViewForImg tvContent;
        @BindView(R.id.rl_camera_btn)
        TextView tvContentJustify;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_elements_of_dict;
    }

    @Override
    protected void onCreateImpl(Bundle state) {
        super.onCreateImpl(state);
        // Has to run before the placeholder substitution below, which inserts this path.
        imageUrl = DictServiceFactory.getFactory().getDataApi(this).getRefPath("image");
        lvIllustrate.setAdapter(adapter);
        String desc = getIntent().getStringExtra("illustrate_desc");
        String title = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        // Any non-empty title extra, whatever its text, selects the foreword title resource; a
        // null or "" extra selects the illustrate title.
        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle(R.string.dict_appendix_foreword);
        } else {
            mToolbar.setTitle(R.string.dict_appendix_illustrate);
        }
        // Toggles between the empty-state panel and the list, so exactly one of them is visible.
        if (!TextUtils.isEmpty(desc)) {
            rtNull.setVisibility(View.GONE);
            lvIllustrate.setVisibility(View.VISIBLE);
        } else {
            rtNull.setVisibility(View.VISIBLE);
            lvIllustrate.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(desc)) {
            // Substitution runs only when the text has ${ref_path}. Text without it keeps its
            // private-use characters unchanged.
            if (desc.contains("${ref_path}")) {
                //处理图片
                desc = desc.replace("${ref_path}", imageUrl);
                // Swaps U+E609 for the emoji image tag and maps three other private-use characters
                // to three consecutive Unicode symbols.
                desc = desc.replace("\uE609", emojiSmilesLeft)
                        .replace("\uE593", "\u278A")
                        .replace("\uE594", "\u278B")
                        .replace("\uE595", "\u278C")
                        .replace("\uE609", "<img src=\"emoji_smiles_left.png\"/>");
            }

            // Splits on CRLF only: "a\r\nb" gives two rows, while "a\nb" stays one row.
            // String.split also drops trailing empty strings.
            String[] desList = desc.split("\r\n");
            // The adapter reads listData on every call, so reassigning the field and then
            // notifying is enough to refresh the list.
            listData = Arrays.asList(desList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Turns an img src into a sized Drawable. It tries bundled icons first, then
     * HtmlDrawableUtils.getDrawableByUrl, then a direct file or network load, and returns null if
     * all of these fail.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // The last path segment is treated as the file name: ".../img/ts_EPS.png" gives
            // "ts_EPS.png". A source made only of slashes, such as "/", splits into an empty array
            // and returns null.
            String[] split = source.split("/");
            if (split == null || split.length == 0) {
                return drawable;
            }
            // Three file names, compared without case, map to bundled icons; any source that
            // contains emoji_smiles_left.png anywhere maps to the bundled emoji.
            if (!TextUtils.isEmpty(source) && split[split.length - 1].equalsIgnoreCase("ts_EPS.png")) {
                drawable = getResources().getDrawable(R.drawable.dict_hint_icon);
            } else if (!TextUtils.isEmpty(source) && split[split.length - 1].equalsIgnoreCase("bx_EPS.png")) {
                drawable = getResources().getDrawable(R.drawable.dict_discriminate_icon);
            } else if (!TextUtils.isEmpty(source) && split[split.length - 1].equalsIgnoreCase("xzs_EPS.png")) {
                drawable = getResources().getDrawable(R.drawable.dict_knowledge_icon);
            } else if (!TextUtils.isEmpty(source) && source.contains("emoji_smiles_left.png")) {
                drawable = getResources().getDrawable(R.drawable.emoji_smiles_left);
            } else {
                drawable = HtmlDrawableUtils.getDrawableByUrl(source);
            }
            if (drawable == null) {
                try {
                    if (DictApp.getInstance().canOffline()) {
                        File file = new File(source);
                        InputStream inputStream = new FileInputStream(file);
                        drawable = Drawable.createFromStream(inputStream, "");
                    } else {
                        URL url = new URL(source.substring(0, source.lastIndexOf("/") + 1) + Uri.encode(split[split.length - 1]));
                        drawable = Drawable.createFromStream(url.openStream(), "");

                    }
                } catch (FileNotFoundException e) {
                    Log.i(TAG, "FileNotFoundException", e);
                    return drawable;
                } catch (IOException e) {
                    Log.i(TAG, "IOException", e);
                    return drawable;
                }
                // A successful load is stored through HtmlDrawableUtils.saveDrawable under the
                // same source string.
                if (drawable != null) {
                    HtmlDrawableUtils.saveDrawable(drawable, source);
                }
            }

            // Image spans draw at the drawable's bounds, so every returned drawable gets a size.
            // ts_EPS and bx_EPS become 33x16 dp, xzs_EPS becomes 49x16 dp, and any other image
            // becomes 16x16 dp, each converted to pixels with MUtil.dp2px.
            if (drawable != null) {
                if (!TextUtils.isEmpty(source)) {
                    if (split[split.length - 1].equalsIgnoreCase("ts_EPS.png")) {
                        drawable.setBounds(0, 0, MUtil.dp2px(getApplicationContext(), 33), MUtil.dp2px(getApplicationContext(), 16));
                    } else if (split[split.length - 1].equalsIgnoreCase("bx_EPS.png")) {
                        drawable.setBounds(0, 0, MUtil.dp2px(getApplicationContext(), 33), MUtil.dp2px(getApplicationContext(), 16));
                    } else if (split[split.length - 1].equalsIgnoreCase("xzs_EPS.png")) {
                        drawable.setBounds(0, 0, MUtil.dp2px(getApplicationContext(), 49), MUtil.dp2px(getApplicationContext(), 16));
                    } else {
                        drawable.setBounds(0, 0, MUtil.dp2px(getApplicationContext(), 16), MUtil.dp2px(getApplicationContext(), 16));
                    }
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            }

            return drawable;
        }
    };
}
