/*
 * Resolves the name of an element built at run time into a QName from a lexical name string and an
 * optional namespace expression. evaluate takes four steps: it evaluates the name string, picks
 * the prefix, cuts out the local name and finds the namespace URI. When a namespace expression is
 * present, its string value is the URI and the prefix is taken as written. Otherwise an empty
 * prefix maps to the default namespace URI, and any other prefix is looked up in the dynamic
 * context. An unbound prefix raises FOER0000 wrapping a PrefixNotFoundException.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.PrefixResolver;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xslt.v20.model.xpath.NameExpr;

public final class TxElementNameExpr implements NameExpr
{
    private final Expr m_nameExpr;
    private final Expr m_namespaceExpr;
    /**
     * Used for names without a prefix when there is no namespace expression; the constructor
     * asserts it is non-null.
     */
    private final String m_defaultNamespaceURI;
    
    public TxElementNameExpr(final Expr name, final Expr namespace, final String defaultNamespaceURI)
    {
        this.m_nameExpr = name;
        this.m_namespaceExpr = namespace;
        this.m_defaultNamespaceURI = (String) PreCondition.assertArgumentNotNull(defaultNamespaceURI, "defaultNamespaceURI");
    }

    public <N,A> QName evaluate(final Focus<N,A> focus, final DynamicContext<N,A> env, final TypedContext<N,A> tcx)
    {
        // 1) extract the name part
        final String name = getNamePart(focus, env, tcx);
        // 2) extract the prefix hint
        final String prefix = getPrefixHint(name, env);
        // 3) extract the local-name part.
        final String localName = getLocalName(name);
        // 4) extract the namespace part
        final String namespaceURI = getNamespaceURI(prefix, focus, env, tcx);
        // fin
        return new QName(namespaceURI, localName, prefix);
    }
    
    private <N,A> String getNamePart(final Focus<N,A> focus, final DynamicContext<N,A> dynEnv, final TypedContext<N,A> tcx) throws ExprException
    {
        // The string value of the name expression, such as "p:item" or "item".
        return this.m_nameExpr.stringFunction(focus, dynEnv, tcx);
    }
    
    /**
     * Everything after the first colon, so "p:item" gives "item", "item" stays as it is, and
     * "a:b:c" gives "b:c".
     */
    private static String getLocalName(final String name)
    {
        final String localName;
        final int index = name.indexOf(':');
        if (index == -1)
        {
            localName = name;
        }
        else
        {
            localName = name.substring(index + 1);
        }
        return localName;
    }

    private <N,A> String getNamespaceURI(final String prefix, final Focus<N,A> focus, final DynamicContext<N,A> env, final TypedContext<N,A> tcx) throws ExprException
    {
        if (this.m_namespaceExpr != null)
        {
            // an explicit namespace expression takes precedence over the prefix
            return this.m_namespaceExpr.stringFunction(focus, env, tcx);
        }
        else
        {
            // An empty prefix comes both from unprefixed names and from prefixes bound to an empty
            // URI, and both get the default namespace URI.
            if (prefix.length() == 0)
            {
                return this.m_defaultNamespaceURI;
            }
            
            // The lookup uses the bindings in scope in the dynamic context at evaluation time.
            final String namespaceURI = env.getNamespace(prefix);
            if (namespaceURI != null)
            {
                return namespaceURI;
            }
            
            final PrefixNotFoundException e = new PrefixNotFoundException(prefix);
            final Err err = Err.FOER0000;
            throw new ConcreteErrException(e, err);
        }
    }

    /**
     * Everything before the first colon, so "p:item" gives "p" and "item" gives the empty prefix.
     */
    private String getPrefixHint(final String name, final PrefixResolver resolver) throws ExprException
    {
        final String prefix;
        final int index = name.indexOf(':');
        if (index == -1)
        {
            prefix = "";
        }
        else
        {
            prefix = name.substring(0, index);
        }
        
        // With a namespace expression the prefix is kept without a lookup, even when it is
        // unbound.
        if (this.m_namespaceExpr != null)
        {
            return prefix;
        }
        
        if (prefix.length() == 0)
        {
            return "";
        }
        
        final String namespaceURI = resolver.getNamespace(prefix);
        if (namespaceURI != null)
        {
            // A prefix bound to an empty URI is dropped, so getNamespaceURI then falls back to the
            // default namespace URI.
            if (namespaceURI.toString().length() == 0)
            {
                return "";
            }
            else
            {
                return prefix;
            }
        }
        
        // Evaluation fails here, before the local name or the URI is worked out.
        final PrefixNotFoundException e = new PrefixNotFoundException(prefix);
        final Err err = Err.FOER0000;
        throw new ConcreteErrException(e, err);
    }
}
