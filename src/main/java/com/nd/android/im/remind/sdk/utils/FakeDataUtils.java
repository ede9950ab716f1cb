/*
 * Builds a fixed list of sample reminder contents covering every content type, so code can be
 * exercised without a server. Each call creates new objects, so callers may change the list or its
 * items without affecting later calls.
 */
package com.nd.android.im.remind.sdk.utils;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentAudio;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentFile;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentImage;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentVideo;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟数据 for test
 *
 */
public class FakeDataUtils {
    public FakeDataUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns six items in a fixed order: one text, two images, one file, one audio and one video
     * that carries its own image preview.
     */
    public static List<BaseAlarmContent> genFakeContent() {
        List<BaseAlarmContent> list = new ArrayList<>();

        {
            // Each item is built inside its own block, so the name content can be reused for a
            // different type in the next block.
            AlarmContentText content = new AlarmContentText();
            content.setMime("text/plain");
            content.setContent("文本内容[sys:10001]");
            list.add(content);
        }
        {
            // Image items set the storage entry ID, pixel size, alt name and MD5. The two images
            // differ only in these values.
            AlarmContentImage content = new AlarmContentImage();
            content.setMime("image/jpg");
            content.setSrcDentryID("9cc7acd6-1d9f-418c-8654-21769720b086");
            content.setWidth(1024);
            content.setHeight(875);
            content.setAlt("8eecd1c011e80883d49323792764085.jpg");
            content.setMD5("8eecd1c011e80883d49323792764085");
            list.add(content);
        }
        {
            AlarmContentImage content = new AlarmContentImage();
            content.setMime("image/jpg");
            content.setSrcDentryID("2b32da40-262d-4237-88af-391afa2b4ba6");
            content.setWidth(3024);
            content.setHeight(4032);
            content.setAlt("cd8a87ada585612425a8cf0d48c520cc.jpg");
            content.setMD5("cd8a87ada585612425a8cf0d48c520cc");
            list.add(content);
        }
        {
            // File items carry a display name and a file size instead of pixel dimensions.
            AlarmContentFile content = new AlarmContentFile();
            content.setMime("file/jpg");
            content.setSrcDentryID("3feb8716-db3a-4df2-ad24-419bf65be1ac");
            content.setName("1440464200196(1).jpg");
            content.setMD5("713c0426c2d2badc7f1b8e6a9f2b8f44");
            content.setFileSize(57164L);
            list.add(content);
        }
        {
            // Audio items add a duration and size but no width or height.
            AlarmContentAudio content = new AlarmContentAudio();
            content.setMime("audio/amr");
            content.setSrcDentryID("1c25ca9c-a254-4874-a66d-6588a4dc0d78");
            content.setDuration(5000);
            content.setMD5("0e1ca37f9db17eddbc7db6a08e0fca64");
            content.setFileSize(9254L);
            list.add(content);
        }
        {
            // Video items combine duration, size and pixel dimensions.
            AlarmContentVideo content = new AlarmContentVideo();
            content.setMime("video/mp4");
            content.setSrcDentryID("758a4926-ce31-4e04-8a07-19bc6b95e11f");
            content.setDuration(6558);
            content.setMD5("c7dfa02d09928bbdc15e56eee159259e");
            content.setFileSize(608243L);
            content.setWidth(360);
            content.setHeight(270);

            // The preview is a separate image object with the same 360 by 270 size as the video.
            // It is attached to the video rather than added to the list, so it does not count
            // toward the six items.
            AlarmContentImage preview = new AlarmContentImage();
            preview.setMime("image/jpg");
            preview.setHeight(270);
            preview.setWidth(360);
            preview.setAlt("bda96649dee57274d17eb424c3205012.jpg");
            preview.setMD5("bda96649dee57274d17eb424c3205012");
            preview.setSrcDentryID("c1d8d2dc-d1e9-4db4-ac98-f9940b000783");
            content.setPreview(preview);
            list.add(content);
        }
        return list;
    }
}
