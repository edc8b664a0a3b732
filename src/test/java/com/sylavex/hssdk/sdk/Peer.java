package com.sylavex.hssdk.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylavex.hshttplibrary.tool.XorCodec;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Another user's device on the server stand-in: a plain JSON client, logged in. */
public class Peer {
    private final String url;
    private final String session;

    public Peer(String url, String userName) throws Exception {
        this.url = url;
        String login = new Gson().toJson(Map.of("userName", userName, "password", "123456"));
        session = post("/login", Map.of("data", XorCodec.encode(login, "heyshare"))).get("sessionId").getAsString();
    }

    public JsonObject post(String path, Object body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url + path).openConnection();
        conn.setDoOutput(true);
        if (session != null) {
            conn.setRequestProperty("Session-Id", session);
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }
}
