// Stand-in for the HeyShare server (accounts, meetings and meeting control, live rooms, address book,
// its MQTT broker and live chat websocket), which cannot be had: answers the paths of the app's
// ServerInteractManager from in-memory state, publishes meeting, live and user events over an embedded
// Moquette broker on the topics the app subscribes to, and serves the live chat on /websocket/{meetingId}.
package com.sylavex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.Login;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.json.Version;
import com.sylavex.android.hsdatabean.video.SessionType;
import com.sylavex.hshttplibrary.json.Action;
import com.sylavex.hshttplibrary.json.Commands;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.LiveReceiveMsg;
import com.sylavex.hshttplibrary.json.LiveSendMsg;
import com.sylavex.hshttplibrary.json.Member;
import com.sylavex.hshttplibrary.json.Operate;
import com.sylavex.hshttplibrary.json.StatusInfo;
import com.sylavex.hshttplibrary.json.addr.AddrIndexUser;
import com.sylavex.hshttplibrary.json.addr.AddrOrg;
import com.sylavex.hshttplibrary.json.addr.AddrQueryUserResult;
import com.sylavex.hshttplibrary.json.addr.AddrUser;
import com.sylavex.hshttplibrary.json.addr.AddrUserInfo;
import com.sylavex.hshttplibrary.json.addr.Favorite;
import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hssdk.bean.DevStatus;
import com.sylavex.hssdk.bean.LiveStatus;
import com.sylavex.hssdk.bean.MemberChange;
import com.sylavex.hssdk.bean.RosterChange;
import com.sylavex.hssdk.bean.UserMember;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeyShareServer {
    /** ServerInteractManager.XOR_KEY: login and password bodies are {data: Base64(json XOR key)}. */
    private static final String XOR_KEY = "heyshare";
    private static final String TOPIC = "hs";
    private static final String LATEST_VERSION = "2.2.0";
    private static final int MAX_MEMBERS = 16;
    /** An invitation nobody answers times out after this. */
    public static long inviteTimeoutMs = 60000;
    private static HeyShareServer running;

    private final Gson gson = new Gson();
    private HttpServer http;
    private Server broker;
    private ChatServer chat;
    private ScheduledExecutorService timer;
    private String url;
    private int mqttPort;
    private int chatPort;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Org> orgs = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();      // sessionId -> userName
    private final Map<String, Room> rooms = new LinkedHashMap<>();     // meetingId -> room
    private final Map<String, String> inMeeting = new HashMap<>();     // userName -> meetingId
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Favorite[]> favorites = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();   // served under /download/
    private final Map<String, byte[]> uploads = new LinkedHashMap<>(); // log zips from /logs/upload
    private final List<JsonObject> notices = new ArrayList<>();        // SMS and voice notices sent
    private final Set<String> readMessages = new HashSet<>();
    private int nextId = 1000;

    static class Account {
        String userName, password, displayName, mobile, orgId;
        boolean temp;
    }

    static class Org {
        String id, name, parentId;
        int sort;
    }

    static class Room {
        Meeting meeting = new Meeting();
        long start, end, actualStart, recordStart;
        boolean ended;
        final Map<String, String> users = new LinkedHashMap<>();   // userName -> waiting|inviting|busy|timeout|joined
        final Map<String, String> inviters = new HashMap<>();      // invitee -> inviter
        final Map<String, Member> ctrl = new LinkedHashMap<>();    // members in meeting control
        final Set<String> authorized = new HashSet<>();
        String unitedCtrl = "normal", rcdstatus = "none";
        int rcdduration;
        LiveData live;
        final List<LiveReceiveMsg> chat = new ArrayList<>();
        final Set<String> watchers = new HashSet<>();
        final Set<String> signups = new HashSet<>();
        final Map<String, String> speeches = new LinkedHashMap<>(); // speechId -> userName
        boolean speechEnabled;
        int totalVisits;
    }

    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    interface Handler {
        Object handle(JsonObject body, Account user) throws Fail;
    }

    private final Map<String, Handler> routes = new HashMap<>();

    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("heyshare.port", 0));
        System.out.println("HeyShare server stand-in at " + url);
    }

    /** Starts the server on a port (0: a free one) and returns its URL. */
    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            HeyShareServer server = new HeyShareServer();
            server.open(port);
            running = server;
        }
        return running.url;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    private void open(int port) throws IOException {
        Properties props = new Properties();
        mqttPort = freePort();
        props.setProperty("port", String.valueOf(mqttPort));
        props.setProperty("host", "127.0.0.1");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
        chatPort = freePort();
        chat = new ChatServer(new InetSocketAddress("127.0.0.1", chatPort));
        chat.setReuseAddr(true);
        chat.start();
        timer = Executors.newSingleThreadScheduledExecutor();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/whiteboard/", new WhiteboardServer());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        routes();
        seed();
    }

    private void close() {
        http.stop(0);
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        broker.stopServer();
        timer.shutdownNow();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    // ---- seed data ----

    private void seed() {
        org("100", "星河集团", null, 1);
        org("110", "技术部", "100", 1);
        org("111", "研发一组", "110", 1);
        org("120", "市场部", "100", 2);
        account("zhangsan", "123456", "张三", "13800000001", "111");
        account("lisi", "123456", "李四", "13800000002", "110");
        account("wangwu", "123456", "王五", "13800000003", "120");
        account("zhaoliu", "123456", "赵六", "13800000004", "111");
        files.put("heyshare-" + LATEST_VERSION + ".apk", "HeyShare stand-in package".getBytes(StandardCharsets.UTF_8));
        // the third-party service's page that /thirdParty links (a plain stand-in page)
        files.put("cfex.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>cfex</title></head><body><h1>cfex</h1></body></html>"
                .getBytes(StandardCharsets.UTF_8));

        Room room = newRoom("星河发布会", accounts.get("zhangsan"), System.currentTimeMillis(), System.currentTimeMillis() + 7200000L);
        room.meeting.setIsLive(1);
        room.meeting.setOpen(1);
        room.live = new LiveData();
        room.live.setMeetingId(room.meeting.getMeetingId());
        room.live.setLiveId("live-" + room.meeting.getMeetingId());
        room.live.setMeetingName(room.meeting.getMeetingName());
        room.live.setCreatedUserName("zhangsan");
        room.live.setCreatedDisplayName("张三");
        room.live.setLiveStatus("living");
        room.live.setInvitationCode(Integer.parseInt(room.meeting.getInvitationCode()));
        room.live.setStartTime(room.meeting.getStartTime());
        room.live.setEndTime(room.meeting.getEndTime());
        room.live.setPlayFlvUrl(url + "/download/" + room.live.getLiveId() + ".flv");
        room.live.setPlayHlsUrl(url + "/download/" + room.live.getLiveId() + ".m3u8");
        room.live.setPlayFlvUrlLLD(url + "/download/" + room.live.getLiveId() + "-lld.flv");
        room.live.setPlayFlvUrlLSD(url + "/download/" + room.live.getLiveId() + "-lsd.flv");
        room.live.setPlayFlvUrlLHD(url + "/download/" + room.live.getLiveId() + "-lhd.flv");
        for (String q : new String[]{"", "-lld", "-lsd", "-lhd"}) {
            files.put(room.live.getLiveId() + q + ".flv", flv());
        }
        room.speechEnabled = true;
        room.meeting.setLiveLink(url + "/live/watch?code=" + room.meeting.getInvitationCode());
    }

    /** A live stream's start: the FLV header and one MP3 audio tag, enough for a player to open it. */
    private static byte[] flv() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.writeBytes(new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
        byte[] data = new byte[105];
        data[0] = 0x2f;
        data[1] = (byte) 0xff;
        data[2] = (byte) 0xfb;
        data[3] = (byte) 0x90;
        out.writeBytes(new byte[]{8, 0, 0, (byte) data.length, 0, 0, 0, 0, 0, 0, 0});
        out.writeBytes(data);
        out.writeBytes(new byte[]{0, 0, 0, (byte) (11 + data.length)});
        return out.toByteArray();
    }

    private void org(String id, String name, String parentId, int sort) {
        Org o = new Org();
        o.id = id;
        o.name = name;
        o.parentId = parentId;
        o.sort = sort;
        orgs.put(id, o);
    }

    private Account account(String userName, String password, String displayName, String mobile, String orgId) {
        Account a = new Account();
        a.userName = userName;
        a.password = password;
        a.displayName = displayName;
        a.mobile = mobile;
        a.orgId = orgId;
        accounts.put(userName, a);
        return a;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.equals("/version/privacy") || path.equals("/version/protocol")) {
                send(ex, 200, policy(path.endsWith("privacy")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/download/") || path.startsWith("/version/download/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(path.indexOf("/download/") + "/download/".length()));
                }
                send(ex, file != null ? 200 : 404, file != null ? file : new byte[0]);
                return;
            }
            Object reply;
            synchronized (this) {
                if (path.startsWith("/api/rest/")) {
                    reply = nemo(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Signature"), in);
                } else if ("/logs/upload".equals(path)) {
                    reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), in);
                } else {
                    Handler h = routes.get(path);
                    if (h == null) {
                        send(ex, 404, new byte[0]);
                        return;
                    }
                    JsonObject body = in.length > 0 ? gson.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class) : null;
                    String session = ex.getRequestHeaders().getFirst("Session-Id");
                    Account user = session != null ? accounts.get(sessions.get(session)) : null;
                    try {
                        reply = h.handle(body != null ? body : new JsonObject(), user);
                    } catch (Fail f) {
                        reply = path.startsWith("/addr/") ? addr(null, 1, f.getMessage()) : failed(f.getMessage());
                    }
                }
            }
            send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The call engine's cloud: the login of a meeting account, signed with HMAC-SHA256 keyed by the
     * enterprise id over "path?query" and the body, for a user logged in here. Its configs keep the defaults.
     */
    private Object nemo(String path, String query, String signature, byte[] in) throws Exception {
        JsonObject o = new JsonObject();
        if (!path.endsWith("/login/loginByToken")) {
            return o;
        }
        String enterpriseId = query != null && query.startsWith("enterpriseId=") ? query.substring(13) : "";
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(enterpriseId.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        mac.update((path + "?" + query).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(in)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        JsonObject body = gson.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
        String userName = body.get("account").getAsString().split("\\?")[0];
        Account a = accounts.get(userName);
        if (!hex.toString().equals(signature)) {
            o.addProperty("success", "false");
            o.addProperty("errorCode", "1009");
        } else if (a == null || !sessions.containsValue(userName)) {
            o.addProperty("success", "false");
            o.addProperty("errorCode", "1010");
        } else {
            int id = new ArrayList<>(accounts.keySet()).indexOf(userName) + 1;
            JsonObject data = new JsonObject();
            data.addProperty("userId", id);
            data.addProperty("deviceId", id);
            data.addProperty("callNumber", String.valueOf(9000000 + id));
            data.addProperty("deviceType", 2);
            data.addProperty("securityKey", UUID.randomUUID().toString());
            data.addProperty("accessToken", UUID.randomUUID().toString());
            o.addProperty("success", "true");
            o.add("data", data);
        }
        return o;
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", code != 200 || body.length == 0 ? "application/octet-stream"
                : body[0] == '{' ? "application/json; charset=utf-8" : body[0] == '<' ? "text/html; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The pages the login screen links (/version/privacy and /version/protocol): a title and this server's terms. */
    private static String policy(boolean privacy) {
        String title = privacy ? "隐私政策" : "用户协议";
        String text = privacy
                ? "本服务只保存登录、会议、直播和通讯录所需的账号信息与会议记录，不提供给第三方；上传的日志只用于排查问题。"
                : "使用本服务即表示您同意按会议组织者的安排使用会议、直播和通讯录，并对您在会议和直播中发布的内容负责。";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }

    /** multipart/form-data with a part named "file": kept under its file name. */
    private Object upload(String contentType, byte[] body) {
        int b = contentType != null ? contentType.indexOf("boundary=") : -1;
        if (b < 0) {
            return failed("notMultipart");
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int f = head.indexOf("filename=\"");
            String name = f >= 0 ? head.substring(f + 10, head.indexOf('"', f + 10)) : "upload-" + (nextId++);
            String content = part.substring(headEnd + 4, part.length() - 2);
            uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject o = ok();
            o.addProperty("fileName", name);
            return o;
        }
        return failed("noFile");
    }

    /** The SMS and voice notices received (for tests). */
    public static synchronized List<JsonObject> notices() {
        synchronized (running) {
            return new ArrayList<>(running.notices);
        }
    }

    /** The log files received, by name (for tests). */
    public static synchronized Map<String, byte[]> uploads() {
        synchronized (running) {
            return new LinkedHashMap<>(running.uploads);
        }
    }

    private JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    private JsonObject ok(String key, Object value) {
        JsonObject o = ok();
        o.add(key, gson.toJsonTree(value));
        return o;
    }

    private JsonObject failed(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "failed");
        o.addProperty("failedMessage", msg);
        return o;
    }

    private JsonObject addr(Object data, int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rsCode", code);
        o.addProperty("msg", msg);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() ? e.getAsString() : null;
    }

    private static Account need(Account user) throws Fail {
        if (user == null) {
            throw new Fail("errSession");
        }
        return user;
    }

    private static String now(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t));
    }

    private static long time(String s) throws Fail {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(s).getTime();
        } catch (Exception e) {
            throw new Fail("badTime");
        }
    }

    private void publish(String topic, Object message) {
        byte[] payload = gson.toJson(message).getBytes(StandardCharsets.UTF_8);
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(payload)).build(), "heyshare-server");
    }

    private void event(String userName, String name, Object params) {
        JsonObject o = new JsonObject();
        o.addProperty("eventName", name);
        o.add("eventParams", gson.toJsonTree(params));
        publish(TOPIC + "/user/" + userName + "/", o);
    }

    private void routes() {
        routes.put("/settings", (b, u) -> {
            JsonObject o = ok();
            JsonObject xiaoyu = new JsonObject();
            xiaoyu.addProperty("serviceUrl", url);
            xiaoyu.addProperty("enterpriseId", "heyshare-stand-in");
            o.add("xiaoyuConfig", xiaoyu);
            JsonObject common = new JsonObject();
            common.addProperty("serviceUrl", "http://127.0.0.1:" + chatPort);
            o.add("commonConfig", common);
            JsonObject mqtt = new JsonObject();
            mqtt.addProperty("ip", "127.0.0.1:" + mqttPort);
            mqtt.addProperty("clientid", "hs-" + UUID.randomUUID());
            mqtt.addProperty("username", "heyshare");
            mqtt.addProperty("password", "heyshare");
            mqtt.addProperty("topic", TOPIC);
            o.add("mqtt", mqtt);
            o.addProperty("accountSuffix", "");
            return o;
        });
        routes.put("/login", this::login);
        routes.put("/logout", (b, u) -> {
            sessions.values().remove(need(u).userName);
            return ok();
        });
        routes.put("/password/check", (b, u) -> {
            if (!need(u).password.equals(secret(b).getPassword())) {
                throw new Fail("wrongPassword");
            }
            return ok();
        });
        routes.put("/password/modify", (b, u) -> {
            String password = secret(b).getPassword();
            if (password == null || password.isEmpty()) {
                throw new Fail("emptyPassword");
            }
            need(u).password = password;
            return ok();
        });
        routes.put("/account/temp", (b, u) -> {
            Account a = account("temp" + (nextId++), String.valueOf(100000 + (int) (Math.random() * 900000)),
                    str(b, "name"), "", null);
            a.temp = true;
            for (Org o : orgs.values()) {
                if (o.name.equals(str(b, "orgName"))) {
                    a.orgId = o.id;
                }
            }
            Login login = new Login();
            login.setUserName(a.userName);
            login.setPassword(a.password);
            return ok("login", login);
        });
        routes.put("/version/check", (b, u) -> {
            Version v = new Version();
            v.setResult("success");
            v.setUpgradeVersion(LATEST_VERSION);
            v.setUpgrade(compareVersions(str(b, "version"), LATEST_VERSION) < 0);
            String name = "heyshare-" + LATEST_VERSION + ".apk";
            v.setUpgradeUrl("/download/" + name);
            v.setChecksum(md5(files.get(name)));
            v.setChangeLog("HeyShare " + LATEST_VERSION);
            return v;
        });
        meetingRoutes();
        ctrlRoutes();
        liveRoutes();
        addrRoutes();
        routes.put("/message/read", (b, u) -> {
            readMessages.add(need(u).userName + "/" + str(b, "id"));
            return ok();
        });
        routes.put("/thirdParty", (b, u) -> {
            need(u);
            JsonObject o = new JsonObject();
            boolean known = "cfex".equals(str(b, "thirdPartyName"));
            o.addProperty("result", known);
            o.addProperty("msg", known ? "" : "noThirdParty");
            o.addProperty("url", known ? url + "/download/cfex.html" : null);
            return o;
        });
        Handler notice = (b, u) -> {
            need(u);
            if (str(b, "phoneNumbers") == null && str(b, "calledNumber") == null) {
                throw new Fail("noNumber");
            }
            notices.add(b);
            return ok();
        };
        routes.put("/notice/sms", notice);
        routes.put("/notice/voice", notice);
    }

    private Login secret(JsonObject body) throws Fail {
        try {
            byte[] data = Base64.getMimeDecoder().decode(str(body, "data"));
            byte[] key = XOR_KEY.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < data.length; i++) {
                for (byte k : key) {
                    data[i] ^= k;
                }
            }
            return gson.fromJson(new String(data, StandardCharsets.UTF_8), Login.class);
        } catch (RuntimeException e) {
            throw new Fail("parseError");
        }
    }

    private Object login(JsonObject body, Account ignored) throws Fail {
        Login login = secret(body);
        Account a = accounts.get(login.getUserName());
        if (a == null || !a.password.equals(login.getPassword())) {
            throw new Fail("用户名或密码错误");
        }
        if (sessions.containsValue(a.userName)) {
            sessions.values().remove(a.userName);
            event(a.userName, "differentPlaceLogin", "您的账号已在其他设备登录");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, a.userName);
        User user = user(a);
        user.setMqclient("hs-" + a.userName + "-" + session.substring(0, 8));
        user.setSessionType(SessionType.MOBILE);
        user.setTelephone(a.mobile);
        user.setStatus("online");
        JsonObject o = ok("user", user);
        o.addProperty("sessionId", session);
        o.addProperty("accessToken", session);
        return o;
    }

    private static User user(Account a) {
        User user = new User();
        user.setUserName(a.userName);
        user.setDisplayName(a.displayName);
        return user;
    }

    private static int compareVersions(String a, String b) {
        String[] x = (a != null ? a : "0").split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i].replaceAll("\\D", "0") : "0")
                    - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- meetings ----

    private Room newRoom(String name, Account creator, long start, long end) {
        Room room = new Room();
        String id = String.valueOf(90000000 + (nextId++));
        room.meeting.setMeetingId(id);
        room.meeting.setMeetingName(name != null && !name.isEmpty() ? name : creator.displayName + "的会议");
        room.meeting.setPassword(String.valueOf(1000 + (int) (Math.random() * 9000)));
        room.meeting.setInvitationCode(String.valueOf(100000 + nextId));
        room.meeting.setCreatedUser(user(creator));
        room.start = start;
        room.end = end;
        room.meeting.setStartTime(now(start));
        room.meeting.setEndTime(now(end));
        room.users.put(creator.userName, "waiting");
        rooms.put(id, room);
        return room;
    }

    /** The meeting a body names, as meetingId (meetings) or meeting (meeting control). */
    private Room room(JsonObject body) throws Fail {
        Room room = rooms.get(body.has("meetingId") ? str(body, "meetingId") : str(body, "meeting"));
        if (room == null || room.ended) {
            throw new Fail("noMeeting");
        }
        return room;
    }

    private Room roomByCode(String code) throws Fail {
        for (Room room : rooms.values()) {
            if (room.meeting.getInvitationCode().equals(code) && !room.ended) {
                return room;
            }
        }
        throw new Fail("noMeeting");
    }

    private static boolean isCreator(Room room, Account user) {
        return room.meeting.getCreatedUser().getUserName().equals(user.userName);
    }

    private Meeting meeting(Room room) {
        List<User> users = new ArrayList<>();
        boolean joined = false;
        for (Map.Entry<String, String> e : room.users.entrySet()) {
            Account a = accounts.get(e.getKey());
            User user = a != null ? user(a) : new User();
            user.setStatus(e.getValue());
            users.add(user);
            joined |= "joined".equals(e.getValue());
        }
        room.meeting.setUsers(users.toArray(new User[0]));
        room.meeting.setStatus(room.ended ? "end" : System.currentTimeMillis() < room.start ? "reserving" : joined ? "starting" : "waiting");
        return room.meeting;
    }

    private void invite(Room room, Account inviter, JsonElement names) {
        if (names == null || !names.isJsonArray()) {
            return;
        }
        List<UserMember> added = new ArrayList<>();
        for (JsonElement e : names.getAsJsonArray()) {
            final Account a = accounts.get(e.getAsString());
            if (a == null || a.userName.equals(inviter.userName) || "joined".equals(room.users.get(a.userName))) {
                continue;
            }
            room.users.put(a.userName, "inviting");
            room.inviters.put(a.userName, inviter.userName);
            added.add(new UserMember(a.userName, a.displayName));
            InvitedMeeting im = new InvitedMeeting();
            im.setMeetingId(room.meeting.getMeetingId());
            im.setMeetingName(room.meeting.getMeetingName());
            im.setPassword(room.meeting.getPassword());
            im.setInviter(inviter.userName);
            im.setInviterDisplayName(inviter.displayName);
            event(a.userName, "meetingInvited", im);
            timer.schedule(() -> inviteTimeout(room, a, inviter), inviteTimeoutMs, TimeUnit.MILLISECONDS);
        }
        MemberChange change = new MemberChange();
        change.setMid(room.meeting.getMeetingId());
        change.setEtype("add");
        change.setUser(added.toArray(new UserMember[0]));
        publish(TOPIC + "/" + room.meeting.getMeetingId() + "/MemberChange/", change);
    }

    private synchronized void inviteTimeout(Room room, Account invitee, Account inviter) {
        if (!"inviting".equals(room.users.get(invitee.userName))) {
            return;
        }
        room.users.put(invitee.userName, "timeout");
        TimeoutInfo info = new TimeoutInfo();
        info.setInviter(invitee.userName);
        info.setInviterDisplayName(invitee.displayName);
        info.setMeetingId(room.meeting.getMeetingId());
        info.setMeetingName(room.meeting.getMeetingName());
        event(inviter.userName, "invitingTimeout", info);
    }

    private void meetingRoutes() {
        routes.put("/meeting/create", (b, u) -> {
            need(u);
            long now = System.currentTimeMillis();
            Room room = newRoom(null, u, now, now + 7200000L);
            room.meeting.setAutoRecord(b.has("autoRecord") ? b.get("autoRecord").getAsInt() : 0);
            invite(room, u, b.get("invitedUsers"));
            return ok("meeting", meeting(room));
        });
        routes.put("/meeting/reserve", (b, u) -> {
            need(u);
            long start = time(str(b, "startTime")), end = time(str(b, "endTime"));
            if (end <= start) {
                throw new Fail("badTime");
            }
            Room room = newRoom(str(b, "meetingName"), u, start, end);
            room.meeting.setAutoRecord(b.has("autoRecord") ? b.get("autoRecord").getAsInt() : 0);
            reserveUsers(room, b);
            return ok("meeting", meeting(room));
        });
        routes.put("/meeting/update", (b, u) -> {
            Room room = room(b);
            if (!isCreator(room, need(u))) {
                throw new Fail("notCreator");
            }
            room.start = time(str(b, "startTime"));
            room.end = time(str(b, "endTime"));
            room.meeting.setStartTime(now(room.start));
            room.meeting.setEndTime(now(room.end));
            room.meeting.setMeetingName(str(b, "meetingName"));
            room.meeting.setAutoRecord(b.has("autoRecord") ? b.get("autoRecord").getAsInt() : 0);
            room.users.keySet().retainAll(java.util.Collections.singleton(u.userName));
            reserveUsers(room, b);
            return ok();
        });
        routes.put("/meeting/delete", (b, u) -> {
            Room room = room(b);
            if (!isCreator(room, need(u))) {
                throw new Fail("notCreator");
            }
            rooms.remove(room.meeting.getMeetingId());
            return ok();
        });
        routes.put("/meeting/list", (b, u) -> {
            need(u);
            List<Meeting> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.users.containsKey(u.userName)) {
                    list.add(meeting(room));
                }
            }
            return ok("meetings", list);
        });
        routes.put("/meeting/get", (b, u) -> {
            need(u);
            return ok("meeting", meeting(room(b)));
        });
        routes.put("/meeting/invitation", (b, u) -> {
            need(u);
            return ok("meeting", meeting(roomByCode(str(b, "invitationCode"))));
        });
        routes.put("/meeting/quickJoinLink", (b, u) -> {
            need(u);
            Room room = rooms.get(str(b, "invitationCode"));
            if (room == null || room.ended) {
                room = roomByCode(str(b, "invitationCode"));
            }
            if (!room.meeting.getPassword().equals(str(b, "password"))) {
                throw new Fail("wrongPassword");
            }
            JsonObject o = ok();
            o.addProperty("link", url + "/joinroom?number=" + room.meeting.getInvitationCode() + "&pwd=" + room.meeting.getPassword());
            return o;
        });
        routes.put("/meeting/busy", (b, u) -> {
            Room room = room(b);
            if (!room.users.containsKey(need(u).userName)) {
                throw new Fail("notInvited");
            }
            room.users.put(u.userName, "busy");
            String inviter = room.inviters.remove(u.userName);
            RefuseInfo info = new RefuseInfo();
            info.setMeetingId(room.meeting.getMeetingId());
            info.setMeetingName(room.meeting.getMeetingName());
            info.setUserName(u.userName);
            info.setDiaplayName(u.displayName);
            event(inviter != null ? inviter : str(b, "inviter"), "meetingBusied", info);
            return ok();
        });
        routes.put("/meeting/cancelInvite", (b, u) -> {
            Room room = room(b);
            String invitee = str(b, "invitedUser");
            if (!"inviting".equals(room.users.get(invitee))) {
                throw new Fail("notInvited");
            }
            room.users.put(invitee, "waiting");
            room.inviters.remove(invitee);
            InviteCancledInfo info = new InviteCancledInfo();
            info.setInviter(need(u).userName);
            info.setInviterDisplayName(u.displayName);
            info.setMeetingId(room.meeting.getMeetingId());
            info.setMeetingName(room.meeting.getMeetingName());
            event(invitee, "invitingCancel", info);
            return ok();
        });
        routes.put("/meeting/authorize", (b, u) -> {
            room(b).authorized.add(need(u).userName);
            return ok();
        });
        routes.put("/meeting/revokeAuthorize", (b, u) -> {
            room(b).authorized.remove(need(u).userName);
            return ok();
        });
        routes.put("/meeting/join", (b, u) -> {
            Room room = room(b);
            String other = inMeeting.get(need(u).userName);
            if (other != null && !other.equals(room.meeting.getMeetingId()) && rooms.containsKey(other) && !rooms.get(other).ended) {
                throw new Fail("暂时不能加入其他会议");
            }
            boolean known = room.users.containsKey(u.userName) || room.authorized.contains(u.userName);
            if (!room.meeting.getPassword().equals(str(b, "password")) && !known) {
                throw new Fail("notInvited");
            }
            if (!room.users.containsKey(u.userName) && room.users.size() >= MAX_MEMBERS) {
                throw new Fail("noCapacity");
            }
            room.users.put(u.userName, "joined");
            room.inviters.remove(u.userName);
            inMeeting.put(u.userName, room.meeting.getMeetingId());
            if (room.actualStart == 0) {
                room.actualStart = System.currentTimeMillis();
            }
            JsonObject o = ok();
            o.addProperty("mode", room.authorized.contains(u.userName) ? "temp" : "normal");
            return o;
        });
        routes.put("/meeting/quit", (b, u) -> {
            Room room = room(b);
            leave(room, need(u));
            room.users.put(u.userName, "waiting");
            inMeeting.remove(u.userName);
            return ok();
        });
        routes.put("/meeting/end", (b, u) -> {
            Room room = room(b);
            if (!isCreator(room, need(u))) {
                throw new Fail("notHost");
            }
            endRoom(room, u);
            return ok();
        });
        routes.put("/meeting/invite", (b, u) -> {
            Room room = room(b);
            if (!"joined".equals(room.users.get(need(u).userName))) {
                throw new Fail("notJoined");
            }
            invite(room, u, b.get("invitedUsers"));
            return ok();
        });
        routes.put("/meeting/syncPid", (b, u) -> {
            Room room = room(b);
            if (!room.ctrl.containsKey(need(u).userName)) {
                throw new Fail("notJoined");
            }
            return ok();
        });
        routes.put("/meeting/record/start", (b, u) -> {
            Room room = room(b);
            if (!isCreator(room, need(u))) {
                throw new Fail("notHost");
            }
            room.rcdstatus = "starting";
            room.recordStart = System.currentTimeMillis();
            return ok();
        });
        routes.put("/meeting/record/end", (b, u) -> {
            Room room = room(b);
            if (!"starting".equals(room.rcdstatus)) {
                throw new Fail("notRecording");
            }
            room.rcdstatus = "end";
            room.rcdduration += (int) ((System.currentTimeMillis() - room.recordStart) / 1000);
            return ok();
        });
    }

    private void reserveUsers(Room room, JsonObject body) {
        JsonElement names = body.get("invitedUsers");
        if (names != null && names.isJsonArray()) {
            for (JsonElement e : names.getAsJsonArray()) {
                if (accounts.containsKey(e.getAsString())) {
                    room.users.put(e.getAsString(), "waiting");
                }
            }
        }
    }

    private void endRoom(Room room, Account host) {
        room.ended = true;
        for (String name : room.users.keySet()) {
            inMeeting.remove(name, room.meeting.getMeetingId());
        }
        room.ctrl.clear();
        Operate operate = new Operate();
        operate.setMeeting(room.meeting.getMeetingId());
        operate.setUsername(host.userName);
        operate.setDisplayname(host.displayName);
        Commands commands = new Commands();
        commands.setInvert(true);
        commands.setMevent("confover");
        ArrayList<Commands> list = new ArrayList<>();
        list.add(commands);
        operate.setCommands(list);
        publish(TOPIC + "/" + room.meeting.getMeetingId() + "/Operate/", operate);
    }

    // ---- meeting control ----

    private void ctrlRoutes() {
        routes.put("/mctrl/join", (b, u) -> {
            Room room = room(b);
            if (!"joined".equals(room.users.get(need(u).userName))) {
                throw new Fail("notJoined");
            }
            Member m = new Member();
            m.setUsername(u.userName);
            m.setDisplayname(u.displayName);
            m.setSessionType("mobile");
            m.setNumber(str(b, "number"));
            m.setDevid(str(b, "devid"));
            m.setDevtype(str(b, "devtype"));
            m.setMic(str(b, "mic"));
            m.setSpeaker(str(b, "speaker"));
            m.setVideoState(str(b, "videoState"));
            m.setStatus("joined");
            m.setLastModified(String.valueOf(System.currentTimeMillis()));
            room.ctrl.put(u.userName, m);
            publish(TOPIC + "/" + room.meeting.getMeetingId() + "/RosterChange/", roster(m));
            return ok();
        });
        routes.put("/mctrl/status", (b, u) -> {
            need(u);
            Room room = room(b);
            StatusInfo s = new StatusInfo();
            s.setSuccess(true);
            s.setMsg("");
            s.setMid(room.meeting.getMeetingId());
            s.setType(room.live != null ? "live" : "normal");
            s.setName(room.meeting.getMeetingName());
            s.setPassword(room.meeting.getPassword());
            s.setStarttime(room.meeting.getStartTime());
            s.setEndtime(room.meeting.getEndTime());
            s.setDuration((int) Math.max(0, (room.end - System.currentTimeMillis()) / 1000));
            s.setActualstart(room.actualStart > 0 ? now(room.actualStart) : "");
            s.setRcdstatus(room.rcdstatus);
            s.setRcdduration(room.rcdduration + ("starting".equals(room.rcdstatus) ? (int) ((System.currentTimeMillis() - room.recordStart) / 1000) : 0));
            com.sylavex.hshttplibrary.json.User creator = new com.sylavex.hshttplibrary.json.User();
            creator.setUsername(room.meeting.getCreatedUser().getUserName());
            creator.setDisplayname(room.meeting.getCreatedUser().getDisplayName());
            s.setCreator(creator);
            s.setHost(creator.getUsername());
            s.setUnitedCtrl(room.unitedCtrl);
            s.setLastModified(String.valueOf(System.currentTimeMillis()));
            ArrayList<Member> members = new ArrayList<>();
            int joined = 0;
            for (Map.Entry<String, String> e : room.users.entrySet()) {
                Member m = room.ctrl.get(e.getKey());
                if (m == null) {
                    Account a = accounts.get(e.getKey());
                    m = new Member();
                    m.setUsername(e.getKey());
                    m.setDisplayname(a != null ? a.displayName : e.getKey());
                    m.setStatus("joined".equals(e.getValue()) ? "waiting" : e.getValue());
                } else {
                    joined++;
                }
                members.add(m);
            }
            s.setMembers(members);
            s.setTotal(members.size());
            s.setJoined(joined);
            JsonObject o = gson.toJsonTree(s).getAsJsonObject();
            o.addProperty("result", "success");
            return o;
        });
        routes.put("/mctrl/upload", (b, u) -> {
            Room room = room(b);
            Member m = room.ctrl.get(need(u).userName);
            if (m == null) {
                throw new Fail("notJoined");
            }
            m.setMic(str(b, "mic"));
            m.setSpeaker(str(b, "speaker"));
            m.setVideoState(str(b, "videoState"));
            if (str(b, "number") != null) {
                m.setNumber(str(b, "number"));
            }
            m.setLastModified(String.valueOf(System.currentTimeMillis()));
            DevStatus d = new DevStatus();
            d.setLastModified(m.getLastModified());
            d.setUsername(m.getUsername());
            d.setStatus(m.getStatus());
            d.setMic(m.getMic());
            d.setSpeaker(m.getSpeaker());
            d.setVideoState(m.getVideoState());
            d.setSessionType(m.getSessionType());
            d.setNumber(m.getNumber());
            publish(TOPIC + "/" + room.meeting.getMeetingId() + "/DevStatusChange/", d);
            return ok();
        });
        routes.put("/mctrl/quit", (b, u) -> {
            Room room = room(b);
            if (!room.ctrl.containsKey(need(u).userName)) {
                throw new Fail("notJoined");
            }
            leave(room, u);
            return ok();
        });
        routes.put("/mctrl/operate", (b, u) -> {
            Operate operate = gson.fromJson(b, Operate.class);
            Room room = rooms.get(operate.getMeeting());
            if (room == null || room.ended) {
                throw new Fail("noMeeting");
            }
            if (!room.ctrl.containsKey(need(u).userName)) {
                throw new Fail("notJoined");
            }
            boolean host = isCreator(room, u);
            boolean over = false;
            for (Commands c : operate.getCommands() != null ? operate.getCommands() : new ArrayList<Commands>()) {
                boolean self = !c.isInvert() && c.getRecvsObj() != null && c.getRecvsObj().size() == 1
                        && u.userName.equals(c.getRecvsObj().get(0).getUsername());
                if (!host && !self) {
                    throw new Fail("notHost");
                }
                if ("mute".equals(c.getUnitedCtrl()) || "normal".equals(c.getUnitedCtrl())) {
                    room.unitedCtrl = c.getUnitedCtrl();
                }
                over |= "confover".equals(c.getMevent());
            }
            if (over) {
                endRoom(room, u);
                return ok();
            }
            operate.setUsername(u.userName);
            operate.setDisplayname(u.displayName);
            operate.setSessionType("mobile");
            publish(TOPIC + "/" + room.meeting.getMeetingId() + "/Operate/", operate);
            return ok();
        });
    }

    private static RosterChange roster(Member m) {
        RosterChange r = new RosterChange();
        r.setUsername(m.getUsername());
        r.setDisplayname(m.getDisplayname());
        r.setSessionType(m.getSessionType());
        r.setNumber(m.getNumber());
        r.setDevid(m.getDevid());
        r.setDevtype(m.getDevtype());
        r.setMic(m.getMic());
        r.setSpeaker(m.getSpeaker());
        r.setVideoState(m.getVideoState());
        r.setState(m.getStatus());
        return r;
    }

    private void leave(Room room, Account user) {
        Member m = room.ctrl.remove(user.userName);
        if (m != null) {
            m.setStatus("waiting");
            publish(TOPIC + "/" + room.meeting.getMeetingId() + "/RosterChange/", roster(m));
        }
    }

    // ---- live ----

    private Room liveRoom(JsonObject body) throws Fail {
        Room room = room(body);
        if (room.live == null) {
            throw new Fail("notLive");
        }
        return room;
    }

    private void liveRoutes() {
        routes.put("/live/list", (b, u) -> {
            need(u);
            List<LiveData> lives = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.live != null && !room.ended) {
                    lives.add(room.live);
                }
            }
            JsonObject o = ok("lives", lives);
            o.addProperty("totleCount", lives.size());
            return o;
        });
        routes.put("/live/get", (b, u) -> {
            need(u);
            Room room = room(b);
            if (room.live != null) {
                return ok("live", room.live);
            }
            LiveData detail = new LiveData();
            detail.setMeetingId(room.meeting.getMeetingId());
            detail.setMeetingName(room.meeting.getMeetingName());
            detail.setCreatedUserName(room.meeting.getCreatedUser().getUserName());
            detail.setInvitationCode(Integer.parseInt(room.meeting.getInvitationCode()));
            return ok("live", detail);
        });
        routes.put("/live/signup", (b, u) -> {
            Room room = roomByCode(str(b, "invitationCode"));
            if (room.live == null) {
                throw new Fail("notLive");
            }
            room.signups.add(need(u).userName);
            return ok();
        });
        routes.put("/live/signupLink", (b, u) -> {
            need(u);
            Room room = roomByCode(str(b, "invitationCode"));
            if (room.live == null) {
                throw new Fail("notLive");
            }
            JsonObject o = ok();
            o.addProperty("link", url + "/live/watch?code=" + room.meeting.getInvitationCode());
            return o;
        });
        routes.put("/live/status", (b, u) -> {
            Room room = liveRoom(b);
            if (b.get("status").getAsInt() == 0) {
                if (room.watchers.add(need(u).userName)) {
                    room.totalVisits++;
                }
            } else {
                room.watchers.remove(need(u).userName);
            }
            return ok();
        });
        routes.put("/live/visits", (b, u) -> {
            need(u);
            Room room = liveRoom(b);
            JsonObject o = ok();
            o.addProperty("onlineCount", room.watchers.size());
            o.addProperty("totalVisits", room.totalVisits);
            return o;
        });
        routes.put("/live/chatLog", (b, u) -> {
            need(u);
            Room room = liveRoom(b);
            int index = b.has("index") ? b.get("index").getAsInt() : -1;
            int count = b.has("count") ? b.get("count").getAsInt() : 100;
            List<LiveReceiveMsg> older = new ArrayList<>();
            for (LiveReceiveMsg m : room.chat) {
                if (index < 0 || Integer.parseInt(m.getId()) < index) {
                    older.add(m);
                }
            }
            return ok("messages", older.subList(Math.max(0, older.size() - count), older.size()));
        });
        routes.put("/live/speechStatus", (b, u) -> {
            need(u);
            JsonObject o = ok();
            o.addProperty("enableLiveSpeech", liveRoom(b).speechEnabled);
            return o;
        });
        routes.put("/live/speech/apply", (b, u) -> {
            Room room = liveRoom(b);
            if (!room.speechEnabled) {
                throw new Fail("speechDisabled");
            }
            String id = String.valueOf(nextId++);
            room.speeches.put(id, need(u).userName);
            JsonObject speech = new JsonObject();
            speech.addProperty("_id", id);
            return ok("speech", speech);
        });
        routes.put("/live/speech/cancel", (b, u) -> {
            Room room = liveRoom(b);
            if (!need(u).userName.equals(room.speeches.get(str(b, "speechId")))) {
                throw new Fail("noSpeech");
            }
            room.speeches.remove(str(b, "speechId"));
            return ok();
        });
        // the host's side (the web console of the real server): op = enable|disable|clear|accept|reject|living|end
        routes.put("/live/host", (b, u) -> {
            Room room = liveRoom(b);
            if (!isCreator(room, need(u))) {
                throw new Fail("notHost");
            }
            String op = str(b, "op");
            String mid = room.meeting.getMeetingId();
            Action action = new Action();
            action.setAction(op);
            action.setMeetingid(mid);
            if ("enable".equals(op) || "disable".equals(op) || "clear".equals(op)) {
                room.speechEnabled = !"disable".equals(op) && ("enable".equals(op) || room.speechEnabled);
                if (!"enable".equals(op)) {
                    room.speeches.clear();
                }
                publish(TOPIC + "/main/broadcast/" + mid + "/speech/", action);
            } else if ("accept".equals(op) || "reject".equals(op)) {
                String speaker = room.speeches.remove(str(b, "speechId"));
                if (speaker == null) {
                    throw new Fail("noSpeech");
                }
                action.setPassword(room.meeting.getPassword());
                publish(TOPIC + "/main/broadcast/" + mid + "/speech/" + speaker + "/", action);
            } else if ("living".equals(op) || "end".equals(op)) {
                room.live.setLiveStatus(op);
                LiveStatus status = new LiveStatus();
                status.setMeetingId(mid);
                status.setLiveStatus(op);
                publish(TOPIC + "/live/" + mid + "/", status);
            } else {
                throw new Fail("badOp");
            }
            return ok();
        });
    }

    /** The live chat: /websocket/{meetingId}; each message goes to the room's log and to everyone in it. */
    private class ChatServer extends WebSocketServer {
        ChatServer(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String mid = handshake.getResourceDescriptor().replaceFirst("^/websocket/", "");
            synchronized (HeyShareServer.this) {
                Room room = rooms.get(mid);
                if (room == null || room.live == null) {
                    conn.close(1008, "noMeeting");
                    return;
                }
            }
            conn.setAttachment(mid);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            String mid = conn.getAttachment();
            LiveSendMsg in = gson.fromJson(message, LiveSendMsg.class);
            LiveReceiveMsg out = new LiveReceiveMsg();
            synchronized (HeyShareServer.this) {
                Room room = rooms.get(mid);
                if (room == null || in == null) {
                    return;
                }
                out.setId(String.valueOf(nextId++));
                out.setUsername(in.getUsername());
                out.setDisplayname(in.getDisplayname());
                out.setMessage(in.getMessage());
                out.setTime(now(System.currentTimeMillis()));
                room.chat.add(out);
            }
            String json = gson.toJson(out);
            for (WebSocket c : getConnections()) {
                if (mid.equals(c.getAttachment())) {
                    c.send(json);
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onStart() {
        }
    }

    // ---- address book ----

    private void addrRoutes() {
        routes.put("/addr/orgs", (b, u) -> {
            need(u);
            String parent = str(b, "orgId");
            boolean all = b.has("level") && b.get("level").getAsInt() <= 0;
            List<AddrOrg> list = new ArrayList<>();
            for (Org o : orgs.values()) {
                if (all ? isUnder(o, parent) : java.util.Objects.equals(o.parentId, parent == null || parent.isEmpty() ? null : parent)) {
                    AddrOrg a = new AddrOrg();
                    a.setOrgId(o.id);
                    a.setName(o.name);
                    a.setParentId(o.parentId);
                    a.setSort(o.sort);
                    boolean leaf = true;
                    for (Org c : orgs.values()) {
                        leaf &= !o.id.equals(c.parentId);
                    }
                    a.setIsLeaf(leaf ? "1" : "0");
                    list.add(a);
                }
            }
            return addr(list, 0, "ok");
        });
        routes.put("/addr/orgUsers", (b, u) -> {
            need(u);
            List<AddrUser> list = new ArrayList<>();
            int sort = 0;
            for (Account a : accounts.values()) {
                if (a.orgId != null && a.orgId.equals(str(b, "orgId"))) {
                    AddrUser au = new AddrUser();
                    au.setUid(a.userName);
                    au.setName(a.userName);
                    au.setTrueName(a.displayName);
                    au.setPy(a.userName.substring(0, 1).toUpperCase());
                    au.setMobile(a.mobile);
                    au.setSort(sort++);
                    list.add(au);
                }
            }
            return addr(list, 0, "ok");
        });
        routes.put("/addr/online", (b, u) -> {
            need(u);
            List<JsonObject> list = new ArrayList<>();
            for (String name : new HashSet<>(sessions.values())) {
                JsonObject o = new JsonObject();
                o.addProperty("userName", name);
                o.addProperty("status", inMeeting.containsKey(name) ? "busy" : "online");
                list.add(o);
            }
            return addr(list, 0, "ok");
        });
        routes.put("/addr/users", (b, u) -> {
            need(u);
            Set<String> names = null;
            if (b.has("userNames") && b.get("userNames").isJsonArray()) {
                names = new HashSet<>();
                for (JsonElement e : b.getAsJsonArray("userNames")) {
                    names.add(e.getAsString());
                }
            }
            List<AddrIndexUser> list = new ArrayList<>();
            for (Account a : accounts.values()) {
                if (names == null || names.contains(a.userName)) {
                    AddrIndexUser iu = new AddrIndexUser();
                    iu.setUid(a.userName);
                    iu.setName(a.userName);
                    iu.setTrueName(a.displayName);
                    iu.setMobile(a.mobile);
                    iu.setCid(a.orgId);
                    iu.setCName(a.orgId != null ? orgs.get(a.orgId).name : "");
                    list.add(iu);
                }
            }
            return addr(list, 0, "ok");
        });
        routes.put("/addr/userInfo", (b, u) -> {
            need(u);
            List<AddrUserInfo> list = new ArrayList<>();
            if (b.has("uids") && b.get("uids").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("uids")) {
                    Account a = accounts.get(e.getAsString());
                    if (a != null) {
                        list.add(userInfo(a));
                    }
                }
            }
            return addr(list, 0, "ok");
        });
        routes.put("/addr/search", (b, u) -> {
            need(u);
            String key = str(b, "keyword") != null ? str(b, "keyword") : "";
            int page = Math.max(1, b.has("current") ? b.get("current").getAsInt() : 1);
            int size = b.has("size") ? b.get("size").getAsInt() : 100;
            List<AddrUserInfo> found = new ArrayList<>();
            for (Account a : accounts.values()) {
                if (a.userName.contains(key) || a.displayName.contains(key) || a.mobile.contains(key)) {
                    found.add(userInfo(a));
                }
            }
            AddrQueryUserResult result = new AddrQueryUserResult();
            int from = Math.min(found.size(), (page - 1) * size);
            result.setRecords(found.subList(from, Math.min(found.size(), from + size)).toArray(new AddrUserInfo[0]));
            result.setCurrent(page);
            result.setSize(size);
            result.setTotal(found.size());
            return addr(result, 0, "ok");
        });
        routes.put("/addr/groups", (b, u) -> {
            List<Group> list = new ArrayList<>();
            for (Group g : groups.values()) {
                if (g.getCreator().equals(need(u).userName)) {
                    list.add(g);
                }
            }
            return addr(list, 0, "ok");
        });
        routes.put("/addr/group/create", (b, u) -> {
            String name = str(b, "name");
            for (Group g : groups.values()) {
                if (g.getCreator().equals(need(u).userName) && g.getName().equals(name)) {
                    throw new Fail("groupExists");
                }
            }
            Group g = new Group();
            g.set_id(String.valueOf(nextId++));
            g.setName(name);
            g.setCreator(u.userName);
            g.setMembers(b.has("members") && b.get("members").isJsonArray() ? gson.fromJson(b.get("members"), String[].class) : new String[0]);
            groups.put(g.get_id(), g);
            return addr(g, 0, "ok");
        });
        routes.put("/addr/group/rename", (b, u) -> {
            group(b, u).setName(str(b, "name"));
            return addr(null, 0, "ok");
        });
        routes.put("/addr/group/delete", (b, u) -> {
            groups.remove(group(b, u).get_id());
            return addr(null, 0, "ok");
        });
        routes.put("/addr/group/add", (b, u) -> {
            Group g = group(b, u);
            Set<String> members = new java.util.LinkedHashSet<>(java.util.Arrays.asList(g.getMembers()));
            members.addAll(java.util.Arrays.asList(gson.fromJson(b.get("members"), String[].class)));
            g.setMembers(members.toArray(new String[0]));
            return addr(null, 0, "ok");
        });
        routes.put("/addr/group/remove", (b, u) -> {
            Group g = group(b, u);
            Set<String> members = new java.util.LinkedHashSet<>(java.util.Arrays.asList(g.getMembers()));
            members.removeAll(java.util.Arrays.asList(gson.fromJson(b.get("members"), String[].class)));
            g.setMembers(members.toArray(new String[0]));
            return addr(null, 0, "ok");
        });
        routes.put("/addr/favorites", (b, u) -> addr(favorites.getOrDefault(need(u).userName, new Favorite[0]), 0, "ok"));
        routes.put("/addr/favorites/set", (b, u) -> {
            Favorite[] list = gson.fromJson(b.get("favorites"), Favorite[].class);
            favorites.put(need(u).userName, list != null ? list : new Favorite[0]);
            return addr(null, 0, "ok");
        });
    }

    private boolean isUnder(Org o, String parent) {
        if (parent == null || parent.isEmpty()) {
            return true;
        }
        for (Org p = orgs.get(o.parentId); p != null; p = orgs.get(p.parentId)) {
            if (p.id.equals(parent)) {
                return true;
            }
        }
        return false;
    }

    private Group group(JsonObject body, Account user) throws Fail {
        Group g = groups.get(str(body, "id"));
        if (g == null || !g.getCreator().equals(need(user).userName)) {
            throw new Fail("noGroup");
        }
        return g;
    }

    private AddrUserInfo userInfo(Account a) {
        AddrUserInfo info = new AddrUserInfo();
        info.setUid(a.userName);
        info.setName(a.userName);
        info.setTrueName(a.displayName);
        info.setMobile(a.mobile);
        List<String> path = new ArrayList<>();
        for (Org o = a.orgId != null ? orgs.get(a.orgId) : null; o != null; o = orgs.get(o.parentId)) {
            path.add(0, o.name);
        }
        info.setoName(path.isEmpty() ? "" : path.get(path.size() - 1));
        AddrUserInfo.OrgsBean org = new AddrUserInfo.OrgsBean();
        org.setOid(a.orgId);
        org.setPath(path.toArray(new String[0]));
        List<AddrUserInfo.OrgsBean> list = new ArrayList<>();
        list.add(org);
        info.setOrgs(list);
        return info;
    }
}
