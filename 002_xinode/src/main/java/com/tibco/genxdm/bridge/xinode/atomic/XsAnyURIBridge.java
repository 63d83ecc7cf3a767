/*
 * Handles xs:anyURI values: it parses text into them, casts them to other types, and turns them
 * into java.net.URI objects. parseAnyURI is the single parse path. It collapses whitespace, checks
 * the result with java.net.URI, and wraps it, and both compile and castAs to ANY_URI go through
 * it. castAs and getURI also accept an ExpandedName in place of an XsAnyURI, and in that case they
 * use only its local name.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.util.CollapseWhitespaceProcessor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsAnyURI;
import com.tibco.xml.data.primitive.values.XsString;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsAnyURIBridge extends XsManagerBase
		implements
			XiAtomManager
{
	/**
	 * Both catch branches report the caller's original srcval, not the whitespace-collapsed form,
	 * and use FORG0001 as the error code.
	 */
	public static XsAnyURI parseAnyURI(final String srcval) throws AtomCastException
	{
		try
		{
			final String normval = CollapseWhitespaceProcessor.getInstance().process(srcval);

			/*
			 * Validate the URI syntax.
			 */
			new URI(normval);

			return new XsAnyURI(normval);
		}
		catch (final URISyntaxException ex)
		{
			throw new AtomCastException(srcval, NativeType.ANY_URI.toQName(), FORG0001, ex);
		}
		catch (final MalformedURLException ex)
		{
			throw new AtomCastException(srcval, NativeType.ANY_URI.toQName(), FORG0001, ex);
		}
	}

	public XsAnyURIBridge(final AtomBridge<XmlAtomicValue> atomBridge)
	{
		super(atomBridge);
	}

	// ---------------------------------------------------
	// ---- BEGIN XiAtomManager
	// -----------------------------------------

	@Override
	public XmlAtomicValue castAs(final XmlAtomicValue valObj, final NativeType to) throws AtomCastException
	{
		final String value;
		// An ExpandedName contributes only its local name, so its namespace is dropped from the
		// cast result.
		if (valObj instanceof ExpandedName)
		{
			final ExpandedName ename = (ExpandedName) valObj;
			value = ename.getLocalName();
		}
		else
		{
			final XsAnyURI auri = downcast(valObj);
			value = auri.castAsString();
		}

		// Only three targets are handled: untyped atomic, string and anyURI. Any other target
		// raises XPTY0004 with the source data type.
		switch (to)
		{
			case UNTYPED_ATOMIC:
			{
				return new XmlUntypedAtomicValue(value);
			}
			case STRING:
			{
				return new XsString(value);
			}

			case ANY_URI:
			{
				// Casting to anyURI parses the text again, so it is re-collapsed and re-validated
				// rather than copied.
				return parseAnyURI(value);
			}

			default:
			{
				throw new AtomCastException(value, getDataType(valObj), to.toQName(), XPTY0004);
			}
		}
	}

	@Override
	public XsAnyURI compile(final String value, final QName xtype) throws AtomCastException
	{
		return parseAnyURI(value);
	}

	/**
	 * Builds the value from uri.toString() without running parseAnyURI. The checked
	 * MalformedURLException from the XsAnyURI constructor is rethrown unchecked.
	 */
	public XmlAtomicValue createURI(final URI uri)
	{
		try
		{
			final XmlAtomicValue xtype = new XsAnyURI(uri.toString());
			return xtype;
		}
		catch (final MalformedURLException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	private XsAnyURI downcast(final XmlAtomicValue value)
	{
		return (XsAnyURI) value;
	}

	@Override
	public QName getDataType(final XmlAtomicValue value)
	{
		// A null value gives a null type, an XsAnyURI gives ANY_URI, and any other class raises
		// IllegalArgumentException naming that class.
		if (null == value)
		{
			return null;
		}
		if (value instanceof XsAnyURI)
		{
			return ANY_URI;
		}
		throw new IllegalArgumentException(value.getClass().getName());
	}

	public QName[] getDataTypes()
	{
		return makeArray(ANY_URI);
	}

	@Override
	public NativeType getNativeType(final XmlAtomicValue value)
	{
		return NativeType.ANY_URI;
	}

	/**
	 * Uses the same ExpandedName-or-XsAnyURI split as castAs. A syntax failure surfaces as an
	 * AssertionError, not as a checked exception or an AtomCastException.
	 */
	public URI getURI(final XmlAtomicValue value)
	{
		try
		{
			if (value instanceof ExpandedName)
			{
				final ExpandedName ename = (ExpandedName) value;
				final String local = ename.getLocalName();
				return new URI(local);
			}
			else
			{
				final XsAnyURI auri = downcast(value);
				final String aval = auri.castAsString();
				return new URI(aval);
			}
		}
		catch (final URISyntaxException ex)
		{
			throw new AssertionError(ex);
		}
	}
}
