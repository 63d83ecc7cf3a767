package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.processor.xpath.v20.widget.XSimpleValueWidget;
import org.genxdm.processor.xpath.v20.widget.XStringFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * Builds the simple content of an instruction from either a select expression or a content body.
 */
final class TxSimpleContentHelper
{
    /**
     * Joins atoms with the separator, e.g. atoms 1, 2, 3 with " " give "1 2 3". An empty list
     * gives "", and a single atom needs no StringBuilder.
     */
    private static <A> String atomsToString(final List<? extends A> value, final String separator, final CastingContext castingContext, final Emulation emulation, final AtomBridge<A> atomBridge)
    {
        final Iterator<? extends A> atoms = value.iterator();
        if (atoms.hasNext())
        {
            final A first = atoms.next();
            if (atoms.hasNext())
            {
                final StringBuilder buffer = new StringBuilder();
                buffer.append(castAtomToString(first, castingContext, emulation, atomBridge));
                while (atoms.hasNext())
                {
                    buffer.append(separator).append(castAtomToString(atoms.next(), castingContext, emulation, atomBridge));
                }
                return buffer.toString();
            }
            return castAtomToString(first, castingContext, emulation, atomBridge);
        }
        return "";

    }

    /**
     * A null atom adds an empty string, so with "," the atoms a, null, b give "a,,b".
     */
    private static <A, S> String castAtomToString(final A atom, final CastingContext castingContext, final Emulation emulation, final AtomBridge<A> atomBridge)
    {
        if (atom != null)
        {
            return XStringFnWidget.convertAtomToString(atom, castingContext, emulation, atomBridge);
        }
        return "";
    }

    /**
     * Zero or one atom comes back as the typed value list itself. Two or more are joined into one
     * untypedAtomic string.
     */
    public static <N, A> List<A> constructSimpleContent(final Expr selectExpr, final Expr separatorExpr, final Expr contentExpr, final Focus<N, A> focus, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> pcx) throws ExprException, ErrException
    {
        final boolean compatibleMode = dynEnv.isCompatibleMode();

        // In compatible mode without a separator, only the first item of a select expression is used.
        final boolean truncate = compatibleMode && separatorExpr == null && selectExpr != null;

        // The expression must not evaluate to null. With truncate set, only its first item reaches
        // the typed value.
        final ItemIterable<N, A> srcval = specialRules(PreCondition.assertArgumentNotNull(sequenceExpr(selectExpr, contentExpr).evaluate(focus, dynEnv, pcx)), truncate);

        final List<A> value = org.genxdm.processor.xpath.v20.widget.XSimpleValueWidget.typedValue(srcval, dynEnv, dynEnv.getEmulation(), pcx);
        final Iterator<A> atoms = value.iterator();
        if (atoms.hasNext())
        {
            // The first atom is consumed only to find out whether a second one exists.
            atoms.next();

            final AtomBridge<A> atomBridge = pcx.getAtomBridge();

            if (atoms.hasNext())
            {
                // The separator joins the atoms; a separator-expression overrides the default,
                // which is a single space for a select expression and nothing for content.
                final String separator;
                if (separatorExpr != null)
                {
                    // The separator expression is evaluated only when there are at least two
                    // atoms, so it never runs for an empty or single-item result.
                    separator = separatorExpr.stringFunction(focus, dynEnv, pcx);
                }
                else
                {
                    separator = (selectExpr != null) ? " " : "";
                }

                final String strval = atomsToString(value, separator, dynEnv, dynEnv.getEmulation(), atomBridge);
                return atomBridge.wrapAtom(atomBridge.createUntypedAtomic(strval));
            }

            // A single atom is returned as it is.
            return value;
        }
        else
        {
            // The result sequence has zero atoms, so we simply use the empty sequence.
            return value;
        }
    }

    /**
     * Exactly one of the select and content expressions must be non-null; both or neither fails a
     * precondition.
     */
    private static <N, A> Expr sequenceExpr(final Expr selectExpr, final Expr contentExpr)
    {
        if (selectExpr != null)
        {
            PreCondition.assertNull(contentExpr);
            return selectExpr;
        }
        else
        {
            PreCondition.assertNotNull(contentExpr);
            return contentExpr;
        }
    }

    /**
     * Copies the sequence into a node or atom iterable, keeping only the first item when truncate
     * is set. Null means no items.
     */
    @SuppressWarnings("unchecked")
    private static <N, A> ItemIterable<N, A> specialRules(final ItemIterable<N, A> srcval, final boolean truncate)
    {
        if (srcval != null && srcval.isNodeIterable())
        {
            final Iterator<N> items = srcval.nodeIterable().iterator();
            if (items.hasNext())
            {
                // in this case we know we may not have to allocate a list
                final N item = items.next();
                // One item, or truncation, needs no list.
                if (truncate || !items.hasNext())
                {
                    // don't need a list; wrap-up the single item
                    return new ItemIterable.NodeIterable<N, A>(new UnaryIterable<N>(item));
                }
                // there are more items and we need them, so make a new list
                else
                {
                    final List<N> extracted = new ArrayList<N>();
                    extracted.add(item);
                    while (items.hasNext())
                    {
                        extracted.add(items.next());
                    }
                    return new ItemIterable.NodeIterable<N, A>(extracted);
                }
            }
            else
            {
                // zero items
                return null;
            }
        }
        else if (srcval != null && srcval.isAtomIterable())
        {
            final Iterator<A> items = srcval.atomIterable().iterator();
            if (items.hasNext())
            {
                // in this case we know we may not have to allocate a list
                final A item = items.next();
                if (truncate || !items.hasNext())
                {
                    // don't need a list; wrap-up the single item
                    return new ItemIterable.AtomIterable<N, A>(new UnaryIterable<A>(item));
                }
                // there are more items and we need them, so make a new list
                else
                {
                    final List<A> extracted = new ArrayList<A>();
                    extracted.add(item);
                    while (items.hasNext())
                    {
                        extracted.add(items.next());
                    }
                    return new ItemIterable.AtomIterable<N, A>(extracted);
                }
            }
            else
            {
                // zero items
                return null;
            }
        }
        else if (srcval != null && truncate)
        {
            // A sequence of nodes and atoms: only its first item.
            final Iterator<Item<N, A>> items = srcval.iterator();
            return items.hasNext() ? ItemSequence.of(Collections.singletonList(items.next())) : null;
        }
        // Null is zero items; a sequence of nodes and atoms is kept whole.
        return srcval;
    }
}
