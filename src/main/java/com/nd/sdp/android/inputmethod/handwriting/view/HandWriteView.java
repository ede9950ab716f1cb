/*
 * Combines the handwriting canvas, a candidate-character row with an expandable 8-column grid, and
 * delete, undo and expand buttons. The canvas calls back through the HandWritingCanvasEvent
 * methods. handWriting enables the buttons after each stroke, and matchCharacter schedules
 * recognition. canvasClear resets the buttons and candidates. Recognition is debounced by a
 * Handler message, runs on a background AsyncTask over a copy of the strokes, and its results fill
 * both candidate lists. Picking a candidate clears the canvas and passes the character to the
 * HandWritingEvent listener. That listener must be set before delete is pressed on an empty canvas
 * or a candidate is picked, since it is then used without a null check.
 */
package com.nd.sdp.android.inputmethod.handwriting.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.android.inputmethod.handwriting.R;
import com.nd.sdp.android.inputmethod.handwriting.control.CharacterSelectorListener;
import com.nd.sdp.android.inputmethod.handwriting.control.HandWritingCanvasEvent;
import com.nd.sdp.android.inputmethod.handwriting.control.HandWritingEvent;
import com.nd.sdp.android.inputmethod.handwriting.graphic.Stroke;
import com.nd.sdp.android.inputmethod.handwriting.model.HWModel;
import com.nd.sdp.android.inputmethod.handwriting.view.adapter.CharacterAdapter;
import com.nd.sdp.android.inputmethod.handwriting.view.decoration.DividerItemDecoration;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写
 */
public class HandWriteView extends FrameLayout implements View.OnClickListener,
        HandWritingCanvasEvent, CharacterSelectorListener {
    private RecyclerView rv_character_list;
    private RecyclerView rv_character_list_more;
    private CharacterAdapter characterAdapter;
    private CharacterAdapter characterMoreAdapter;
    private ImageView ivDelete;
    private ImageView ivMore;
    private TextView tvUndo;
    private Context mContext;
    private List<String> resultList;
    private HWCanvasView hwCanvasView;
    private HandWritingEvent handWritingEvent;
    /**
     * When true, delete on an empty canvas is forwarded to the outer listener as a search-box
     * deletion.
     */
    private boolean searchBoxDeleteEnable = false;
    /**
     * True while the single candidate row is shown; false while the expanded grid is shown.
     */
    private boolean flagShowCanvas = true;

    public HandWriteView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edu_hw_view_handwrite, this);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        // Delete, expand and undo start disabled until a stroke exists or the search-box delete is
        // enabled.
        ivDelete.setEnabled(false);
        ivMore = (ImageView) findViewById(R.id.iv_pull);
        ivMore.setEnabled(false);
        tvUndo = (TextView) findViewById(R.id.tvundo);
        tvUndo.setEnabled(false);
        hwCanvasView = (HWCanvasView) findViewById(R.id.hw_canvas);
        rv_character_list = (RecyclerView) findViewById(R.id.rv_character_list);
        rv_character_list_more = (RecyclerView) findViewById(R.id.rv_character_list_more);
        ivDelete.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvUndo.setOnClickListener(this);
        // Registers this view as the canvas callback; the canvas calls it on stroke end, clear and
        // match requests.
        hwCanvasView.setHandWriteMatchingEvent(this);
    }

    public void setHandWritingEvent(HandWritingEvent handWritingEvent) {
        this.handWritingEvent = handWritingEvent;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_delete) {
            // Delete first clears the handwriting; only an empty canvas passes the delete through.
            if (hwCanvasView.strokes.size() > 0) {
                hwCanvasView.clearCanvas();
            } else if (searchBoxDeleteEnable) {
                handWritingEvent.deleteEvent();
            }

        } else if (view.getId() == R.id.tvundo) {
            hwCanvasView.undo();
        } else if (view.getId() == R.id.iv_pull) {
            if (flagShowCanvas) {
                // The grid only opens when there are strokes, so there is something to show.
                if (hwCanvasView.strokes.size() > 0) {
                    rv_character_list_more.setVisibility(View.VISIBLE);
                    ivMore.setSelected(true);
                    rv_character_list.setVisibility(View.INVISIBLE);
                    flagShowCanvas = false;
                }
            } else {
                ivMore.setSelected(false);
                rv_character_list.setVisibility(View.VISIBLE);
                rv_character_list_more.setVisibility(View.GONE);
                flagShowCanvas = true;
            }
        }
    }

    public void setSearchBoxDeleteEnable(boolean enable) {
        searchBoxDeleteEnable = enable;
        ivDelete.setEnabled(enable);
    }

    /**
     * Builds new Stroke objects in a new list so the background task does not iterate the canvas
     * list while the UI thread changes it. A stroke whose construction throws
     * IllegalArgumentException is skipped, so the copy can be shorter than the input.
     */
    public List<Stroke> copyList(List<Stroke> strokes) {
        List<Stroke> ss = new ArrayList<>();
        for (Stroke s : strokes) {
            try {
                ss.add(new Stroke(s.getPoints()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return ss;
    }

    /**
     * 延迟显示识别
     */
    public Handler matchHandler = new Handler(){
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the delayed recognition request posted by matchCharacter.
            switch (msg.what){
                case 1:
                    if (hwCanvasView.strokes!=null&&hwCanvasView.strokes.size() > 0) {
                        //开启新的线程识别汉字并显示
                        List<Stroke> strokes = copyList(hwCanvasView.strokes);
                        // Each request starts a new task; the strokes are copied at the moment the
                        // message fires, not when it was posted.
                        new RecognizeTask().execute(strokes);
                    }
                    break;

            }
        }
    } ;

    /**
     * 书写汉字短暂停顿后，可以马上开始识别汉字。
     */
    @Override
    public void matchCharacter() {
        // Cancelling the pending request first debounces recognition. For example, calls at 0 ms
        // and 300 ms lead to one recognition at 800 ms.
        matchHandler.removeMessages(1);
        matchHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void canvasClear() {
        ivMore.setEnabled(false);
        tvUndo.setEnabled(false);
        // Delete stays enabled on an empty canvas only when the search-box delete is allowed.
        ivDelete.setEnabled(searchBoxDeleteEnable);
        // An empty list disables the expand button and empties both candidate adapters.
        updateCharacterListView(new ArrayList<String>());
        if (!flagShowCanvas) {
            ivMore.setSelected(false);
            rv_character_list.setVisibility(View.VISIBLE);
            rv_character_list_more.setVisibility(View.GONE);
            flagShowCanvas = true;
        }
    }

    @Override
    public void handWriting() {
        ivDelete.setEnabled(true);
        tvUndo.setEnabled(true);

    }

    /**
     * 选中汉字
     *
     * @param character
     */
    @Override
    public void selectCharacter(String character) {
        // Clearing also runs canvasClear, which resets the buttons and the candidate lists.
        hwCanvasView.clearCanvas();

        if (!flagShowCanvas) {
            rv_character_list.setVisibility(View.VISIBLE);
            rv_character_list_more.setVisibility(View.GONE);
            flagShowCanvas = true;
        }
        handWritingEvent.characterSelectListener(character);
    }

    class RecognizeTask extends AsyncTask<List<Stroke>, Void, List<String>> {
        RecognizeTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected List<String> doInBackground(List<Stroke>... params) {
            List<Stroke> strokes = params[0];
            System.err.println("CNN is about to work *********************   ");

            // Runs off the UI thread; the result goes to onPostExecute on the UI thread.
            return HWModel.predict(strokes);
        }

        /**
         * 展示数据
         *
         * @param chara
         */
        @Override
        protected void onPostExecute(List<String> chara) {
            // Results that arrive after the canvas has been cleared are dropped, so stale
            // candidates do not reappear.
            if (hwCanvasView.strokes.size() > 0) {
                updateCharacterListView(chara);
            }
        }
    }

    public void updateCharacterListView(List<String> list) {
        // Expand is enabled only when at least one candidate exists; null or empty disables it.
        if (list != null && list.size() != 0) {
            ivMore.setEnabled(true);
            ivMore.setSelected(false);
        } else {
            ivMore.setEnabled(false);
        }
        resultList = list;
        if (characterAdapter != null) {
            characterAdapter.setList(list);
        } else {
            // Adapters are created on the first call and reused after that. The row item width is
            // one seventh of the list width; for example, 1050 px gives 150 px per item.
            characterAdapter = new CharacterAdapter(list, rv_character_list.getWidth() / 7, this);
            rv_character_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rv_character_list.setAdapter(characterAdapter);
        }

        if (characterMoreAdapter != null) {
            characterMoreAdapter.setList(list);
            // Jumps the grid back to the first candidate whenever results change.
            rv_character_list_more.scrollToPosition(0);
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Grid cells are one eighth of the screen width, matching the 8 columns; for example,
            // 1080 px gives 135 px.
            characterMoreAdapter = new CharacterAdapter(list, dm.widthPixels / 8, this);
            rv_character_list_more.setLayoutManager(new GridLayoutManager(mContext, 8));
            rv_character_list_more.setAdapter(characterMoreAdapter);
            // The divider is added only once, when the grid adapter is first created, so
            // decorations do not stack.
            rv_character_list_more.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
    }
}
