// Stand-in for org.genxdm.bridgekit.xs.simple: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs.simple;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/** Base64 over the JDK codec; strings are encoded as UTF-8. */
public final class Base64Codec {
    public static String encodeBase64(String text) throws UnsupportedEncodingException {
        return encodeBase64(text.getBytes("UTF-8"));
    }

    public static String encodeBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
