/*
 * Flattens grouped setting items into one list for a ListView and builds each row according to its
 * value type. init expands "userNames" items into their children and drops "addName" items that
 * have no names. It also records the last index of each group, so that row's bottom line is
 * hidden, and puts a shared spacer item between groups. getItemViewType maps value types to seven
 * view types. getView builds a row for each and fills in the name, the value and the arrow; for
 * "sex" it shows readable text fetched asynchronously.
 */
package com.nd.pbl.pblcomponent.setting.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.NewSettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.domain.NewSettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class NewSettingAdapter extends BaseAdapter {
    private List<NewSettingInfo.Item> items = new ArrayList<>();// 列表显示的数据
    private Context mContext;

    public NewSettingAdapter(Context context) {
        super();

        this.mContext = context;
    }
    /**
     * Flat indices of the last row in each group; getView hides the line view on these rows.
     */
    private List<Integer> divider = new ArrayList<>();//分隔线的index
    /**
     * Each callback that loadSex passes to NewSettingCmd is wrapped by this factory.
     */
    private StarCallBackWeakFactory factory = new StarCallBackWeakFactory();

    /**
     * Replaces all content from the grouped array. For example, groups [[a, b], [c]] give items a,
     * b, spacer, c and dividers 1 and 3: a and b take indices 0 and 1, the divider is 1, the
     * spacer goes at 2, then c takes 3 and the divider is 3.
     */
    public void init(NewSettingInfo.Item[][] items) {
        this.items.clear();
        divider.clear();
        int count = 0, i = 0;

        // One spacer object is reused for every gap; its valueType "null" maps to view type 6.
        NewSettingInfo.Item space = new NewSettingInfo.ItemText();
        space.setValueType("null");

        for (NewSettingInfo.Item[] item : items) {
            for (NewSettingInfo.Item it : item) {
                if ("userNames".equals(it.getValueType())) {
                    // A "userNames" item adds only its children, never itself.
                    for (NewSettingInfo.Item it2 : it.getValueItem()) {
                        this.items.add(count++, it2);
                    }
                } else if ("addName".equals(it.getValueType())) {
                    // An "addName" item whose name array is empty is skipped.
                    if (it.getValueName().length < 1) {
                        continue;
                    }
                    this.items.add(count++, it);
                } else {
                    this.items.add(count++, it);
                }
            }
            divider.add(count - 1);
            // The spacer goes after every group except the last, so the list never ends in a blank
            // bar.
            if (i++ < items.length - 1) {
                this.items.add(count++, space);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must be one more than the highest value that getItemViewType can return (0 to 6).
        return 7;
    }

    public int getItemViewType(int position) {
        NewSettingInfo.Item item = (NewSettingInfo.Item) getItem(position);
        // Rows with no item or no value type fall back to type 0, the same as unknown types.
        if (item == null || item.getValueType() == null) {
            return 0;
        }
        switch (item.getValueType()) {
            case "image":
                return 1;
            case "text":
                return 2;
            case "multi-medals":
                return 3;
            case "multi-flowers":
                return 4;
            case "addName":
                return 5;
            case "null":
                return 6;
            default:
                return 0;
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null rather than throwing.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, whatever convertView was passed in.
        LayoutInflater layoutInflater = DisplayUtil.getLayoutInflater(parent.getContext());
        NewSettingInfo.Item it = (NewSettingInfo.Item) getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 1: // 带头像的Item
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_image_new, parent,
                        false);
                // The "pic" and "picts" rows show the current user's avatar at 40dp in a 55dp row,
                // with no right margin. The cache is invalidated so a newly set avatar shows at
                // once.
                if (it.getCode().equals("pic") || it.getCode().equals("picts")) {// 个人设置，根据不同的项目加载不同的图片
                    LinearLayout ma = (LinearLayout) convertView.findViewById(R.id.starapp_life_personal_setting_item_content);
                    ma.getLayoutParams().height = DisplayUtil.dip2px(parent.getContext(), 55f);
                    ma.setLayoutParams(ma.getLayoutParams());
                    ImageView img = (ImageView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value);
                    img.getLayoutParams().width = DisplayUtil.dip2px(parent.getContext(), 40f);
                    img.getLayoutParams().height = DisplayUtil.dip2px(parent.getContext(), 40f);
                    ((ViewGroup.MarginLayoutParams) img.getLayoutParams()).rightMargin = 0;
                    img.setLayoutParams(img.getLayoutParams());
                    NDAvatarLoader.with(parent.getContext()).uid(URLParam.getUserId()).invalidateCache().into(img);
                } else {
                    // Other image rows are 44dp high, and the image wraps its content with an 8dp
                    // right margin.
                    LinearLayout ma = (LinearLayout) convertView.findViewById(R.id.starapp_life_personal_setting_item_content);
                    ma.getLayoutParams().height = DisplayUtil.dip2px(parent.getContext(), 44f);
                    ma.setLayoutParams(ma.getLayoutParams());
                    ImageView img = (ImageView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value);
                    img.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    img.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ((ViewGroup.MarginLayoutParams) img.getLayoutParams()).rightMargin = DisplayUtil.dip2px(parent.getContext(), 8f);
                    img.setLayoutParams(img.getLayoutParams());
                    // "vip" drops the margin again and draws the VIP icon through CardCmd; any
                    // other code treats getValueText as an image address loaded at 40dp.
                    if (it.getCode().equals("vip")) {
                        ((ViewGroup.MarginLayoutParams) img.getLayoutParams()).rightMargin = 0;
                        img.setLayoutParams(img.getLayoutParams());
                        CardCmd.loadVipIcon(img, 0);
                    } else {
                        GlideImageLoader.with(parent.getContext()).loadImage(it.getValueText(),
                                DisplayUtil.dip2px(parent.getContext(), 40),
                                img);
                    }
                }
                break;
            case 2: // 文本Item
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_text_new, parent,
                        false);
                // The stored sex value is a key, so it goes through loadSex instead of being shown
                // directly.
                if ("sex".equals(it.getCode())) {
                    loadSex((TextView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value), it.getValueText());
                } else {
                    ((TextView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value)).
                            setText(it.getValueText());
                }
                break;
            // Types 3 and 4 only inflate the image layout; their value view is left unfilled.
            case 3: //多勋章项
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_image_new, parent,
                        false);
                break;
            case 4: //多鲜花项
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_image_new, parent,
                        false);
                break;
            // For "addName" rows only the name is set, in a different colour; the value view keeps
            // its layout default.
            case 5: //增加详情
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_text_new, parent,
                        false);
                TextView text = (TextView) convertView.findViewById(R.id.starapp_life_personal_setting_item_name);
                text.setTextColor(mContext.getResources().getColor(R.color.starapp_life_color_14));
                break;
            case 6: //空白条
                // The spacer bar gets no name or arrow, because the block below skips type 6.
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_bar, parent, false);
                break;
            default:// 默认不显示头像
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_image_new, parent,
                        false);
                break;
        }
        // The arrow shows only when the item has a link that is not blank. "addName" rows never
        // show it, even if they have a link.
        if (it != null && type != 6) {
            ((TextView) convertView.findViewById(R.id.starapp_life_personal_setting_item_name)).setText(it.getName());
            if (it.getLink() != null && it.getLink().trim().length() > 0 && type != 5) {
                convertView.findViewById(R.id.starapp_life_personal_setting_item_arrow).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.starapp_life_personal_setting_item_arrow).setVisibility(View.GONE);
            }
        }
        // Stores the item on the row view; this is null when the position is out of range.
        convertView.setTag(it);

        // Hides the separator under the last row of each group, so lines do not meet the spacer
        // bar or the list end.
        if (divider.contains(position)) {
            convertView.findViewById(R.id.starapp_life_personal_setting_item_line).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A null value shows as empty text. Otherwise the select list for "sex" is fetched and the
     * text of the entry whose value matches is shown, or empty text if that entry has none. When
     * the result is null or nothing matches, the raw value is shown. Each call sends a new
     * request, and the text is set later, on the row made for that call.
     */
    private void loadSex(final TextView textView, final String value) {
        // 性别是key不可读，需要转成文字显示
        if (value == null) {
            textView.setText("");
        } else {
            NewSettingCmd.getSelectList(factory.weakWrap(new StarCallBack<SettingSelectInfo>() {
                @Override
                public void onSuccess(SettingSelectInfo result) {
                    if (result != null && result.getItems() != null) {
                        for (SettingSelectInfo.Item item : result.getItems()) {
                            if (value.equals(item.getValue())) {
                                textView.setText(item.getText() == null ? "" : item.getText());
                                return;
                            }
                        }
                    }
                    textView.setText(value);
                }
            }), "sex");
        }
    }
}
