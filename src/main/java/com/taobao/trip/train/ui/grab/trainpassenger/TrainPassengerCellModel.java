/*
 * Per-passenger cell state for data binding: observable text, visibility, enable and height values
 * plus the MostUserBean behind the cell. Bound views redraw when these observables change. The
 * class implements Parcelable so a cell can be written to a Parcel and rebuilt from it, with
 * writeToParcel and the Parcel constructor working as a matched pair.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.trip.train.model.MostUserBean;

public class TrainPassengerCellModel implements Parcelable {
    public ObservableField<String> mNameString = new ObservableField<>(); // 乘客姓名
    public ObservableField<CharSequence> mCardNumString = new ObservableField<>(); // 乘客的证件信息
    public ObservableField<TextAttr> mTypeNameAttr = new ObservableField<>();
    /**
     * ObservableInt starts at 0, which equals View.VISIBLE, so each visibility field shows its
     * view until it is set otherwise.
     */
    public ObservableInt mInfoViewVisibility = new ObservableInt();
    public ObservableInt mType = new ObservableInt();
    //下方分割线是否显示 ， 显示：VISIBLE，隐藏：GONE
    public ObservableInt mSplitVisibility = new ObservableInt();
    public ObservableInt mCellArrowVisibility = new ObservableInt();
    public ObservableBoolean mPassengerCellEnable = new ObservableBoolean(false);
    public ObservableInt mPassengerHeight = new ObservableInt();
    public ObservableInt mTypeNameBackground = new ObservableInt();

    public ObservableField<MostUserBean> mCellBean = new ObservableField<>();

    public ObservableBoolean mShowInfoTips = new ObservableBoolean(false);


    /**
     * Builds a cell in code; the field initializers already give every field a fresh observable,
     * so none is null.
     */
    public TrainPassengerCellModel(){}

    protected TrainPassengerCellModel(Parcel in) {
        // ObservableField members go through Java serialization, except the card text, whose spans
        // go through TextUtils; the observable primitives are Parcelables. Each must be read back
        // with the matching call.
        mNameString = (ObservableField<String>) in.readSerializable();
        // Unlike the other fields, the card text is unwrapped on write, so it is rewrapped here in
        // a new ObservableField.
        mCardNumString = new ObservableField<>(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
        mTypeNameAttr = (ObservableField<TextAttr>) in.readSerializable();
        mInfoViewVisibility = in.readParcelable(ObservableInt.class.getClassLoader());
        mType = in.readParcelable(ObservableInt.class.getClassLoader());
        mSplitVisibility = in.readParcelable(ObservableInt.class.getClassLoader());
        mCellArrowVisibility = in.readParcelable(ObservableInt.class.getClassLoader());
        mPassengerCellEnable = in.readParcelable(ObservableBoolean.class.getClassLoader());
        mPassengerHeight = in.readParcelable(ObservableInt.class.getClassLoader());
        mTypeNameBackground = in.readParcelable(ObservableInt.class.getClassLoader());
        mCellBean = (ObservableField<MostUserBean>) in.readSerializable();
        mShowInfoTips = in.readParcelable(ObservableBoolean.class.getClassLoader());
    }

    /**
     * Parcel and parcelable containers look up CREATOR by name to rebuild instances; newArray
     * supplies typed arrays for lists.
     */
    public static final Creator<TrainPassengerCellModel> CREATOR = new Creator<TrainPassengerCellModel>() {
        @Override
        public TrainPassengerCellModel createFromParcel(Parcel in) {
            return new TrainPassengerCellModel(in);
        }

        @Override
        public TrainPassengerCellModel[] newArray(int size) {
            return new TrainPassengerCellModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must follow the same order as the reads in the Parcel constructor; adding,
        // removing or reordering a field on one side only shifts every later read and corrupts the
        // rebuilt cell.
        dest.writeSerializable(mNameString);
        TextUtils.writeToParcel(mCardNumString.get(), dest, flags);
        dest.writeSerializable(mTypeNameAttr);
        dest.writeParcelable(mInfoViewVisibility, flags);
        dest.writeParcelable(mType, flags);
        dest.writeParcelable(mSplitVisibility, flags);
        dest.writeParcelable(mCellArrowVisibility, flags);
        dest.writeParcelable(mPassengerCellEnable, flags);
        dest.writeParcelable(mPassengerHeight, flags);
        dest.writeParcelable(mTypeNameBackground, flags);
        dest.writeSerializable(mCellBean);
        dest.writeParcelable(mShowInfoTips, flags);
    }
}
