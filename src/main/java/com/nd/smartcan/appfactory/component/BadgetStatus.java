/*
 * Parcelable bundle of badge display settings for a view: text, message type, visibility, sizes,
 * colours, margins and an animation flag. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them, since a Parcel carries no field names; a new field has to go at
 * the same position in both. Booleans and the type travel as int 1 or -1, and the no-argument
 * constructor keeps the field defaults declared here.
 */
package com.nd.smartcan.appfactory.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 标示对应的view显示的角标的相关属性
 */
public class BadgetStatus implements Parcelable {

    private String message;// 角标内容
    /**
     * Defaults to NOT_MSG, so a fresh instance parcels its type as 1.
     */
    private ProtocolConstant.TYPE_BADGET type = ProtocolConstant.TYPE_BADGET.NOT_MSG;// 是否是消息数字类型
    private boolean isVisible;// 对应的view是否显示
    private boolean isWork = false;// 是否关闭加载相应数据了
    /**
     * -1 here and in the two colour fields below is the unset default; nothing in this class
     * interprets these values.
     */
    private int textSizeUnit = -1;// 数字文字的大小单位
    private float textSize = 0;// 文字大小
    private float bgOvalWidth = 0;// 椭圆角标宽度
    private float bgOvalHeight = 0;// 椭圆角标高度
    private int bgColor = -1;// 数字背景色
    private int textFontColor = -1;// 数字字体色
    private float bgMarginTop = 0;// 角标距的上边界距离
    private float bgMarginRight = 0;// 角标距的右边界距离
    private boolean isOpenAnimation = false;// 是否开启有效的动画效果

    /**
     * Reads in writeToParcel's order. The type int maps 1 to NOT_MSG and every other value to
     * HAVE_MSG, and each boolean is true only for 1; for example isVisible false is written as -1
     * and read back as -1 == 1, which is false.
     */
    public BadgetStatus(Parcel in) {
        message = in.readString();
        type = in.readInt() == 1 ? ProtocolConstant.TYPE_BADGET.NOT_MSG : ProtocolConstant.TYPE_BADGET.HAVE_MSG;
        isVisible = in.readInt() == 1;
        isWork = in.readInt() == 1;
        textSizeUnit = in.readInt();
        textSize = in.readFloat();
        bgOvalWidth = in.readFloat();
        bgOvalHeight = in.readFloat();
        bgColor = in.readInt();
        textFontColor = in.readInt();
        bgMarginTop = in.readFloat();
        bgMarginRight = in.readFloat();
        isOpenAnimation = in.readInt() == 1;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
        // Only NOT_MSG is written as 1; any other type value is written as -1 and therefore comes
        // back as HAVE_MSG.
        out.writeInt(type.equals(ProtocolConstant.TYPE_BADGET.NOT_MSG) == true ? 1 : -1);
        // Booleans use 1 for true and -1 for false; the reader checks only for 1, so any other
        // value means false.
        out.writeInt(isVisible == true ? 1 : -1);
        out.writeInt(isWork == true ? 1 : -1);
        out.writeInt(textSizeUnit);
        out.writeFloat(textSize);
        out.writeFloat(bgOvalWidth);
        out.writeFloat(bgOvalHeight);
        out.writeInt(bgColor);
        out.writeInt(textFontColor);
        out.writeFloat(bgMarginTop);
        out.writeFloat(bgMarginRight);
        out.writeInt(isOpenAnimation == true ? 1 : -1);
    }

    /**
     * Android finds this factory through the public static field named CREATOR when unparcelling;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<BadgetStatus> CREATOR = new Creator<BadgetStatus>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public BadgetStatus[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new BadgetStatus[size];
        }

        @Override
        public BadgetStatus createFromParcel(Parcel in) {
            return new BadgetStatus(in);
        }
    };

    /**
     * Leaves every field at its declared default: null message, NOT_MSG type, false flags, zero
     * sizes and -1 unit and colours.
     */
    public BadgetStatus() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ProtocolConstant.TYPE_BADGET getType() {
        return type;
    }

    public void setType(ProtocolConstant.TYPE_BADGET input) {
        this.type = input;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean IsWork() {
        return isWork;
    }

    public void setIsWork(boolean isWork) {
        this.isWork = isWork;
    }

    public int getTextSizeUnit() {
        return textSizeUnit;
    }

    public void setTextSizeUnit(int mTextSizeUnit) {
        this.textSizeUnit = mTextSizeUnit;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float mTextSize) {
        this.textSize = mTextSize;
    }

    public float getBgOvalWidth() {
        return bgOvalWidth;
    }

    public void setBgOvalWidth(float bgOvalWidth) {
        this.bgOvalWidth = bgOvalWidth;
    }

    public float getBgOvalHeight() {
        return bgOvalHeight;
    }

    public void setBgOvalHeight(float bgOvalHeight) {
        this.bgOvalHeight = bgOvalHeight;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextFontColor() {
        return textFontColor;
    }

    public void setTextFontColor(int textFontColor) {
        this.textFontColor = textFontColor;
    }

    public float getBgMarginTop() {
        return bgMarginTop;
    }

    public void setBgMarginTop(float bgMarginTop) {
        this.bgMarginTop = bgMarginTop;
    }

    public float getBgMarginRight() {
        return bgMarginRight;
    }

    public void setBgMarginRight(float bgMarginRight) {
        this.bgMarginRight = bgMarginRight;
    }

    public boolean isOpenAnimation() {
        return isOpenAnimation;
    }

    public void setOpenAnimation(boolean openAnimation) {
        isOpenAnimation = openAnimation;
    }

    /**
     * Lists every field on one line for logging.
     */
    @Override
    public String toString() {
        return "BadgetStatus{" +
                "message='" + message + '\'' +
                ", type=" + type +
                ", isVisible=" + isVisible +
                ", isWork=" + isWork +
                ", textSizeUnit=" + textSizeUnit +
                ", textSize=" + textSize +
                ", bgOvalWidth=" + bgOvalWidth +
                ", bgOvalHeight=" + bgOvalHeight +
                ", bgColor=" + bgColor +
                ", textFontColor=" + textFontColor +
                ", bgMarginTop=" + bgMarginTop +
                ", bgMarginRight=" + bgMarginRight +
                ", isOpenAnimation=" + isOpenAnimation +
                '}';
    }
}
