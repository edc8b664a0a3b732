/*
 * Tracks wired headset, Bluetooth SCO and A2DP connection state from system broadcasts and reports
 * changes to a single listener as route 0 for wired and route 1 for Bluetooth. It also starts or
 * stops SCO audio on request and reapplies that request whenever an SCO update arrives. One
 * instance is built from the first context passed to getInstance; the cached flags only change
 * after register, and unregister stops the updates.
 */
package vulture.module.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.media.AudioManager;

/**
 * 耳机管理器（有线耳机与蓝牙）
 */
public class HeadsetManager {
    private static HeadsetManager instance;
    private StateListener listener;
    /**
     * These three flags are written only by headsetReceiver, so they stay false until register has
     * been called and matching broadcasts arrive.
     */
    private boolean wiredHeadsetConnected = false;  // 是否连上有线耳机
    private boolean bluetoothScoConnected = false;  // 是否连上蓝牙SCO，包括蓝牙耳机或喇叭
    private boolean a2dpConnected = false;          // 是否连上蓝牙伴音
    /**
     * Reapplied by the SCO broadcast handler, so routing follows the last request even after the
     * link reconnects.
     */
    private boolean targetBluetoothOn = false;      // 调用setBluetoothOn设置的值
    private AudioManager audioManager;      // audio策略管理者
    private BluetoothAdapter bluetoothAdapter;// 蓝牙适配器
    private Context context;

    private HeadsetManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (this.bluetoothAdapter == null) {
            try {
                // The adapter stays null if this call throws or the device has no Bluetooth, and
                // both connection queries then return false.
                this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException e) {
                L.w("HeadsetManager", "BluetoothManager.getInstance: get default bluetooth adapter faild, message is " + e.getMessage());
            }
        }
    }


    public boolean isHeadsetConnected() {
        if (this.bluetoothAdapter == null) {
            return false;
        }

        // Asks the adapter for the live HEADSET profile state rather than reading
        // bluetoothScoConnected, so it can be true before SCO audio is up.
        return this.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isA2dpConnected() {
        if (this.bluetoothAdapter == null) {
            return false;
        }

        return this.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 获取单例
     */
    public static HeadsetManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeadsetManager(context);
        }
        return instance;
    }

    public void unregister() {
        try {
            // Uses the same stored context as register; an exception, such as when the receiver
            // was never registered, is logged and swallowed.
            context.unregisterReceiver(this.headsetReceiver);
        } catch (Exception e) {
            L.w("HeadsetManager", "BluetoothManager.unregister: unregister receiver faild, message is " + e.getMessage());
        }
    }

    /**
     * 是否插入有线耳机
     */
    public boolean isWiredHeadsetPlugged() {
        return this.wiredHeadsetConnected;
    }

    /**
     * 设置耳机状态监听器
     */
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * 是否启用蓝牙
     */
    public void setBluetoothOn(boolean on) {
        L.i("HeadsetManager", "setBluetoothOn on: " + on + ", mIsBluetoothConnected: " + this.bluetoothScoConnected + ", isBluetoothScoOn = " + audioManager.isBluetoothScoOn());
        this.targetBluetoothOn = on;
        // When the request differs from the cached SCO link state the link is started or stopped;
        // turning off clears SCO routing first.
        if (on != this.bluetoothScoConnected) {
            if (on) {
                this.audioManager.startBluetoothSco();
            } else {
                this.audioManager.setBluetoothScoOn(false);
                this.audioManager.stopBluetoothSco();
            }
        } else if (on != this.audioManager.isBluetoothScoOn()) {
            if (!this.audioManager.isBluetoothScoOn()) {
                this.audioManager.startBluetoothSco();
            }
            this.audioManager.setBluetoothScoOn(on);
        }
    }

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.i("HeadsetManager", "Headset action:" + action);
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing extra defaults to 0; any value other than 1 counts as unplugged, and
                // the listener gets the raw value.
                int state = intent.getIntExtra("state", 0); // 0-1
                String name = intent.getStringExtra("name");
                L.i("HeadsetManager", "wired headset state:" + state + ", name:" + name);
                if (state == 1) {
                    wiredHeadsetConnected = true;
                } else {
                    wiredHeadsetConnected = false;
                }
                if (listener != null) {
                    // route 0: 有线耳机
                    listener.onStateChanged(0, state);
                }
            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                L.i("HeadsetManager", "bluetooth state: " + state + ", mTargetBluetoothOn: " + targetBluetoothOn);
                // Routing is reapplied on every SCO update, intermediate states included, before
                // the flag changes.
                audioManager.setBluetoothScoOn(targetBluetoothOn);
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    bluetoothScoConnected = true;
                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    bluetoothScoConnected = false;
                }

                // SCO changes are not reported while A2DP is connected, and states other than
                // CONNECTED or DISCONNECTED are never reported.
                if (listener != null && !a2dpConnected && (state == AudioManager.SCO_AUDIO_STATE_CONNECTED || state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)) {
                    // route 1: 蓝牙
                    listener.onStateChanged(1, state);
                }
            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                L.i("HeadsetManager", "bluetooth a2dp state: " + state);
                if (state == BluetoothA2dp.STATE_CONNECTED) {
                    a2dpConnected = true;
                } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                    a2dpConnected = false;
                }

                // A2DP changes are not reported while SCO is connected, so a route 1 state is an
                // SCO audio constant or an A2DP connection constant depending on the event.
                if (listener != null && !bluetoothScoConnected && (state == BluetoothA2dp.STATE_CONNECTED || state == BluetoothA2dp.STATE_DISCONNECTED)) {
                    listener.onStateChanged(1, state);
                }
            }
        }
    };

    /**
     * 注册有线耳机与蓝牙状态的广播监听
     */
    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(headsetReceiver, filter);
    }

    /**
     * 耳机状态监听器
     */
    public interface StateListener {
        /**
         * state is the raw broadcast value: 0 or 1 for wired, an SCO audio or A2DP connection
         * constant for Bluetooth.
         */
        public void onStateChanged(int route, int state);

    }
}
