package com.valvirex.sdk.module.rest;

import android.http.request.BaseRequest;
import android.http.request.BytesRequest;
import android.http.request.GetRequest;
import android.http.request.PostRequest;
import android.http.response.ByteArrayResponse;
import android.http.response.HttpResponse2;
import android.log.L;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvirex.sdk.ServerAddress;
import com.valvirex.sdk.model.AiUserInfoResponse;
import com.valvirex.sdk.module.rest.model.LoginByTokenParams;
import com.valvirex.sdk.module.rest.model.LoginByTokenResponse;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.signature.Signature;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * REST client of the video cloud at ServerAddress: each request is signed with the app key.
 */
public class RestService {

    private static final String TAG = "RestService";
    private static final Gson GSON = new Gson();

    /** A reply body as text. */
    private static final Function TEXT = InitMapper.getInstance();

    public static Observable<LoginByTokenResponse> loginByToken(LoginByTokenParams params, String appKey) {
        PostRequest request = new PostRequest(uri("/api/rest/v3/en/login/loginByToken", "enterpriseId=" + appKey));
        byte[] body = GSON.toJson(params).getBytes(StandardCharsets.UTF_8);
        request.setBody(body);
        sign(request, body, appKey);
        return observerConnect(request, LoginByTokenMapper.getInstance());
    }

    public static Observable<UserConfig> getUserConfig(String securityKey, String appKey) {
        GetRequest request = new GetRequest(uri("/api/rest/v3/en/userconfig", "securityKey=" + securityKey));
        sign(request, new byte[0], appKey);
        return observerConnect(request, UserConfigMapper.getInstance());
    }

    public static Observable<ServerConfig> getServerConfig(String securityKey, String appKey) {
        GetRequest request = new GetRequest(uri("/api/rest/v3/en/serverconfig", "securityKey=" + securityKey));
        sign(request, new byte[0], appKey);
        return observerConnect(request, ServerConfigMapper.getInstance());
    }

    private static URI uri(String path, String query) {
        return URI.create("http://" + ServerAddress.getHost() + path + "?" + query);
    }

    private static void sign(BaseRequest request, byte[] body, String appKey) {
        URI uri = request.getUri();
        byte[] signature = Signature.sign(uri.getRawPath() + "?" + uri.getRawQuery(), body, appKey);
        StringBuilder hex = new StringBuilder();
        for (byte b : signature) {
            hex.append(String.format("%02x", b & 0xff));
        }
        request.getHeaders().put("Signature", hex.toString());
    }

    private static Observable observerConnect(final BytesRequest request, Function mapper) {
        return Observable.fromCallable(() -> execute(request)).map(ObserveConnectMapper.of(mapper));
    }

    private static HttpResponse2<ByteBuffer> execute(BytesRequest request) {
        HttpResponse2<ByteBuffer> response = request.createResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) request.getUri().toURL().openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.hasBody()) {
                connection.setDoOutput(true);
                try (OutputStream os = connection.getOutputStream()) {
                    request.writeTo(os);
                }
            }
            response.setCode(connection.getResponseCode());
            response.setUrl(request.getUri().toString());
            InputStream in = response.getCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            OutputStream out = response.openStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            response.finish();
            connection.disconnect();
        } catch (IOException e) {
            L.e(TAG, "request failed: " + request.getUri(), e);
            return ByteArrayResponse.fromError(e);
        }
        return response;
    }

    private static <T> T parse(ByteBuffer data, Class<T> type) throws Exception {
        return GSON.fromJson((String) TEXT.apply(data), type);
    }

    private static Boolean success(ByteBuffer data) throws Exception {
        JsonObject reply = parse(data, JsonObject.class);
        return reply != null && reply.has("success") && reply.get("success").getAsBoolean();
    }

    static String bodyText(ByteBuffer data) {
        return new String(data.array(), data.arrayOffset() + data.position(), data.remaining(), StandardCharsets.UTF_8);
    }

    static Object observeConnectResult(Function delegate, HttpResponse2 response) throws Exception {
        if (response.getException() != null) {
            throw response.getException();
        }
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.getCode() + " from " + response);
        }
        return delegate.apply(response.getData());
    }

    static LoginResponse createUserResult(ByteBuffer data) throws Exception {
        return parse(data, LoginResponse.class);
    }

    static LoginByTokenResponse loginByTokenResult(ByteBuffer data) throws Exception {
        return parse(data, LoginByTokenResponse.class);
    }

    static ServerConfig serverConfigResult(ByteBuffer data) throws Exception {
        return parse(data, ServerConfig.class);
    }

    static UserConfig userConfigResult(ByteBuffer data) throws Exception {
        return parse(data, UserConfig.class);
    }

    static AiUserInfoResponse[] multiFaceInfoResult(ByteBuffer data) throws Exception {
        return parse(data, AiUserInfoResponse[].class);
    }

    static Boolean logoutResult(ByteBuffer data) throws Exception {
        return success(data);
    }

    static String callUrlInfoResult(ByteBuffer data) throws Exception {
        return parse(data, JsonObject.class).get("url").getAsString();
    }

    static Boolean checkCloudMeetingPwdResult(ByteBuffer data) throws Exception {
        return success(data);
    }

    static Boolean handupResult(ByteBuffer data) throws Exception {
        return success(data);
    }

    static Boolean handDownResult(ByteBuffer data) throws Exception {
        return success(data);
    }

    static Boolean endSpeechResult(ByteBuffer data) throws Exception {
        return success(data);
    }

    static Boolean checkRecordingPermissionResult(ByteBuffer data) throws Exception {
        return success(data);
    }

    static Boolean checkRecordingStorageResult(ByteBuffer data) throws Exception {
        return success(data);
    }

    static Boolean connectionTestResult(String url, HttpResponse2 response) {
        L.i(TAG, "connection test " + url + ": " + response.getCode());
        return response.isSuccessful();
    }
}
