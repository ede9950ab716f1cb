/*
 * Backs a list of editable name rows, one per NameField, each with a title, an input box and a
 * clear icon. setDatas loads the rows, getView builds each row and attaches a per-row
 * ItemListener, and getFields reads the edited text back into the NameField objects. Typed text
 * flows through ItemListener into the fields map keyed by row position, and getFields later merges
 * it into the items held in datas. The index field records the last touched row so that a redraw
 * returns focus to it.
 */
package com.nd.pbl.pblcomponent.setting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.setting.domain.NameField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNameAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row position to field item; filled by setDatas and read by getView and getFields.
     */
    private Map<Integer, NameField> datas = new HashMap<>();
    /**
     * Row position to the latest accepted text of that row, written by ItemListener. It is cleared
     * in setDatas so values from a previous list do not carry over to the new one.
     */
    private Map<Integer, String> fields = new HashMap<>();
    /**
     * Position of the row last touched, or -1 when no row has been touched yet.
     */
    private int index = -1;

    public EditNameAdapter(Context context) {
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Replaces the rows with the given list, keyed 0..size-1 in list order, then asks the list to
     * redraw.
     */
    public void setDatas(List<NameField> itemInfos) {
        datas.clear();
        fields.clear();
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
        // A fresh row is inflated on every call, so each row gets its own listeners and
        // convertView is not reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.starapp_life_activity_edit_name_item, parent, false);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_edit_name_language_field);
        final EditText etValue = (EditText) convertView.findViewById(R.id.ev_edit_name_language_value);
        final ImageView ivClear = (ImageView) convertView.findViewById(R.id.iv_edit_name_language_clear);
        ItemListener itemListener = new ItemListener(ivClear, position);
        etValue.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                index = position;
                return false;
            }
        });
        // The watcher is attached before setText below, so the initial value also passes through
        // afterTextChanged. That stores it in the fields map and sets the clear icon's visibility.
        etValue.addTextChangedListener(itemListener);

        ivClear.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                etValue.setText("");
            }
        });

        // Only the last row gets the underline background; with 3 rows that is position 2.
        if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.starapp_life_underline_color9);
        }
        NameField nf = datas.get(position);
        tvTitle.setText(nf.getField());
        etValue.setHint(nf.getMessage());
        etValue.setText(nf.getValue());

        // Keep focus on the field last touched and move the cursor to its end
        if (index != -1) {
            if (index == position) {
                etValue.requestFocus();
                etValue.setSelection(etValue.getText().toString().length());

            }

        }
        return convertView;
    }


    /**
     * Copies each row's text from fields into its NameField, overwriting that item's value, and
     * returns the items in row order. A row with no entry in fields gets a null value. Returns
     * null when every row is null or empty: rows holding "" and null give null, while "" and "abc"
     * give both items.
     */
    public NameField[] getFields() {
        int emptyNum = 0;
        List<NameField> fs = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            NameField nf = datas.get(i);
            String value = fields.get(i);
            if (value == null || "".equals(value)) {
                emptyNum++;
            }
            nf.setValue(value);
            fs.add(nf);
        }
        if (emptyNum == getCount()) {
            return null;
        } else {
            return fs.toArray(new NameField[fs.size()]);
        }
    }

    /**
     * Per-row text watcher that toggles the clear icon and applies the resource pattern filter
     * before storing text under its row position.
     */
    class ItemListener implements TextWatcher {
        private int position;
        private ImageView curIvClear;

        public ItemListener(ImageView iv, int pos) {
            this.curIvClear = iv;
            this.position = pos;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only when the box holds text; INVISIBLE keeps its layout space.
            if (s.length() > 0) {
                curIvClear.setVisibility(View.VISIBLE);
            } else {
                curIvClear.setVisibility(View.INVISIBLE);
            }
            Pattern p = Pattern.compile(mContext.getString(R.string.starapp_life_setting_text_activity_text_filter_nick_name));
            Matcher m = p.matcher(s);
            // Deleting from the Editable inside afterTextChanged makes the watcher run again on
            // the shortened text. Matches are therefore removed one at a time, and the text is
            // stored only once no match remains.
            if(m.find()){
                int start=m.start();
                int end=m.end();
                s.delete(start, end);
            }else {
                fields.put(position, s.toString());
            }
        }
    }


}
