/*
 * Implements key() with two or three arguments. The first argument is read as a lexical QName and
 * resolved to the key name, and the second is atomized into the lookup values. The tree to search
 * is the first node of the third argument or, with two arguments, the root of the context node.
 * The lookup itself is delegated to the dynamic context's keyFunction with the name, values, top
 * node and typed context; any other argument count fails with XPST0017.
 */
package com.tibco.genxdm.processor.xslt.functions.keys;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.err.FONS0004;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodeSetFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * 
 * <pre>
 * fn:key(
 *         $keyname as xs:string,
 *         $values as xs:anyAtomicType*
 *       ) as node()*
 * </pre>
 * 
 * <pre>
 * fn:key(
 *         $keyname as xs:string,
 *         $values as xs:anyAtomicType*, 
 *         $top as node()
 *       ) as node()*
 * </pre>
 */
public final class KeyFunction extends AbstractNodeSetFunction
{
    public KeyFunction(final QName name, final Expr[] args)
    {
        super(name, args);
    }

    public <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        // arguments
        final int argc = m_args.length;

        if (argc == 2 || argc == 3)
        {
            // resolve the name of the key
            QName keyName = null;
            {
                // The key name arrives as a string such as "my:orders" and is split into prefix
                // "my" and local name "orders"; for an unprefixed name like "orders" the code
                // expects an empty prefix and builds a name in no namespace.
                final String expanded = XArgumentWidget.stringValue(true, m_args, 0, focus, env, tcx);
                final String prefix = QNameSupport.getPrefix(expanded);
                final String localName = QNameSupport.getLocalName(expanded);
                if (equalStrings("", prefix))
                {
                    keyName = new QName(localName);
                }
                else
                {
                    final String namespace = env.getNamespace(prefix); // get the namespace from the resolver
                    // A prefix with no binding fails with FONS0004, naming both the full string
                    // and the prefix; a prefix bound to the empty namespace gives a name in no
                    // namespace, just like an unprefixed one.
                    if (namespace == null)
                    {
                        throw new FONS0004(expanded, prefix);
                    }
                    else if (namespace.isEmpty())
                    {
                        keyName = new QName(localName);
                    }
                    else
                    {
                        keyName = new QName(namespace.toString(), localName, prefix);
                    }
                }
            }

            final Iterable<? extends A> keyValues = XArgumentWidget.atomSet(m_args, 1, focus, env, tcx);

            if (3 == m_args.length)
            {
                // Only the first node of the third argument is used and any further nodes are
                // ignored; an empty sequence yields an empty result without calling the key
                // lookup.
                final Iterator<N> topChecker = XArgumentWidget.nodeSet(m_args, 2, focus, env, tcx).iterator();
                if (topChecker.hasNext())
                {
                    final N topNode = topChecker.next();
                    return env.keyFunction(keyName, keyValues, topNode, tcx);
                }
                else
                {
                    return Collections.emptyList();
                }
            }
            else
            {
                // assert 2 == m_args.length
                // get the implicit top element of the current context node
                final Item<N, A> contextItem = focus.getContextItem();
                // When the context item is an atom there is no tree to search, so the call returns
                // an empty sequence rather than failing.
                if (contextItem.isNode())
                {
                    final N contextNode = contextItem.node();
                    final Model<N> model = tcx.getModel();
                    final N topNode = model.getRoot(contextNode);
                    return env.keyFunction(keyName, keyValues, topNode, tcx);
                }
                else
                {
                    return Collections.emptyList();
                }
            }
        }
        else
        {
            throw new XPST0017(m_name, m_args.length);
        }
    }

    private static boolean equalStrings(final String one, final String two)
    {
        return one.equals(two);
    }
}
