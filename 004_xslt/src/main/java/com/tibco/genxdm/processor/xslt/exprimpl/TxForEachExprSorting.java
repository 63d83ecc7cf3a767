/*
 * Runs an XSLT 2.0 for-each whose items are reordered by xsl:sort keys before the content is
 * applied. evaluate and stream both collect the nodes or atoms from the select expression into a
 * list, build a comparable key value for each item, and sort the list. They then evaluate the
 * content once per item, with that item as context item and current item. evaluate buffers every
 * result into one sequence, while stream sends each item's output to the handler as it goes. The
 * previous current item is restored after each iteration.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;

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
import org.genxdm.xpath.v20.keys.ExprSortKey;

/**
 xslt 2.0 for-each instruction, with sort keys.
 */
public final class TxForEachExprSorting
    extends TxAbstractSortableExpr
{
    /**
       Construct an xslt 2.0 for-each instruction.
       @param select required: the expression that supplies <code>position()</code> and  <code>current()</code>.
       @param content the sequence constructor that outputs a document fragment.
       @param sorts the array of sort keys, for the xslt 2.0 <code>xsl:sort</code> instruction.
    */
    public TxForEachExprSorting(final Expr select, final Expr content, final TxOrderSpecCompiled[] sorts)
    {
        m_select = select;
        m_content = content;

        // The array is stored as given and returned by getSorts. evaluate and stream read its
        // length, so they need it to be non-null.
        m_sorts = sorts;
    }

    @Override
    public TxOrderSpecCompiled[] getSorts() {
        return m_sorts;
    }


    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
    throws ExprException
    {
        if (m_content == null)
        {
            return null;
        }

        // The input keeps the order the select expression gives, and unlike the unsorted for-each
        // there is no separate legacy node-set path. A null result, or one that is neither node-
        // nor atom-iterable, leaves the list empty.
        final ArrayList<Item<N, A>> foci = new ArrayList<Item<N, A>>();
        try {
            final ItemIterable<N, A> iter = m_select.evaluate(focus, env, tcx);
            if (iter != null && iter.isNodeIterable()){
                for (final N item : iter.nodeIterable()){
                    foci.add(new Item.NodeItem<N, A>(item));
                }
            }else if (iter != null && iter.isAtomIterable()){
                for (final A item : iter.atomIterable()){
                    foci.add(new Item.AtomItem<N, A>(item));
                }
            }
        }
        catch (final ExprException e) {
            throw e;
        }

        final int contextSize = foci.size();

        if (contextSize > 0) {
            // Sort keys are fetched only when at least one sort spec exists. They are obtained
            // with the outer focus, not with any input item.
            final ExprSortKey[] keys = (m_sorts.length > 0) ? getSortKeys(focus, env, tcx) : null;

            if (keys != null && keys.length != 0) {
                // keyValues runs parallel to foci: index i holds the key value for item i of foci.
                final Comparable[] keyValues = new Comparable[foci.size()];

                for (int i = 0; i < foci.size(); i++) {
                    // Each key value gets its own focus, built from the item's unsorted position
                    // and the input size. For example, the third of five items gets position 3 and
                    // size 5, so position() inside a sort key refers to the select order.
                    keyValues[i] = new XslSortKeyValues<Item<N, A>, N, A>(foci.get(i), keys, null, new DefaultFocus<N, A>(foci.get(i), i + 1, foci.size()), env, tcx);

                }
                // After this call foci is in key order, and the loop below assigns positions 1 to
                // n in that sorted order.
                XmlSequenceSorter.sort(foci, keyValues);
            }

            final ArrayList<Item<N, A>> multiple = new ArrayList<Item<N, A>>();
            // One focus object is reused: position and item change on each iteration, while size
            // stays equal to the input count.
            final DefaultFocus<N, A> innerFocus = new DefaultFocus<N, A>();
            innerFocus.size = contextSize;
            for (int i = 0; i < contextSize; i++) {
                innerFocus.position = i + 1;
                final Item<N, A> currentItem = foci.get(i);
                innerFocus.item = currentItem; // set context item
                // The replaced current item is put back in finally. This way current() sees the
                // outer value again after the loop, or after the content throws.
                final Item<N, A> existing = env.setCurrentItem(currentItem);
                try {
                    // Results from all iterations are buffered into one list, and a null result
                    // adds nothing.
                    final ItemIterable<N, A> result = m_content.evaluate(innerFocus, env, tcx);
                    if (result != null) {
                        for (final Item<N, A> item : result) {
                            multiple.add(item);
                        }
                    }
                }
                finally {
                    env.setCurrentItem(existing);
                }
            }
            // Each sorted item's results are joined in order. The result is null when the input is
            // empty.
            return ItemSequence.of(multiple);
        }
        return null;
    };

    @Override
    public <N, A, No, Ao>
    void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
    throws ExprException, ErrException
    {
        // Follows the same steps as evaluate, but output goes straight to the handler. Items
        // handled before a failing iteration have already been written.
        if (m_content == null) {
            return;
        }
        final ArrayList<Item<N, A>> foci = new ArrayList<Item<N, A>>();
        try {
            final ItemIterable<N, A> iter = m_select.evaluate(focus, env, pcx);
            if (iter != null && iter.isNodeIterable()){
                for (final N item : iter.nodeIterable()){
                    foci.add(new Item.NodeItem<N, A>(item));
                }
            }else if (iter != null && iter.isAtomIterable()){
                for (final A item : iter.atomIterable()){
                    foci.add(new Item.AtomItem<N, A>(item));
                }
            }
        }
        catch (final ExprException e) {
            throw e;
        }

        final int contextSize = foci.size();
        if (contextSize > 0) {
            // Key preparation repeats the steps in evaluate exactly, so a change to sorting has to
            // be made in both methods.
            final ExprSortKey[] keys = (m_sorts.length > 0) ? getSortKeys(focus, env, pcx) : null;
            if (keys != null && keys.length != 0) {
                final Comparable[] keyValues = new Comparable[foci.size()];

                for (int i = 0; i < foci.size(); i++) {
                    keyValues[i] = new XslSortKeyValues<Item<N, A>, N, A>(foci.get(i), keys, null, new DefaultFocus<N, A>(foci.get(i), i + 1, foci.size()), env, pcx);

                }
                try{
                    XmlSequenceSorter.sort(foci, keyValues);
                } catch(final ExprException e){
                    throw e;
                }
            }

            final DefaultFocus<N, A> innerFocus = new DefaultFocus<N, A>();
            innerFocus.size = contextSize;
            for (int i = 0; i < contextSize; i++) {
                innerFocus.position = i + 1;
                final Item<N, A> currentItem = foci.get(i);
                innerFocus.item = currentItem; // set context item
                // Restoring in finally keeps the environment's current item correct for the
                // caller, even when the streamed content throws.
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
    // --- private  members                        ---
    // ---                                         ---
    // ---------------------------------------------

    private final Expr m_select;
    /**
     * May be null; then evaluate returns null and stream writes nothing, without evaluating the
     * select expression or the sort keys.
     */
    private final Expr m_content;
    /**
     * Compiled sort specs; getSortKeys is called only when this array is non-empty.
     */
    private final TxOrderSpecCompiled[] m_sorts;
}
