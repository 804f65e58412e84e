/*
 * Reads a hardware address from the network interfaces, skipping any interface with no address and
 * returning the first address it finds.
 */
package com.selrono.wx100_112.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class SystemUtil {
    /** The first network interface's hardware address as aa:bb:..., or "" where none can be read. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = face.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    // %02x prints a byte unsigned, so the bytes 0x0a and -1 join as 0a:ff.
                    mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
