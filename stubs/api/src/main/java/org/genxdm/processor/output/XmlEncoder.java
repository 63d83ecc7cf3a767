// Stand-in for org.genxdm.processor.output: this project's replacement, written from its callers.
package org.genxdm.processor.output;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.CharsetEncoder;

/** Escapes character data for XML text (isText) or for double-quoted attribute values. */
public final class XmlEncoder {
    public static void writeEncodedCData(String data, Writer out, CharsetEncoder encoder, boolean isText) throws IOException {
        for (int i = 0; i < data.length(); i++) {
            final char c = data.charAt(i);
            switch (c) {
            case '&':
                out.write("&amp;");
                break;
            case '<':
                out.write("&lt;");
                break;
            case '>':
                out.write("&gt;");
                break;
            case '"':
                out.write(isText ? "\"" : "&quot;");
                break;
            case '\t':
            case '\n':
            case '\r':
                if (isText && c != '\r') {
                    out.write(c);
                } else {
                    out.write("&#" + (int) c + ";");
                }
                break;
            default:
                if (Character.isHighSurrogate(c) && i + 1 < data.length()) {
                    final String pair = data.substring(i, i + 2);
                    if (encoder == null || encoder.canEncode(pair)) {
                        out.write(pair);
                    } else {
                        out.write("&#" + pair.codePointAt(0) + ";");
                    }
                    i++;
                } else if (encoder == null || encoder.canEncode(c)) {
                    out.write(c);
                } else {
                    out.write("&#" + (int) c + ";");
                }
            }
        }
    }
}
