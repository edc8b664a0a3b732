package com.selvovel.glass3.sdk.hid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 眼镜的产品信息
 */
public class ProductInfo implements Parcelable {
    private String productName;
    private String manufacturerName;
    private String version;

    public ProductInfo(String productName, String manufacturerName, String version) {
        this.productName = productName;
        this.manufacturerName = manufacturerName;
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(manufacturerName);
        dest.writeString(version);
    }

    protected ProductInfo(Parcel in) {
        this.productName = in.readString();
        this.manufacturerName = in.readString();
        this.version = in.readString();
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
