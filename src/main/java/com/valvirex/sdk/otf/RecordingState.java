package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordingState implements Parcelable {

    private final String state;

    public RecordingState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
    }

    public static final Creator<RecordingState> CREATOR = new Creator<RecordingState>() {
        @Override
        public RecordingState createFromParcel(Parcel in) {
            return new RecordingState(in.readString());
        }

        @Override
        public RecordingState[] newArray(int size) {
            return new RecordingState[size];
        }
    };
}
