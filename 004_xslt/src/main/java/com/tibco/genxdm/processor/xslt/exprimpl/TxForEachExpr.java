/*
 * Runs an XSLT 2.0 for-each without sort keys: the select expression supplies the input items, and
 * the content expression runs once per item, with that item as both the context item and the
 * current item. inputSequence builds the item list. In LEGACY emulation it reorders nodes with the
 * environment's node comparator; in any other mode it keeps the order the select expression gives.
 * evaluate gathers every per-item result into one sequence, while stream sends each item's output
 * straight to the handler. Both swap the environment's current item for each iteration and restore
 * the previous one afterwards.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;

import org.genxdm.processor.xpath.v20.common.helpers.GxNodeSorter;
import org.genxdm.processor.xpath.v20.shared.DefaultFocus;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 xslt 2.0 for-each instruction, when there is no sort required.
 */
public final class TxForEachExpr
extends TxAbstractSortableExpr
{
    /**
     Construct an XSLT 2.0 for-each instruction.
     @param select required: the expression that supplies <code>position()</code> and  <code>current()</code>.
     @param content the sequence constructor that outputs a document fragment.
     */
    public TxForEachExpr(final Expr select, final Expr content)
    {
        m_select = select;
        m_content = content;
    }

    @Override
    public TxOrderSpecCompiled[] getSorts() {
        // Returns null rather than an empty array, so a caller asking this class for its sort
        // specs gets no array at all.
        return null;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx)
    throws ExprException
    {
        // Without content there is nothing to produce, so the select expression is never evaluated
        // and the result is null.
        if (m_content == null) {
            return null;
        }
        final ArrayList<Item<N, A>> foci = inputSequence(focus, env, pcx);
        final int contextSize = foci.size();
        if (contextSize > 0) {
            final ArrayList<Item<N, A>> multiple = new ArrayList<Item<N, A>>();
            // One focus object is reused for every iteration, and only position and item change.
            // For three input items the content sees positions 1, 2 and 3, each with size 3.
            final DefaultFocus<N, A> innerFocus = new DefaultFocus<N, A>();
            innerFocus.size = contextSize;
            for (int i = 0; i < contextSize; i++) {
                innerFocus.position = i + 1;
                final Item<N, A> currentItem = foci.get(i);
                innerFocus.item = currentItem; // set context item
                // setCurrentItem returns the item it replaces, and the finally block puts that
                // item back. This makes current() correct again after this iteration, including
                // when the content throws or when for-each loops are nested.
                final Item<N, A> existing = env.setCurrentItem(currentItem);
                try {
                    final ItemIterable<N, A> result = m_content.evaluate(innerFocus, env, pcx);
                    if (result != null) {
                        for (final Item<N, A> item : result) {
                            // The output of every iteration is held in memory before anything is
                            // returned. A null result from the content adds nothing.
                            multiple.add(item);
                        }
                    }
                }
                finally {
                    env.setCurrentItem(existing);
                }
            }
            // Each item's results are joined in order.
            return ItemSequence.of(multiple);
        }
        // An empty input sequence gives null rather than an empty sequence.
        return null;
    }

    @Override
    public <N, A, No, Ao>
    void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
    throws ExprException, ErrException
    {
        // Iterates exactly like evaluate, but each iteration writes to the output handler instead
        // of being buffered. If a later item throws, output for the earlier items has already been
        // emitted.
        if (m_content == null)
        {
            return;
        }
        final ArrayList<Item<N, A>> foci = inputSequence(focus, env, pcx);
        final int contextSize = foci.size();
        if (contextSize > 0) {
            final DefaultFocus<N, A> innerFocus = new DefaultFocus<N, A>();
            innerFocus.size = contextSize;
            for (int i = 0; i < contextSize; i++) {
                innerFocus.position = i + 1;
                final Item<N, A> currentItem = foci.get(i);
                innerFocus.item = currentItem; // set context item
                final Item<N, A> existing = env.setCurrentItem(currentItem);
                try {
                    m_content.stream(innerFocus, env, pcx, output, tcxOut);
                }
                finally {
                    env.setCurrentItem(existing);
                }
            }
        }
    }

    // ---------------------------------------------
    // ---                                         ---
    // --- private  members and  methods           ---
    // ---                                         ---
    // ---------------------------------------------

    private final Expr m_select;

    /**
     * May be null; in that case evaluate and stream both return before the select expression is
     * evaluated.
     */
    private final Expr m_content;

    @SuppressWarnings("unchecked")
    private <N, A>  ArrayList<Item<N, A>> inputSequence(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
    {
        // The emulation mode decides how the input is built. LEGACY asks select for a node set and
        // reorders it. Any other mode keeps select's own item order and accepts atoms as well as
        // nodes.
        switch (env.getEmulation())
        {
            case LEGACY: {
                try {
                    final ArrayList<N> nodes = new ArrayList<N>();
                    for (final N node :m_select.nodeSet(focus, env, tcx)) {
                        nodes.add(node);
                    }
                    // The nodes are sorted with the environment's node comparator and the model of
                    // the typed context. The inherited node-to-item helper then turns them into
                    // items, and the raw cast drops the generic type it returns.
                    GxNodeSorter.sort(nodes, env.getNodeComparator(), tcx.getModel());
                    return (ArrayList)(getNode2Item().createItemList(nodes));
                }
                catch (final ExprException e) {
                    throw e;
                }
            }

            default: {
                try {
                    final ArrayList<Item<N,A>> foci = new ArrayList<Item<N,A>>();
                    final ItemIterable<N,A> iter = m_select.evaluate(focus, env, tcx);
                    // A null result, or one that is neither node- nor atom-iterable, leaves the
                    // list empty, so the for-each produces nothing. Nodes are wrapped as NodeItem
                    // and atoms as AtomItem.
                    if (iter != null && iter.isNodeIterable()){
                        for (final N item : iter.nodeIterable()){
                            foci.add(new Item.NodeItem<N, A>(item));
                        }
                        return foci;
                    }else if (iter != null && iter.isAtomIterable()){
                        for (final A item : iter.atomIterable()){
                            foci.add(new Item.AtomItem<N, A>(item));
                        }
                        return foci;
                    }else{
                        return foci;
                    }
                }
                catch (final ExprException e) {
                    throw e;
                }
            }
        }
    }
}
