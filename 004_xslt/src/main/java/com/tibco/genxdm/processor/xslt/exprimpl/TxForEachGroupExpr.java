package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.genxdm.processor.xpath.v20.shared.DefaultFocus;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.processor.xpath.v20.widget.XDynEnvWithNewCurrentGroupingKey;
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
import org.genxdm.xpath.v20.match.PatternExpr;

/**
 * The evaluate() method performs grouping and sorting, and then runs the inner expression repeatedly using the focus
 * for the current group. The current group and grouping-key are kept in an overriding dynamic environment.
 */
public final class TxForEachGroupExpr extends TxAbstractSortableExpr
{
    /**
     * At most one of by, adjacent, startingWith and endingWith is consulted. They are tested in
     * that order, and if all four are null, evaluating a non-empty selection throws a
     * RuntimeException.
     */
    public TxForEachGroupExpr(final Expr select, final Expr by, final Expr adjacent, final PatternExpr startingWith,
            final PatternExpr endingWith, final TxOrderSpecCompiled[] sorts, final Expr content)
    {
        m_select = select;
        m_groupBy = by;
        m_groupAdjacent = adjacent;
        m_groupStartingWith = startingWith;
        m_groupEndingWith = endingWith;
        m_sorts = sorts;
        m_content = content;
    }

    public Expr getSelect()
    {
        return m_select;
    }

    public Expr getGroupBy()
    {
        return m_groupBy;
    }

    public Expr getGroupAdjacent()
    {
        return m_groupAdjacent;
    }

    public PatternExpr getGroupStartingWith()
    {
        return m_groupStartingWith;
    }

    public PatternExpr getGroupEndingWith()
    {
        return m_groupEndingWith;
    }

    public TxOrderSpecCompiled[] getSorts()
    {
        return m_sorts;
    }

    /**
     * Evaluate the 'select' subexpression and partition the results into groups, collecting the initial item and
     * (for group-by and group-adjacent) the grouping-key for each group. The groups are then sorted, if required, and
     * the content is evaluated once per group; the result of the last evaluation is returned.
     */
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> dynEnv,
            final TypedContext<N, A> pcx) throws ExprException
    {
        final ArrayList<Item<N, A>> initials = new ArrayList<Item<N, A>>();

        // This collects all the items, so that they can be (sorted and then)
        // processed repeatedly.
        //
        final ArrayList<Item<N, A>> population = new ArrayList<Item<N, A>>();
        final ItemIterable<N, A> iter = m_select.evaluate(focus, dynEnv, pcx);
        // A null result, or one that is neither nodes nor atoms, leaves the population empty, so
        // no groups are formed and the content is never run.
        if (iter != null && iter.isNodeIterable())
        {
            for (final N item : iter.nodeIterable())
            {
                population.add(new Item.NodeItem(item));
            }
        }
        else if (iter != null && iter.isAtomIterable())
        {
            for (final A item : iter.atomIterable())
            {
                population.add(new Item.AtomItem(item));
            }
        }

        // The grouping-key of each group is remembered for group-by and
        // group-adjacent.
        //
        final HashMap<Group<N, A>, A> mapGroupToGroupingKey;
        final LinkedList<Group<N, A>> groups;
        // With nothing selected, grouping is skipped altogether, so a missing grouping attribute
        // goes unnoticed until some item is selected.
        if (population.size() > 0)
        {
            if (this.getGroupBy() != null)
            {
                mapGroupToGroupingKey = new HashMap<Group<N, A>, A>();
                groups = groupBy(population, this.getGroupBy(), initials, mapGroupToGroupingKey, dynEnv, pcx);
            }
            else if (this.getGroupAdjacent() != null)
            {
                mapGroupToGroupingKey = new HashMap<Group<N, A>, A>();
                groups = groupAdjacent(population, this.getGroupAdjacent(), initials, mapGroupToGroupingKey, dynEnv,
                        pcx);
            }
            else
            {
                mapGroupToGroupingKey = null;

                if (getGroupStartingWith() != null)
                {
                    groups = groupStartingWith(population, this.getGroupStartingWith(), initials, dynEnv, pcx);
                }
                else if (getGroupEndingWith() != null)
                {
                    groups = groupEndingWith(population, this.getGroupEndingWith(), initials, dynEnv, pcx);
                }
                else
                {
                    throw new RuntimeException();
                }
            }
        }
        else
        {
            mapGroupToGroupingKey = null;
            groups = new LinkedList<Group<N, A>>();
        }

        // Sort keys are resolved against the outer focus, not the per-group focus built below.
        final ExprSortKey[] keys = getSortKeys(focus, dynEnv, pcx);

        // The content-template may call the current-grouping-key()
        // function. We need to provide a [local] dynamic environment
        // for this function.
        //
        final XDynEnvWithNewCurrentGroupingKey<N, A> override = new XDynEnvWithNewCurrentGroupingKey<N, A>(dynEnv, pcx
                .getProcessingContext());

        // Sort, if necessary. The "comparators" here represent sorting
        // rules that operate against the group itself rather than any
        // single item in the group, but the items are used to evaluate
        // the sort expressions.
        //
        final XslSortCallback<Group<N, A>, N, A> callback;
        // The map is null for starting-with and ending-with groups, so the callback must cope with
        // having no grouping-key.
        callback = new XslForEachGroupSortCallback<N, A>(mapGroupToGroupingKey, override);

        if (keys.length != 0)
        {
            // keyValues, groups and initials are parallel by index. Each grouping helper appends
            // to initials exactly when it creates a group, so initials.get(i) is the first item of
            // groups.get(i). Each sort key sees that item at position i + 1 out of the group
            // count.
            final Comparable<?>[] keyValues = new Comparable<?>[groups.size()];
            for (int i = 0; i < groups.size(); i++)
            {
                keyValues[i] = new XslSortKeyValues<Group<N, A>, N, A>(groups.get(i), keys, callback,
                        new DefaultFocus<N, A>(initials.get(i), i + 1, initials.size()), override, pcx);
            }

            // Only groups is reordered, so initials no longer lines up with it afterwards and must
            // not be read after this point.
            XmlSequenceSorter.sort(groups, keyValues);
        }

        // Now run the content-template for each group.
        //
        final ArrayList<Item<N, A>> result = new ArrayList<Item<N, A>>();
        // A single focus object is reused for every group and updated in place, so the content
        // must not keep a reference to it.
        final DefaultFocus<N, A> innerFocus = new DefaultFocus<N, A>();
        innerFocus.size = groups.size();
        // With zero groups the loop does not run and null is returned. Otherwise each group's
        // results are joined in order.
        for (int i = 0; i < innerFocus.size; i++)
        {
            // The FOR-EACH-GROUP defines a focus whose context item is
            // the initial item in a group and the current items as the
            // set of all items in the group.
            //
            innerFocus.position = i + 1;

            final Group<N, A> currentGroup = groups.get(i);

            if (mapGroupToGroupingKey != null)
            {
                // The same override instance is mutated for every group, so current-group() and
                // current-grouping-key() reflect only the group being processed.
                override.setCurrentGroup(convertIterableItemToItemIterable(currentGroup.getItems()),
                        mapGroupToGroupingKey.get(currentGroup));
            }
            else
            {
                override.setCurrentGroup(convertIterableItemToItemIterable(currentGroup.getItems()), null);
            }
            // Groups are never empty, because every group is created holding its first item.
            innerFocus.item = currentGroup.getItems().get(0);

            final ItemIterable<N, A> groupResult = m_content.evaluate(innerFocus, override, pcx);
            if (groupResult != null)
            {
                for (final Item<N, A> item : groupResult)
                {
                    result.add(item);
                }
            }
        }

        return innerFocus.size == 0 ? null : ItemSequence.of(result);
    }

    /**
     * Does the same grouping and sorting as evaluate, but streams every group's content to output
     * instead of returning it.
     */
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env,
            final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
            throws ExprException, ErrException
    {
        final ArrayList<Item<N, A>> initials = new ArrayList<Item<N, A>>();

        // This collects all the items, so that they can be (sorted and then)
        // processed repeatedly.
        //
        final ArrayList<Item<N, A>> population = new ArrayList<Item<N, A>>();
        final ItemIterable<N, A> iter = m_select.evaluate(focus, env, pcx);
        if (iter != null && iter.isNodeIterable())
        {
            for (final N item : iter.nodeIterable())
            {
                population.add(new Item.NodeItem(item));
            }
        }
        else if (iter != null && iter.isAtomIterable())
        {
            for (final A item : iter.atomIterable())
            {
                population.add(new Item.AtomItem(item));
            }
        }

        // The grouping-key of each group is remembered for group-by and
        // group-adjacent.
        //
        final HashMap<Group<N, A>, A> mapGroupToGroupingKey;
        final LinkedList<Group<N, A>> groups;
        if (population.size() > 0)
        {
            if (this.getGroupBy() != null)
            {
                mapGroupToGroupingKey = new HashMap<Group<N, A>, A>();
                groups = groupBy(population, this.getGroupBy(), initials, mapGroupToGroupingKey, env, pcx);
            }
            else if (this.getGroupAdjacent() != null)
            {
                mapGroupToGroupingKey = new HashMap<Group<N, A>, A>();
                groups = groupAdjacent(population, this.getGroupAdjacent(), initials, mapGroupToGroupingKey, env,
                        pcx);
            }
            else
            {
                mapGroupToGroupingKey = null;

                if (getGroupStartingWith() != null)
                {
                    groups = groupStartingWith(population, this.getGroupStartingWith(), initials, env, pcx);
                }
                else if (getGroupEndingWith() != null)
                {
                    groups = groupEndingWith(population, this.getGroupEndingWith(), initials, env, pcx);
                }
                else
                {
                    throw new RuntimeException();
                }
            }
        }
        else
        {
            mapGroupToGroupingKey = null;
            groups = new LinkedList<Group<N, A>>();
        }

		final ExprSortKey[] keys = getSortKeys(focus, env, pcx);

        // The content-template may call the current-grouping-key()
        // function. We need to provide a [local] dynamic environment
        // for this function.
        //
        final XDynEnvWithNewCurrentGroupingKey<N, A> override = new XDynEnvWithNewCurrentGroupingKey<N, A>(env, pcx
                .getProcessingContext());

        // Sort, if necessary. The "comparators" here represent sorting
        // rules that operate against the group itself rather than any
        // single item in the group, but the items are used to evaluate
        // the sort expressions.
        //
        final XslSortCallback<Group<N, A>, N, A> callback;
        callback = new XslForEachGroupSortCallback<N, A>(mapGroupToGroupingKey, override);

        if (keys.length != 0)
        {
            final Comparable<?>[] keyValues = new Comparable<?>[groups.size()];
            for (int i = 0; i < groups.size(); i++)
            {
                keyValues[i] = new XslSortKeyValues<Group<N, A>, N, A>(groups.get(i), keys, callback,
                        new DefaultFocus<N, A>(initials.get(i), i + 1, initials.size()), override, pcx);
            }

            XmlSequenceSorter.sort(groups, keyValues);
        }

        // Now run the content-template for each group.
        //
        final DefaultFocus<N, A> innerFocus = new DefaultFocus<N, A>();
        innerFocus.size = groups.size();
        for (int i = 0; i < innerFocus.size; i++)
        {
            // The FOR-EACH-GROUP defines a focus whose context item is
            // the initial item in a group and the current items as the
            // set of all items in the group.
            //
            innerFocus.position = i + 1;

            final Group<N, A> currentGroup = groups.get(i);

            if (mapGroupToGroupingKey != null)
            {
                override.setCurrentGroup(convertIterableItemToItemIterable(currentGroup.getItems()),
                        mapGroupToGroupingKey.get(currentGroup));
            }
            else
            {
                override.setCurrentGroup(convertIterableItemToItemIterable(currentGroup.getItems()), null);
            }
            innerFocus.item = currentGroup.getItems().get(0);

            // Every group writes to the same output in turn, so the output follows the group order
            // after sorting.
            m_content.stream(innerFocus, override, pcx, output, tcxOut);
        }
    }

    /**
     * Groups keep the order in which their keys are first seen. An item whose key expression
     * yields several keys joins every matching group, and one yielding no keys joins none. For
     * example, a(k1), b(k2), c(k1) gives [a, c], [b]. Keys are matched with the equals and
     * hashCode of A.
     */
    private static <N, A> LinkedList<Group<N, A>> groupBy(final ArrayList<Item<N, A>> population, final Expr groupBy,
            final ArrayList<Item<N, A>> initials, final HashMap<Group<N, A>, A> mapGroupToGroupingKey,
            final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        final LinkedList<Group<N, A>> groups = new LinkedList<Group<N, A>>();

        final HashMap<A, Group<N, A>> mapKeyToGroup = new HashMap<A, Group<N, A>>();
        final DefaultFocus<N, A> focus = new DefaultFocus<N, A>();
        focus.size = population.size();
        for (int idxPopulation = 0, populationSize = population.size(); idxPopulation < populationSize; idxPopulation++)
        {
            focus.position = idxPopulation + 1;
            focus.item = population.get(idxPopulation);
            // One item can be the initial item of several groups when it yields several new keys,
            // so initials can hold the same item more than once.
            for (final A groupingKey : groupBy.atomSet(focus, env, tcx))
            {
                if (mapKeyToGroup.containsKey(groupingKey))
                {
                    final Group<N, A> group = mapKeyToGroup.get(groupingKey);
                    group.getItems().add(focus.getContextItem());
                }
                else
                {
                    final Group<N, A> group = new Group<N, A>();
                    groups.add(group);
                    final Item<N, A> initialItem = focus.getContextItem();
                    group.getItems().add(initialItem);
                    mapKeyToGroup.put(groupingKey, group);
                    initials.add(initialItem);
                    mapGroupToGroupingKey.put(group, groupingKey);
                }
            }
        }

        return groups;
    }

    /**
     * Only the first atom of the key expression is used. A new group starts whenever it differs
     * from the previous item's key, so keys 1, 1, 2, 1 give [a, b], [c], [d].
     */
    private static <N, A> LinkedList<Group<N, A>> groupAdjacent(final ArrayList<Item<N, A>> population,
            final Expr groupAdj, final ArrayList<Item<N, A>> initials,
            final HashMap<Group<N, A>, A> mapGroupToGroupingKey, final DynamicContext<N, A> env,
            final TypedContext<N, A> tcx) throws ExprException
    {
        final LinkedList<Group<N, A>> groups = new LinkedList<Group<N, A>>();

        A precedingKey = null;
        Group<N, A> precedingGroup = null;
        final DefaultFocus<N, A> focus = new DefaultFocus<N, A>();
        focus.size = population.size();
        for (int idxPopulation = 0; idxPopulation < focus.size; idxPopulation++)
        {
            focus.position = idxPopulation + 1;
            focus.item = population.get(idxPopulation);
            final A groupingKey = groupAdj.atomSet(focus, env, tcx).iterator().next();
            // precedingKey starts as null, so the first item always starts a group and
            // precedingGroup is set before any equal key can occur.
            if (groupingKey.equals(precedingKey))
            {
                if (precedingGroup == null)
                {
                    throw new RuntimeException();
                }

                precedingGroup.getItems().add(focus.getContextItem());
            }
            else
            {
                final Group<N, A> group = new Group<N, A>();
                groups.add(group);
                final Item<N, A> initialItem = focus.getContextItem();
                group.getItems().add(initialItem);
                initials.add(initialItem);
                mapGroupToGroupingKey.put(group, groupingKey);

                precedingGroup = group;

                precedingKey = groupingKey;
            }
        }

        return groups;
    }

    /**
     * The first item always opens a group without testing the pattern, and each later match opens
     * another. For example, if the pattern matches b and d, then a, b, c, d, e gives [a], [b, c],
     * [d, e].
     */
    private static <N, A> LinkedList<Group<N, A>> groupStartingWith(final ArrayList<Item<N, A>> population,
            final PatternExpr startingWith, final ArrayList<Item<N, A>> initials, final DynamicContext<N, A> env,
            final TypedContext<N, A> tcx) throws ExprException
    {
        final LinkedList<Group<N, A>> groups = new LinkedList<Group<N, A>>();

        Group<N, A> precedingGroup = null;
        final DefaultFocus<N, A> focus = new DefaultFocus<N, A>();
        focus.size = population.size();
        for (int i = 0; i < focus.size; i++)
        {
            focus.position = i + 1;
            focus.item = population.get(i);

            final boolean createNewGroup;
            if (precedingGroup == null)
            {
                createNewGroup = true;
            }
            else
            {
                createNewGroup = startingWith.matches(focus, env, tcx);
            }

            if (createNewGroup)
            {
                Group<N, A> group = new Group<N, A>();
                groups.add(group);

                group.getItems().add(focus.getContextItem());
                initials.add(focus.getContextItem());

                precedingGroup = group;
            }
            else
            {
                precedingGroup.getItems().add(focus.getContextItem());
            }
        }

        return groups;
    }

    /**
     * A matching item is added to the current group and then closes it, so the next item opens a
     * new group. For example, if the pattern matches b, then a, b, c, d gives [a, b], [c, d]. The
     * item that opens a group is tested too: if it matches, its group holds it alone.
     */
    private static <N, A> LinkedList<Group<N, A>> groupEndingWith(final ArrayList<Item<N, A>> population,
            final PatternExpr endingWith, final ArrayList<Item<N, A>> initials, final DynamicContext<N, A> env,
            final TypedContext<N, A> tcx) throws ExprException
    {
        final LinkedList<Group<N, A>> groups = new LinkedList<Group<N, A>>();

        Group<N, A> precedingGroup = null;
        final DefaultFocus<N, A> focus = new DefaultFocus<N, A>();
        focus.size = population.size();
        for (int i = 0; i < focus.size; i++)
        {
            focus.position = i + 1;
            focus.item = population.get(i);

            if (precedingGroup == null)
            {
                Group<N, A> group = new Group<N, A>();
                groups.add(group);

                group.getItems().add(focus.getContextItem());
                initials.add(focus.getContextItem());

                precedingGroup = group;
            }
            else
            {
                precedingGroup.getItems().add(focus.getContextItem());
            }
            if (endingWith.matches(focus, env, tcx))
            {
                precedingGroup = null;
            }
        }

        return groups;
    }

    /**
     * Returns null for an empty iterable. The first item decides whether a node or an atom
     * sequence is built, and every later item is read as that same kind.
     */
    private <N, A> ItemIterable<N, A> convertIterableItemToItemIterable(final Iterable<Item<N, A>> iter)
    {
        ItemIterable<N, A> result = null;

        final Iterator<Item<N, A>> iterator = iter.iterator();
        if (iterator.hasNext())
        {
            final Item<N, A> first = iterator.next();
            if (first.isNode())
            {
                final ArrayList<N> list = new ArrayList<N>();
                list.add(first.node());
                while (iterator.hasNext())
                {
                    list.add(iterator.next().node());
                }

                result = new ItemIterable.NodeIterable<N, A>(list);
            }
            else
            {
                final ArrayList<A> list = new ArrayList<A>();
                list.add(first.atom());
                while (iterator.hasNext())
                {
                    list.add(iterator.next().atom());
                }

                result = new ItemIterable.AtomIterable<N, A>(list);
            }
        }

        return result;
    }

    private final Expr m_select;

    private final Expr m_groupBy;

    private final Expr m_groupAdjacent;

    private final PatternExpr m_groupStartingWith;

    private final PatternExpr m_groupEndingWith;

    private final TxOrderSpecCompiled[] m_sorts;

    private final Expr m_content;
}
