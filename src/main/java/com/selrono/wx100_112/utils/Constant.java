package com.selrono.wx100_112.utils;

/** Where the backend is: its two addresses on this machine, and the one that answered. */
public class Constant {
    public static String PROXY_SERVER_URL1 = "http://localhost:18601";
    public static String PROXY_SERVER_URL2 = "http://localhost:18602";
    /** Every request goes here; checkUrl sets it to whichever address answers. */
    public static String PROXY_SERVER_URL = PROXY_SERVER_URL1;
}
