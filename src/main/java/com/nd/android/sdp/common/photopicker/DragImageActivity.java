/*
 * Lets the user reorder a list of photos by dragging cells of a three-column grid, then returns
 * the new order. The photos arrive as an Intent extra and are wrapped, each with its 1-based
 * starting number, into mPhotos. That same list is handed to the adapter. Each drag step first
 * reorders mPhotos through itemTouchOnMove and then tells the adapter about the move, so the list
 * and the grid stay in step. Choosing the done menu item unwraps the list and finishes with it as
 * the result.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.sdp.common.photopicker.adapter.DragImageListAdapter;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.CallbackItemTouch;
import com.nd.android.sdp.common.photopicker.entity.PhotoWithPosition;
import com.nd.android.sdp.common.photopicker.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Puts the chosen photos in order by dragging; each keeps the number of its place when it was
 * chosen. Done hands the new order back under "photo_list".
 */
public class DragImageActivity extends AppCompatActivity implements CallbackItemTouch {
    /**
     * The same key carries the photos in and the reordered photos back out.
     */
    private static final String EXTRA_PHOTO_LIST = "photo_list";

    /**
     * Shared with the adapter, which is given this list in onCreate; drags reorder it in place.
     */
    private final List<PhotoWithPosition> mPhotos = new ArrayList<PhotoWithPosition>();

    public static void start(Activity activity, int requestCode, ArrayList<Photo> photos) {
        Intent intent = new Intent(activity, DragImageActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PHOTO_LIST, photos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTO_LIST);
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                // Numbers start at 1, so three photos become 1, 2 and 3 in arrival order; with no
                // extra the grid stays empty.
                mPhotos.add(new PhotoWithPosition(photos.get(i), i + 1));
            }
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin)));
        final DragImageListAdapter adapter = new DragImageListAdapter(this, mPhotos);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The list is reordered before the adapter is notified, so moved cells bind from
                // the new order; returning true lets the drag keep going.
                itemTouchOnMove(from.getAdapterPosition(), to.getAdapterPosition());
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
        setContentView(recyclerView);
    }

    @Override
    public void itemTouchOnMove(int from, int to) {
        // Adjacent swaps carry the dragged item to its target and shift the items between by one:
        // moving 0 to 2 in [A, B, C] gives [B, A, C], then [B, C, A]. When from equals to, neither
        // loop runs.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mPhotos, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mPhotos, i, i - 1);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one onOptionsItemSelected looks for.
        menu.add(0, 1, 0, R.string.picker_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            ArrayList<Photo> photos = new ArrayList<Photo>();
            for (PhotoWithPosition photo : mPhotos) {
                // Only the photos go back; the starting numbers are dropped.
                photos.add(photo.photo);
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_PHOTO_LIST, photos));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
