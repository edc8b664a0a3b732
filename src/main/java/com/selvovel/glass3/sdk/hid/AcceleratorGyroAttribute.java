package com.selvovel.glass3.sdk.hid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加速计和陀螺仪的属性，FSR为量程
 */
public class AcceleratorGyroAttribute implements Parcelable {
    private boolean acceleratorOn;
    private int acceleratorFSR;
    private boolean gyroOn;
    private int gyroFSR;

    public AcceleratorGyroAttribute(boolean acceleratorOn, int acceleratorFSR, boolean gyroOn, int gyroFSR) {
        this.acceleratorOn = acceleratorOn;
        this.acceleratorFSR = acceleratorFSR;
        this.gyroOn = gyroOn;
        this.gyroFSR = gyroFSR;
    }

    public boolean isAcceleratorOn() {
        return acceleratorOn;
    }

    public int getAcceleratorFSR() {
        return acceleratorFSR;
    }

    public boolean isGyroOn() {
        return gyroOn;
    }

    public int getGyroFSR() {
        return gyroFSR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(acceleratorOn ? 1 : 0);
        dest.writeInt(acceleratorFSR);
        dest.writeInt(gyroOn ? 1 : 0);
        dest.writeInt(gyroFSR);
    }

    protected AcceleratorGyroAttribute(Parcel in) {
        this.acceleratorOn = in.readInt() != 0;
        this.acceleratorFSR = in.readInt();
        this.gyroOn = in.readInt() != 0;
        this.gyroFSR = in.readInt();
    }

    public static final Creator<AcceleratorGyroAttribute> CREATOR = new Creator<AcceleratorGyroAttribute>() {
        @Override
        public AcceleratorGyroAttribute createFromParcel(Parcel in) {
            return new AcceleratorGyroAttribute(in);
        }

        @Override
        public AcceleratorGyroAttribute[] newArray(int size) {
            return new AcceleratorGyroAttribute[size];
        }
    };
}
