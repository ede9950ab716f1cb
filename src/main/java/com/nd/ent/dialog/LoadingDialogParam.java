/*
 * Carries a loading dialog's message and cancel flag, built through Builder and handed across
 * components as a Parcelable. writeToParcel and CREATOR must write and read the same fields in the
 * same order: the message string first, then the flag as one byte.
 */
package com.nd.ent.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a LoadingDialogFragment shows (its message) and whether the user may cancel it.
 */
public class LoadingDialogParam implements Parcelable {

    private final String message;
    private final boolean cancelable;

    private LoadingDialogParam(String message, boolean cancelable) {
        this.message = message;
        this.cancelable = cancelable;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        // The flag travels as one byte, 1 for true and 0 for false; createFromParcel reads any
        // nonzero byte back as true.
        dest.writeByte((byte) (cancelable ? 1 : 0));
    }

    public static final Creator<LoadingDialogParam> CREATOR = new Creator<LoadingDialogParam>() {
        @Override
        public LoadingDialogParam createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the string is read before the byte,
            // matching the order writeToParcel wrote them.
            return new LoadingDialogParam(in.readString(), in.readByte() != 0);
        }

        @Override
        public LoadingDialogParam[] newArray(int size) {
            return new LoadingDialogParam[size];
        }
    };

    /**
     * Unless set, a built param has a null message and is not cancelable.
     */
    public static final class Builder {
        private String message;
        private boolean cancelable;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogParam build() {
            return new LoadingDialogParam(message, cancelable);
        }
    }
}
