package com.selvovel.glass3.sdk.lcd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LCD屏幕的尺寸信息
 */
public class LCDInfo implements Parcelable {
    private int width;
    private int height;
    private int densityDpi;

    public LCDInfo(int width, int height, int densityDpi) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(densityDpi);
    }

    protected LCDInfo(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.densityDpi = in.readInt();
    }

    public static final Creator<LCDInfo> CREATOR = new Creator<LCDInfo>() {
        @Override
        public LCDInfo createFromParcel(Parcel in) {
            return new LCDInfo(in);
        }

        @Override
        public LCDInfo[] newArray(int size) {
            return new LCDInfo[size];
        }
    };
}
