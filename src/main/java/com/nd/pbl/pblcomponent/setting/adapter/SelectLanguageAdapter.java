/*
 * Shows a single-choice list of languages, each row holding a name and a radio-style icon.
 * addDatas fills the positions, setdefaultCode picks which code is drawn as selected, and getView
 * draws each row from the stored item and the current default code. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.nd.pbl.pblcomponent.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.setting.domain.LanguageItemInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLanguageAdapter extends BaseAdapter {
    private Map<Integer, LanguageItemInfo> datas = new HashMap<>();
    /**
     * Code of the selected language. It is empty until set, and a null value matches no row.
     */
    private String defaultCode = "";
    private Context mContext;

    public void setdefaultCode(String defaultCode) {
        this.defaultCode = defaultCode;
    }

    public String getDefaultCode() {
        return defaultCode;
    }

    public SelectLanguageAdapter(Context context) {
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Entries are keyed by list index and the map is not cleared, so a later call overwrites
     * positions 0..n-1 and keeps any higher positions from an earlier call. notifyDataSetChanged
     * then redraws the rows.
     */
    public void addDatas(List<LanguageItemInfo> itemInfos) {
        for (int i = 0; i < itemInfos.size(); i++) {
            datas.put(i, itemInfos.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.starapp_life_activity_select_language_item, parent, false);
            viewHolder.radioButton = (ImageView) convertView.findViewById(R.id.iv_radio_button);
            viewHolder.tvLanguage = (TextView) convertView.findViewById(R.id.tv_language_text);

            convertView.setTag(viewHolder);
            if (position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.starapp_life_underline_color9);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LanguageItemInfo info = datas.get(position);
        viewHolder.tvLanguage.setText(info.getName());
        // The row whose code equals the default code gets the pressed icon. Other rows get the
        // unenable icon when their flag is 1 and the normal icon otherwise. For example, with
        // default "en", a row with code "fr" and flag 1 shows unenable.
        if (defaultCode != null && defaultCode.equals(info.getCode())) {
            viewHolder.radioButton.setBackgroundResource(R.drawable.general_radiobutton_icon_pressed);
        } else {
            if (info.getFlag() != 1) {
                viewHolder.radioButton.setBackgroundResource(R.drawable.general_radiobutton_icon_normal);
            } else {
                viewHolder.radioButton.setBackgroundResource(R.drawable.general_radiobutton_icon_unenable);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView radioButton;
        TextView tvLanguage;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
