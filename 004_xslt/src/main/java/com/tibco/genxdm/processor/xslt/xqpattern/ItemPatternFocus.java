/*
 * Focus for pattern matching that holds one context item and works out its position and size
 * lazily from the node's siblings. Position and size count only those children of the node's
 * parent that pass the item test, so they are positions among matching siblings, not among all
 * children. Both values start at -1, are computed on first request and are then reused. For a
 * non-node context item, either request raises XPDY0002. The item test and contexts are fixed at
 * construction.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.Env;
import org.genxdm.xpath.v20.err.XPDY0002;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.ItemTest;

final class ItemPatternFocus<N, A> implements Focus<N,A>
{
    private final TypedContext<N, A> m_tcx;
    private final ItemTest m_nodeTest;
    private final Item<N, A> m_contextItem;
    private final DynamicContext<N, A> dynEnv;

    /**
     * Cached results, holding UNINITIALIZED until first computed.
     */
    int m_position;
    int m_size;
    final private static int UNINITIALIZED = -1;

    public ItemPatternFocus(ItemTest nodeTest, Item<N, A> contextItem, TypedContext<N, A> tcx, DynamicContext<N, A> env)
    {
        this.m_tcx = tcx;
        this.m_nodeTest = nodeTest;
        this.m_contextItem = contextItem;
        this.m_position = UNINITIALIZED;
        this.m_size = UNINITIALIZED;
        this.dynEnv = env;
    }

    @Override
    public Item<N,A> getContextItem() throws XPDY0002
    {
        // A missing context item is reported as XPDY0002 for the focus item.
        if (m_contextItem != null)
        {
            return m_contextItem;
        }
        else
        {
            throw new XPDY0002(Env.FOCUS_ITEM);
        }
    }

    public int getContextPosition() throws XPDY0002
    {
        // Computed once; later calls return the cached value without walking the siblings again.
        if (m_position == UNINITIALIZED)
        {
            if (!m_contextItem.isNode())
            {
                throw new XPDY0002(Env.FOCUS_POSITION);
            }

            final N contextNode = m_contextItem.node();
            this.m_position = getPosition(m_nodeTest, contextNode, m_tcx, dynEnv);
        }
        return m_position;
    }

    public int getContextSize()
    {
        // Computed once, like the position.
        if (m_size == UNINITIALIZED)
        {
            if (!m_contextItem.isNode())
            {
                throw new XPDY0002(Env.FOCUS_SIZE);
            }

            final N n = m_contextItem.node();
            this.m_size = getSize(m_nodeTest, n, m_tcx, dynEnv);
        }
        return m_size;
    }

    /**
     * Counts the parent's children that pass the test, and a node without a parent counts as the
     * only one, giving 1. A document node raises IllegalArgumentException. For example, with
     * element children p, q, p and a test for p, the size is 2.
     */
    private static <N,A> int getSize(ItemTest nodeTest, N node, TypedContext<N,A> tcx, DynamicContext<N, A> env)
    {
        final Model<N> model = tcx.getModel();
        final NodeKind kind = model.getNodeKind(node);
        if (kind == NodeKind.DOCUMENT)
        {
            throw new IllegalArgumentException("node is the root.");
        }
        final N parent = model.getParent(node);
        if (parent == null)
        {
            return 1;
        }
        int size = 0;
        for (N n : model.getChildAxis(parent))
        {
            if (nodeTest.matches(n, model, tcx, env))
            {
                ++size;
            }
        }
        return size;
    }

    /**
     * Walks the parent's children in order, counting matches up to and including the node itself.
     * With children p, q, p and a test for p, the second p is at position 2. The node must pass
     * the test itself, or IllegalArgumentException is thrown; a document node is also rejected.
     */
    private static <N,A> int getPosition(ItemTest nodeTest, N node, TypedContext<N,A> tcx, DynamicContext<N, A> env) throws UnsupportedOperationException
    {
        int position = 0;

        final Model<N> model = tcx.getModel();
        final NodeKind kind = model.getNodeKind(node);

        if (kind == NodeKind.DOCUMENT)
        {
            throw new IllegalArgumentException("node is the document root node.");
        }

        if (!nodeTest.matches(node, tcx, env))
        {
            throw new IllegalArgumentException();
        }

        final N parent = model.getParent(node);

        if (parent == null)
        {
            return 1;
        }

        // The count is raised before the identity check so that the node counts itself.
        for (N candidate : model.getChildAxis(parent))
        {
            if (nodeTest.matches(candidate, model, tcx, env))
            {
                ++position;
            }
            if (GxSupport.isSameNode(candidate, node, model))
            {
                return position;
            }
        }

        // Reached when the node is not on its parent's child axis.
        throw new RuntimeException();
    }

}
