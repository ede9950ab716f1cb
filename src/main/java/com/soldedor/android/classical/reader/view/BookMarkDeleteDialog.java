/*
 * Shows a title-less confirmation dialog for removing a bookmark. The positive button only
 * forwards the tap to the listener set through setOnDeleteClickListener, and the negative button
 * dismisses the dialog.
 */
package com.soldedor.android.classical.reader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.soldedor.android.classical.R;

public class BookMarkDeleteDialog extends DialogFragment {

    /**
     * Null until setOnDeleteClickListener runs, and a positive tap then does nothing. The dialog
     * never dismisses itself on a positive tap either, so closing it after a delete is left to the
     * listener.
     */
    private OnDeleteClickListener onDeleteClickListener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_bookmark,null);
        View positiveButton = inflate.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null)
                    onDeleteClickListener.onDelete();
            }
        });
        // The variable is reused for the negative button. The positive button's listener is
        // already attached, so reassigning the variable does not remove it.
        positiveButton = inflate.findViewById(R.id.negativeButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return inflate;
    }

    public BookMarkDeleteDialog() {
    }

    public interface OnDeleteClickListener{
        void onDelete();
    }
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
