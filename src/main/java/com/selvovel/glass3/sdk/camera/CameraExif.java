/*
 * Holds three int exposure values, fNumber_x10, iOSpeedRatings and capExposureTime_us, and carries
 * them across processes as a Parcelable. writeToParcel writes them in that order, the Parcel
 * constructor reads them back in the same order, and the CREATOR rebuilds instances through that
 * constructor.
 */
package com.selvovel.glass3.sdk.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相机Exif信息，包含光圈值、感光度和曝光时间
 */
public class CameraExif implements Parcelable {
    private int fNumber_x10;
    private int iOSpeedRatings;
    private int capExposureTime_us;

    public CameraExif(int fNumber_x10, int iOSpeedRatings, int capExposureTime_us) {
        this.fNumber_x10 = fNumber_x10;
        this.iOSpeedRatings = iOSpeedRatings;
        this.capExposureTime_us = capExposureTime_us;
    }

    public int getCapExposureTime_us() {
        return capExposureTime_us;
    }

    public int getfNumber_x10() {
        return fNumber_x10;
    }

    public int getiOSpeedRatings() {
        return iOSpeedRatings;
    }

    public void setCapExposureTime_us(int capExposureTime_us) {
        this.capExposureTime_us = capExposureTime_us;
    }

    public void setfNumber_x10(int fNumber_x10) {
        this.fNumber_x10 = fNumber_x10;
    }

    public void setiOSpeedRatings(int iOSpeedRatings) {
        this.iOSpeedRatings = iOSpeedRatings;
    }

    public String toString(){
        String infor;
        // Each value prints in hex with no prefix, so an fNumber_x10 of 28 appears as "1c".
        infor = "fNumber_x10=" + Integer.toHexString(this.fNumber_x10) +
                     ",\n" +"iOSpeedRatings=" + Integer.toHexString(this.iOSpeedRatings) +
                     ",\n" +"capExposureTime_us=" + Integer.toHexString(this.capExposureTime_us);
        return  infor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must stay the same as this write order. All
        // three fields are ints, so a mismatch shifts values between fields without any error.
        dest.writeInt(this.fNumber_x10);
        dest.writeInt(this.iOSpeedRatings);
        dest.writeInt(this.capExposureTime_us);
    }

    protected CameraExif(Parcel in) {
        this.fNumber_x10 = in.readInt();
        this.iOSpeedRatings = in.readInt();
        this.capExposureTime_us = in.readInt();
    }

    public static final Creator<CameraExif> CREATOR = new Creator<CameraExif>() {
        @Override
        public CameraExif createFromParcel(Parcel in) {
            return new CameraExif(in);
        }

        @Override
        public CameraExif[] newArray(int size) {
            return new CameraExif[size];
        }
    };
}
