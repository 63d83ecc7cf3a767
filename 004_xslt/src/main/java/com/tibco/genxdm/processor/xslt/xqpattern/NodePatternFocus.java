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

/**
 * Focus for evaluating a predicate on one node. Position and size are counted among the parent's
 * children that pass the node test. Each is computed on first request and then cached.
 */
final class NodePatternFocus<N, A> implements Focus<N, A>
{
	private final TypedContext<N, A> m_tcx;
	private final ItemTest m_nodeTest;
	private final N m_contextNode;
	private final DynamicContext<N, A> env;
	int m_position;
	int m_size;
	/**
	 * -1 marks a value not yet computed. Computed values are never negative, so they never collide
	 * with this marker.
	 */
	private static final int UNINITIALIZED = -1;

	public NodePatternFocus(final ItemTest nodeTest, final N contextNode, TypedContext<N, A> tcx, DynamicContext<N, A> dyexpr)
	{
		m_tcx = tcx;
		m_nodeTest = nodeTest;
		m_contextNode = contextNode;
		m_position = UNINITIALIZED;
		m_size = UNINITIALIZED;
		this.env = dyexpr;
	}

	public Item<N, A> getContextItem() throws XPDY0002
	{
		// A null context node is reported as XPDY0002 (no context item) rather than returned as an
		// empty item.
		if (m_contextNode != null) { return new Item.NodeItem<N, A>(m_contextNode); }
		throw new XPDY0002(Env.FOCUS_ITEM);
	}

	public int getContextPosition()
	{
		if (m_position == UNINITIALIZED)
		{
			m_position = getPosition(m_nodeTest, m_contextNode, m_tcx);
		}
		return m_position;
	}

	public int getContextSize()
	{
		if (m_size == UNINITIALIZED)
		{
			m_size = getSize(m_nodeTest, m_contextNode, m_tcx);
		}
		return m_size;
	}

	/**
	 * Obtain the size of the node for the purposes of evaluating the last() function.
	 * 
	 * @param nodeTest
	 *            the node test associated with the focused {@link #m_contextNode}
	 * @param node
	 *            the node in the focus.
	 * @param tcx
	 *            the typed context supplying the model.
	 * @return computed size for last().
	 */
	private int getSize(final ItemTest nodeTest, final N node, TypedContext<N, A> tcx)
	{
		final Model<N> model = tcx.getModel();
		final NodeKind nodeKind = model.getNodeKind(node);
		// A document node has no siblings to count, so it is rejected.
		if (nodeKind == NodeKind.DOCUMENT) { throw new IllegalArgumentException("node is the root."); }
		final N parent = model.getParent(node);
		// A non-document node with no parent is counted as the only member, so the size is 1.
		if (parent == null) return 1;
		int result = 0;
		// The count includes the context node itself if it passes the test. Example: children a,
		// text, b, a with the test "element a" give a size of 2.
		for (final N candidateNode : model.getChildAxis(parent))
		{
			if (nodeTest.matches(candidateNode, tcx, env))
			{
				result++;
			}
		}
		return result;
	}

	/**
	 * Obtain the position of the node for the purposes of evaluating the position() function.
	 * 
	 * @param nodeTest
	 *            the node test associated with the focused {@link #m_contextNode}
	 * @param node
	 *            the node in the focus.
	 * @param tcx
	 *            the typed context supplying the model.
	 * @return computed position for position().
	 */
	private int getPosition(final ItemTest nodeTest, final N node, TypedContext<N, A> tcx)
			throws UnsupportedOperationException
	{
		final Model<N> model = tcx.getModel();
		final NodeKind nodeKind = model.getNodeKind(node);
		if (nodeKind == NodeKind.DOCUMENT) { throw new IllegalArgumentException("node is the document root node."); }
		// Position is defined only for a node that passes the test; any other node throws
		// IllegalArgumentException.
		if (!nodeTest.matches(node, tcx, env))
		{
			throw new IllegalArgumentException();
		}
		final N parent = model.getParent(node);
		if (parent == null) return 1;
		int result = 0;
		for (final N candidateNode : model.getChildAxis(parent))
		{
			if (nodeTest.matches(candidateNode, tcx, env))
			{
				result++;
			}
			// Counting stops at the context node, which gives a 1-based position. Example:
			// children b, a, c, a with the test "a" give the second a position 2.
			if (GxSupport.isSameNode(candidateNode, node, model)) { return result; }
		}
		// Reached when the node is not on its parent's child axis, as with attribute and namespace
		// nodes in XDM.
		throw new RuntimeException();
	}
}
