/*
 * Deep-copies the result of a select expression to the output, as xsl:copy-of does. stream
 * evaluates the expression once and emits nothing when the result is null or empty. Each node goes
 * through copyNode, and each atom is converted to the output atom bridge and emitted. copyNode
 * builds an element from its own start event, namespace bindings and deep-copied attributes. It
 * then streams each child subtree through a filter, which is a SequenceConversionFilter when the
 * input and output contexts differ and the output handler itself otherwise. A document node is
 * unwrapped, and only its children are copied.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.Iterator;

import org.genxdm.NodeKind;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.processor.convert.SequenceConversionFilter;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxCopyOfExpr extends AbstractGxPushExpr
{
    /** xsl:copy-of select='xxx'/> */
    private final Expr m_selectExpr;    
    
    /** Whether type annotations are copied; always true. */
    private final boolean m_copyTypeAnnotations;
    
    public TxCopyOfExpr(final Expr selectExpr)
    {
        this.m_selectExpr = selectExpr;
        this.m_copyTypeAnnotations = true; // default
    }

    public <N,A,No,Ao> void stream(final Focus<N,A> focus, final DynamicContext<N,A> env, final TypedContext<N,A> tcx, final XPathSequenceHandler<No,Ao> output, final TypedContext<No,Ao> tcxOut) throws ErrException, ExprException
    {
        final ItemIterable<N,A> iter = this.m_selectExpr.evaluate(focus, env, tcx); // may be null
        // Declared as Object because it holds one of two types; every use casts it to
        // SequenceHandler<A>.
        final Object filter;
        
        // convert atoms when the output uses a different context
        if (tcx != tcxOut)
        {
            // Streamed subtrees pass through this wrapper so their atoms move from the input
            // bridge to the output bridge.
            filter = new SequenceConversionFilter(output, tcx.getAtomBridge(), tcxOut.getAtomBridge());
        }
        else
        {
            // With the same context on both sides no conversion is needed, so subtrees go straight
            // to the output.
            filter = output;
        }
        
        try
        {
            // A null result skips both branches, so nothing is emitted.
            if (iter != null && iter.isNodeIterable())
            {
                final Iterator<N> iterator = iter.nodeIterable().iterator();
                if (iterator.hasNext())
                {
                    // The first node is taken apart from the rest, but both branches call copyNode
                    // the same way, so three nodes give three calls in order.
                    final N firstElement = iterator.next();
                    if (iterator.hasNext())
                    {
                        copyNode(firstElement, tcx, tcx.getTypesBridge(), output, tcxOut, (SequenceHandler<A>) filter);
                        while (iterator.hasNext())
                        {
                            copyNode(iterator.next(), tcx, tcx.getTypesBridge(), output, tcxOut, (SequenceHandler<A>) filter);
                        }
                    }
                    else
                    {                        
                        copyNode(firstElement, tcx, tcx.getTypesBridge(), output, tcxOut, (SequenceHandler<A>) filter);
                    }
                }
            }
            else if (iter != null && iter.isAtomIterable())
            {
                final Iterator<A> iterator = iter.atomIterable().iterator();
                if (iterator.hasNext())
                {
                    // As with nodes, every atom is converted and emitted once, in sequence order.
                    final A firstAtom = iterator.next();
                    if (iterator.hasNext())
                    {
                        output.atom(GxSupport.convertAtom(firstAtom, tcx.getAtomBridge(), tcxOut.getAtomBridge()));
                        while (iterator.hasNext())
                        {
                            output.atom(GxSupport.convertAtom(iterator.next(), tcx.getAtomBridge(), tcxOut.getAtomBridge()));
                        }
                    }
                    else
                    {
                        output.atom(GxSupport.convertAtom(firstAtom, tcx.getAtomBridge(), tcxOut.getAtomBridge()));
                    }
                }
            }
        }
        catch (final ExprException e)
        {
            // The exception is rethrown unchanged.
            throw e;
        }
    }

    /**
     * handler receives the element-level events, and filter receives streamed subtrees; metaBridge
     * is only passed on in recursive calls.
     */
    private <N,A,No,Ao> void copyNode(final N node, final TypedContext<N,A> tcx, final TypesBridge metaBridge, final XPathSequenceHandler<No,Ao> handler, final TypedContext<No,Ao> tcxOut, final SequenceHandler<A> filter) throws ErrException
    {
        final TypedModel<N,A> model = tcx.getModel();
        final NodeKind kind = model.getNodeKind(node);
        if (NodeKind.ELEMENT == kind)
        {
            // The copied element keeps its name, prefix and type name.
            handler.startElement(model.getNamespaceURI(node), model.getLocalName(node), model.getPrefix(node), model.getTypeName(node));
            try
            {
                // Ancestor prefix mappings are declared on the copy so that prefixes used inside
                // the copied subtree still resolve.
                GxSupport.copyAncestorPrefixMappings(node, model, handler);
                
                for (final NamespaceBinding ns : model.getNamespaceBindings(node))
                {
                    handler.namespace(ns.getPrefix(), ns.getNamespaceURI());
                }
                
                // Each attribute goes through deepCopyNode rather than the filter.
                for (final N attribute : model.getAttributeAxis(node, false))
                {
                    GxSupport.deepCopyNode(attribute, tcx, true, true, handler, tcxOut);
                }
                
                for (final N child : model.getChildAxis(node))
                {
                    // Children stream through the filter, which converts their atoms when the
                    // contexts differ.
                    model.stream(child, filter, false);
                }
            }
            finally
            {
                handler.endElement();
            }
            return;
        }
        else if (NodeKind.DOCUMENT == kind)
        {
            // The document node emits no events of its own, so copying a document yields its
            // children as top-level items.
            for (final N child : model.getChildAxis(node))
            {
                copyNode(child, tcx, metaBridge, handler, tcxOut, filter);
            }
            return;
        }
        else if (NodeKind.NAMESPACE == kind)
        {
            // A namespace node becomes a binding: its local name is the prefix, and its string
            // value is the URI.
            handler.namespace(model.getLocalName(node), model.getStringValue(node));
        }
        else
        {
            // Text, attribute, comment and processing-instruction nodes stream whole through the
            // filter.
            model.stream(node, filter, false); 
            return;
        }
    }
}
