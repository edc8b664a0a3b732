package com.valvirex.sdk.otf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.stub.server.HeyShareServer;
import com.valvirex.sdk.module.content.ContentFrame;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.callback.live.MeetingListener;
import vulture.module.audio.AudioFocusManager;
import vulture.module.audio.HeadsetManager;
import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.sharing.message.BaseMessage;
import vulture.module.sharing.message.ClearAllLineMessage;
import vulture.module.sharing.message.GetLinesMessage;
import vulture.module.sharing.message.GetPagesMessage;
import vulture.module.sharing.message.LineMessage;
import vulture.module.sharing.message.PageListMessage;

/** The media of a meeting in progress: zhangsan logged in and called into meeting 900100 on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MeetingMediaTest {

    private static final String MEETING = "900100";
    private static final byte MIC = 0x21;

    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<BaseMessage> board = new LinkedBlockingQueue<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private String url;

    @Before
    public void setUp() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, MIC);
                return pace(size);
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pace(0));
        for (Class<?> singleton : new Class<?>[]{HeadsetManager.class, AudioFocusManager.class}) {
            // each test has an application of its own
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        url = HeyShareServer.start(0);
        HeyShareSdk.init(app, url, "2.1.0.4271", "heyshare");
        BlockingQueue<Object[]> login = new LinkedBlockingQueue<>();
        HeyShareSdk.getMeetingCtrl().setCallback((MeetingListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MeetingListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUserResult")) {
                        login.add(args);
                    }
                    return null;
                }));
        HeyShareSdk.getMeetingCtrl().login("zhangsan", "123456");
        assertTrue((Boolean) login.poll(20, TimeUnit.SECONDS)[0]);
        NemoSDK.getInstance().setNemoSDKListener((NemoSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{NemoSDKListener.class}, (proxy, method, args) -> {
                    events.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return null;
                }));
        NemoSDK.getInstance().getSharingHandler().setListener(board::add);
        NemoSDK.getInstance().makeCall(MEETING, "");
        while (await("onCallStateChange") != NemoSDKListener.CallState.CONNECTED) {
            continue;
        }
    }

    /** Reads and writes take their time, as on a device (the clock of Robolectric's SystemClock.sleep does not). */
    private static int pace(int size) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }

    @After
    public void tearDown() {
        HeyShareSdk.release();
        HeyShareServer.stop();
        ShadowAudioRecord.clearSource();
    }

    private Object await(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Object[] event;
        do {
            event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        } while (event != null && !event[0].equals(method));
        assertTrue("no " + method, event != null);
        return event[1];
    }

    /** The first 20 ms of PCM filled with value that the engine got from the microphone. */
    private byte[] sent(byte value) throws InterruptedException {
        byte[] pcm = new byte[640];
        for (int i = 0; i < 2000 && !(NativeDataSourceManager.getAudioData("LocalAudio-1", 0, pcm, pcm.length, 16000)
                && pcm[0] == value); i++) {
            Thread.sleep(5);
        }
        return pcm;
    }

    @Test
    public void microphoneIsCapturedAndSent() throws Exception {
        byte[] expected = new byte[640];
        Arrays.fill(expected, MIC);
        assertArrayEquals(expected, sent(MIC));
    }

    @Test
    public void muteSilencesTheMicrophone() throws Exception {
        assertEquals(MIC, sent(MIC)[0]);
        NemoSDK.getInstance().enableMic(true, true);
        assertArrayEquals(new byte[640], sent((byte) 0));
    }

    @Test
    public void remoteAudioIsPlayed() throws Exception {
        byte[] voice = new byte[640];
        Arrays.fill(voice, (byte) 0x35);
        BlockingQueue<byte[]> played = new LinkedBlockingQueue<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            if (data.length > 0 && data[0] == 0x35) {
                played.add(data.clone());
            }
        });
        CallSdkImpl.getInstance().farEndSpeak(voice, 16000);
        assertArrayEquals(voice, played.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void audioFocusLostSilencesThePlayback() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        BlockingQueue<byte[]> played = new LinkedBlockingQueue<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data.clone()));
        byte[] voice = new byte[640];
        Arrays.fill(voice, (byte) 0x35);
        CallSdkImpl.getInstance().farEndSpeak(voice, 16000);
        for (int i = 0; i < 20; i++) {
            assertArrayEquals(new byte[640], played.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void headsetPluggedInTakesTheSoundOffTheSpeaker() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("name", "h1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isSpeakerphoneOn());
    }

    private static byte[] png(int color) {
        Bitmap slice = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        slice.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        slice.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void sharedScreenOfAnotherParticipantIsShownAsBitmap() throws Exception {
        CallSdkImpl.getInstance().farEndJoin("lisi");
        Map<Integer, String> keys = new HashMap<>();
        keys.put(0, "red");
        keys.put(1, "blue");
        Map<String, byte[]> data = new HashMap<>();
        data.put("red", png(Color.RED));
        data.put("blue", png(Color.BLUE));
        CallSdkImpl.getInstance().farEndShareContent(new ContentFrame(System.currentTimeMillis(),
                new ContentFrame.SliceInfo(64, 32, 32, 32, keys), data));
        Bitmap screen = (Bitmap) await("onNewContentReceive");
        assertEquals(64, screen.getWidth());
        assertEquals(Color.RED, screen.getPixel(10, 10));
        assertEquals(Color.BLUE, screen.getPixel(50, 20));
    }

    @Test
    public void whiteboardListsPagesPassesLinesAndClears() throws Exception {
        PageListMessage pages = (PageListMessage) board.poll(10, TimeUnit.SECONDS);
        assertEquals(1, pages.getP().size());
        String ws = JsonParser.parseString(new String(new URL(url + "/whiteboard/" + MEETING).openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().get("url").getAsString();
        BlockingQueue<String> other = new LinkedBlockingQueue<>();
        WebSocketClient lisi = new WebSocketClient(new URI(ws)) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                other.add(message);
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        assertTrue(lisi.connectBlocking(10, TimeUnit.SECONDS));

        LineMessage line = new LineMessage();
        for (int i = 0; i < 3; i++) {
            LineMessage.PointInfo point = new LineMessage.PointInfo();
            point.setX(10 * i);
            point.setY(5);
            line.getP().add(point);
        }
        NemoSDK.getInstance().getSharingHandler().sendMessage(line);
        JsonObject drawn = JsonParser.parseString(other.poll(10, TimeUnit.SECONDS)).getAsJsonObject();
        assertEquals(1, drawn.get("type").getAsInt());
        assertEquals(20, drawn.getAsJsonArray("p").get(2).getAsJsonObject().get("x").getAsInt());

        lisi.send("{\"type\":2}\n");
        assertTrue(board.poll(10, TimeUnit.SECONDS) instanceof ClearAllLineMessage);
        NemoSDK.getInstance().getSharingHandler().sendMessage(new GetLinesMessage());
        NemoSDK.getInstance().getSharingHandler().sendMessage(new GetPagesMessage());
        assertTrue(board.poll(10, TimeUnit.SECONDS) instanceof PageListMessage);
        lisi.closeBlocking();
    }

    @Test
    public void networkChangeReachesTheEngine() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        String network = "";
        for (int i = 0; i < 100 && !network.contains("type=1"); i++) {
            Thread.sleep(50);
            network = String.valueOf(CallSdkImpl.getInstance().getStatistics().get("network"));
        }
        assertTrue(network, network.contains("type=1"));
    }
}
