// Stand-in for the call engine's JNI bridge (vendor native layer, not served by any registry).
package vulture.module.call.sdk;

import android.content.res.AssetManager;
import android.log.L;

public class CallSdkJni {

    private static volatile CallSdkJniListener listener;
    private static boolean faceDetectModelLoaded;

    static void setListener(CallSdkJniListener jniListener) {
        listener = jniListener;
    }

    static CallSdkJniListener getListener() {
        return listener;
    }

    public static void initFaceDetectModel(AssetManager assets) {
        try {
            String[] models = assets.list("facedetect");
            faceDetectModelLoaded = models != null && models.length > 0;
        } catch (Exception e) {
            faceDetectModelLoaded = false;
        }
        L.i("CallSdkJni", "initFaceDetectModel, loaded=" + faceDetectModelLoaded);
    }
}
