/*
 * Holds the sort keys of one object and orders objects by them. Key values are computed lazily,
 * one key at a time, and stored in m_values. The optional callback can set up the evaluation
 * context around each computation. compareTo compares the first key and moves on to the next key
 * only on a tie. The key's direction is applied to the result. When every key ties, the context
 * items are compared.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.widget.XNumberFnWidget;
import org.genxdm.processor.xpath.v20.widget.XOrderingWidget;
import org.genxdm.processor.xpath.v20.widget.XStringFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.keys.ExprSortKey;
import org.genxdm.xpath.v20.keys.SortDefinition;

/**
 * XSL-specific sort key values. For XSL for-each-group the key value expressions are evaluated in a different context
 * (the group rather than individual items), so XslForEachGroup needs a bespoke sort function.
 *
 * @param <E>
 *            the type of the sort object.
 * @param <N>
 * @param <A>
 */
/* package */final class XslSortKeyValues<E, N, A> implements Comparable<XslSortKeyValues<E, N, A>>
{
    /**
     * Used only as the last tie-breaker. Two nodes are ordered by GxSupport.compareNodes, reduced
     * to its sign. An atom sorts before a node. Two atoms count as equal.
     */
    private static <N, A> int compareItems(final Item<N, A> itemL, final Item<N, A> itemR, final ProcessingContext<N> bridge)
    {
        if (itemL.isNode())
        {
            if (itemR.isNode())
            {
                return GxSupport.compareNodes(itemL.node(), itemR.node(), bridge).signum();
            }
            else
            {
                return +1;
            }
        }
        else
        {
            if (itemR.isNode())
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * May be null. When it is null, key values are computed with no begin or end calls.
     */
    private final XslSortCallback<E, N, A> m_callback;

    private final DynamicContext<N, A> m_env;

    /** Focus item for tie-breaking */
    private final Focus<N, A> m_focus;

    /**
     * The constructor rejects an empty array, so every instance has at least one key to compare.
     */
    private final ExprSortKey[] m_keys;

    /**
     * A reference to the object to be sorted; retained for the sake of callbacks that might desire to annotate some
     * aspect of the object.
     */
    public final E m_sortObject;
    private final TypedContext<N, A> m_pcx;

    /**
     * One cached atomic value per key, in the same order as m_keys. A slot stays null until that
     * key is first needed.
     */
    private final A[] m_values;

    public XslSortKeyValues(final E sortObject, final ExprSortKey[] keys, final XslSortCallback<E, N, A> callback, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx)
    {
        m_sortObject = sortObject;
        m_focus = focus;
        m_env = env;
        m_pcx = pcx;
        if (keys.length == 0)
        {
            // An empty key array is rejected here, so doCompare can always read keys[0].
            throw new IllegalArgumentException("keys.length=" + keys.length);
        }
        else
        {
            m_keys = keys;
            final AtomBridge<A> atomBridge = pcx.getAtomBridge();
            m_values = atomBridge.atomArray(keys.length);
            m_callback = callback;
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * The methods compares two keys, and if they evaluate as equal, iterates to the next key. If all keys are equal,
     * the context items are compared as a tie-breaker.
     * </p>
     *
     * <div>
     * <table border='1'>
     * <tr>
     * <th>This key value</th>
     * <th>Other key value</th>
     * <th>Result</th>
     * </tr>
     * <tr>
     * <td>Atomic Value</td>
     * <td>Atomic Value</td>
     * <td>ordering of the values by the key's data type and sort direction</td>
     * </tr>
     * <tr>
     * <td>Atomic Value</td>
     * <td>nothing</td>
     * <td>+1</td>
     * </tr>
     * <tr>
     * <td>nothing</td>
     * <td>Atomic Value</td>
     * <td>-1</td>
     * </tr>
     * <tr>
     * <td>nothing</td>
     * <td>nothing</td>
     * <td>0</td>
     * </tr>
     * </table>
     * </div>
     */
    public int compareTo(final XslSortKeyValues<E, N, A> other)
    {
        // Comparison always starts with the first key.
        return doCompare(other, m_keys, 0, m_env, m_pcx);
    }

    /**
     * Compares key kIndex and, on a tie, calls itself with kIndex + 1. The key's direction is
     * applied only at the key where the comparison ends.
     */
    private int doCompare(final XslSortKeyValues<E, N, A> that, final SortDefinition[] keys, final int kIndex, final DynamicContext<N, A> env, final TypedContext<N, A> pcx)
    {
        if (this == that)
        {
            // An object compared with itself is equal, and no key values are computed.
            return 0;
        }
        final Emulation emulation = env.getEmulation();
        final SpillagePolicy spillagePolicy = env.getSpillagePolicy();
        final SortDefinition k = keys[kIndex];

        final A askv1 = getAtomicSortKeyValue(kIndex, m_callback);
        final A askv2 = that.getAtomicSortKeyValue(kIndex, m_callback);
        if (askv1 != null)
        {
            if (askv2 == null)
            {
                // A present value sorts after an absent one. This is returned directly, so the
                // key's direction does not change it.
                return +1;
            }
            int comp;
            final QName dataType = k.getDataType();
            final AtomBridge<A> atomBridge = pcx.getAtomBridge();
            if (dataType != null)
            {
                if (TxSupport.DATATYPE_TEXT.equals(dataType))
                {
                    final String s1 = XStringFnWidget.convertAtomToString(askv1, m_env, emulation, atomBridge);
                    final String s2 = XStringFnWidget.convertAtomToString(askv2, m_env, emulation, atomBridge);
                    // The text data type compares the string forms with String.compareTo, which
                    // orders by UTF-16 code units.
                    comp = s1.compareTo(s2);
                }
                else if (TxSupport.DATATYPE_NUMBER.equals(dataType))
                {
                    final Double d1 = XNumberFnWidget.convertAtomToNumber(askv1, m_env, emulation, spillagePolicy, atomBridge);
                    final Double d2 = XNumberFnWidget.convertAtomToNumber(askv2, m_env, emulation, spillagePolicy, atomBridge);
                    // NaN sorts before every number and equals another NaN. This raw result is
                    // adjusted for direction later. Example: for a descending key, a NaN compared
                    // with 3.0 gives -1 here and +1 in the end.
                    if (d1.isNaN() || d2.isNaN())
                    {
                        if (d1.isNaN() && d2.isNaN())
                        {
                            comp = 0;
                        }
                        else
                        {
                            comp = d1.isNaN() ? -1 : 1;
                        }
                    }
                    else
                    {
                        comp = d1.compareTo(d2);
                    }
                }
                else
                {
                    A sortv1 = null;
                    A sortv2 = null;

                    try
                    {
                        // A value that cannot be cast is left null and sorted as described below,
                        // without raising an error.
                        sortv1 = CastingManager.castAs(askv1, dataType, env, emulation, atomBridge);
                    }
                    catch (final AtomCastException e)
                    {
                        // Ignore
                    }
                    try
                    {
                        sortv2 = CastingManager.castAs(askv2, dataType, env, emulation, atomBridge);
                    }
                    catch (final AtomCastException e)
                    {
                        // Ignore
                    }

                    if ((sortv1 == null) || (sortv2 == null))
                    {
                        if ((sortv1 == null) && (sortv2 == null))
                        {
                            comp = 0;
                        }
                        else
                        {
                            // Values that failed the cast sort after values that were cast
                            // successfully. Two failed casts count as equal.
                            comp = (sortv1 == null) ? +1 : -1;
                        }
                    }
                    else
                    {
                        final CompareKind ordering = XOrderingWidget.compareTo(sortv1, sortv2, k, m_env, atomBridge);
                        // An ordering that cannot be decided counts as a tie, so the next key or
                        // the tie-breaker decides.
                        if (ordering.isDeterminate())
                        {
                            comp = ordering.signum();
                        }
                        else
                        {
                            comp = 0;
                        }
                    }
                }
            }
            else
            {
                final QName t1 = atomBridge.getDataType(askv1);
                final QName t2 = atomBridge.getDataType(askv2);
                // With no declared data type, values are compared only when both have the same
                // atomic type. Values of different types count as equal on this key.
                if (t1.equals(t2))
                {
                    final CompareKind ordering = XOrderingWidget.compareTo(askv1, askv2, k, m_env, atomBridge);
                    if (ordering.isDeterminate())
                    {
                        comp = ordering.signum();
                    }
                    else
                    {
                        comp = 0;
                    }
                }
                else
                {
                    comp = 0;
                }
            }

            // Only a tie on a key that is not the last one moves to the next key. The next key's
            // result is returned as it is.
            if (comp == 0 && kIndex + 1 < keys.length)
            {
                return doCompare(that, keys, kIndex + 1, env, pcx);
            }
            else
            {
                // The raw result is reduced to -1, 0 or +1 and reversed for a descending key.
                // Example: a raw -5 gives -1 for an ascending key and +1 for a descending one.
                if (comp < 0)
                {
                    comp = k.isAscending() ? -1 : +1;
                }
                else if (comp > 0)
                {
                    comp = k.isAscending() ? +1 : -1;
                }
                else
                {
                    comp = 0;
                }

                if (comp != 0)
                {
                    return comp;
                }
                else
                {
                    // When the last key also ties, the context items of the two focuses decide the
                    // order.
                    return compareItems(m_focus.getContextItem(), that.m_focus.getContextItem(), pcx.getProcessingContext());
                }
            }
        }
        else
        {
            if (askv2 != null)
            {
                // An absent value sorts before a present one whatever the direction. When both are
                // absent the result is 0 at once, and neither later keys nor the tie-breaker are
                // checked.
                return -1;
            }
            else
            {
                return 0;
            }
        }
    }

    private A getAtomicSortKeyValue(final int kIndex, final XslSortCallback<E, N, A> callback)
    {
        // Only a null slot is computed. A key whose expression gives null is computed again on
        // every later comparison.
        if (m_values[kIndex] == null)
        {
            if (m_keys.length > 0)
            {
                final ExprSortKey key = m_keys[kIndex];
                if (callback != null)
                {
                    // The context is set up for this object before its key expression runs. The
                    // end call in the finally block restores it even if the evaluation throws.
                    callback.begin(m_sortObject, m_focus.getContextItem());
                    try
                    {
                        m_values[kIndex] = key.getKeyValueExpression().atom(m_focus, m_env, m_pcx);
                    }
                    finally
                    {
                        callback.end();
                    }
                }
                else
                {
                    m_values[kIndex] = key.getKeyValueExpression().atom(m_focus, m_env, m_pcx);
                }
            }
        }
        return m_values[kIndex];
    }
}
