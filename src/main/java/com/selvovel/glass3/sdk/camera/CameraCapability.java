/*
 * Holds a set of camera capability values, each a plain int, and carries them across processes as
 * a Parcelable. writeToParcel and the Parcel constructor handle all thirteen fields in one fixed
 * order, antibanding first and video_snapshot last. That order differs from the parameter order of
 * the thirteen-argument constructor. The CREATOR rebuilds instances through the Parcel
 * constructor, and toString prints every field in hex, one per line.
 */
package com.selvovel.glass3.sdk.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相机属性
 */
public class CameraCapability implements Parcelable {
    /**
     * No field has a default other than Java's 0, and nothing validates values: the setters and
     * constructors accept any int.
     */
    private int antibanding;
    private int auto_focus_mode;
    private int auto_exposure_mode;
    private int wb_mode;
    private int max_focus_areas;
    private int max_detected_faces;
    private int max_metering_areas;
    private int ae_lock;
    private int awb_lock;
    private int af_lock;
    private int zoom;
    private int video_stabilization;
    private int video_snapshot;

    public int getAe_lock() {
        return ae_lock;
    }

    public int getAf_lock() {
        return af_lock;
    }

    public int getAntibanding() {
        return antibanding;
    }

    public int getAuto_exposure_mode() {
        return auto_exposure_mode;
    }

    public int getAuto_focus_mode() {
        return auto_focus_mode;
    }

    public int getAwb_lock() {
        return awb_lock;
    }

    public int getMax_detected_faces() {
        return max_detected_faces;
    }

    public int getMax_focus_areas() {
        return max_focus_areas;
    }

    public int getMax_metering_areas() {
        return max_metering_areas;
    }

    public int getVideo_snapshot() {
        return video_snapshot;
    }

    public int getVideo_stabilization() {
        return video_stabilization;
    }

    public int getWb_mode() {
        return wb_mode;
    }

    public int getZoom() {
        return zoom;
    }

    public void setAe_lock(int ae_lock) {
        this.ae_lock = ae_lock;
    }

    public void setAf_lock(int af_lock) {
        this.af_lock = af_lock;
    }

    public void setAntibanding(int antibanding) {
        this.antibanding = antibanding;
    }

    public void setAuto_exposure_mode(int auto_exposure_mode) {
        this.auto_exposure_mode = auto_exposure_mode;
    }

    public void setAuto_focus_mode(int auto_focus_mode) {
        this.auto_focus_mode = auto_focus_mode;
    }

    public void setAwb_lock(int awb_lock) {
        this.awb_lock = awb_lock;
    }

    public void setMax_detected_faces(int max_detected_faces) {
        this.max_detected_faces = max_detected_faces;
    }

    public void setMax_focus_areas(int max_focus_areas) {
        this.max_focus_areas = max_focus_areas;
    }

    public void setMax_metering_areas(int max_metering_areas) {
        this.max_metering_areas = max_metering_areas;
    }

    public void setVideo_snapshot(int video_snapshot) {
        this.video_snapshot = video_snapshot;
    }

    public void setVideo_stabilization(int video_stabilization) {
        this.video_stabilization = video_stabilization;
    }

    public void setWb_mode(int wb_mode) {
        this.wb_mode = wb_mode;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * Leaves all thirteen fields at 0, to be filled in through the setters.
     */
    public CameraCapability()
    {

    }

    /**
     * Values print in hexadecimal with no 0x prefix, so 10 shows as "a" and 16 as "10", and a
     * negative value shows as eight hex digits, for example -1 as "ffffffff". Every line but the
     * last ends with a comma and newline.
     */
    public String toString(){
        String infor;
        infor = "antibanding=" +Integer.toHexString(this.antibanding) + ",\n" +
                     "auto_focus_mode=" +Integer.toHexString(this.auto_focus_mode) + ",\n" +
                      "auto_exposure_mode=" +Integer.toHexString(this.auto_exposure_mode) + ",\n" +
                     "wb_mode=" +Integer.toHexString(this.wb_mode) + ",\n" +
                     "max_focus_areas=" +Integer.toHexString(this.max_focus_areas) + ",\n" +
                      "max_detected_faces=" +Integer.toHexString(this.max_detected_faces) + ",\n" +
                     "max_metering_areas=" +Integer.toHexString(this.max_metering_areas) + ",\n" +
                     "ae_lock=" +Integer.toHexString(this.ae_lock) + ",\n"+
                     "awb_lock=" +Integer.toHexString(this.awb_lock) + ",\n"+
                     "af_lock=" +Integer.toHexString(this.af_lock) + ",\n"+
                     "zoom=" +Integer.toHexString(this.zoom) + ",\n"+
                     "video_stabilization=" +Integer.toHexString(this.video_stabilization) + ",\n" +
                     "video_snapshot=" +Integer.toHexString(this.video_snapshot);
        return  infor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor field for field.
        // All fields are ints, so swapping two lines in only one of them raises no error and
        // silently moves values into the wrong fields.
        dest.writeInt(antibanding);
        dest.writeInt(auto_focus_mode);
        dest.writeInt(auto_exposure_mode);
        dest.writeInt(wb_mode);
        dest.writeInt(max_focus_areas);
        dest.writeInt(max_detected_faces);
        dest.writeInt(max_metering_areas);
        dest.writeInt(ae_lock);
        dest.writeInt(awb_lock);
        dest.writeInt(af_lock);
        dest.writeInt(zoom);
        dest.writeInt(video_stabilization);
        dest.writeInt(video_snapshot);
    }

    /**
     * The parameter order (antibanding, ae_lock, af_lock, awb_lock, ... zoom last) matches neither
     * the field declarations nor the Parcel order. Every parameter is an int, so arguments passed
     * in the wrong positions still compile. Each parameter is assigned to the field with the same
     * name.
     */
    public CameraCapability(int antibanding, int ae_lock, int af_lock, int awb_lock, int auto_focus_mode, int auto_exposure_mode,
                             int max_detected_faces, int max_focus_areas, int max_metering_areas,int wb_mode,int video_snapshot,
                            int video_stabilization, int zoom){
        this.antibanding = antibanding;
        this.auto_exposure_mode = auto_exposure_mode;
        this.auto_focus_mode = auto_focus_mode;
        this.wb_mode = wb_mode;
        this.max_detected_faces = max_detected_faces;
        this.max_focus_areas = max_focus_areas;
        this.max_metering_areas = max_metering_areas;
        this.ae_lock = ae_lock;
        this.awb_lock = awb_lock;
        this.af_lock = af_lock;
        this.zoom = zoom;
        this.video_snapshot = video_snapshot;
        this.video_stabilization = video_stabilization;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: antibanding, auto_focus_mode,
     * auto_exposure_mode, wb_mode, the three max_ counts, the three locks, zoom,
     * video_stabilization, video_snapshot.
     */
    protected CameraCapability(Parcel in) {
        this.antibanding = in.readInt();
        this.auto_focus_mode = in.readInt();
        this.auto_exposure_mode = in.readInt();
        this.wb_mode = in.readInt();
        this.max_focus_areas = in.readInt();
        this.max_detected_faces = in.readInt();
        this.max_metering_areas = in.readInt();
        this.ae_lock = in.readInt();
        this.awb_lock = in.readInt();
        this.af_lock = in.readInt();
        this.zoom = in.readInt();
        this.video_stabilization = in.readInt();
        this.video_snapshot = in.readInt();
    }

    /**
     * Parcelable requires this CREATOR so that a reader can rebuild instances from a Parcel.
     */
    public static final Creator<CameraCapability> CREATOR = new Creator<CameraCapability>() {
        @Override
        public CameraCapability createFromParcel(Parcel in) {
            return new CameraCapability(in);
        }

        @Override
        public CameraCapability[] newArray(int size) {
            return new CameraCapability[size];
        }
    };


}
