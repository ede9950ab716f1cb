/*
 * Plays pronunciation audio through one shared MediaPlayer held by a lazily created singleton. The
 * constructor builds the player and reads two base paths for the "audio" resource: one from the
 * network data service and one from the offline service. playMusic stops any current sound and
 * replaces the ${ref_path} placeholder with the local base path if that directory exists, or with
 * the online one otherwise. It then prepares and starts the player on a new thread that locks the
 * helper instance. destroyMusic releases the player and clears the singleton, so the next
 * getInstance call builds a fresh helper.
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

public class AudioPlayerHelper implements CommandTransfer {

    private MediaPlayer mMediaPlayer;
    private static AudioPlayerHelper sAudioPlayerHelper;
    private static final String TAG = "AudioPlayerHelper";
    private String mAudioHttpPath;
    private String mAudioLocalPath;

    /**
     * Builds the helper on the first call, or after destroyMusic has cleared the static reference;
     * otherwise returns the existing instance.
     */
    public static AudioPlayerHelper getInstance() {
        if (sAudioPlayerHelper == null) {
            synchronized (AudioPlayerHelper.class) {
                sAudioPlayerHelper = new AudioPlayerHelper();
            }
        }
        return sAudioPlayerHelper;
    }

    private AudioPlayerHelper() {
        initPlayer();
    }

    /**
     * Both base paths are read once here and reused by every later playMusic call; every clip that
     * finishes is routed through stopMusic.
     */
    private void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopMusic();
            }
        });
        mAudioHttpPath = DictServiceFactory.getFactory().getDataServiceByNet(this).getRefPath("audio");
        mAudioLocalPath = new DictOfflineServiceImpl(this).getRefPath("audio");
    }

    /**
     * Stops only while playing; an IllegalStateException from the player is printed and swallowed,
     * so callers never see it.
     */
    private void stopMusic() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * recordePath is a template containing ${ref_path}; an empty one is only logged. Example:
     * "${ref_path}/a b.mp3" with an existing local directory becomes that directory plus "/a
     * b.mp3", and the thread below encodes the last segment as "a%20b.mp3".
     */
    public void playMusic(final Context context, String recordePath) {
        if (TextUtils.isEmpty(recordePath)) {
            Log.d(TAG, "playMusic: recordePath is empty");
        } else {
            stopMusic();
            CloudAtlas.onEvent(CloudAtlasConstant.DICT_PLAY_AUDIO_ID);
            String temp = recordePath;
            //默认使用在线资源
            String relPath = mAudioHttpPath;
            //判断本地资源是否存在
            if (!TextUtils.isEmpty(mAudioLocalPath) && new File(mAudioLocalPath).exists()) {
                relPath = mAudioLocalPath;
            }
            temp = temp.replace("${ref_path}", relPath);
            final String pronounceUrl = temp;

            Thread t = new Thread() {
                @Override
                public void run() {
                    // The lock keeps two playback threads from resetting and configuring the
                    // shared player at the same time.
                    synchronized (AudioPlayerHelper.this) {
                    // Only the text after the last slash is URI-encoded, so the directory part
                    // keeps its slashes; with no slash, lastIndexOf gives -1, the prefix is empty
                    // and the whole string is encoded.
                    String suffix = pronounceUrl.substring(pronounceUrl.lastIndexOf("/") + 1, pronounceUrl.length());
                    String path = pronounceUrl.substring(0, pronounceUrl.lastIndexOf("/") + 1) + Uri.encode(suffix);
                    mMediaPlayer.reset();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Uri uri = null;
                    try {
                        uri = Uri.parse(path);
                        //Android 7.0及以上的本地存储路径直接按文件路径设置
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && path.indexOf("/storage/emulated") != -1) {
                            mMediaPlayer.setDataSource(uri.getPath());
                        } else {
                            mMediaPlayer.setDataSource(context, Uri.parse(path));
                        }
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                Log.d(TAG, "onPrepared: playing");
                                mMediaPlayer.start();
                            }
                        });
                        mMediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        // If setting the source or preparing fails, a URI with a non-file scheme
                        // is abandoned, while a file scheme or no scheme gets one retry with the
                        // bare path.
                        if (null == uri) {
                            Log.e(TAG, e.getMessage());
                        } else {
                            String scheme = uri.getScheme();
                            if (null != scheme && !scheme.equals("file")) {
                                Log.e(TAG, e.getMessage());
                                mMediaPlayer.stop();
                            } else {
                                try {
                                    mMediaPlayer.setDataSource(uri.getPath());
                                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            mMediaPlayer.start();
                                        }
                                    });
                                    mMediaPlayer.prepareAsync();
                                } catch (Exception e2) {
                                    Log.e(TAG, e2.getMessage());
                                    mMediaPlayer.stop();
                                }
                            }
                        }
                    }
                    }
                }
            };
            t.start();
        }
    }

    /**
     * After release the player cannot be reused; clearing the static reference makes getInstance
     * build a new helper.
     */
    public void destroyMusic() {
        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            sAudioPlayerHelper = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {

    }

    @Override
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> param, boolean force) {

    }
}
