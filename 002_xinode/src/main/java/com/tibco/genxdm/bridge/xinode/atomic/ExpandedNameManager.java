/*
 * Handles QName atoms: builds them from lexical text, casts them to string or QName, and renders
 * their lexical forms. Names built by the resolver-aware compile are ExpandedNameWithPrefix
 * instances, so the prefix written in the source text survives. castAs, getC14NForm and getQName
 * read that prefix back. Plain ExpandedName values fall back to an empty prefix or, in getQName,
 * to a prefix embedded in the local name. The XPath 1.0 and XQuery 1.0 forms both reuse the
 * canonical form.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.QNameSupport;
import com.tibco.genxdm.bridge.xinode.typed.ExpandedNameWithPrefix;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.values.XsString;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class ExpandedNameManager extends XsManagerBase
{
    public ExpandedNameManager(final AtomBridge<XmlAtomicValue> bridge) 
    {
        super(bridge);
    }

    /**
     * The value must be an ExpandedName, or the downcast throws ClassCastException. Casting to
     * STRING yields the prefixed lexical form, casting to QNAME returns the same object unchanged,
     * and every other target fails with XPTY0004.
     */
    @Override
    public XmlAtomicValue castAs(final XmlAtomicValue value, final NativeType nativeType) throws AtomCastException
    {
        final ExpandedName expandedName = downcast(value);
        switch (nativeType)
        {
        case STRING:
        {
            final String prefix;
            // Only ExpandedNameWithPrefix carries a prefix; a bare ExpandedName is rendered with
            // an empty prefix.
            if (value instanceof ExpandedNameWithPrefix)
            {
                final ExpandedNameWithPrefix exwithprefix = (ExpandedNameWithPrefix)value;
                prefix = exwithprefix.getPrefix();
            }
            else
            {
                prefix = "";
            }
            final String local = expandedName.getLocalName();
            final String prefixed = QNameSupport.castQNameToString(local, prefix);
            return new XsString(prefixed);
        }
        case QNAME:
        {
            return expandedName;
        }
        default:
        {
           throw new AtomCastException(value.castAsString(), getDataType(value), nativeType.toQName(), XPTY0004);
        }
        }
    }

    /**
     * Parses the text with ExpandedName.parse without any prefix resolution; dataType is not
     * consulted.
     */
    @Override
    public ExpandedName compile(final String srcval, final QName dataType) throws AtomCastException
    {
        final ExpandedName name = ExpandedName.parse(srcval);
        return name;
    }

    /**
     * The prefix of "prefix:local" is resolved through the resolver and kept with the name. Without
     * a resolver this is the two-argument form; an unbound prefix throws FORG0001.
     */
    @Override
    public XmlAtomicValue compile(final String srcval, final QName dataType, final PrefixResolver resolver) throws AtomCastException
    {
        if (resolver == null)
        {
            return compile(srcval, dataType);
        }
        // Surrounding whitespace is trimmed before the split at the first colon. For example, "
        // xs:int " gives prefix "xs" and local part "int". With no colon, indexOf returns -1, so
        // substring(0) keeps the whole name as the local part.
        final String name = srcval.trim();
        final int colon = name.indexOf(':');
        final String prefix = colon < 0 ? "" : name.substring(0, colon);
        try
        {
            // No default namespace is passed, so an unprefixed name takes whatever the resolver
            // returns for the empty prefix.
            final ExpandedName resolved = resolve(prefix, name.substring(colon + 1), resolver, null);
            return createQName(resolved.getNamespaceURI(), resolved.getLocalName(), prefix);
        }
        catch (final PrefixToNamespaceResolver.PrefixNotFoundException e)
        {
            throw new AtomCastException(srcval, QNAME, FORG0001, e);
        }
    }

    /**
     * Returning ExpandedNameWithPrefix keeps the prefix, so later string casts and canonical forms
     * reproduce it.
     */
    public ExpandedName createQName(final String namespace, final String localName, final String prefix)
    {
        return new ExpandedNameWithPrefix(namespace, localName, prefix);
    }

    private ExpandedName downcast(final XmlAtomicValue value)
    {
        return (ExpandedName)value;
    }

    /**
     * Produces the same prefixed text that castAs gives for STRING and, like castAs, requires an
     * ExpandedName value.
     */
    @Override
    public String getC14NForm(final XmlAtomicValue value)
    {
        final String prefix;
        if (value instanceof ExpandedNameWithPrefix)
        {
            final ExpandedNameWithPrefix exwithprefix = (ExpandedNameWithPrefix)value;
            prefix = exwithprefix.getPrefix();
        }
        else
        {
            prefix = "";
        }
        final ExpandedName expandedName = (ExpandedName)value;
        final String local = expandedName.getLocalName();
        final String prefixed = QNameSupport.castQNameToString(local, prefix);
        return prefixed;
    }

    @Override
    public QName getDataType(final XmlAtomicValue value)
    {
        return QNAME;
    }

    public QName[] getDataTypes()
    {
        return makeArray(QNAME);
    }
    
    @Override
    public NativeType getNativeType(final XmlAtomicValue value)
    {
        return NativeType.QNAME;
    }

    /**
     * Converts an atom to a javax QName, returning null for null input.
     */
    public QName getQName(final XmlAtomicValue cargo)
    {
    	String nsuri = null, prefix = "";
    	
        if (cargo != null)
        {
            final ExpandedName ename = downcast(cargo);
            if (cargo instanceof ExpandedNameWithPrefix)
            {
            	prefix = ((ExpandedNameWithPrefix)cargo).getPrefix();
            	return new QName(ename.getNamespaceURI(), ename.getLocalName(), prefix);
            }
            else
            {
            	// the local name may carry a "prefix:" part; split it out
            	String local = ename.getLocalName();
            	final int cp = local.indexOf(":");
            	// A name starting with a colon would have an empty prefix before the colon, so it
            	// is rejected with IllegalStateException.
            	if (cp == 0)
            	{
            		throw new IllegalStateException("ExpandedNameManager.getQName: " + cargo);
            	}
            	else if (cp > 0)
            	{
            		prefix = local.substring(0, cp);
            		local = local.substring(cp+1);
            	}            	
            	
                // A null namespace URI is passed to QName as the empty namespace.
                if ((nsuri = ename.getNamespaceURI()) != null)
                {
                	return new QName(nsuri, local, prefix);
                }
                else
                {
                	return new QName("", local, prefix);
                }
            }
        }
        else
        {
            return null;
        }
    }

    @Override
    public String getXPath10Form(final XmlAtomicValue value)
    {
        return getC14NForm(value);
    }

    @Override
    public String getXQuery10Form(final XmlAtomicValue value)
    {
        return getC14NForm(value);
    }

	/**
	 * An empty prefix takes defaultNS when one is given, otherwise the resolver's binding for the
	 * empty prefix. A non-empty prefix that the resolver leaves unbound throws
	 * PrefixNotFoundException, which compile turns into FORG0001.
	 */
	private static ExpandedName resolve(final String prefix, final String name, final PrefixResolver resolver, final String defaultNS) throws PrefixToNamespaceResolver.PrefixNotFoundException
    {
        if (prefix.length() == 0)
        {
        	if (defaultNS == null)
        	{
                return new ExpandedName(resolver.getNamespace(""), name);
        	}
        	else
        	{
        		return new ExpandedName(defaultNS, name);
        	}
        }
        final String namespace = resolver.getNamespace(prefix);
        if (namespace != null)
        {
        	return new ExpandedName(namespace, name);
        }
        else
        {
            throw new PrefixToNamespaceResolver.PrefixNotFoundException(prefix);
        }
    }	
}
