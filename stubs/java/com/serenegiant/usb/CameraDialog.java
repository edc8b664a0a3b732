// Stand-in for the UVCCamera library's CameraDialog (a USB camera picker); only its parent interface is used.
package com.serenegiant.usb;

public class CameraDialog {

    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }
}
