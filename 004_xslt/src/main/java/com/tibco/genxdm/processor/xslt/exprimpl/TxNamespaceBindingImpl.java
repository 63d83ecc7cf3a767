/*
 * Immutable pairing of a namespace prefix with its URI, implementing NamespaceBinding; both values
 * are checked at construction.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.IllegalNullArgumentException;
import org.genxdm.names.NamespaceBinding;

public final class TxNamespaceBindingImpl
    implements NamespaceBinding
{
    public TxNamespaceBindingImpl(String prefix, String uri)
    {
        // check returns the argument it is given, which is then stored.
        this.prefix = IllegalNullArgumentException.check(prefix, "prefix");
        this.uri = IllegalNullArgumentException.check(uri, "uri");
    }

 public String getNamespaceURI()
    {
        return uri;
    }

    public String getPrefix()
    {
        return prefix;
    }

    @Override
    public String toString()
    {
        // Renders as prefix, arrow, URI; prefix "p" and URI "u" give "p => u".
        return new StringBuilder(prefix).append(" => ").append(uri.toString()).toString();
    }

    private final String prefix;
    private final String uri;
}
