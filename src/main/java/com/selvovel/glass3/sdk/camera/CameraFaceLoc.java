package com.selvovel.glass3.sdk.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 人脸位置
 */
public class CameraFaceLoc implements Parcelable {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public CameraFaceLoc(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }

    protected CameraFaceLoc(Parcel in) {
        this.left = in.readInt();
        this.top = in.readInt();
        this.right = in.readInt();
        this.bottom = in.readInt();
    }

    public static final Creator<CameraFaceLoc> CREATOR = new Creator<CameraFaceLoc>() {
        @Override
        public CameraFaceLoc createFromParcel(Parcel in) {
            return new CameraFaceLoc(in);
        }

        @Override
        public CameraFaceLoc[] newArray(int size) {
            return new CameraFaceLoc[size];
        }
    };
}
