/*
 * Holds a user record (face user id, name, nickname, age, identity card, title, phone and status)
 * plus a needUpdate flag, with a getter and setter for each. It travels through a Parcel as one
 * serialized object, written by writeToParcel and restored by CREATOR, so every field, needUpdate
 * included, survives the round trip.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AiUserInfoResponse implements Parcelable, Serializable {


    /**
     * Exposed as getUserId and setUserId, and printed under the key userId by toString, despite
     * the field name.
     */
    private int faceUserId;

    private String userName;

    private String userNickName;

    /**
     * Numeric fields default to 0 and string fields to null until set.
     */
    private int userAge;

    private String userIdentifyCard;

    private String userTitle;

    private String userPhone;

    private int userStatus;
    /**
     * 标记是否需要更新用户信息
     */
    private boolean needUpdate = false;

    public int getUserAge() {
        return userAge;
    }

    public int getUserId() {
        return faceUserId;
    }

    public String getUserIdentifyCard() {
        return userIdentifyCard;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserId(int userId) {
        this.faceUserId = userId;
    }

    public void setUserIdentifyCard(String userIdentifyCard) {
        this.userIdentifyCard = userIdentifyCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    /**
     * Lists all nine fields in declaration order, with the id under the key userId.
     */
    @Override
    public String toString() {
        return "AiUserInfoResponse{" +
                "userId=" + faceUserId +
                ", userName='" + userName + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userAge=" + userAge +
                ", userIdentifyCard='" + userIdentifyCard + '\'' +
                ", userTitle='" + userTitle + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userStatus=" + userStatus +
                ", needUpdate=" + needUpdate +
                '}';
    }

    /**
     * Reads the object that writeToParcel wrote with writeSerializable and casts it back; the two
     * must change together.
     */
    public static final Creator<AiUserInfoResponse> CREATOR = new Creator<AiUserInfoResponse>() {

        @Override
        public AiUserInfoResponse createFromParcel(Parcel parcel) {
            return (AiUserInfoResponse) parcel.readSerializable();
        }

        @Override
        public AiUserInfoResponse[] newArray(int i) {
            return new AiUserInfoResponse[i];
        }
    };

    /**
     * Returns 0, declaring that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; all fields are primitives or Strings, so Java serialization needs no extra
     * handling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
