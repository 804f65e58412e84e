package com.selrono.wx100_112.utils;

import com.selrono.wx100_112.entity.ConfigResult;

/** The config that loadData answered, kept in the preferences; uniqueId 0 until the first answer. */
public class ConfigUtil {
    public static ConfigResult.Data config() {
        return GsonUtil.GsonToBean(PropertiesUtil.getInstance().getString("config", "{}"), ConfigResult.Data.class);
    }

    public static void saveLoadDataBean(ConfigResult.Data data) {
        PropertiesUtil.getInstance().setString("config", GsonUtil.GsonToString(data));
    }
}
