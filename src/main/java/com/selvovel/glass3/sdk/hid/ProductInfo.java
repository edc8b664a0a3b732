package com.selvovel.glass3.sdk.hid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 眼镜的产品信息
 */
public class ProductInfo implements Parcelable {
    private String productName;
    private String serialNumber;
    private String firmwareVersion;

    public ProductInfo(String productName, String serialNumber, String firmwareVersion) {
        this.productName = productName;
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(serialNumber);
        dest.writeString(firmwareVersion);
    }

    protected ProductInfo(Parcel in) {
        this.productName = in.readString();
        this.serialNumber = in.readString();
        this.firmwareVersion = in.readString();
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
