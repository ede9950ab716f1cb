/*
 * Pauses other apps' music before a clip plays and resumes it afterwards by simulating media keys.
 * Each key is first sent as a media-button broadcast to the registered receiver's package; if the
 * music state has not changed as wanted, the key is also injected on a single background thread.
 * The static musicActive flag links the two calls, so resume acts only if music was active at the
 * last pause.
 */
package com.nd.android.common.widget.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模拟音乐的暂停与继续播放
 */
public class MediaKeyHelper {

    /**
     * A single thread runs injected key presses one after another, off the caller's thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set by each pauseMusicIfActive and never cleared by resume, so repeated resumes repeat the
     * play key until the next pause records a new state.
     */
    private static boolean musicActive;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 暂停其他应用的音乐播放
    public static void pauseMusicIfActive(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        musicActive = audioManager.isMusicActive();
        if (musicActive) {
            MediaKeyHelper.sendMediaKeyBroadcast(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
            // 酷狗音乐不再模拟按键
            if (!"com.kugou.android".equals(MediaKeyHelper.getMediaButtonPackage(context)) && audioManager.isMusicActive()) {
                MediaKeyHelper.dispatchKeyEventAsync(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
        }
    }

    /**
     * Reads the component stored in the system setting media_button_receiver; a missing or
     * unparsable value throws, which is caught, and the initial value is returned.
     */
    private static String getMediaButtonPackage(Context context) {
        String mediaButton = "";
        try {
            mediaButton = ComponentName.unflattenFromString(Settings.System.getString(context.getContentResolver(), "media_button_receiver")).getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaButton;
    }

    // 恢复播放
    public static void resumeMusicIfPaused(Context context) {
        if (musicActive) {
            MediaKeyHelper.sendMediaKeyBroadcast(context, KeyEvent.KEYCODE_MEDIA_PLAY);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Injection is the fallback when music has not restarted after the broadcast.
            if (!audioManager.isMusicActive()) {
                MediaKeyHelper.dispatchKeyEventAsync(context, KeyEvent.KEYCODE_MEDIA_PLAY);
            }
        }
    }

    private static void sendMediaKeyBroadcast(Context context, int keyCode) {
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Broadcasts a pause only when music is active; a play broadcast is always sent so that
            // paused music can resume.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || audioManager.isMusicActive()) {
                String mediaButtonPkg = getMediaButtonPackage(context);
                KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                Intent ki = new Intent(Intent.ACTION_MEDIA_BUTTON);
                ki.putExtra(Intent.EXTRA_KEY_EVENT, ke);
                ki.setPackage(mediaButtonPkg);
                context.sendBroadcast(ki);
                ke = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                ki = new Intent(Intent.ACTION_MEDIA_BUTTON);
                ki.putExtra(Intent.EXTRA_KEY_EVENT, ke);
                ki.setPackage(mediaButtonPkg);
                context.sendBroadcast(ki);
            }
        }
    }

    private static void dispatchKeyEventAsync(Context context, int keyCode) {
        if (context != null) {
            executor.execute(new KeyDownUpRunnable(keyCode));
        }
    }
}
