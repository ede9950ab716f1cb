package com.nd.android.common.widget.recorder.library.player;

import android.media.MediaPlayer;

/**
 * The player that RxMediaPlayer prepares, plays, watches and stops: Android's MediaPlayer, of
 * which it calls only the platform's members.
 */
public class ExtendMediaPlayer extends MediaPlayer {
}
