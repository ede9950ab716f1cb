/*
 * Immutable value for one push message, handed to listeners and parcelable so it can be passed
 * through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. extraData is written as a count followed by alternating key and value strings.
 */
package com.nd.sdp.android.im.push.sdk.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class  IMPushMessage implements Parcelable {
    public final String appId;
    public final int messageType;
    public final String contentType;
    /**
     * Body text, decoded from UTF-8 bytes by IMPushSdk.
     */
    public final String content;
    public final long messageId;
    public final long messageTime;
    /**
     * Extra key/value pairs built from the message's parallel key and value arrays.
     */
    public final Map<String, String> extraData;

    public IMPushMessage(String appId, int messageType, String contentType, String content,
                         long messageId, long messageTime, Map<String,String> extraData) {
        this.appId = appId;
        this.messageType = messageType;
        this.contentType = contentType;
        this.content = content;
        this.messageId = messageId;
        this.messageTime = messageTime;
        this.extraData = extraData;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeInt(this.messageType);
        dest.writeString(this.contentType);
        dest.writeString(this.content);
        dest.writeLong(this.messageId);
        dest.writeLong(this.messageTime);
        // The pair count goes first so the reader knows how many key/value strings follow.
        // extraData must not be null here.
        dest.writeInt(this.extraData.size());
        for (Map.Entry<String, String> entry : this.extraData.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side without the other shifts
     * every later field.
     */
    protected IMPushMessage(Parcel in) {
        this.appId = in.readString();
        this.messageType = in.readInt();
        this.contentType = in.readString();
        this.content = in.readString();
        this.messageId = in.readLong();
        this.messageTime = in.readLong();
        int size = in.readInt();
        // Sized to the pair count just read.
        this.extraData = new HashMap<String, String>(size);
        for (int i = 0;  i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            extraData.put(key, value);
        }
    }

    /**
     * Required by Parcelable. Android uses it to rebuild single messages and arrays from a Parcel.
     */
    public static final Creator<IMPushMessage> CREATOR = new Creator<IMPushMessage>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public IMPushMessage createFromParcel(Parcel source) {
            return new IMPushMessage(source);
        }

        public IMPushMessage[] newArray(int size) {
            return new IMPushMessage[size];
        }
    };
}
