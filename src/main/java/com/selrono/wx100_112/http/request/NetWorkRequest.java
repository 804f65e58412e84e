/*
 * Client for the backend's calls. Each public method puts its arguments in a fresh map and hands
 * it to post, which adds the install's uniqueId, turns the map into JSON, encodes it with
 * NetWorkStringUtil and sends it as form field "req" on one shared OkHttp client. The callback's
 * begin runs before the call is queued, and the answer comes back through the same
 * NetWorkCallBack.
 */
package com.selrono.wx100_112.http.request;

import com.selrono.wx100_112.http.NetWorkCallBack;
import com.selrono.wx100_112.utils.ConfigUtil;
import com.selrono.wx100_112.utils.Constant;
import com.selrono.wx100_112.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The backend's calls: each posts its parameters as form field "req" to
 * PROXY_SERVER_URL/v1/svc/v1/name and answers through the callback.
 */
public class NetWorkRequest {
    /**
     * One client serves every call; connecting and reading each time out after 10 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** sex: 0 all, 1 male, 2 female. */
    public static void getUserList(int page, int pageSize, int sex, NetWorkCallBack callBack) {
        // Example: getUserList(1, 20, 0, cb) sends page 1, pageSize 20, sex 0 and uniqueId to
        // endpoint getUserList.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("sex", sex);
        post("getUserList", params, callBack);
    }

    public static void getCircleList(int page, int pageSize, long userId, int type, NetWorkCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userId", userId);
        params.put("type", type);
        post("getCircleList", params, callBack);
    }

    public static void homeData(NetWorkCallBack callBack) {
        post("homeData", new HashMap<>(), callBack);
    }

    public static void register(NetWorkCallBack callBack) {
        post("register", new HashMap<>(), callBack);
    }

    /** content: the post's text; url: its picture. */
    public static void publish(String content, String url, NetWorkCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("url", url);
        post("publish", params, callBack);
    }

    /**
     * Both upload overloads reach the same endpoint; this one sends only uniqueId.
     */
    public static void upload(NetWorkCallBack callBack) {
        post("upload", new HashMap<>(), callBack);
    }

    /** file: the picture that is uploaded. */
    public static void upload(String file, NetWorkCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("file", file);
        post("upload", params, callBack);
    }

    /** content: the feedback's text. */
    public static void editInfo(String content, NetWorkCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        post("editInfo", params, callBack);
    }

    private static void post(String name, Map<String, Object> params, NetWorkCallBack callBack) {
        // uniqueId is read from the saved config on every call, so an id saved later is used by
        // later calls.
        params.put("uniqueId", ConfigUtil.config().getUniqueId());
        FormBody body = new FormBody.Builder()
                .add("req", NetWorkStringUtil.requestString(GsonUtil.GsonToString(params)))
                .build();
        // The address is read from Constant.PROXY_SERVER_URL at send time, so it follows whatever
        // checkUrl last set.
        Request request = new Request.Builder().url(Constant.PROXY_SERVER_URL + "/v1/svc/v1/" + name).post(body).build();
        callBack.begin();
        CLIENT.newCall(request).enqueue(callBack);
    }
}
