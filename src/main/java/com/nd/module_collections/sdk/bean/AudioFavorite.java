/*
 * Builds an audio favorite. The argument constructor sets content_type to ContentType.AUDIO_TYPE
 * and copies the audio string, title, mime, duration, byte size, md5 and extra data into the
 * inherited Content.
 */
package com.nd.module_collections.sdk.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class AudioFavorite extends Favorite {

    public AudioFavorite() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AudioFavorite(String audio, String title, String mime, int dura, long size, String md5, Map extra_data) {
        super();

        content_type = ContentType.AUDIO_TYPE;
        // Creates a Content only when the superclass left it null.
        if (content == null) {
            content = new Content();
        }
        content.audio = audio;
        content.title = title;
        content.mime = mime;
        content.dura = dura;
        content.size = size;
        content.md5 = md5;
        content.extra_data = extra_data;
    }

}
