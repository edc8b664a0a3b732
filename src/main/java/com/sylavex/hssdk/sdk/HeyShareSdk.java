/*
 * Keeps the SDK's controllers in static fields and handles SDK startup and shutdown. init sets up
 * xUtils, stores the application context, passes device info to the server manager and installs a
 * config callback that later starts the video and live controllers. Each getter calls its class's
 * registerInstance when the field is null and then returns the field, so it relies on that call
 * filling the field through the matching setter. release clears the server manager and caches,
 * then unregisters and nulls each controller that exists.
 */
package com.sylavex.hssdk.sdk;

import android.app.Application;
import android.content.Context;

import app.callback.api.ConfigCallback;
import app.address.AddressCache;
import app.address.MeetingCache;

import com.sylavex.hshttplibrary.json.GBCommonConfig;
import com.sylavex.hshttplibrary.json.XiaoYuConfig;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hshttplibrary.tool.DeviceTool;
import com.sylavex.hshttplibrary.tool.GBLog;

import org.xutils.x;

public class HeyShareSdk {
    private static CommonController meetingCtrl;
    private static SdkCallbacks callCtrl;
    private static VideoCtrl videoCtrl;
    private static NetworkCtrl networkCtrl;
    private static LiveCtrl liveCtrl;
    public static Context context;

    public static void init(Application app, String callback, String version, String tag){
        GBLog.i("HeyShareSDK", "HeyShareSDK Init");
        x.Ext.init(app);
        // The context is stored first because the device info lookup and the config callbacks
        // below both read it.
        context = app.getApplicationContext();
        ServerInteractManager.getInstance().init(callback, DeviceTool.getDeviceInfo(context), version, tag);

        // The return value is ignored; the call only makes sure the callbacks controller is
        // registered.
        getCallCtrl();
        getMeetingCtrl().isSetting = false;
        ServerInteractManager.getInstance().setConfigCallback(new ConfigCallback() {
            @Override
            public void onXiaoYuConfig(XiaoYuConfig config) {
                // Runs when the server delivers its XiaoYuConfig, and passes the stored
                // application context to the video controller.
                getVideoCtrl().initNemo(context, config);
            }

            @Override
            public void onCommonConfig(GBCommonConfig config) {

            }

            @Override
            public void onCommonConfigSaved(GBCommonConfig config) {
                // The live controller is set up only once the common config has been saved; the
                // plain onCommonConfig callback above does nothing.
                getLiveCtrl().init(config);
            }
        });
    }

    public static SdkCallbacks getCallCtrl(){
        if(callCtrl == null){
            SdkCallbacks.registerInstance();
        }
        return callCtrl;
    }

    public static CommonController getMeetingCtrl(){
        if(meetingCtrl == null){
            CommonController.registerInstance();
        }
        return meetingCtrl;
    }

    public static LiveCtrl getLiveCtrl(){
        if(liveCtrl == null){
            LiveCtrl.registerInstance();
        }
        return liveCtrl;
    }

    public static NetworkCtrl getNetworkCtrl(){
        if(networkCtrl == null){
            NetworkCtrl.registerInstance();
        }
        return networkCtrl;
    }

    public static VideoCtrl getVideoCtrl(){
        if(videoCtrl == null){
            VideoCtrl.registerInstance();
        }
        return videoCtrl;
    }

    public static void release(){
        GBLog.i("HeyShareSDK", "HeyShareSDK Finalize");
        ServerInteractManager.getInstance().release();
        MeetingCache.getInstance().clear();
        AddressCache.getInstance().reset();

        if(meetingCtrl != null){
            meetingCtrl.unregisterInstance();
            meetingCtrl = null;
        }

        // Only controllers that were created get unregistered, and each field is nulled so the
        // next getter registers a fresh instance.
        if(callCtrl != null){
            SdkCallbacks.unregisterInstance();
            callCtrl = null;
        }

        if(videoCtrl != null){
            videoCtrl.unregisterInstance();
            videoCtrl = null;
        }
		
		if(liveCtrl != null){
		    liveCtrl.unregisterInstance();
		    liveCtrl = null;
		}

		if(networkCtrl != null){
		    networkCtrl.unregisterInstance();
		    networkCtrl = null;
		}
    }

    /**
     * 设置日志文件路径
     * @param filepath 日志文件路径
     */
    @Deprecated
    public static void setLogPath(String filepath){
        GBLog.filepath = filepath;
        GBLog.i("HeyShareSDK", "setLogPath logDir:" + filepath);
    }

    /**
     * The setters assign the field without any check, so passing null makes the next getter call
     * register a new controller.
     */
    public static void setMeetingCtrl(CommonController ctrl){
        meetingCtrl = ctrl;
    }

    public static void setCallCtrl(SdkCallbacks ctrl){
        callCtrl = ctrl;
    }

    public static void setVideoCtrl(VideoCtrl ctrl){
        videoCtrl = ctrl;
    }

    public static void setNetworkCtrl(NetworkCtrl ctrl){
        networkCtrl = ctrl;
    }

    public static void setLiveCtrl(LiveCtrl ctrl){
        liveCtrl = ctrl;
    }
}
