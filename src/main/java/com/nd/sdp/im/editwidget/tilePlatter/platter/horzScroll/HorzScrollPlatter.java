/*
 * A horizontally scrolling RecyclerView that shows and manages a set of tiles. A TileHub created
 * in each constructor holds the tiles and their state, and the IPlatter methods pass straight to
 * it. The methods that change the list also make the adapter redraw every item. init must be
 * called with a view factory before tiles are added, removed or cleared, since it creates the
 * adapter those calls notify. Touch handling keeps an enclosing RecyclerView from taking over
 * drags but lets short taps through to it.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter.horzScroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.platter.TileHub;
import com.nd.sdp.im.editwidget.tilePlatter.tile.IPlatterEventListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;

import rx.Observable;

public class HorzScrollPlatter extends RecyclerView implements IPlatter {

    private TileHub mTileHub = null;
    private IPlatterEventListener mPlatterEvtListener = null;
    private HorzScrollAdapter mAdapter = null;
    /**
     * Time of the last ACTION_DOWN in milliseconds, reset to 0 on up or cancel; together with
     * mCurX and mCurY it tells a tap from a drag.
     */
    private long mOnClickTimeOffset = 0;

    private float mCurX = 0;
    private float mCurY = 0;


    public HorzScrollPlatter(Context context) {
        super(context);
        initView();
        initData();
    }

    public HorzScrollPlatter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public HorzScrollPlatter(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initData();
    }

    private void initView(){
        // Horizontal and not reversed, so tiles appear in list order from the start edge.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
    }

    private void initData(){
        mTileHub = new TileHub(getContext());
    }

    public void init(IRecyclerViewFactory viewFactory){
        // A hub already exists after any constructor, so this normally only builds the adapter;
        // calling init again keeps the tiles and swaps in the new factory.
        if(mTileHub == null){
            mTileHub = new TileHub(getContext());
        }
        mAdapter = new HorzScrollAdapter(getContext(), mTileHub, viewFactory);
        setAdapter(mAdapter);
    }


    @Override
    public void addTile(@NonNull BaseTile tile) {
        mTileHub.addTile(tile);
        // Redraws every item rather than one position; mAdapter is null until init has run.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeTile(@NonNull BaseTile tile) {
        mTileHub.removeTile(tile);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearAllTiles() {
        mTileHub.clearAllTile();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<BaseTile> getAllTiles() {
        // Returns whatever the hub's getTiles gives, which is also what the adapter counts and
        // binds.
        return mTileHub.getTiles();
    }

    @Override
    public List<BaseTile> getAddTiles() {
        return mTileHub.getAddTiles();
    }

    @Override
    public List<BaseTile> getDelTiles() {
        return mTileHub.getDelTiles();
    }

    @Override
    public boolean contains(BaseTile tile) {
        return mTileHub.contains(tile);
    }

    @Override
    public boolean isChanged() {
        return mTileHub.isTilesChanged();
    }

    @Override
    public List<BaseTile> getExistedTiles(Class pTileClass) {
        return mTileHub.getExistedTiles(pTileClass);
    }

    @Override
    public void backUpTiles() {
        mTileHub.backupTiles();
    }

    @Override
    public void setEditable(boolean bEditable) {
        mTileHub.setEditable(bEditable);
    }

    @Override
    public boolean isEditable() {
        return mTileHub.isEditable();
    }

    @Override
    public void setPlatterEvtListener(IPlatterEventListener listener) {
        mPlatterEvtListener = listener;
    }

    @Override
    public Observable<UploadProgress> getUploadTileProgressObservable() {
        return mTileHub.getUploadTileProgressObservable();
    }

    @Override
    public Observable<UploadProgress> getUploadTileCompletedObservable() {
        return mTileHub.getUploadTileCompletedObservable();
    }

    @Override
    public void onStart() {
        mTileHub.onStart();
    }

    @Override
    public void onPause() {
        mTileHub.onPause();
    }

    @Override
    public void onResume() {
        mTileHub.onResume();
    }

    @Override
    public void onStop() {
        mTileHub.onStop();
    }

    @Override
    public void onDestroy() {
        mTileHub.onDestory();
    }

    /**
     * 重写事件分发,屏蔽可能会传递到外层RecyclerView的事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        //找外层的滚动view,屏蔽dispatchTouchEvent使外层view不滚动
        ViewParent parent = this;
        // Walks up from this view to the nearest ancestor that is a RecyclerView, passing over any
        // other containers.
        do {
            parent = parent.getParent();
        } while (parent != null && !(parent instanceof RecyclerView));

        // When no RecyclerView ancestor exists there is no outer scrolling to hold back, so the
        // normal result is returned.
        if (parent == null) {
            return super.onInterceptTouchEvent(event);
        }
        // Blocks the outer list from taking over this gesture on every event, so horizontal drags
        // stay here; the checks below may lift the block for a tap.
        parent.requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                // Starts a gesture by recording when and where the finger went down, in this
                // view's coordinates.
                mOnClickTimeOffset = System.currentTimeMillis();
                mCurX = event.getX();
                mCurY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:{

                long moveInterval = System.currentTimeMillis() - mOnClickTimeOffset;
                int moveX= (int) Math.abs(event.getX() - mCurX);
                int moveY= (int) Math.abs(event.getY() - mCurY);
                //500ms内移动距离小于10则为点击事件,启用父类的点击事件
                if(moveInterval <= 500 && moveX < 10 && moveY < 10){
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // Example: down at (100, 50) and up 200 ms later at (104, 52) gives x 4 and y 2, a
                // tap, so the outer list may intercept again; an up at (130, 50) gives x 30 and
                // the block stays.
                long interval = System.currentTimeMillis() - mOnClickTimeOffset;
                int x = (int) Math.abs(event.getX() - mCurX);
                int y = (int) Math.abs(event.getY() - mCurY);
                // Clears the gesture state so the next gesture starts from a fresh ACTION_DOWN.
                mOnClickTimeOffset = 0;
                mCurX = 0;
                mCurY = 0;
                //500ms内移动距离小于10则为点击事件,启用父类的点击事件
                if(interval <= 500 && x < 10 && y < 10){
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }

        // Whatever the block state, the result still comes from RecyclerView's own intercept
        // logic.
        return super.onInterceptTouchEvent(event);
    }
}
