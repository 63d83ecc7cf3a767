// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

public class XsAnyURI extends AbstractString {
    /** Checks the text as a URI reference, after escaping what XML Schema lets it hold unescaped. */
    public XsAnyURI(String value) throws MalformedURLException {
        super(value);
        final StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            final int c = b & 0xFF;
            if (c <= 0x20 || c >= 0x7F || "<>\"{}|\\^`".indexOf(c) >= 0) {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        try {
            new URI(sb.toString());
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    public XmlUberType getUberType() {
        return UT.URI_REFERENCE;
    }
}
