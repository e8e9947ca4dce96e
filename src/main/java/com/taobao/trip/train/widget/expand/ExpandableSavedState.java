/*
 * Parcels the superclass state followed by one int, the saved size.
 */
package com.taobao.trip.train.widget.expand;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A TrainExpandView's saved state: its size in pixels when it was saved.
 */
public class ExpandableSavedState extends View.BaseSavedState {

    private int position;

    public ExpandableSavedState(Parcelable superState) {
        super(superState);
    }

    private ExpandableSavedState(Parcel in) {
        super(in);
        // Reads in the same order that writeToParcel writes: first the superclass state, then the
        // int.
        position = in.readInt();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
    }

    /**
     * Parcelable requires this static CREATOR for the view state to be restored.
     */
    public static final Creator<ExpandableSavedState> CREATOR = new Creator<ExpandableSavedState>() {
        @Override
        public ExpandableSavedState createFromParcel(Parcel in) {
            return new ExpandableSavedState(in);
        }

        @Override
        public ExpandableSavedState[] newArray(int size) {
            return new ExpandableSavedState[size];
        }
    };
}
