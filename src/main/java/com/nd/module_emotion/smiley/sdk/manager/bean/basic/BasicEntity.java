/*
 * Base bean holding creation and modification timestamps, bound by Jackson to the JSON fields
 * create_time and modify_time and also carried across Android Parcels. Unknown JSON fields are
 * ignored when reading. writeToParcel writes the two longs in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.basic;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BasicEntity implements Parcelable {
    /**
     * Stays 0 when the JSON lacks create_time; as a primitive it is never null, so NON_NULL never
     * leaves it out of the output.
     */
    @JsonProperty("create_time")
    protected long createTime = 0;
    @JsonProperty("modify_time")
    protected long modifyTime = 0;

    public BasicEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createTime goes first; changing this order without changing the reads in the Parcel
        // constructor would swap the two values.
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
    }

    protected BasicEntity(Parcel in) {
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
    }

    public static final Creator<BasicEntity> CREATOR = new Creator<BasicEntity>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public BasicEntity createFromParcel(Parcel source) {
            return new BasicEntity(source);
        }

        @Override
        public BasicEntity[] newArray(int size) {
            return new BasicEntity[size];
        }
    };
}
