/*
 * Flattens feedback template items into a list of display rows: one title row per item, followed
 * by one row per check. Each check row keeps a reference to its source item and the index of its
 * check. Rows also carry the user's answers (checked flag, typed input, picked image paths and
 * uploaded ids), which FeedbackOperatorImpl.getSubmit later reads to build the submission. Rows
 * can be passed around as Parcelable, but only part of their state is written to the parcel.
 */
package com.nd.android.sdp.userfeedback.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.nd.android.sdp.userfeedback.sdk.http.Item;

import java.util.ArrayList;
import java.util.List;

public class DisplayModel implements Parcelable {
  /**
   * Row kinds. TYPE_TITLE rows hold only the item title; every other kind comes from the item's
   * own type through getDisplayType.
   */
  public static final int TYPE_TITLE = 0;
  public static final int TYPE_MULTI_CHOICE = 1;
  public static final int TYPE_SINGLE_CHOICE = 2;
  public static final int TYPE_INPUT = 3;
  public static final int TYPE_IMAGE = 4;
  /**
   * 无效的offset值，用于设置或者读取时判定目标是否有效
   */
  public static final int INVALID_CHECKS_OFFSET = -1;
  /**
   * 显示类型
   */
  @DisplayType
  private int mDisplayType;
  /**
   * 显示内容
   */
  private String mText;
  /**
   * 原来的内容(不带需要输入的信息)
   */
  private String mRawText;
  /**
   * 是否被选中
   */
  private boolean mIsChecked;
  /**
   * 用户输入
   */
  private String mInput;
  /**
   * 是否为所属item的最后一个
   */
  private boolean mIsLastItem;
  /**
   * 赋值的时候来源于哪一个item。
   */
  private Item mItem;
  /**
   * 在Checks中的偏移，默认值为-1
   * eg: ["备份还原","人脸美化","人像抠图","人脸添加","人脸改变发型"]
   */
  private int mChecksOffset = INVALID_CHECKS_OFFSET;
  /**
   * 图片路径列表
   */
  private ArrayList<String> mFilePath;

  /**
   * 图片id列表
   */
  private List<String> mDentryIds;

  public DisplayModel() {
  }

  private DisplayModel(@DisplayType int displayType, String text) {
    this.mDisplayType = displayType;
    this.mText = text;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, so the two must change together
   * or each later field is read from the wrong position. mRawText, mChecksOffset, mFilePath and
   * mDentryIds are not in the parcel, so a restored row has null raw text, paths and ids and an
   * offset of -1.
   */
  protected DisplayModel(Parcel in) {
    mDisplayType = in.readInt();
    mText = in.readString();
    mIsLastItem = in.readByte() != 0;
    mItem = in.readParcelable(Item.class.getClassLoader());
    mIsChecked = in.readByte() != 0;
    mInput = in.readString();
  }

  public static final Creator<DisplayModel> CREATOR = new Creator<DisplayModel>() {
    @Override
    public DisplayModel createFromParcel(Parcel source) {
      return new DisplayModel(source);
    }

    @Override
    public DisplayModel[] newArray(int size) {
      return new DisplayModel[size];
    }
  };

  /**
   * 通过一组Items，返回用于显示的DisplayModel列表
   *
   * @param pItems pItems
   * @return DisplayModel列表
   */
  public static ArrayList<DisplayModel> get(List<Item> pItems) {

    // Example: an item titled T with single-selection checks [A, B] yields three rows. They are T,
    // then A at offset 0, then B at offset 1 marked as last; if the item is the feedback type, A
    // starts checked.
    ArrayList<DisplayModel> dataSet = new ArrayList<>();

    for (Item item : pItems) {
      DisplayModel displayModelTitle = new DisplayModel(TYPE_TITLE, item.getTitle());
      /*标题类型*/
      displayModelTitle.setItem(item);
      dataSet.add(displayModelTitle);

      // getChecks() must not be null. An item with an empty check list produces no rows from the
      // loop below, so getDisplayType is not reached for it there.
      int size = item.getChecks().size();

      /*选择型*/
      for (int i = 0; i < size; i++) {

        DisplayModel displayModel = new DisplayModel();
        displayModel.setChecksOffset(i);
        displayModel.setItem(item);
        @DisplayType int displayType = getDisplayType(item.getType());
        displayModel.setDisplayType(displayType);
        if (displayType == TYPE_MULTI_CHOICE || displayType == TYPE_SINGLE_CHOICE) {
          // Preselects the first option of the feedback-type item, so a feedback type is already
          // chosen before the user touches the list.
          if (item.isFeedbackType() && i == 0) {
            displayModel.setIsChecked(true);
          }
          displayModel.setText(item.getChecks().get(i));
          // getSubmit sends the raw text rather than the text, so the displayed text can change
          // without affecting what is submitted.
          displayModel.setRawText(item.getChecks().get(i));

        } else if (displayType == TYPE_INPUT) {
          // For input rows the check serves as the hint text; the typed answer is stored
          // separately through setInput.
          displayModel.setText(item.getChecks().get(i));
        }

        dataSet.add(displayModel);

        // Only the row for an item's last check is flagged. The flag is set after the add, which
        // works because the list holds the same object.
        if (i == size - 1) {
          displayModel.setIsLastItem(true);
        }
      }

      /*图片型*/
      if (TYPE_INPUT == item.getType()) {
        DisplayModel displayModel = new DisplayModel();
        final int type = getDisplayType(item.getType());
        displayModel.setItem(item);
        displayModel.setDisplayType(type);
        dataSet.add(displayModel);
      }
    }

    return dataSet;
  }

  @IntDef({TYPE_TITLE, TYPE_MULTI_CHOICE, TYPE_SINGLE_CHOICE, TYPE_INPUT, TYPE_IMAGE})
  public @interface DisplayType {
  }

  /**
   * Maps the server item type to a row kind. Any other value throws IllegalArgumentException,
   * which aborts get() for the whole list.
   */
  @DisplayType
  private static int getDisplayType(@Item.Type int pType) {
    @DisplayType int ret;
    switch (pType) {
      case Item.TYPE_TEXT:
        ret = TYPE_INPUT;
        break;
      case Item.TYPE_SINGLE_SELECTION:
        ret = TYPE_SINGLE_CHOICE;
        break;
      case Item.TYPE_MULTI_SELECTION:
        ret = TYPE_MULTI_CHOICE;
        break;
      case Item.TYPE_IMAGE:
        ret = TYPE_IMAGE;
        break;
      default:
        throw new IllegalArgumentException("wrong type");
    }
    return ret;
  }

  @DisplayType
  public int getDisplayType() {
    return mDisplayType;
  }

  public void setDisplayType(@DisplayType int pDisplayType) {
    this.mDisplayType = pDisplayType;
  }

  public String getText() {
    return mText;
  }

  public void setText(String pText) {
    this.mText = pText;
  }

  public boolean isLastItem() {
    return mIsLastItem;
  }

  public void setIsLastItem(boolean pIsLastItem) {
    this.mIsLastItem = pIsLastItem;
  }

  public Item getItem() {
    return mItem;
  }

  public void setItem(Item pItem) {
    this.mItem = pItem;
  }

  public boolean isChecked() {
    return mIsChecked;
  }

  public void setIsChecked(boolean pIsChecked) {
    this.mIsChecked = pIsChecked;
  }

  public String getInput() {
    return mInput;
  }

  public void setInput(String pInput) {
    this.mInput = pInput;
  }

  public int getChecksOffset() {
    return mChecksOffset;
  }

  public void setChecksOffset(int pChecksOffset) {
    this.mChecksOffset = pChecksOffset;
  }

  public List<String> getFilePath() {
    return mFilePath;
  }

  /**
   * For image rows getSubmit only checks that this list is non-empty; the values actually sent
   * come from setDentryIds.
   */
  public void setFilePath(ArrayList<String> pFilePath) {
    this.mFilePath = pFilePath;
  }

  public List<String> getDentryIds() {
    return mDentryIds;
  }

  public void setDentryIds(List<String> pDentryIds) {
    this.mDentryIds = pDentryIds;
  }

  @Override
  public String toString() {
    return "DisplayModel{" +
        "mDisplayType=" + mDisplayType +
        ", mText='" + mText + '\'' +
        ", mIsChecked=" + mIsChecked +
        ", mInput='" + mInput + '\'' +
        ", mChecksOffset=" + mChecksOffset +
        '}';
  }

  public String getRawText() {
    return mRawText;
  }

  public void setRawText(String pRawText) {
    this.mRawText = pRawText;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mDisplayType);
    dest.writeString(mText);
    dest.writeByte(mIsLastItem ? (byte) 1 : (byte) 0);
    dest.writeParcelable(mItem, 0);
    dest.writeByte(mIsChecked ? (byte) 1 : (byte) 0);
    dest.writeString(mInput);
  }
}
