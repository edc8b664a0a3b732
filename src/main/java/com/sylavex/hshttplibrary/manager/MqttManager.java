/*
 * Wraps one Paho MQTT client behind init, setListener and destroy. init builds the client from a
 * settings object and connects over TCP with a clean session, a 60-second keep-alive and automatic
 * reconnect. A single callback object then re-subscribes the stored topics after every completed
 * connection and hands each arriving payload to the listener. The callback reads mListener at each
 * event, so setListener works before or after init. destroy detaches the callback, disconnects and
 * closes, logging failures instead of throwing them.
 */
package com.sylavex.hshttplibrary.manager;

import com.sylavex.hshttplibrary.json.MqttSettingDetail;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttManager {

    private final static String LOG_TAG = "MqttManager";
    /**
     * Shared by every client that init creates. It reads mClient, mTopics and mListener when each
     * event fires, not when it is registered.
     */
    private MqttCallbackExtended mCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            GBLog.i(LOG_TAG, "connectComplete,reconnect="+reconnect+",mClientId="+mClientId);
            try {
                // onReconnect fires only for automatic reconnects, not for the first connect made
                // by init.
                if (reconnect && mListener != null) {
                    mListener.onReconnect();
                }
                // If topics is null or empty, subSize is 0 and the client subscribes to nothing.
                int subSize = mTopics==null?0:mTopics.length;
                // 连接完成后（包括断开重连）重新订阅主题
                if (subSize>0) {
                    // Every topic gets QoS 2. For example, three topics give the array {2, 2, 2},
                    // matched by index to mTopics.
                    int[] qosArray = new int[subSize];
                    for (int i = 0; i<subSize; i++) {
                        // 订阅的消息消息等级，和发布时的消息等级没有直接关系
                        qosArray[i] = 2;
                    }
                    if(mClient != null) {
                        mClient.subscribe(mTopics,qosArray);
                    }
                }
            } catch (Throwable e) {
                // Catching here keeps a subscribe failure inside the callback, so it is only
                // logged.
                GBLog.e(LOG_TAG, "connectComplete Throwable:"+ ThrowableFormatter.getStackTrace(e));
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            GBLog.e(LOG_TAG, "connectionLost clientid="+mClientId+",Throwable: "+ ThrowableFormatter.getStackTrace(cause));
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // subscribe后得到的消息会执行到这里面
            String msgContent = new String(message.getPayload());
            // The payload bytes are decoded with the platform default charset.
            GBLog.i(LOG_TAG,"topic="+topic+",msg="+msgContent);
            if (mListener != null) {
                mListener.onMessage(topic,msgContent);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            GBLog.i(LOG_TAG, "deliveryComplete,token="+token.getMessageId());
        }
    };
    /**
     * Stays null until init succeeds in building the client. It is set back to null only after
     * close succeeds.
     */
    private MqttClient              mClient;

    private String                  mClientId;

    private MqttEventListener       mListener;

    /**
     * 订阅的topic数组
     */
    private String[]                mTopics;

    /**
     * Both methods are called on the client's callback thread.
     */
    public interface MqttEventListener {
        void onReconnect();

        void onMessage(String topics, String msgContent);
    }

    /**
     * A null settings object leaves every field unchanged. If a client already exists, calling
     * init again replaces mClient without disconnecting the old one.
     */
    public void init(MqttSettingDetail mqttSettingDetail, String[] topics) {
        GBLog.i(LOG_TAG, "MqttManager Init");
        if (mqttSettingDetail == null) {
            GBLog.e(LOG_TAG, "mqttSettingDetail is null");
            return;
        }
        mClientId = mqttSettingDetail.getClientid();
        mTopics = topics;
        GBLog.i(LOG_TAG, "MqttManager Init mClientId=" + mClientId);
        try {
            // MemoryPersistence设置clientid的保存形式，以内存保存
            MemoryPersistence persistence = new MemoryPersistence();
            // The server URI is the configured ip value prefixed with the TCP scheme. The same URI
            // is also set as the only entry in the options.
            mClient = new MqttClient("tcp://" + mqttSettingDetail.getIp(), mqttSettingDetail
                    .getClientid(), persistence);
            // MQTT的连接设置
            MqttConnectOptions options = new MqttConnectOptions();
            // 设置连接的用户名
            options.setUserName(mqttSettingDetail.getUsername());
            // 设置服务地址
            options
                    .setServerURIs(new String[] { "tcp://" + mqttSettingDetail.getIp() });
            // 设置连接的密码
            options.setPassword(mqttSettingDetail.getPassword().toCharArray());
            // 设置是否清空session,false表示服务器会保留客户端的连接记录，客户端重连之后能获取到服务器在客户端断开连接期间推送的消息
            // true表示每次连接到服务器都以新的身份连接
            options.setCleanSession(true);
            // 设置会话心跳时间 单位为秒
            options.setKeepAliveInterval(60);
            // 设置断开后重新连接
            options.setAutomaticReconnect(true);
            // 设置回调
            mClient.setCallback(mCallback);
            // MqttClient.connect blocks until the connection succeeds or fails. A failure is
            // caught below and logged, leaving mClient built but not connected.
            mClient.connect(options);
        } catch (Throwable e) {
            GBLog.e(LOG_TAG, "Init Throwable:" + ThrowableFormatter.getStackTrace(e));
        }
    }

    public void setListener(MqttEventListener listener) {
        this.mListener = listener;
    }
    /*
     * 清除数据
     * */
    public void destroy(){
        GBLog.i(LOG_TAG, "MqttManager Finalize mClientId=" + mClientId);
        try {
            // The client id is blanked before teardown, so later log lines show it as empty.
            mClientId = "";
            if (mClient != null) {
                GBLog.i(LOG_TAG, "MqttManager disconnect");
                // Removing the callback first means no listener events fire while the client
                // disconnects.
                mClient.setCallback(null);
                mClient.disconnect();
            }
        } catch (Throwable e) {
            GBLog.e(LOG_TAG, "Finalize disconnect Throwable:" + ThrowableFormatter.getStackTrace(e));
        }
        // Close runs in its own try block, so it still runs when disconnect throws.
        try {
            if (mClient != null) {
                GBLog.i(LOG_TAG, "MqttManager close");
                mClient.close();
                mClient = null;
            }
        } catch (Throwable e) {
            GBLog.e(LOG_TAG, "Finalize close Throwable:" + ThrowableFormatter.getStackTrace(e));
        }
    }

}
