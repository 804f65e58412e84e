package com.selrono.wx100_112.http.request;

/** The "os" value the backend is told. */
public enum OsEnum {
    ANDROID(1);

    public final int type;

    OsEnum(int type) {
        this.type = type;
    }
}
