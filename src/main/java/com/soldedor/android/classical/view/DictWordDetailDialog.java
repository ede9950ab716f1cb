/*
 * Shows a word-detail view in a centered PopupWindow over an activity, and dims the activity
 * window while the popup is open. The constructor inflates the layout and builds the popup, so the
 * content setters can be called before or after show; each one forwards to the embedded
 * DictWordDetailView. Every way the popup closes runs the same dismiss listener, which restores
 * full window opacity and then notifies the optional OnDialoDismissListerner.
 */
package com.soldedor.android.classical.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.DictWordDetailView;

public class DictWordDetailDialog {
    private static final String TAG = "DictWordDetailDialog";
    private DictWordDetailView mDictWordDetailView;
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private OnDialoDismissListerner mOnDialoDismissListerner;

    public DictWordDetailDialog(@NonNull Activity activity) {
        mActivity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View contentView = inflater.inflate(R.layout.dict_dialog_word_detail,null);
        mDictWordDetailView = (DictWordDetailView) contentView.findViewById(R.id.word_detail);
        mDictWordDetailView.setNeedCollect(true);
        mDictWordDetailView.setOnCloseClickListener(new DictWordDetailView.OnWordDetailClickListener() {
            @Override
            public void OnClose() {
                // The view is destroyed before dismissing; dismiss() then fires the popup's
                // dismiss listener, which restores opacity and notifies the listener.
                mDictWordDetailView.destroy();
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap outside the popup or the back key close it, and both
        // routes end in the same dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // The background is a fully transparent oval, so nothing is drawn around the content.
        mPopupWindow.setBackgroundDrawable(getDrawable());

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                transparentBackground(1.0f);
                if (mOnDialoDismissListerner != null){
                    mOnDialoDismissListerner.onDismiss();
                }
            }
        });
    }

    private Drawable getDrawable(){
        ShapeDrawable bgdrawable=new ShapeDrawable(new OvalShape());
        bgdrawable.getPaint().setColor(mActivity.getResources().getColor(android.R.color.transparent));
        return bgdrawable;
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup: 0.5 on show dims
     * everything behind it, and 1.0 on dismiss undoes that.
     */
    private void transparentBackground(float alpha){
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }


    public void setWord(@NonNull String word){
        // Null or empty words are dropped before they reach the view, despite the @NonNull
        // annotation.
        if (TextUtils.isEmpty(word)) return;
        Log.d(TAG,"setWord: word = " + word);
        mDictWordDetailView.setSearchWord(word);
    }

    public boolean isShowing(){
        // mPopupWindow is set in the constructor, so this normally reduces to the popup's own
        // showing state.
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void show(){
        // The popup is centered on the activity's decor view with no offset, and the window is
        // dimmed only after the popup is placed.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER,0,0);
        transparentBackground(0.5f);
    }

    public void setOnDialoDismissListerner(OnDialoDismissListerner onDialoDismissListerner){
        this.mOnDialoDismissListerner = onDialoDismissListerner;
    }

    public void setWordInfo(CrossSearchEntity crossSearchEntity, String keyword){
        mDictWordDetailView.setWordInfo(crossSearchEntity,keyword);
    }

    public void showErrorView(String errorMsg,String searchWord){
        mDictWordDetailView.showErrorView(errorMsg,searchWord);
    }

    public void setCollectInfo(String sourceId, long favId){
        mDictWordDetailView.setCollectInfo(sourceId,favId);
    }

    public interface OnDialoDismissListerner{
        void onDismiss();
    }

}
