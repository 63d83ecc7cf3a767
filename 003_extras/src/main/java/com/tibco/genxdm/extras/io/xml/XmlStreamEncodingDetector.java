/*
 * Infers the character encoding of an XML document held in a byte array and returns it as a Java
 * charset name. determineEncoding first inspects the opening bytes for a byte order mark or for
 * the zero-interleaved or EBCDIC forms of the declaration start. It then rewinds, skips any mark,
 * and reads the encoding pseudo-attribute of the XML declaration. All reading goes through
 * readByte, which caps the scan at MAX_SCAN_BYTES and reports exhaustion as EOFException, so short
 * input ends detection early with the result found so far. The result is mapped through
 * ENCODING_TABLE to the Java name, for example "UTF-8" to "UTF8".
 */
package com.tibco.genxdm.extras.io.xml;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class XmlStreamEncodingDetector
{
	/**
	 * Buffered so that mark and reset can rewind to the first byte after the byte-pattern checks
	 * and again after the declaration is read.
	 */
	private InputStream source;
	/**
	 * Counts every byte taken through readByte over the object's life; it is not reset when the
	 * stream is rewound, so the pattern checks and the declaration pass share the MAX_SCAN_BYTES
	 * budget.
	 */
	private int bytesRead = 0;
	/**
	 * Working result of determineEncoding, held as an XML encoding name until it is mapped at the
	 * end.
	 */
	private String encoding;
	
	public static final String UTF8 = "UTF-8";
	private static final String UTF8_NAME = "UTF8";
	private static final String ASCII_NAME = "ASCII";

	/**
	 * Also the mark read limit, so a reset stays valid while readByte refuses to read past it.
	 */
	private static final int MAX_SCAN_BYTES = 500;
	
	public XmlStreamEncodingDetector(byte [] bytes) { 
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		source = new BufferedInputStream(bais);
	}
	
	/**
	 * Examines the stream and guess the encoding.
	 * @return the name of the inferred encoding. If no encoding has been explicitly specified, 
	 *         UTF8_NAME is returned.
	 * @throws IOException
	 */
	public String determineEncoding()
		throws IOException
	{
		encoding = UTF8;  // default to UTF-8 if not specified
		// 1. Check for Byte Order Mark (BOM)
		// 	  UTF-8: EF BB BF
		// 	  UTF-16BE: FE FF 
		// 	  UTF-16LE: FF FE
		// 2. If UTF-8 is not asserted from BOM check for <? 
		// 3. If not <? assume UTF-8
		// 4. Else read XML decl			
		String bomEncoding = null;
		int skip = 0;
		source.mark(MAX_SCAN_BYTES);
		try
		{
			byte b1 = readByte();
			byte b2 = readByte();
			// Only the two-byte UTF-16 marks and the three-byte UTF-8 mark set bomEncoding and
			// skip; the later branches set only encoding, with nothing to skip, because the bytes
			// they saw belong to the declaration.
			if (b1 ==(byte) 0xFE && b2 ==  (byte) 0xFF) {
				bomEncoding = "UTF-16BE";
				skip = 2;
			} else if (b1 ==  (byte) 0xFF && b2 == (byte) 0xFE) {
				bomEncoding = "UTF-16LE";
				skip = 2;
			} else if (b1 ==  (byte) 0xEF && b2 == (byte) 0xBB && readByte() == (byte) 0xBF) {
				bomEncoding = UTF8;
				skip = 3;
			} else if (b1 ==  (byte) 0x00 && b2 == '<' ) {  // UTF-16BE
				b1 = readByte();
				b2 = readByte();
				if (b1 == (byte) 0x00 && b2 == '?')  {
					encoding = "UTF-16BE";	
				}
			} else if (b1 == '<' && b2 == (byte) 0x00) {  // UTF-16LE
				b1 = readByte();
				b2 = readByte();
				if (b1 == '?' && b2 == (byte) 0x00)  {
					encoding = "UTF-16LE";	
				}
			} else if (b1 == 'L' && b2 == 'o') {  // EBCDIC
				b1 = readByte();
				b2 = readByte();
				if (b1 == (byte) 0xA7 && b2 == (byte) 0x94)  {
					encoding = "IBM037";	
				}				
			}
			// Rewinds to the first byte whatever the branches consumed, then reads past only the
			// BOM, so parseXmlDeclaration starts at the declaration; for UTF-16 input a zero byte
			// fails the "<?xml" match there, so the pattern result stands.
			source.reset();
			
			while (skip > 0)
			{
				readByte();
				skip--;
			}
			// Now check declaration
			parseXmlDeclaration();
		}
		catch (EOFException e) {
			// Input that runs out before a check finishes, such as a single byte, lands here; the
			// stream is rewound for the caller and a byte order mark, if one was seen, takes
			// precedence.
			source.reset();
			source.mark(-1);				
			if (bomEncoding != null)
				encoding = bomEncoding;
			return getJavaEncodingName(encoding);				
		}
		finally
		{
			// Runs after the normal path as well, so the caller gets the stream back at its first
			// byte and a BOM overrides a conflicting declared encoding.
			source.reset();
			source.mark(-1);				
			if (bomEncoding != null)
				encoding = bomEncoding;
			getJavaEncodingName(encoding);
		}
		// Example: the bytes of <?xml version="1.0" encoding="iso-8859-1"?> with no BOM give
		// ISO8859_1, and bytes with no declaration give UTF8.
		return getJavaEncodingName(encoding);				
	}
	
	/**
	 * Matches either the XML name or the Java name, ignoring case, and returns the Java name;
	 * "iso-8859-1" and "ISO8859_1" both give "ISO8859_1", while a name in neither column, such as
	 * "foo", is returned unchanged.
	 */
	public static String getJavaEncodingName(String name) {
		if (name == null) 
			return null;
		
		for (int i = 0; i < ENCODING_TABLE.length; i++) {
			if (name.equalsIgnoreCase(ENCODING_TABLE[i][0]) || name.equalsIgnoreCase(ENCODING_TABLE[i][1])) { 
				return ENCODING_TABLE[i][1];
			}
		}
		
		return name;
	}
	
	/**
	 * Reads one name="value" pair into attributes[0] and attributes[1] and returns the index of
	 * the next non-white character; for version="1.0" encoding='UTF-8' from 0 it stores version
	 * and 1.0 and returns 14, the index of the e. A missing = or quote, or running off the end,
	 * throws StringIndexOutOfBoundsException, which callers treat as a parse failure.
	 */
	public static int parseNameValuePair(String string, int start,	String[] attributes, boolean percentIsNameChar) throws StringIndexOutOfBoundsException
	{
		int i = 0;
		start = skipWhite(string, start);
		int j = start;
		while (j < string.length() && isNameChar(string.charAt(j), percentIsNameChar))
			j++;
		attributes[i++] = string.substring(start, j);
		start = skipWhite(string, j);
		if (string.charAt(start++) != '=')
			throw new StringIndexOutOfBoundsException();
		start = skipWhite(string, start);
		char c = string.charAt(start);
		if ((c != '\'') && (c != '"'))
			throw new StringIndexOutOfBoundsException();
		if (string.charAt(start) == '"')
			c = '"';
		else
			c = '\'';
		start++;
		j = start;
		// The value ends at the next matching quote, or at the end of the string if it is
		// unclosed.
		while (j < string.length() && string.charAt(j) != c)
			j++;
		attributes[i++] = unescapeApos(string.substring(start, j));
		// Steps over the closing quote.
		j++;
		j = skipWhite(string, j);
		return j;
	}

	public static int skipWhite(String string, int start)
	{
		while (start < string.length() && isWhiteChar(string.charAt(start)))
			start++;
		return start;
	}

	public static boolean isWhiteChar(char c)
	{
		switch (c)
		{
		case 0x9:
		case 0xa:
		case 0xd:
		case 0x20:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Accepts ASCII letters, digits, -, _, . and :, the characters from U+00C0 to U+00FF except
	 * U+00D7 and U+00F7, and every character above U+00FF.
	 */
	public static boolean isNameChar(char c, boolean percentIsNameChar)
	{
		if (percentIsNameChar && c == '%')
			return true;
		if (((c >= 'A' && c <= 'Z') || 
			 (c >= 'a' && c <= 'z') || 
			 (c >= '0' && c <= '9') || 
			 (c == '-') || 
			 (c == '_') || 
			 (c == '.') || 
			 (c == ':') || 
			 (c >= '\u00c0' && c <= '\u00d6') || 
			 (c >= '\u00d8' && c <= '\u00f6') || 
			 (c >= '\u00f8' && c <= '\u00ff') ||
			 (c > '\u00ff')))
			return true;
		else
			return false;
	}

	private void parseXmlDeclaration()
	{
		// Returns without change when the next five bytes are not <?xml, including when input
		// ends.
		if (!matchesAhead("<?xml"))
			return;
		String prologRest = readUntil("?>");
		if (prologRest == null)
			return;
		// readUntil keeps the ?> it stopped on, so the last two characters are cut before parsing.
		applyDeclaredEncoding(prologRest.substring(0, prologRest.length() - 2));
	}

	/**
	 * A malformed declaration leaves the current encoding in place because the parse exception is
	 * swallowed; only a present encoding attribute replaces it.
	 */
	private void applyDeclaredEncoding(String versionInfo)
	{
		String encoding;
		try
		{
			Hashtable<String, String> pseudoAttributes = parsePseudoAttributes(versionInfo, false);
			if ((encoding = (String) pseudoAttributes.get("encoding")) != null)
				this.encoding = encoding;
		}
		catch (StringIndexOutOfBoundsException x)
		{
			// ignore
		}
	}

	/**
	 * Consumes bytes as it compares, so a mismatch leaves the stream partway through; any
	 * exception, including EOF, counts as no match.
	 */
	private boolean matchesAhead(String match)
	{
		try
		{
			for (int i = 0; i < match.length(); i++)
			{
				if (match.charAt(i) != readByte())
					return false;
			}
			return true;
		}
		catch (Exception x)
		{
			return false;
		}
	}

	/**
	 * Scans bytes as single chars until the marker's characters appear consecutively and returns
	 * everything read including the marker, or null if input ends or the scan limit is reached
	 * first.
	 */
	private String readUntil(String marker)
	{
		int pos = 0;
		StringBuffer sb = new StringBuffer();
		try
		{
			while (true)
			{
				char c = (char) readByte();
				sb.append(c);
				if (c == marker.charAt(pos))
				{
					if (pos == marker.length() - 1)
						break;
					pos++;
				}
				else
					pos = 0;
			}
		}
		catch (Exception x)
		{
			return null;
		}
		return sb.toString();
	}

	/**
	 * Collects pairs until the text is used up; a repeated name keeps the later value.
	 */
	private Hashtable<String, String> parsePseudoAttributes(String data, boolean percentIsNameChar)
			throws StringIndexOutOfBoundsException
	{
		Hashtable<String, String> result = new Hashtable<String, String>();
		String[] nameValue = new String[2];
		int pos = 0;
		while (pos < data.length())
		{
			pos = parseNameValuePair(data, pos, nameValue, percentIsNameChar);
			result.put(nameValue[0], nameValue[1]);
		}
		return result;
	}
	/**
	 * Each row pairs an XML encoding name with the matching Java charset name.
	 */
	private static final String[][] ENCODING_TABLE =
		{
			{ "UTF-8", "UTF8" },
			{ "UTF-16", "UTF-16" },
			{ "UTF-16BE", "UTF-16BE" },
			{ "UTF-16LE", "UTF-16LE" },
			{ "US-ASCII", "ASCII" },
			{ "ISO-8859-1", "ISO8859_1" },
			{ "ISO-8859-2", "ISO8859_2" },
			{ "ISO-8859-3", "ISO8859_3" },
			{ "ISO-8859-4", "ISO8859_4" },
			{ "ISO-8859-5", "ISO8859_5" },
			{ "ISO-8859-6", "ISO8859_6" },
			{ "ISO-8859-7", "ISO8859_7" },
			{ "ISO-8859-8", "ISO8859_8" },
			{ "ISO-8859-9", "ISO8859_9" },
			{ "GB2312", "GB2312" },
			{ "windows-1250", "Cp1250" },
			{ "windows-1251", "Cp1251" },
			{ "windows-1252", "Cp1252" },
			{ "windows-1253", "Cp1253" },
			{ "windows-1254", "Cp1254" },
			{ "windows-1255", "Cp1255" },
			{ "windows-1256", "Cp1256" },
			{ "windows-1257", "Cp1257" },
			{ "windows-1258", "Cp1258" },
			{ "EUC-JP", "EUC_JP" },
			{ "EUC-KR", "EUC_KR" },
			{ "ISO-2022-CN", "ISO2022CN" },
			{ "ISO-2022-JP", "ISO2022JP" },
			{ "ISO-2022-KR", "ISO2022KR" },
			{ "KOI8-R", "KOI8_R" },
			{ "Shift_JIS", "SJIS" },
			{ "Big5", "Big5" },
			{ "Big5-HKSCS", "Big5_HKSCS" },
			{ "IBM037", "Cp037" },
			{ "IBM273", "Cp273" },
			{ "IBM277", "Cp277" },
			{ "IBM278", "Cp278" },
			{ "IBM280", "Cp280" },
			{ "IBM284", "Cp284" },
			{ "IBM285", "Cp285" },
			{ "IBM297", "Cp297" },
			{ "IBM420", "Cp420" },
			{ "IBM424", "Cp424" },
			{ "IBM437", "Cp437" },
			{ "IBM500", "Cp500" },
			{ "Cp775", "Cp775" },
			{ "IBM-Thai", "Cp838" },
			{ "IBM850", "Cp850" },
			{ "IBM852", "Cp852" },
			{ "IBM855", "Cp855" },
			{ "IBM857", "Cp857" },
			{ "IBM860", "Cp860" },
			{ "IBM861", "Cp861" },
			{ "IBM862", "Cp862" },
			{ "IBM863", "Cp863" },
			{ "IBM864", "Cp864" },
			{ "IBM865", "Cp865" },
			{ "IBM866", "Cp866" },
			{ "IBM868", "Cp868" },
			{ "IBM869", "Cp869" },
			{ "IBM870", "Cp870" },
			{ "IBM871", "Cp871" },
			{ "IBM918", "Cp918" },
			{ "IBM1026", "Cp1026" },
			{ "IBM01140", "Cp1140" },
			{ "IBM01141", "Cp1141" },
			{ "IBM01142", "Cp1142" },
			{ "IBM01143", "Cp1143" },
			{ "IBM01144", "Cp1144" },
			{ "IBM01145", "Cp1145" },
			{ "IBM01146", "Cp1146" },
			{ "IBM01147", "Cp1147" },
			{ "IBM01148", "Cp1148" },
			{ "IBM01149", "Cp1149" },
			{ "EUC-JP-LINUX", "EUC_JP_LINUX" },
			{ "EUC-TW", "EUC_TW" },
			{ "GBK", "GBK" },
			{ "ISO-8859-13", "ISO8859_13" },
			{ "ISO-8859-15", "ISO8859_15_FDIS" },
			{ "JIS_X0201", "JIS0201" },
			{ "JIS_C6226-1983", "JIS0208" },
			{ "JIS_X0212-1990", "JIS0212" },
			{ "TIS-620", "TIS620" },
		};

	/**
	 * Returns the next byte, or throws EOFException once MAX_SCAN_BYTES have been read or
	 * available() reports nothing left; for the byte-array source available() is the count of
	 * unread bytes.
	 */
	private byte readByte()
		throws EOFException, IOException
	{
		int i;
		if (bytesRead < MAX_SCAN_BYTES) {
			if (source.available() > 0) {			
				i = source.read();
				++bytesRead;
			}
			else {
				i = -1;
			}
		}
		else
			i = -1;
		
		if (i < 0)
			throw new EOFException();
		return (byte) i;
	}

	/**
	 * Replaces each &apos; entity in value with an apostrophe and leaves other text alone.
	 */
	private static String unescapeApos(String value)
	{
		int pos = 0;
		StringBuffer sb = new StringBuffer();
		while (true)
		{
			int i = value.indexOf("&apos;", pos);
			if (i == -1)
				break;
			sb.append(value.substring(pos, i) + "'");
			// 6 is the length of "&apos;", so "it&apos;s" becomes "it's".
			pos = i + 6;
		}
		sb.append(value.substring(pos));
		return sb.toString();
	}
}
