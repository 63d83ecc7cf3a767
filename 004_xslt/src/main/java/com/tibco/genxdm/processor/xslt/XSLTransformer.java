/*
 * Runs a compiled module against an input. Each transform call builds a focus on the given context
 * node, or on a new empty document if none is given. When a schema cache from compilation was
 * supplied, the call also runs against a typed context that chains that cache ahead of the input
 * schema. The entry point and mode set beforehand pick which document overload runs. The first
 * transform collects its output and returns the first node. The other variants adapt a
 * SequenceHandler or an XMLStreamWriter and delegate to the XPathSequenceHandler variant with a
 * new XQExecuteToolkit.
 */
package com.tibco.genxdm.processor.xslt;

import com.tibco.genxdm.processor.xslt.exprimpl.TxModuleExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.XPathSequenceHandler2SequenceHandlerAdapter;

import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.FragmentBuilder;
import org.genxdm.processor.xpath.v20.XQExecuteToolkit;
import org.genxdm.processor.xpath.v20.common.helpers.SequenceBuilderFactory;
import org.genxdm.processor.xpath.v20.shared.DefaultFocus;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xslt.v20.Transformer;

final class XSLTransformer implements Transformer
{
    public XSLTransformer(final TxModuleExpr module)
    {
        m_module = PreCondition.assertArgumentNotNull(module);
    }

    /**
     * A null cache means transform uses the caller's typed context unchanged.
     */
    protected void setSchemaComponentCacheFromXsltParse(final SchemaComponentCache sccFromXsltParse)
    {
        m_sccFromXsltParse = sccFromXsltParse;
    }

    @Override
    public void setMode(final QName mode)
    {
        m_mode = mode;
    }

    @Override
    public void setEntryPoint(final QName name)
    {
        // A null name is rejected, so this setter cannot clear an entry point once set.
        m_entryPoint = PreCondition.assertArgumentNotNull(name);
    }

    @Override
    public QName[] getArgumentNames()
    {
        return m_module.getArgumentNames();
    }

    @Override
    public <N, A, No, Ao> No transform(final N contextNode, final Map<QName, ItemIterable<N, A>> variables, final TypedContext<N, A> tcx, final TypedContext<No, Ao> tcxOut, final LanguageToolkit m_xtk) throws ExprException,
            ErrException
    {
        TypedContext<N, A> typedContext = tcx;

        if (m_sccFromXsltParse != null)
        {
            // The compile-time cache comes first in the chain and the input schema second.
            final ChainedSchemaComponentCache ixcx_from_xslt = new ChainedSchemaComponentCache(m_sccFromXsltParse, tcx.getSchema());
            typedContext = tcx.getProcessingContext().getTempTypedContext(ixcx_from_xslt);
        }

        // The focus holds the single context item, with position 1 and size 1.
        final Focus<N, A> focus = new DefaultFocus<N, A>(ensureContextNodeOrDocumentNode(contextNode, typedContext), 1, 1);

        final SequenceBuilderFactory sbf = new SequenceBuilderFactory();
        final XPathSequenceHandler<No, Ao> builder = sbf.newSequenceHandler(tcxOut);

        // The default overload runs only when both are unset. If either is set, the other overload
        // receives both, so one may be null.
        if (m_entryPoint == null && m_mode == null)
        {
            m_module.document(focus, variables, builder, tcxOut, typedContext, m_xtk);
        }
        else
        {
            m_module.document(focus, variables, builder, tcxOut, typedContext, m_xtk, m_entryPoint, m_mode);
        }

        final ItemIterable<No, Ao> itemIter = builder.getItems();

        // Returns the first node of the output. It returns null when the output is empty or is not
        // node-typed. A null first node raises AssertionError.
        if (itemIter.isNodeIterable())
        {
            // Assert the expected result is a Document node.
            final Iterator<No> items = itemIter.nodeIterable().iterator();
            if (items.hasNext())
            {
                final No node = items.next();
                if (node != null)
                {
                    return node;
                }
                throw new AssertionError("XSLT transformation expected to return a document!");
            }
        }

        return null;
    }

    /**
     * With no context node, a new document node with no content is built; the fragment builder's
     * first node is that document.
     */
    private <N, A> Item<N, A> ensureContextNodeOrDocumentNode(final N contextNode, final TypedContext<N, A> pcx)
    {
        if (contextNode != null)
        {
            return new Item.NodeItem<N, A>(contextNode);
        }

        final FragmentBuilder<N> builder = pcx.getProcessingContext().newFragmentBuilder();
        builder.startDocument(null, null);
        builder.endDocument();

        return new Item.NodeItem<N, A>(builder.getNodes().get(0));
    }

    @Override
    public <N, A, No, Ao> void transform(final N contextNode, final Map<QName, ItemIterable<N, A>> variables, final TypedContext<N, A> pcx, final SequenceHandler<Ao> handler, final TypedContext<No, Ao> pcxOut)
            throws ExprException
    {
        // The adapter forwards results to the plain SequenceHandler, using the output context's
        // atom bridge to convert atoms.
        final XPathSequenceHandler2SequenceHandlerAdapter<No, Ao> adapter = new XPathSequenceHandler2SequenceHandlerAdapter<No, Ao>(handler, pcxOut.getAtomBridge());
        final LanguageToolkit xtk = new XQExecuteToolkit();
        transform(contextNode, variables, pcx, adapter, pcxOut, xtk);
    }

    @Override
    public <N, A> void transform(final N contextNode, final Map<QName, ItemIterable<N, A>> variables, final TypedContext<N, A> pcx, final XMLStreamWriter writer) throws ExprException
    {
        // The module configures the filter before any output is written to it. Input and output
        // share the same typed context here.
        final SerializationFilter<N, A> filter = new SerializationFilter<N, A>(writer, pcx.getAtomBridge(), Emulation.MODERN);
        m_module.configure(filter, pcx);
        final LanguageToolkit xtk = new XQExecuteToolkit();
        transform(contextNode, variables, pcx, filter, pcx, xtk);
    }

    @Override
    public <N, A, No, Ao> void transform(final N contextNode, final Map<QName, ItemIterable<N, A>> variables, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> handler, final TypedContext<No, Ao> tcxOut,
            final LanguageToolkit m_xtk) throws ExprException
    {
        TypedContext<N, A> typedContext = tcx;

        if (m_sccFromXsltParse != null)
        {
            // This chains the caches in the same order as the returning transform, but obtains the
            // context through getTypedContext.
            final ChainedSchemaComponentCache ixcx_from_xslt = new ChainedSchemaComponentCache(m_sccFromXsltParse, tcx.getSchema());
            typedContext = tcx.getProcessingContext().getTypedContext(ixcx_from_xslt);
        }

        final Focus<N, A> focus = new DefaultFocus<N, A>(ensureContextNodeOrDocumentNode(contextNode, typedContext), 1, 1);

        if (m_entryPoint == null && m_mode == null)
        {
            m_module.document(focus, variables, handler, tcxOut, typedContext, m_xtk);
        }
        else
        {
            m_module.document(focus, variables, handler, tcxOut, typedContext, m_xtk, m_entryPoint, m_mode);
        }
    }

    private final TxModuleExpr m_module;

    private QName m_entryPoint;

    private QName m_mode;

    /**
     * Set only through setSchemaComponentCacheFromXsltParse; it stays null otherwise.
     */
    private SchemaComponentCache m_sccFromXsltParse;
}
