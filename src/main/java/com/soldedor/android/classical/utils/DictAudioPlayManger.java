/*
 * Plays a pronunciation clip through one shared MediaPlayer and reports start and end to an
 * IPlayAudioListener. playAudio resolves the "${ref_path}" placeholder to the local audio
 * directory when it exists, otherwise to the network path, and gives up when offline. It then
 * stops any earlier playback through destory() and builds the player inside an RxJava Observable
 * whose completion is relayed to the listener. The singleton holds the current player, listener
 * and subscription, so each new call ends the previous one, and callers can also stop playback
 * directly with destory().
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 发音
 */
public class DictAudioPlayManger implements CommandTransfer{

    private final String TAG = "DictAudioPlayManger";
    private static DictAudioPlayManger INSTANCE;
    /**
     * Both base paths are read once in the constructor; the local one wins whenever its directory
     * exists.
     */
    private String audioHttpPath = "";
    private String audioLocalPath = "";
    private IPlayAudioListener iPlayAudioListener;
    private Subscription subscribe;
    MediaPlayer mMediaPlayer;

    /**
     * Runs only once, inside instance(), and passes itself as the CommandTransfer that both data
     * services take.
     */
    private DictAudioPlayManger() {
        audioHttpPath = DictServiceFactory.getFactory().getDataServiceByNet(this).getRefPath("audio");
        audioLocalPath = new DictOfflineServiceImpl(this).getRefPath("audio");
    }

    /**
     * Double-checked locking creates the instance on first use; later calls return the same
     * object.
     */
    public static DictAudioPlayManger instance() {
        if (INSTANCE == null) {
            synchronized (DictAudioPlayManger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DictAudioPlayManger();
                }
            }
        }
        return INSTANCE;
    }


    public Subscription playAudio(final Context context, final String mPronounceUrl, IPlayAudioListener playAudioListener) {
        // An empty URL counts as finished at once. The listener gets onCompleted without onStart,
        // and null is returned, so callers must handle a null Subscription.
        if (TextUtils.isEmpty(mPronounceUrl)) {
            if (playAudioListener != null) {
                playAudioListener.onCompleted();
            }
            return null;
        }

        //选择播放音频地址（本地优先）
        String refPath = audioHttpPath;
        if (!TextUtils.isEmpty(audioLocalPath) && new File(audioLocalPath).exists()) {
            refPath = audioLocalPath;
        } else {
            //判断网络
            if (!NetworkTool.networkAvailable(context)) {
                if (playAudioListener != null) {
                    playAudioListener.onCompleted();
                }
                return null;
            }
        }

        CloudAtlas.onEvent(CloudAtlasConstant.DICT_PLAY_AUDIO_ID);

        // Example: with a base path R, "${ref_path}/x y.mp3" becomes "R/x y.mp3"; the file-name
        // part is encoded later.
        final String finalMPronounceUrl = mPronounceUrl.replace("${ref_path}", refPath);
        Log.d(TAG, "mPronounceUrl=" + finalMPronounceUrl);

        // This must run before the new listener is stored. destory() sends onCompleted to the
        // previous listener, releases the old player and unsubscribes the old stream, so only one
        // clip plays at a time.
        destory();
        iPlayAudioListener = playAudioListener;
        if (iPlayAudioListener != null) {
            iPlayAudioListener.onStart();
        }


        // Created outside the Observable so that destory() can release it even before the stream
        // starts.
        mMediaPlayer = new MediaPlayer();

        subscribe = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Only the last path segment is encoded with Uri.encode, which keeps the directory
                // slashes intact; for example, ".../x y.mp3" becomes ".../x%20y.mp3".
                String suffixString = finalMPronounceUrl.substring((finalMPronounceUrl.lastIndexOf("/") + 1), finalMPronounceUrl.length());
                String mResourceUrl = finalMPronounceUrl.substring(0, (finalMPronounceUrl.lastIndexOf("/") + 1));
                mResourceUrl += Uri.encode(suffixString);

                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d(TAG, "语音播放setOnCompletionListener");
                        // Releases the player when playback ends, then ends the stream so the
                        // listener receives onCompleted.
                        mp.release();
                        subscriber.onCompleted();
                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.d(TAG, "语音播放setOnErrorListener");
                        subscriber.onCompleted();
                        // Returning false tells MediaPlayer the error was not handled, which also
                        // triggers the completion listener above and its release.
                        return false;
                    }
                });

                mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        Log.d(TAG, "语音播放setOnSeekCompleteListener");
                    }
                });

                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                Uri uri = null;
                try {
                    uri = Uri.parse(mResourceUrl);
                    //适配Android 7.0 private document ，可以考虑使用provider进行适配
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mResourceUrl.indexOf("/storage/emulated") != -1) {
                        mMediaPlayer.setDataSource(uri.getPath());
                    }else{
                        mMediaPlayer.setDataSource(context, Uri.parse(mResourceUrl));
                    }

                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Playback starts only after asynchronous preparation finishes,
                            // because prepareAsync() returns at once.
                            mMediaPlayer.start();
                        }
                    });
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // If setting the source fails, the outcome depends on the Uri. With no Uri the
                    // stream just completes. With a scheme other than file, the player is released
                    // and the stream completes. With a file scheme or none, the raw path is tried
                    // once more before giving up.
                    if (uri == null) {
                        subscriber.onCompleted();
                    } else {
                        String scheme = uri.getScheme();
                        if (scheme != null && !scheme.equals("file")) {
                            mMediaPlayer.release();
                            subscriber.onCompleted();
                        } else {
                            //如果报上述错误，则尝试以文件语音播放
                            try {
                                mMediaPlayer.setDataSource(uri.getPath());
                                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mMediaPlayer.start();
                                    }
                                });
                                mMediaPlayer.prepareAsync();
                            } catch (Exception e1) {
                                mMediaPlayer.release();
                                subscriber.onCompleted();
                            }
                        }
                    }
                }
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted----------------");
                if (iPlayAudioListener != null) {
                    iPlayAudioListener.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError----------------");
                if (iPlayAudioListener != null) {
                    // Only errors raised by the stream reach onError; the outcomes handled inside
                    // the Observable above all end with onCompleted instead.
                    iPlayAudioListener.onError();
                }
            }

            @Override
            public void onNext(Boolean s) {
                // The Observable above never calls onNext; if it did, this would also report
                // completion.
                Log.d(TAG, "onNext----------------");
                if (iPlayAudioListener != null) {
                    iPlayAudioListener.onCompleted();
                }
            }
        });
        return subscribe;
    }




    /**
     * Ends any current playback: it notifies and drops the listener first, releases and nulls the
     * player, then unsubscribes the stream. Each step is guarded, so a call with nothing playing
     * does nothing.
     */
    public void destory() {
        if (iPlayAudioListener != null) {
            iPlayAudioListener.onCompleted();
            iPlayAudioListener = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * Both postCommand variants leave any command they receive untouched; this type only serves as
     * the CommandTransfer handed to the services in the constructor.
     */
    @Override
    public <T> void postCommand(Command<T> command, CommandCallback<T> commandCallback) {

    }

    @Override
    public <T> void postCommand(RetrieveDataCommand<T> command, T dataHandler, Map<String, Object> queryParams, boolean cache) {

    }
}
