/*
 * Carries a participant id, a type, a sequence number and a list of FacePosition values, and
 * passes through a Parcel by serializing the whole object.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AIParam implements Parcelable, Serializable {

    private long participantId;

    private int type;

    private int seq;

    /**
     * Null until setPositionVec is called; toString then prints null.
     */
    private List<FacePosition> positionVec;

    public long getParticipantId() {
        return participantId;
    }

    public List<FacePosition> getPositionVec() {
        return positionVec;
    }

    public int getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setPositionVec(List<FacePosition> positionVec) {
        this.positionVec = positionVec;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "AIParam{" +
                "participantId=" + participantId +
                ", type=" + type +
                ", seq=" + seq +
                ", positionVec=" + positionVec +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Java serialization writes positionVec with every element, so the list and each FacePosition
     * must be serializable at runtime or writeSerializable throws.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<AIParam> CREATOR = new Creator<AIParam>() {

        @Override
        public AIParam createFromParcel(Parcel parcel) {
            // Reads back the object written by writeToParcel and casts it; deserialization returns
            // a new instance, not the sender's object.
            return (AIParam) parcel.readSerializable();
        }

        @Override
        public AIParam[] newArray(int i) {
            return new AIParam[i];
        }
    };
}
