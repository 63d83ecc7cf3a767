/*
 * Translates Xi primitive type information into GenXDM terms. A private singleton fills a map from
 * Xi UT uber-type constants to NativeType values once, in its constructor. xmlUberTypeToUberType
 * only reads that map, so the table never changes after class initialization. expandedNameToQName
 * separately turns an Xi ExpandedName into a javax QName.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.xs.types.NativeType;

final class XiConversion {

	private static final XiConversion SINGLETON = new XiConversion();

	/**
	 * Holds one entry per supported uber type. A type absent from the map, or a null key, makes
	 * the lookup return null rather than throw.
	 */
	private final Map<XmlUberType, NativeType> m_mapUT = new HashMap<>();

	private XiConversion() {
		// UNKNOWN maps to untyped atomic. Several names differ between the two models, such as
		// URI_REFERENCE to ANY_URI and YEAR_MONTH to GYEARMONTH.
		m_mapUT.put(UT.UNKNOWN, NativeType.UNTYPED_ATOMIC);
		m_mapUT.put(UT.STRING, NativeType.STRING);
		m_mapUT.put(UT.NORMALIZED_STRING, NativeType.NORMALIZED_STRING);
		m_mapUT.put(UT.TOKEN, NativeType.TOKEN);
		m_mapUT.put(UT.LANGUAGE, NativeType.LANGUAGE);
		m_mapUT.put(UT.NMTOKEN, NativeType.NMTOKEN);
		m_mapUT.put(UT.NAME, NativeType.NAME);
		m_mapUT.put(UT.NCNAME, NativeType.NCNAME);
		m_mapUT.put(UT.ID, NativeType.ID);
		m_mapUT.put(UT.IDREF, NativeType.IDREF);
		m_mapUT.put(UT.ENTITY, NativeType.ENTITY);
		m_mapUT.put(UT.DATETIME, NativeType.DATETIME);
		m_mapUT.put(UT.DATE, NativeType.DATE);
		m_mapUT.put(UT.TIME, NativeType.TIME);
		m_mapUT.put(UT.DURATION, NativeType.DURATION);
		m_mapUT.put(UT.FLOAT, NativeType.FLOAT);
		m_mapUT.put(UT.DOUBLE, NativeType.DOUBLE);
		m_mapUT.put(UT.DECIMAL, NativeType.DECIMAL);
		m_mapUT.put(UT.YEAR_MONTH, NativeType.GYEARMONTH);
		m_mapUT.put(UT.YEAR, NativeType.GYEAR);
		m_mapUT.put(UT.MONTH_DAY, NativeType.GMONTHDAY);
		m_mapUT.put(UT.DAY, NativeType.GDAY);
		m_mapUT.put(UT.MONTH, NativeType.GMONTH);
		m_mapUT.put(UT.BOOLEAN, NativeType.BOOLEAN);
		m_mapUT.put(UT.BASE64_BINARY, NativeType.BASE64_BINARY);
		m_mapUT.put(UT.HEX_BINARY, NativeType.HEX_BINARY);
		m_mapUT.put(UT.URI_REFERENCE, NativeType.ANY_URI);
		m_mapUT.put(UT.QNAME, NativeType.QNAME);
		m_mapUT.put(UT.NOTATION, NativeType.NOTATION);
		m_mapUT.put(UT.YEAR_MONTH_DURATION, NativeType.DURATION_YEARMONTH);
		m_mapUT.put(UT.DAY_TIME_DURATION, NativeType.DURATION_DAYTIME);

		// Signed integer types, from INTEGER down to BYTE; the non-negative and unsigned family
		// follows.
		m_mapUT.put(UT.INTEGER, NativeType.INTEGER);
		m_mapUT.put(UT.NON_POSITIVE_INTEGER, NativeType.NON_POSITIVE_INTEGER);
		m_mapUT.put(UT.NEGATIVE_INTEGER, NativeType.NEGATIVE_INTEGER);
		m_mapUT.put(UT.LONG, NativeType.LONG);
		m_mapUT.put(UT.INT, NativeType.INT);
		m_mapUT.put(UT.SHORT, NativeType.SHORT);
		m_mapUT.put(UT.BYTE, NativeType.BYTE);
		
		m_mapUT.put(UT.NON_NEGATIVE_INTEGER, NativeType.NON_NEGATIVE_INTEGER);
		m_mapUT.put(UT.UNSIGNED_LONG, NativeType.UNSIGNED_LONG);
		m_mapUT.put(UT.UNSIGNED_INT, NativeType.UNSIGNED_INT);
		m_mapUT.put(UT.UNSIGNED_SHORT, NativeType.UNSIGNED_SHORT);
		m_mapUT.put(UT.UNSIGNED_BYTE, NativeType.UNSIGNED_BYTE);
		m_mapUT.put(UT.POSITIVE_INTEGER, NativeType.POSITIVE_INTEGER);
	}

	/**
	 * A null namespace URI is replaced with "" so the QName has no namespace. The local name is
	 * copied unchanged, and no prefix is set.
	 */
	public static QName expandedNameToQName(final ExpandedName name) {
		final String namespaceURI = name.getNamespaceURI();

		if (namespaceURI == null)
		{
			return new QName("", name.getLocalName());
		}else {
			return new QName(namespaceURI, name.getLocalName());
		}
	}

	/**
	 * Reads the eagerly built singleton's map. For example, UT.URI_REFERENCE yields
	 * NativeType.ANY_URI, and an unmapped type yields null, so callers must check the result.
	 */
	public static NativeType xmlUberTypeToUberType(final XmlUberType uberType) {
		return SINGLETON.m_mapUT.get(uberType);
	}

}
