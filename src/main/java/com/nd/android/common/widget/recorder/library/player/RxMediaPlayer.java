/*
 * Wraps an ExtendMediaPlayer in RxJava 1 Observables so that playback can be consumed as a stream
 * of progress pairs. play chains prepare, which runs the blocking prepare() when subscribed, into
 * stream, which starts playback and relays ticks until complete fires. Each progress item is a
 * (current position, duration) pair sampled every 500 ms. Unsubscribing from the stream releases
 * the player, while stop only halts playback.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.util.Pair;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * 使用RxJava封装MediaPlayer
 */
class RxMediaPlayer {
    /**
     * 准备播放器,准备完成后发出播放器对象
     * @param mp mp
     * @return ExtendMediaPlayer
     */
    @NonNull
    static Observable<ExtendMediaPlayer> prepare(@NonNull final ExtendMediaPlayer mp) {
        return Observable.create(new Observable.OnSubscribe<ExtendMediaPlayer>() {
            @Override
            public void call(final Subscriber<? super ExtendMediaPlayer> subscriber) {
                // Only IOException is handled here: the player is reset and released before the
                // error is delivered, so a failed prepare leaves nothing for the caller to clean
                // up.
                try {
                    // prepare() is synchronous, so the player is emitted as soon as it returns.
                    mp.prepare();
                    subscriber.onNext(mp);
                    subscriber.onCompleted();

                } catch (IOException e) {
                    mp.reset();
                    mp.release();
                    subscriber.onError(e);
                }
            }
        });
    }

    /** 创建播放Observable对象 返回当前播放进度
     * @param mp 播放器
     * @return  Observable对象 播放进度
     */
    @NonNull
    public static Observable<Pair<Integer, Integer>> play(@NonNull final ExtendMediaPlayer mp) {
        // flatMap subscribes to stream only after prepare has emitted; it passes the captured mp
        // rather than the emitted t1, which are the same object.
        return prepare(mp).flatMap(new Func1<ExtendMediaPlayer, Observable<Pair<Integer, Integer>>>() {
            @Override
            public Observable<Pair<Integer, Integer>> call(ExtendMediaPlayer t1) {
                return stream(mp);
            }
        });
    }

    /**
     * 开始播放返回播放进度
     * @param mp MediaPlayer
     * @return Pair Observable对象 播放进度
     */
    @NonNull
    static Observable<Pair<Integer, Integer>> stream(@NonNull final ExtendMediaPlayer mp) {
        return  Observable.create(new Observable.OnSubscribe<Pair<Integer, Integer>>() {
            @Override
            public void call(final Subscriber<? super Pair<Integer, Integer>> subscriber) {

                // Registered before start() so that whenever this subscriber is unsubscribed, the
                // player is released.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        mp.release();
                    }
                }));
                mp.start();

                // Progress ticks go straight to the downstream subscriber, and takeUntil ends them
                // as soon as complete emits, after playback finishes or an error is reported. The
                // inner subscription is added so that unsubscribing downstream also stops the
                // interval.
                subscriber.add(
                        ticks(mp)
                        .takeUntil(complete(mp))
                        .subscribe(subscriber));


            }
        });
    }

    @NonNull
    static Observable<Pair<Integer, Integer>> ticks(@NonNull final ExtendMediaPlayer mp) {
        // interval emits on RxJava's computation scheduler by default, so the player is queried
        // off the thread that started it.
        return Observable.interval(500, TimeUnit.MILLISECONDS).map(new Func1<Long, Pair<Integer, Integer>>() {
            @Override
            public Pair<Integer, Integer> call(Long t1) {
                Pair<Integer, Integer> pair = null;
                try {
                    pair = Pair.create(mp.getCurrentPosition(), mp.getDuration());

                } catch (Exception e) {
                    // Any failure while reading position or duration becomes a pair of two nulls
                    // instead of an error, so the stream keeps running and callers must handle
                    // null elements.
                    pair = Pair.create(null, null);
                }
                return pair;
            }
        });
    }

    /**
     * 获取播放结束的Observable
     * @param player mp
     * @return ExtendMediaPlayer 播放器
     */
    @NonNull
    static Observable<ExtendMediaPlayer> complete(@NonNull final ExtendMediaPlayer player) {
        return Observable.create(new Observable.OnSubscribe<ExtendMediaPlayer>() {
            @Override
            public void call(final Subscriber<? super ExtendMediaPlayer> subscriber) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        subscriber.onNext(player);
                        subscriber.onCompleted();
                    }
                });
                
                // Returning true marks the error as handled; the error is reported to the
                // subscriber exactly like a normal completion, so downstream cannot tell the two
                // apart.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        subscriber.onNext(player);
                        subscriber.onCompleted();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 停止播放
     * @param pExtendMediaPlayer 播放对象
     */
    public static void stop(ExtendMediaPlayer pExtendMediaPlayer) {


        // A null player is ignored, and any exception thrown by stop() is swallowed.
        if(pExtendMediaPlayer != null) {

            try {
                pExtendMediaPlayer.stop();
            }catch (Exception e){

            }
        }
    }
}
