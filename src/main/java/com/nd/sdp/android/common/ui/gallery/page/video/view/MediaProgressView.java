/*
 * Shows a seek bar between an elapsed-time label and a total-time label for an IMediaResource.
 * initData binds the resource and, once its posted task runs, loads the bar's maximum and position
 * from it; start then polls the position every second on the main thread until pause, complete or
 * detaching cancels the timer. Dragging the bar seeks the resource and updates the elapsed label
 * at once. Both labels show milliseconds as mm:ss, or as HH:mm:ss from one hour up.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.sdp.android.common.ui.gallery.page.video.IMediaResource;
import com.nd.sdp.android.common.ui.gallery.page.video.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MediaProgressView extends LinearLayout {
    private TextView mLeftTimeText;
    private TextView mRightTimeText;
    private SeekBar mMediaProgressBar;
    private Subscription mSubscription;
    private IMediaResource mMediaResource;
    private final double ONE_SEC = 1000.00;

    public MediaProgressView(Context context) {
        this(context, null);
    }

    public MediaProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
        initViews();
        initEvents();
    }

    private void initParams() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_ui_gallery_media_progres_bar, this, true);

        mLeftTimeText = (TextView) findViewById(R.id.tv_media_left_time);
        mMediaProgressBar = (SeekBar) findViewById(R.id.sb_media_progress);
        mRightTimeText = (TextView) findViewById(R.id.tv_media_right_time);
    }

    private void initEvents() {
        mMediaProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Example: progress 61500 gives 61.5, floored to 61, times 1000 gives 61000,
                    // which the label shows as 01:01; the seek itself uses the unrounded progress.
                    int currentPosition = (int) (Math.floor(progress / ONE_SEC) * 1000);
                    mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
                    // Needs initData to have run first, or mMediaResource is still null here.
                    mMediaResource.seekToPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void initData(IMediaResource mediaResource) {
        mMediaResource = mediaResource;
        // Posting defers reading the resource until the bar's message queue runs it, after the
        // caller's current work such as the parent's constructor.
        mMediaProgressBar.post(new Runnable() {
            @Override
            public void run() {
                resume();
            }
        });
    }

    public void start() {
        if (mSubscription != null) {
            // Cancels any earlier timer first, so repeated start calls never leave two pollers
            // running.
            mSubscription.unsubscribe();
        }
        // The first tick comes one second after start, so the bar can lag up to a second behind
        // playback.
        mSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        int currentPosition = mMediaResource.getMediaCurrentPosition();
                        mMediaProgressBar.setProgress(currentPosition);
                        currentPosition = (int) (Math.floor(currentPosition / ONE_SEC) * 1000);
                        mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void pause() {
        cancelTimer();
    }

    public void buffer(int percent) {
        mMediaProgressBar.setSecondaryProgress(percent);
    }

    public void complete() {
        // Stops the timer before the reset so a later tick cannot overwrite the zero position.
        cancelTimer();
        mLeftTimeText.setText(getOptionalHmsStr(0));
        mMediaProgressBar.setProgress(0);
    }

    private void resume() {
        int totalDuration = mMediaResource.getMediaDuration();
        int currentPosition = mMediaResource.getMediaCurrentPosition();
        // The maximum is the duration in milliseconds, so bar progress and seek positions share
        // that unit.
        mMediaProgressBar.setMax(totalDuration);
        mMediaProgressBar.setProgress(currentPosition);
        mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
        mRightTimeText.setText(getOptionalHmsStr(totalDuration));
    }

    private void cancelTimer() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private String getOptionalHmsStr(long currentDuration) {
        // Example: 3,600,000 ms or more uses HH:mm:ss, so 3,725,000 shows 01:02:05, while 125,000
        // shows 02:05.
        long oneHour = 60 * 60 * 1000;
        return currentDuration >= oneHour
                ? getHmsStr(currentDuration, "HH:mm:ss")
                : getHmsStr(currentDuration, "mm:ss");
    }

    private String getHmsStr(long currentDuration, String template) {
        SimpleDateFormat formatter = new SimpleDateFormat(template, Locale.getDefault());
        // UTC keeps the formatted value a pure duration; a local zone offset would add hours to
        // it.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(currentDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops polling once off screen so the timer does not keep updating the detached views.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
