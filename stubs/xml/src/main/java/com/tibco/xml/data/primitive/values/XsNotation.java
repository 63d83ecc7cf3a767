// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

/** xs:NOTATION: a QName naming a notation. */
public class XsNotation extends AbstractString {
    private final ExpandedName m_name;

    /** A notation written as "prefix:local" or "local", its namespace left unresolved. */
    public XsNotation(String lexical) {
        super(Lex.collapse(lexical));
        m_name = new ExpandedName("", m_value.substring(m_value.indexOf(':') + 1));
    }

    public XsNotation(String namespaceURI, String localName) {
        super(localName);
        m_name = new ExpandedName(namespaceURI, localName);
    }

    public ExpandedName getName() {
        return m_name;
    }

    public XmlUberType getUberType() {
        return UT.NOTATION;
    }

    public static XsNotation compile(String lexical) {
        return new XsNotation(lexical);
    }

    /** Checks the QName form and, given a resolver, resolves its prefix. */
    public static XsNotation compile(String lexical, PrefixToNamespaceResolver resolver) throws XmlAtomicValueParseException {
        final String s = Lex.collapse(lexical);
        final String[] q = Lex.qname(s);
        if (q == null) {
            throw Lex.bad(lexical, UT.NOTATION);
        }
        final String prefix = q[0];
        if (resolver == null) {
            return new XsNotation(s);
        }
        try {
            final XsNotation notation = new XsNotation(resolver.getNamespaceURIForPrefix(prefix), q[1]);
            return prefix.isEmpty() ? notation : new XsNotation(s, notation.m_name);
        } catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
            throw Lex.bad(lexical, UT.NOTATION);
        }
    }

    private XsNotation(String lexical, ExpandedName name) {
        super(lexical);
        m_name = name;
    }
}
