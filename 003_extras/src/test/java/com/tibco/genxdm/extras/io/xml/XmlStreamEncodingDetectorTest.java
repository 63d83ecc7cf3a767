/*
 * Checks XmlStreamEncodingDetector on raw bytes. It covers a byte order mark, UTF-16LE text with
 * no mark, and a declared encoding given back under Java's own charset names (ISO8859_1, Cp1252,
 * UTF8). Text with neither a mark nor a declaration gives UTF8.
 */
package com.tibco.genxdm.extras.io.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class XmlStreamEncodingDetectorTest {

    private static String detect(final byte[] bytes) throws Exception {
        return new XmlStreamEncodingDetector(bytes).determineEncoding();
    }

    @Test
    public void detectsByteOrderMarkUtf16AndDeclaration() throws Exception {
        // Starts with the UTF-16 big-endian byte order mark FE FF.
        assertEquals("UTF-16BE", detect(new byte[] { (byte) 0xFE, (byte) 0xFF, 0, '<' }));
        // No byte order mark here; the declaration itself is encoded as UTF-16LE bytes.
        assertEquals("UTF-16LE", detect("<?xml version=\"1.0\" encoding=\"UTF-16LE\"?><a/>".getBytes(StandardCharsets.UTF_16LE)));
        assertEquals("ISO8859_1", detect("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a/>".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("Cp1252", detect("<?xml version='1.0' encoding='windows-1252'?><a/>".getBytes(StandardCharsets.US_ASCII)));
        // With neither a mark nor a declaration, UTF8 is the result.
        assertEquals("UTF8", detect("<a/>".getBytes(StandardCharsets.US_ASCII)));
    }
}
