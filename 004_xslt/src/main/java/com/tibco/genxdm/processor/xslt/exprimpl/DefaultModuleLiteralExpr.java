/*
 * Runs a stylesheet module whose whole body is one expression, `m_expr`, which is evaluated only
 * when the context item is a document node. Any other node is handled by built-in rules: document
 * and element nodes recurse over their children, text (and, when streaming, attribute) nodes yield
 * their content, and comments, processing instructions and namespaces yield nothing. `document` is
 * the entry point: it builds a dynamic context, binds the arguments, opens the output and calls
 * the streaming chain. Two parallel method families exist, one collecting result nodes into an
 * `Iterable` and one pushing events to an `XPathSequenceHandler`. Every loop saves and restores
 * the context's current item around each step.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import com.tibco.genxdm.processor.xslt.SerializationPropertiesImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.DefaultFocus;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.DynamicContextArgs;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xslt.v20.SerializationProperties;

public final class DefaultModuleLiteralExpr
    extends DefaultModuleExpr
{
    /**
     * `version` is checked for null, but `expr` and `statEnv` are not. A null `expr` makes every
     * document-node evaluation produce no output, while `statEnv` is dereferenced unconditionally
     * in `document`.
     */
    public DefaultModuleLiteralExpr(final BigDecimal version, final Expr expr, final StaticContext statEnv)
    {
        this.version = PreCondition.assertArgumentNotNull(version, "version");
        m_expr = expr;
        m_statEnv = statEnv;
    }

    private final StaticContext m_statEnv;
    private final Expr m_expr;
    /**
     * One properties object is created per module and handed out by every `getOutputProperties`
     * call, so changes a caller makes to it persist for later callers.
     */
    private final SerializationPropertiesImpl outputProperties = new SerializationPropertiesImpl();
    private final BigDecimal version;

    /**
     * This is guaranteed to always return a non-null value.
     */
    @Override
    public BigDecimal getVersion()
    {
        return version;
    }

    /**
     * `methodName` is ignored and the same shared instance is always returned. On the first call
     * with no encoding set, the encoding is defaulted to `utf-8`; an encoding a caller set earlier
     * is left untouched.
     */
    @Override
    public SerializationProperties getOutputProperties(final QName methodName)
    {
        if (outputProperties.getEncoding() == null)
        {
            outputProperties.setEncoding("utf-8");
        }
        return outputProperties;
    }

    @Override
    public <N, A, No, Ao> void document(final Focus<N, A> focus, final Map<QName, ItemIterable<N, A>> args, final XPathSequenceHandler<No, Ao> handler, final TypedContext<No, Ao> typedContextOut, final TypedContext<N, A> typedContext, final LanguageToolkit xtk) throws ExprException, ErrException
    {
        // A fresh dynamic context is built from the input typed context on every call, so variable
        // bindings never leak between `document` invocations.
        final DynamicContextArgs<N, A> dynEnv = xtk.newDynamicContextArgs(typedContext);

        // The scripting mode is copied from the static context so that evaluation matches how the
        // expression was compiled.
        dynEnv.setScriptingMode(m_statEnv.isScriptingMode());

        // Each supplied argument becomes a variable binding under its own QName; a null or empty
        // map binds nothing.
        if (args != null)
        {
            for (final QName varName : args.keySet())
            {
                dynEnv.bindVariableValue(varName, args.get(varName));
            }
        }

        // All output goes through the handler chosen for the static context's emulation rather
        // than the raw `handler`, so events written below reach `handler` only through `filter`.
        final XPathSequenceHandler<No, Ao> filter = getMethodHandler(handler, m_statEnv.getEmulation(), typedContext, typedContextOut);
        // `endDocument` sits in the `finally` block, so the document opened here is closed even
        // when template execution throws.
        filter.startDocument(null, null);

        try
        {
                // No template parameters exist here, so an empty name array and a null value list
                // are passed down the whole recursion.
                executeMatchingOrBuiltInTemplateRule(EMPTY_TXNAME_ARRAY, null, focus, dynEnv, filter, typedContextOut, typedContext);
        }
        finally
        {
            filter.endDocument();
        }
    }

    /**
     * Node-collecting dispatch. A context item without a node yields an empty list. A document
     * node yields `m_expr.nodeSet`, or nothing when `m_expr` is null. Every other node goes to the
     * built-in rule, which relies on the null check above to receive a non-null node.
     */
    private <N, A> Iterable<N> executeMatchingOrBuiltInTemplateRule(final TxArgName[] pnames, final List<ItemIterable<N, A>> pvalues, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> m_pcx) throws ExprException, ErrException
    {
        final Item<N, A> contextNode = focus.getContextItem();
        if (contextNode.node() == null)
        {
            return Collections.emptyList();
        }

        // for a document node, the same behavior as the literal result element
        if (m_pcx.getModel().getNodeKind(contextNode.node()) == NodeKind.DOCUMENT)
        {
            if (null == m_expr)
            {
                return Collections.emptyList();
            }
            return m_expr.nodeSet(focus, env, m_pcx);
        }

        // for all other nodes, we shadow the built-in templates
        return executeBuiltInTemplateRule(focus, pnames, pvalues, env, m_pcx);
    }

    /**
     * Streaming counterpart of the collecting dispatch. Unlike that variant, a context item
     * without a node is not stopped here; it falls through to `executeBuiltInTemplateRule`, which
     * emits nothing when no node resolves.
     */
    private <N, A, No, Ao> void executeMatchingOrBuiltInTemplateRule(final TxArgName[] pnames, final List<ItemIterable<N, A>> pvalues, final Focus<N, A> focus, final DynamicContext<N, A> env, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> pcxOut, final TypedContext<N, A> m_pcx) throws ExprException, ErrException
    {
        final Item<N, A> contextNode = focus.getContextItem();
        final Model<N> model = m_pcx.getModel();

        if (contextNode.node() != null && model.getNodeKind(contextNode.node()) == NodeKind.DOCUMENT)
        {
            if (null != m_expr)
            {
                m_expr.stream(focus, env, m_pcx, output, pcxOut);
            }
        }
        else
        {
            executeBuiltInTemplateRule(pnames, pvalues, focus, env, output, pcxOut, m_pcx);
        }
    }

    /**
     * Collecting built-in rule. Document and element nodes return the concatenated results of
     * their children, and a text node returns itself as a one-item sequence. Attributes are
     * treated as unreachable because the recursion only walks the child axis. Comments, processing
     * instructions, namespaces and any other kind return an empty list rather than failing.
     */
    private <N, A> Iterable<N> executeBuiltInTemplateRule(final Focus<N, A> focus, final TxArgName[] pnames, final List<ItemIterable<N, A>> pvalues, final DynamicContext<N, A> env, final TypedContext<N, A> m_pcx) throws ExprException, ErrException
    {
        final Item<N, A> contextItem = focus.getContextItem();
        final Model<N> model = m_pcx.getModel();
        final NodeKind nodeKind = model.getNodeKind(contextItem.node());

        switch (nodeKind)
        {
            case DOCUMENT:
            case ELEMENT:
            {
                return executeMatchingOrBuiltInTemplateRule(model.getChildAxis(contextItem.node()).iterator(), pnames, pvalues, env, m_pcx);
            }
            case ATTRIBUTE:
            {
                throw new AssertionError(nodeKind);
            }
            case TEXT:
            {
                return new UnaryIterable<N>(contextItem.node());
            }
            case COMMENT:
            case PROCESSING_INSTRUCTION:
            case NAMESPACE:
            {
                return Collections.emptyList();
            }
            default:
            {
                return Collections.emptyList();
            }
        }
    }

    /**
     * Streaming built-in rule. The context node is first resolved through the processing context,
     * and nothing is written when that gives null. Text and attribute nodes write their typed
     * value, converted from the input atom bridge to the output atom bridge, and an unknown node
     * kind raises an `AssertionError`.
     */
    private <N, A, No, Ao> void executeBuiltInTemplateRule(final TxArgName[] pnames, final List<ItemIterable<N, A>> pvalues, final Focus<N, A> focus, final DynamicContext<N, A> env, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> pcxOut, final TypedContext<N, A> m_pcx) throws ExprException, ErrException
    {
        final Item<N, A> contextItem = focus.getContextItem();

        final N contextNode = m_pcx.getProcessingContext().node(contextItem.node());

        if (contextNode != null)
        {
            final Model<N> model = m_pcx.getModel();
            final NodeKind nodeKind = model.getNodeKind(contextNode);

            switch (nodeKind)
            {
                case DOCUMENT:
                case ELEMENT:
                {
                    executeMatchingOrBuiltInTemplateRule(model.getChildAxis(contextNode).iterator(), pnames, pvalues, env, output, pcxOut, m_pcx);
                    break;
                }
                case TEXT:
                case ATTRIBUTE:
                {
                    // The cast assumes the model behind this typed context is a `TypedModel`;
                    // `getValue` is needed to obtain atoms rather than a string.
                    final TypedModel<N, A> typedModel = (TypedModel<N, A>)m_pcx.getModel();
                    output.text(GxSupport.convertAtomIterable(typedModel.getValue(contextNode), m_pcx.getAtomBridge(), pcxOut.getAtomBridge()));
                    break;
                }
                case NAMESPACE:
                case PROCESSING_INSTRUCTION:
                case COMMENT:
                {
                    break;
                }
                default:
                {
                    throw new AssertionError(nodeKind);
                }
            }
        }
    }

    /**
     * Returns null, not an empty sequence, when `children` is null, is neither a node nor an atom
     * iterable, or is empty. For a non-empty input, each item is visited in order with its
     * position incremented from 1, and the nodes produced per item are concatenated into one
     * `NodeIterable`. For example, three children give positions 1, 2 and 3.
     */
    public <N, A> ItemIterable<N, A> executeMatchingOrBuiltInTemplateRule(final ItemIterable<N, A> children, final TxArgName[] pnames, final List<ItemIterable<N, A>> pvalues, final DynamicContext<N, A> env, final TypedContext<N, A> m_pcx) throws ExprException
    {
        if (children != null && children.isNodeIterable())
        {
            final Iterator<N> kids = children.nodeIterable().iterator();

            if (kids.hasNext())
            {
                final LazySizeFocus<N, A> focus = new LazySizeFocus<N, A>(children);
                final ArrayList<N> result = new ArrayList<N>();
                while (kids.hasNext())
                {
                    focus.position++;
                    focus.item = (Item)new Item.NodeItem(kids.next());
                    // `setCurrentItem` returns the previous item, which the `finally` block
                    // restores, so nested recursion and exceptions leave the shared context as it
                    // was found.
                    final Item<N, A> existing = env.setCurrentItem(focus.item);
                    try
                    {
                        // Each item's results are appended in turn.
                        for (final N node : executeMatchingOrBuiltInTemplateRule(pnames, pvalues, focus, env, m_pcx))
                        {
                            result.add(node);
                        }
                    }
                    finally
                    {
                        env.setCurrentItem(existing);
                    }
                }
                return new ItemIterable.NodeIterable<N, A>(result);
            }
        }
        else if (children != null && children.isAtomIterable())
        {
            // Atom branch, mirroring the node branch. Each atom is wrapped as an atom item and
            // dispatched the same way, and whatever nodes come back are appended.
            final Iterator<A> kids = children.atomIterable().iterator();

            if (kids.hasNext())
            {
                final LazySizeFocus<N, A> focus = new LazySizeFocus<N, A>(children);
                final ArrayList<N> result = new ArrayList<N>();
                while (kids.hasNext())
                {
                    focus.position++;
                    focus.item = (Item)new Item.AtomItem(kids.next());
                    final Item<N, A> existing = env.setCurrentItem(focus.item);
                    try
                    {
                        // Each item's results are appended in turn.
                        for (final N node : executeMatchingOrBuiltInTemplateRule(pnames, pvalues, focus, env, m_pcx))
                        {
                            result.add(node);
                        }
                    }
                    finally
                    {
                        env.setCurrentItem(existing);
                    }
                }
                return new ItemIterable.NodeIterable<N, A>(result);
            }
        }

        return null;
    }

    /**
     * Streaming form of the sequence walk: the same position counting and current-item save and
     * restore, but results are written to `output`. A null, empty or unrecognised input emits
     * nothing.
     */
    public <N, A, No, Ao> void executeMatchingOrBuiltInTemplateRule(final ItemIterable<N, A> children, final TxArgName[] pnames, final List<ItemIterable<N, A>> pvalues, final DynamicContext<N, A> env, final TypedContext<N, A> m_pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> pcxOut) throws ExprException, ErrException
    {
        if (children != null && children.isNodeIterable())
        {
            final Iterator<N> kids = children.nodeIterable().iterator();

            if (kids.hasNext())
            {
                final LazySizeFocus<N, A> focus = new LazySizeFocus<N, A>(children);
                while (kids.hasNext())
                {
                    focus.position++;
                    focus.item = (Item)new Item.NodeItem(kids.next());
                    final Item<N, A> existing = env.setCurrentItem(focus.item);
                    try
                    {
                        executeMatchingOrBuiltInTemplateRule(pnames, pvalues, focus, env, output, pcxOut, m_pcx);
                    }
                    finally
                    {
                        env.setCurrentItem(existing);
                    }
                }
            }
        }
        else if (children != null && children.isAtomIterable())
        {
            final Iterator<A> kids = children.atomIterable().iterator();

            if (kids.hasNext())
            {
                final LazySizeFocus<N, A> focus = new LazySizeFocus<N, A>(children);
                while (kids.hasNext())
                {
                    focus.position++;
                    focus.item = (Item)new Item.AtomItem(kids.next());
                    final Item<N, A> existing = env.setCurrentItem(focus.item);
                    try
                    {
                        executeMatchingOrBuiltInTemplateRule(pnames, pvalues, focus, env, output, pcxOut, m_pcx);
                    }
                    finally
                    {
                        env.setCurrentItem(existing);
                    }
                }
            }
        }
    }

    /**
     * Walks an iterator, here always a child axis, with a `DefaultFocus` whose position is set
     * from a local counter. For example, an element with children `a`, a text node and `b` visits
     * them at positions 1, 2 and 3, and appends each one's results in that order. An exhausted
     * iterator yields an empty list, unlike the null returned by the `ItemIterable` walk.
     */
    private <N, A> Iterable<N> executeMatchingOrBuiltInTemplateRule(final Iterator<N> nodes, final TxArgName[] pnames, final List<ItemIterable<N, A>> pvalues, final DynamicContext<N, A> env, final TypedContext<N, A> m_pcx) throws ExprException
    {
        if (nodes.hasNext())
        {
            final ArrayList<N> result = new ArrayList<N>();
            final DefaultFocus<N, A> focus = new DefaultFocus<N, A>();
            int position = 0;
            while (nodes.hasNext())
            {
                position++;
                focus.position = position;
                focus.item = (Item)new Item.NodeItem(nodes.next());
                final Item<N, A> existing = env.setCurrentItem(focus.item);
                try
                {
                    for (final N intermediate : executeMatchingOrBuiltInTemplateRule(pnames, pvalues, focus, env, m_pcx))
                    {
                        result.add(intermediate);
                    }
                }
                finally
                {
                    env.setCurrentItem(existing);
                }
            }

            return result;
        }
        return Collections.emptyList();
    }

    /**
     * Streaming twin of the iterator walk. Children are dispatched in iterator order, so output
     * follows child order, and an empty iterator writes nothing.
     */
    private <N, A, No, Ao> void executeMatchingOrBuiltInTemplateRule(final Iterator<N> nodes, final TxArgName[] pnames, final List<ItemIterable<N, A>> pvalues, final DynamicContext<N, A> env, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> pcxOut, final TypedContext<N, A> m_pcx) throws ExprException, ErrException
    {
        if (nodes.hasNext())
        {
            final DefaultFocus<N, A> focus = new DefaultFocus<N, A>();
            int position = 0;
            while (nodes.hasNext())
            {
                position++;
                focus.position = position;
                focus.item = (Item)new Item.NodeItem(nodes.next());
                final Item<N, A> existing = env.setCurrentItem(focus.item);
                try
                {
                    executeMatchingOrBuiltInTemplateRule(pnames, pvalues, focus, env, output, pcxOut, m_pcx);
                }
                finally
                {
                    env.setCurrentItem(existing);
                }
            }
        }
    }

    /**
     * No named templates can be looked up: every call throws `UnsupportedOperationException`
     * whatever the name.
     */
    public TxTemplateExpr getTemplate(final QName name)
    {
        throw new UnsupportedOperationException("DefaultModuleLiteralExpr.getTemplate(QName)");
    }

    /**
     * The module declares no arguments, and a new empty array is returned on each call.
     */
    @Override
    public QName[] getArgumentNames()
    {
        return new QName[0];
    }

    /**
     * An empty unmodifiable set is returned, so this module requests no whitespace stripping, and
     * callers cannot add names to it.
     */
    @Override
    public Set<QName> getStripSpaceElementNames()
    {
        return Collections.unmodifiableSet(new HashSet<QName>());
    }

    /**
     * Likewise empty and unmodifiable, so no element names are marked for whitespace preservation.
     */
    @Override
    public Set<QName> getPreserveSpaceElementNames()
    {
        return Collections.unmodifiableSet(new HashSet<QName>());
    }

}
