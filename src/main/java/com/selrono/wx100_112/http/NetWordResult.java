package com.selrono.wx100_112.http;

/** The backend's answer to every call: code SUCCESS or an error code, msg, and the JSON "data". */
public class NetWordResult {
    public static final int SUCCESS = 200;

    public int code;
    public String msg;
    public Object data;

    public NetWordResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
