/*
 * Implements generate-id() with zero or one argument. The node is the context item or the first
 * node of the argument. Its identifier is the letter N followed by the node object's hash code in
 * upper-case hexadecimal, so the result depends on how the node type defines hashCode. An absent
 * context item or an empty argument yields the empty string.
 */
package com.tibco.genxdm.processor.xslt.functions.misc;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.genxdm.ProcessingContext;
import org.genxdm.processor.xpath.v20.err.FORG0006;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractStringTypeFunction;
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
 * fn:generate-id() as xs:string
 * </pre>
 * 
 * <pre>
 * fn:generate-id(
 *         $node as node()*
 *       ) as xs:string
 * </pre>
 * 
 */
public final class GenerateIdFunction extends AbstractStringTypeFunction
{
    public GenerateIdFunction(final QName name, final Expr[] args)
    {
        super(name, args);
    }

    @Override
    public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        if (0 == m_args.length)
        {
            final Item<N, A> srcval = focus.getContextItem();
            if (srcval != null)
            {
                return evaluateItem(srcval, tcx.getProcessingContext());
            }
            else
            {
                return "";
            }
        }
        else if (1 == m_args.length)
        {
            final Iterator<N> srcval = XArgumentWidget.nodeSet(m_args, 0, focus, env, tcx).iterator();
            if (srcval.hasNext())
            {
                return evaluateNode(srcval.next());
            }
            else
            {
                return "";
            }
        }
        else
        {
            throw new XPST0017(m_name, m_args.length);
        }
    }

    /**
     * For a node whose hashCode is 255 this builds "N" plus "FF", giving "NFF"; negative hash
     * codes print as eight hex digits because toHexString treats the value as unsigned.
     */
    private static <N> String evaluateNode(final N node)
    {
        final StringBuilder buffer = new StringBuilder();
        buffer.append('N');
        buffer.append(Integer.toHexString(node.hashCode()).toUpperCase());
        return buffer.toString();
    }

    private <N, A> String evaluateItem(final Item<N, A> item, final ProcessingContext<N> pcx) throws ExprException
    {
        // A context item that is an atom is rejected with FORG0006; only nodes are given an
        // identifier here.
        if (item.isNode())
        {
            final N node = item.node();
            return evaluateNode(node);
        }
        else
        {
            throw new FORG0006();
        }
    }
}
