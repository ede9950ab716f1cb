/*
 * Builds the body of a standard dialog as a vertical RecyclerView list of to-do rows, each with a
 * title, a subtitle and an action button, and adds one OK button that closes the dialog. The
 * dialog owns the backing list. setDataList copies the caller's entries into it and refreshes the
 * adapter, which reads rows from that list by position. A tap on a row's button is passed to the
 * registered listener as that row's position. setDataList calls the adapter that
 * inflateContentAreaView creates, so the content area must be inflated before data is set.
 */
package com.nd.module_popup.widget.dialog.standard.exts.todo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_popup.R;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link NDStandardDialog} 的Todo样式
 */
public class NDTodoDialog extends NDStandardDialog {

    private RecyclerView mRvList;
    private TodoAdapter mTodoAdapter;
    /**
     * Created here and never reassigned, so getDataList, setDataList and the adapter all work on
     * the same list instance.
     */
    private List<TodoEntity> mTodoEntityList = new ArrayList<>();

    private ViewGroup mTodoContentView;

    private OnTodoItemClickListener mOnTodoItemClickListener;

    public NDTodoDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void inflateContentAreaView(FrameLayout contentAreaRootView) {
        // The inflated root is cast to LinearLayout, so the layout's root element must be a
        // LinearLayout or this throws ClassCastException.
        mTodoContentView = (LinearLayout) View.inflate(getContext(), R.layout.common_popup_dialog_todo, null);
        contentAreaRootView.addView(mTodoContentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mRvList = ((RecyclerView) mTodoContentView.findViewById(R.id.rv_list));
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.setHasFixedSize(true);
        mTodoAdapter = new TodoAdapter();
        mRvList.setAdapter(mTodoAdapter);

        // This is the only button the to-do dialog adds: its label comes from a string resource,
        // and a tap dismisses the dialog whatever the entries are.
        addButton(new NDDialogButtonConfig(getContext().getResources().
                getString(R.string.common_popup_simple_dialog_ok)) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                NDTodoDialog.this.dismiss();
            }
        });
    }

    /**
     * 获取数据列表
     * @return
     */
    public List<TodoEntity> getDataList() {
        // Returns the live backing list, not a copy, so edits made through it reach the adapter
        // only after a notify such as the one in setDataList.
        return mTodoEntityList;
    }

    /**
     * 设置数据列表
     * @param todoEntityList 数据列表
     */
    public void setDataList(List<TodoEntity> todoEntityList) {
        // Clearing and then adding copies the entries, so later changes to the caller's list do
        // not show. Passing the list from getDataList empties it before the copy, which leaves
        // zero rows. A null argument throws NullPointerException from addAll.
        mTodoEntityList.clear();
        mTodoEntityList.addAll(todoEntityList);
        mTodoAdapter.notifyDataSetChanged();
    }

    /**
     * 设置待办选项点击事件
     *
     * @param listener
     */
    public void setOnTodoItemClickListener(OnTodoItemClickListener listener) {
        // The listener is read when a row is bound, so rows bound before this call keep the
        // listener they captured until they are bound again.
        mOnTodoItemClickListener = listener;
    }

    /**
     * 待办选项点击事件
     */
    public interface OnTodoItemClickListener {
        /**
         * The position is the adapter position captured when the row was last bound.
         */
        void onTodoItemClicked(int position);
    }

    class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.TodoViewHolder> {

        TodoAdapter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public TodoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.common_popup_dialog_todo_item, parent, false);
            TodoViewHolder holder = new TodoViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(TodoViewHolder holder, int position) {
            if (holder != null) {
                // Hands the holder the listener as it stands now, and the holder's click handler
                // keeps that reference.
                holder.bindView(position, mOnTodoItemClickListener);
            }
        }

        /**
         * Returns null instead of throwing when the position is outside the list. For example,
         * position 3 with 3 entries gives null.
         */
        private TodoEntity getItem(int position) {
            TodoEntity ret = null;
            if (mTodoEntityList != null && !mTodoEntityList.isEmpty()
                    && position >= 0 && position < mTodoEntityList.size()) {
                ret = mTodoEntityList.get(position);
            }
            return ret;
        }

        @Override
        public int getItemCount() {
            // Counts the same list that getItem reads, so every position from 0 to count minus 1
            // resolves to an entry.
            return mTodoEntityList.size();
        }

        class TodoViewHolder extends RecyclerView.ViewHolder {

            final TextView mTvTitle;
            final TextView mTvSubTitle;
            final TextView mTvButton;

            TodoViewHolder(View itemView) {
                super(itemView);
                mTvTitle = ((TextView) itemView.findViewById(R.id.tv_title));
                mTvSubTitle = ((TextView) itemView.findViewById(R.id.tv_sub_title));
                mTvButton = ((TextView) itemView.findViewById(R.id.tv_button));
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            /**
             * When the entry is null, the views keep the text and click handler of whatever row
             * this recycled holder showed before.
             */
            void bindView(final int position, final OnTodoItemClickListener listener) {
                TodoEntity entity = getItem(position);
                if(entity!=null){
                    mTvTitle.setText(entity.getTitle());
                    mTvSubTitle.setText(entity.getText());
                    mTvButton.setText(entity.getButtonText());
                    mTvButton.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Reports the position that was fixed at bind time, not the
                                // position the row has when it is clicked.
                                listener.onTodoItemClicked(position);
                            }
                        }
                    });
                }
            }
        }
    }
}
