/*
 * Implements IPlatter as a vertical LinearLayout that inflates a non-scrolling grid and shows the
 * tiles of an internal TileHub through a TileBaseAdapter. Most IPlatter methods are forwarded to
 * the hub, and those that change the tile list also tell the adapter to refresh the grid. Each
 * constructor inflates the layout and creates the hub, but the adapter exists only after init is
 * called with a view factory.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter.grid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.res.widget.CommonSdpNoScrollGridView;
import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.platter.TileBaseAdapter;
import com.nd.sdp.im.editwidget.tilePlatter.platter.TileHub;
import com.nd.sdp.im.editwidget.tilePlatter.tile.IPlatterEventListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;

import rx.Observable;

/**
 * 
 *	GridView 作为BaseTile托体的实现类
 *	
 */
public class GridPlatter extends LinearLayout implements IPlatter {

	private CommonSdpNoScrollGridView gv_files;

	private TileHub mTileHub = null;

	private IPlatterEventListener mPlatterEvtListener = null;

	private TileBaseAdapter mAdapter = null;

	public GridPlatter(@NonNull Context pContext) { // 通代码new使用该构造函数
		super(pContext);

		this.initView();

		this.initData();
	}

	public GridPlatter(Context context, AttributeSet attrs) {// 通过布局创建时使用该构造函数
		super(context, attrs);

		this.initView();

		this.initData();
	}

	public GridPlatter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.initView();

		this.initData();
	}

	private void initView() {
		// The inflated layout is attached to this view, so gv_files is found among its own
		// children.
		LayoutInflater.from(getContext()).inflate(
				R.layout.grid_platter_layout, this, true);
		this.setOrientation(VERTICAL);
		gv_files = (CommonSdpNoScrollGridView) findViewById(R.id.gv_files);
	}

	private void initData() {
		mTileHub = new TileHub(getContext());
	}

	/**
	 * Must run before addTile, removeTile or clearAllTiles, which call notifyDataSetChanged on the
	 * adapter created here and would throw NullPointerException without it. Calling it again
	 * replaces the adapter but keeps the same hub and its tiles.
	 */
	public void init(IViewFactory viewFactory) {
		if(mTileHub==null){
			mTileHub = new TileHub(getContext());
		}
		mAdapter = new TileBaseAdapter(getContext(), mTileHub, viewFactory);
		gv_files.setAdapter(mAdapter);

	}
	

	
	@Override
	public void addTile(@NonNull BaseTile pTile) {
		mTileHub.addTile(pTile);
		// The refresh is needed because the adapter reads the hub's list directly and the grid
		// redraws only when notified.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void removeTile(@NonNull BaseTile pTile) {
		mTileHub.removeTile(pTile);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void clearAllTiles() {
		mTileHub.clearAllTile();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public List<BaseTile> getAllTiles() {
		// This is the hub's live list, so changes made through it reach the grid only after a
		// later notify.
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
	public boolean contains(BaseTile pTile) {
		return mTileHub.contains(pTile);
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
	public void setPlatterEvtListener(IPlatterEventListener pListener) {

		mPlatterEvtListener = pListener;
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

	}

	@Override
	public void onPause() {
		// The pause is passed on to every tile through the hub.
		mTileHub.onPause();
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

}
