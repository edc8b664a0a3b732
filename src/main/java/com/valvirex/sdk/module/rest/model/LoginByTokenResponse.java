/*
 * Holds the reply to a token login: an id string, a success flag kept as a String, a message, an
 * error code and a nested LoginResponse payload. Its only constructor takes a Parcel, so it is
 * built by unparcelling through CREATOR rather than by a plain new. The setters can then change
 * any field.
 */
package com.valvirex.sdk.module.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoginByTokenResponse implements Parcelable, Serializable {

    private String longId;
    private String success;
    private String message;
    private LoginResponse data;
    private String errorCode;

    /**
     * Reads the five fields in the order writeToParcel writes them; the nested data object is
     * rebuilt with LoginResponse's class loader, which readParcelable needs in order to find that
     * type's creator.
     */
    protected LoginByTokenResponse(Parcel in) {
        longId = in.readString();
        success = in.readString();
        message = in.readString();
        data = in.readParcelable(LoginResponse.class.getClassLoader());
        errorCode = in.readString();
    }

    public LoginResponse getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getLongId() {
        return longId;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(LoginResponse data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "LoginByTokenResponse{" + "longId='" + longId + '\'' + ", success='" + success + '\'' + ", message='"
                + message + '\'' + ", data=" + data + ", errorCode='" + errorCode + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(longId);
        dest.writeString(success);
        dest.writeString(message);
        // writeParcelable records the class name before the object, so data may be null, and
        // LoginResponse's own writeToParcel receives the same flags.
        dest.writeParcelable(data, flags);
        dest.writeString(errorCode);
    }


    /**
     * Delegates to the protected Parcel constructor; newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<LoginByTokenResponse> CREATOR = new Creator<LoginByTokenResponse>() {
        @Override
        public LoginByTokenResponse createFromParcel(Parcel in) {
            return new LoginByTokenResponse(in);
        }

        @Override
        public LoginByTokenResponse[] newArray(int size) {
            return new LoginByTokenResponse[size];
        }
    };
}
