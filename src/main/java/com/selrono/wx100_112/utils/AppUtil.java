/*
 * Static getters and setters for the user's profile. Each opens the preferences through
 * PropertiesUtil and uses one key per field. Getters fall back to 0 or an empty string when a key
 * is unset, and setters save with apply, so a new value can be read at once and is written to disk
 * later.
 */
package com.selrono.wx100_112.utils;

/** The signed-up user's profile, kept in the preferences; user id 0 means nobody is signed up. */
public class AppUtil {
    public static long getUserId() {
        return PropertiesUtil.getInstance().getLong("userId", 0);
    }

    public static void setUserId(long userId) {
        PropertiesUtil.getInstance().setLong("userId", userId);
    }

    public static String getUserHead() {
        return PropertiesUtil.getInstance().getString("userHead", "");
    }

    public static void setUserHead(String head) {
        PropertiesUtil.getInstance().setString("userHead", head);
    }

    public static String getUserName() {
        return PropertiesUtil.getInstance().getString("userName", "");
    }

    public static void setUserName(String name) {
        PropertiesUtil.getInstance().setString("userName", name);
    }

    public static String getUserSign() {
        return PropertiesUtil.getInstance().getString("userSign", "");
    }

    public static void setUserSign(String sign) {
        PropertiesUtil.getInstance().setString("userSign", sign);
    }

    /**
     * sex is saved with setLong, so it is stored as a long.
     */
    public static void setUserSex(int sex) {
        PropertiesUtil.getInstance().setLong("userSex", sex);
    }
}
