package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.processor.xpath.v20.widget.XExprSortKey;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.keys.ExprSortKey;
import org.genxdm.xpath.v20.policy.EmptyOrderPolicy;

/**
 * Common root of expressions that carry sort specifications.
 */
public abstract class TxAbstractSortableExpr
	extends AbstractGxExpr
	implements TxHasSortElements
{
	/** Lazily created converter, reused across calls. */
	private Node2Item m_node2Item;

	/**
	 * The converter is created on first use and reused by later calls on this expression.
	 */
	protected Node2Item getNode2Item()
	{
		if (m_node2Item == null)
		{
			m_node2Item = new Node2Item();
		}
		return m_node2Item;
	}

	@Override
	public <N, A> ExprSortKey[] getSortKeys(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
	{
		return makeSortKeys(getSorts(), focus, env, tcx);
	}

	/**
	 * Produce a set of sort keys for the order specifications that have been provided. It is not uncommon for this to
	 * be an empty array.
	 * 
	 * @param <N>
	 *            A variant token, derived from {@link Object}, representing the fundamental type of an AST.
	 * @param <A>
	 *            A variant token, derived from {@link Object}, representing the fundamental type of an Atom.
	 * @param orderSpecList
	 *            A set of orderings, limited to the compiled orderspec derivative used in transformer.
	 * @param focus
	 *            The current focus.
	 * @param env
	 *            The current environment.
	 * @param tcx
	 *            A helper facility needed for type-related operations.
	 * @return One sort key per order spec passed in.
	 */
	private static <N, A> ExprSortKey[] makeSortKeys(final TxOrderSpecCompiled[] orderSpecList, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
	{
		// orderSpecList must not be null. A zero-length list yields an empty key array.
		final int size = orderSpecList.length;
		if (size > 0)
		{
			final ExprSortKey[] result = new ExprSortKey[size];
			for (int i = 0; i < size; i++)
			{
				// The sort specification.
				final TxOrderSpecCompiled orderSpec = orderSpecList[i];
				QName dataType = null;
				final Expr dataTypeExpr = orderSpec.getDataType();
				if (dataTypeExpr != null)
				{
					try
					{
						final String dataTypeIn = dataTypeExpr.stringFunction(focus, env, tcx);
						// Only the local parts of the two known data types are recognized. Any
						// other value leaves dataType null, the same as when no data type is
						// given.
						if (TxSupport.DATATYPE_TEXT.getLocalPart().equals(dataTypeIn))
						{
							dataType = TxSupport.DATATYPE_TEXT;
						}
						else if (TxSupport.DATATYPE_NUMBER.getLocalPart().equals(dataTypeIn))
						{
							dataType = TxSupport.DATATYPE_NUMBER;
						}
					}
					catch (final ExprException e)
					{
						throw new AssertionError(e);
					}
				}
				else
				{
					dataType = null;
				}
				// The order is either ascending or descending.
				final boolean ascending;
				final Expr orderExpr = orderSpec.getOrder();
				// Order is ascending when absent. Values are matched exactly and case-sensitively,
				// and anything else raises AssertionError.
				if (orderExpr != null)
				{
					final String value = orderExpr.stringFunction(focus, env, tcx);
					if (value == null)
					{
						throw new AssertionError();
					}
					else if (value.equals("ascending"))
					{
						ascending = true;
					}
					else if (value.equals("descending"))
					{
						ascending = false;
					}
					else
					{
						throw new AssertionError(value);
					}
				}
				else
				{
					ascending = true;
				}
				final String lang;
				final Expr langExpr = orderSpec.getLang();
				if (langExpr != null)
				{
					lang = langExpr.stringFunction(focus, env, tcx);
				}
				else
				{
					lang = null;
				}
				final boolean caseOrderUpper;
				final Expr caseOrderExpr = orderSpec.getCaseOrder();
				// Case order defaults to lower-first when absent. An unrecognized value raises
				// IllegalArgumentException.
				if (caseOrderExpr != null)
				{
					final String value = caseOrderExpr.stringFunction(focus, env, tcx);
					if (value == null)
					{
						throw new AssertionError();
					}
					else if (value.equals("upper-first"))
					{
						caseOrderUpper = true;
					}
					else if (value.equals("lower-first"))
					{
						caseOrderUpper = false;
					}
					else
					{
						throw new IllegalArgumentException("case-order: " + value);
					}
				}
				else
				{
					caseOrderUpper = false;
				}
				// Empty sort values are ordered as least.
				result[i] = new XExprSortKey(orderSpec.getSelect(), dataType, ascending, lang, EmptyOrderPolicy.Least, caseOrderUpper);
			}
			return result;
		}
		else
		{
			return new ExprSortKey[0];
		}
	}
}
