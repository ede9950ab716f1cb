/*
 * Adds a delete button to tile views. The button is inflated from a ViewStub during construction
 * and is switched between visible and invisible by the editable flag. Binding requires a tile that
 * implements ITileRemovable, and tapping the button hands the tapped view to that tile's
 * onRemoved.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovable;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

public abstract class BaseRemovableView extends BaseTileView {

    protected ImageView iv_delete_file;
    protected ViewStub vs_delete_file;

    public BaseRemovableView(Context pContext) {
		super(pContext);

    }

	@Override
	public void setEditable(boolean isEditable) {
        if (isEditable) {
            // After inflation, ViewStub forwards setVisibility to the inflated view, so this
            // toggles the delete button itself. INVISIBLE keeps its layout space.
            if (vs_delete_file.getVisibility() != VISIBLE) {
                vs_delete_file.setVisibility(VISIBLE);
            }
        } else {
            if (vs_delete_file.getVisibility() != View.INVISIBLE) {
                vs_delete_file.setVisibility(View.INVISIBLE);
            }

        }
	}

	@Override
	public void setData(@NonNull BaseTile tile) {
        // Checked before super.setData, so the ITileRemovable cast in the click handler holds by
        // the time initData and initEvent run.
        if (!(tile instanceof ITileRemovable)) {
            throw new IllegalArgumentException("Deletable TileView Must Work with ITileRemovable interface");
        }
        super.setData(tile);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void initView() {
	    super.initView();
	    initDeleteBtn();
	}

	protected void initDeleteBtn() {

		// The guard makes repeat calls do nothing once the button exists. A failed lookup or
		// inflate is printed and leaves iv_delete_file null, so no click handler gets attached.
		if (iv_delete_file == null) {
			try {
				vs_delete_file = (ViewStub) findViewById(R.id.vs_delete_file);
                iv_delete_file = (ImageView) vs_delete_file.inflate();
            } catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initEvent() {
		// BaseTileView's initEvent is empty, so skipping super loses nothing here.
		initDeleteBtnEvent();
	}

	private void initDeleteBtnEvent() {
		if(iv_delete_file != null) {
			// Each setData installs a fresh listener that replaces the old one. It reads mTile at
			// tap time, so it follows a rebound tile.
			iv_delete_file.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (mTile != null) {
                        ((ITileRemovable) mTile).onRemoved(v);
                    }
				}
			});
		}
	}
}
