/*
 * Binds a free-text field to its DisplayModel. setData shows the saved input, or the model's text
 * as a hint when there is no input, and registers the holder as its own TextWatcher. From then on
 * every edit is written back to the model and reported to Feedback.instance.onInput, along with
 * whether the field is now non-empty.
 */
package com.nd.android.sdp.userfeedback.ui.adapter.viewholder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.sdp.imapp.fix.Hack;

public class VHEditText extends VH implements TextWatcher {

    private final EditText mEditText;

    private DisplayModel mDisplayModel;

    public VHEditText(EditText itemView) {
        super(itemView);
        mEditText = itemView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void reset() {
        // The watcher is removed before the text is cleared, so clearing it does not fire
        // onTextChanged and wipe the input stored in the previously bound model.
        mEditText.removeTextChangedListener(this);
        mEditText.setText("");
    }

    @Override
    public void setData(DisplayModel pDisplayModel) {
        this.mDisplayModel = pDisplayModel;
        // The watcher is attached before any saved input is restored, so restoring "abc" also runs
        // onTextChanged and reports the field as filled again.
        mEditText.addTextChangedListener(this);
        if(TextUtils.isEmpty(mDisplayModel.getInput())) {
            mEditText.setHint(mDisplayModel.getText());
        } else {
            mEditText.setText(mDisplayModel.getInput());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mDisplayModel != null) {
            mDisplayModel.setInput(s.toString());
            // An edit that empties the field stores "" in the model and reports false to onInput.
            if (TextUtils.isEmpty(s)) {
                Feedback.instance.onInput(mDisplayModel, false);
            } else {
                Feedback.instance.onInput(mDisplayModel, true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
