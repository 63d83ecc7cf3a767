/*
 * Applies template rules to a node sequence. The sequence is the select expression's nodes or,
 * when there is no select, the context node's children. Parameter values are computed once up
 * front. Select results are always copied and ordered, while context children are reordered only
 * when sort specifications exist. The work then goes to whichever module was set, with the mode
 * switched as needed. evaluate returns the module's items and stream writes into an output
 * handler. One of the setModule methods must be called before either runs, or they fail with an
 * AssertionError.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.common.helpers.GxNodeSorter;
import org.genxdm.processor.xpath.v20.shared.DefaultFocus;
import org.genxdm.processor.xpath.v20.widget.XDynEnvWithNewMode;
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

public final class TxApplyTemplatesExpr
	extends TxAbstractSortableExpr
{
	/** Names of the parameters passed to the templates. */
	private final TxArgName[] m_paramNames;

	/** This is the modeless selection, which can be turned into a node sequence. */
	private final Expr selectExpr;

	/** An explicit mode, if specified. */
	private final QName m_mode;

	/** These are the exprs for evaluating the expressions needed to populate arguments, when arguments exist. */
	private final Expr[] m_paramExprs;

	/** These are the sorts. */
	private final TxOrderSpecCompiled[] m_sorts;

	/** A module, if one has been set. */
	private DefaultModuleTransformExpr m_standard;

	/**
	 * Alternative module. When both modules are set, the transform module is used.
	 */
	private DefaultModuleLiteralExpr m_literal;

	/**
	 * paramExprs must be non-null because evaluate and stream read its length. Its values are
	 * passed to the module together with paramNames.
	 */
	public TxApplyTemplatesExpr(final Expr selectExpr, final QName mode, final TxArgName[] paramNames, final Expr[] paramExprs, final TxOrderSpecCompiled[] sorts)
	{
		super();
		this.selectExpr = selectExpr;
		m_mode = mode;
		m_paramNames = paramNames;
		m_paramExprs = paramExprs;
		m_sorts = sorts;
	}

	/**
	 * Only one module is used at run time, and a set transform module takes precedence over a
	 * literal one.
	 */
	public void setModule(final DefaultModuleTransformExpr module)
	{
		m_standard = module;
	}

	public void setModule(final DefaultModuleLiteralExpr module)
	{
		m_literal = module;
	}

	@Override
	public TxOrderSpecCompiled[] getSorts()
	{
		return m_sorts;
	}

	@Override
	public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
	{
		// All parameter values are computed in the caller's focus before any node is visited, so
		// every matched template sees the same values.
		final List<ItemIterable<N, A>> paramValues = new ArrayList<ItemIterable<N, A>>(m_paramExprs.length);
		for (int i = 0; i < m_paramExprs.length; i++)
		{
			paramValues.add(m_paramExprs[i].evaluate(focus, env, tcx));
		}
		if (selectExpr != null)
		{
			final ArrayList<N> nodes = inputSequence(selectExpr.nodeSet(focus, env, tcx), focus, env, tcx);
			// When the select yields no nodes, null is returned without calling the module.
			if (nodes.size() > 0)
			{
				return executeMatchingOrBuiltInTemplateRule(nodes, paramValues, env, tcx);
			}
			else
			{
				return null;
			}
		}
		else
		{
			final Item<N, A> item = focus.getContextItem();
			// With no select, the context item's node is the origin; when it yields no node, null
			// is returned.
			final N origin = tcx.getProcessingContext().node(item.node());
			if (origin != null)
			{
				final Model<N> model = tcx.getModel();
				// Children are copied and sorted only when sort specifications exist; otherwise
				// the child axis is handed over directly.
				return executeMatchingOrBuiltInTemplateRule(m_sorts != null && m_sorts.length > 0 ? inputSequence(model.getChildAxis(origin), focus, env, tcx) : model.getChildAxis(origin), paramValues, env, tcx);
			}
			else
			{
				return null;
			}
		}
	}

	@Override
	public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
		throws ExprException, ErrException
	{
		final List<ItemIterable<N, A>> paramValues = new ArrayList<ItemIterable<N, A>>(m_paramExprs.length);
		for (int i = 0; i < m_paramExprs.length; i++)
		{
			paramValues.add(m_paramExprs[i].evaluate(focus, env, tcx));
		}
		if (selectExpr != null)
		{
			// Same steps as evaluate, but the results are written to output, and an empty
			// selection simply writes nothing.
			final ArrayList<N> foci = inputSequence(selectExpr.nodeSet(focus, env, tcx), focus, env, tcx);
			if (foci.size() > 0)
			{
				executeMatchingOrBuiltInTemplateRule(foci, paramValues, env, output, tcxOut, tcx);
			}
		}
		else
		{
			final Item<N, A> item = focus.getContextItem();
			final N origin = tcx.getProcessingContext().node(item.node());
			if (origin != null)
			{
				final Model<N> model = tcx.getModel();
				executeMatchingOrBuiltInTemplateRule(m_sorts != null && m_sorts.length > 0 ? inputSequence(model.getChildAxis(origin), focus, env, tcx) : model.getChildAxis(origin), paramValues, env, output, tcxOut, tcx);
			}
		}
	}

	/**
	 * Chooses the mode for the applied templates. If the current mode equals this expression's
	 * mode, dynEnv is reused. Any other mode set here gives a wrapper carrying that mode. With no
	 * mode here but a current mode, the wrapper carries null. Only when both are null is dynEnv
	 * reused unchanged.
	 */
	private <N, A> DynamicContext<N, A> modify(final DynamicContext<N, A> dynEnv)
	{
		final QName currentMode = dynEnv.getMode();
		if (currentMode != null)
		{
			if (m_mode != null)
			{
				if (currentMode.equals(m_mode))
				{
					return dynEnv;
				}
				else
				{
					return new XDynEnvWithNewMode(m_mode, dynEnv);
				}
			}
			else
			{
				return new XDynEnvWithNewMode(null, dynEnv);
			}
		}
		else if (m_mode != null)
		{
			return new XDynEnvWithNewMode(m_mode, dynEnv);
		}
		else
		{
			return dynEnv;
		}
	}

	private <N, A> ItemIterable<N, A> executeMatchingOrBuiltInTemplateRule(final Iterable<N> nodes, final List<ItemIterable<N, A>> argv, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
	{
		if (m_standard != null)
		{
			// The node list is wrapped as items and passed, with parameter names and values and
			// the adjusted mode, to the transform module.
			return m_standard.executeMatchingOrBuiltInTemplateRule(new ItemIterable.NodeIterable<N, A>(nodes), m_paramNames, argv, modify(env), tcx);
		}
		else if (m_literal != null)
		{
			return m_literal.executeMatchingOrBuiltInTemplateRule(new ItemIterable.NodeIterable<N, A>(nodes), m_paramNames, argv, modify(env), tcx);
		}
		else
		{
			throw new AssertionError();
		}
	}

	private <N, A, No, Ao> void executeMatchingOrBuiltInTemplateRule(final Iterable<N> nodes, final List<ItemIterable<N, A>> argv, final DynamicContext<N, A> env, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut, final TypedContext<N, A> tcx)
		throws ExprException, ErrException
	{
		if (m_standard != null)
		{
			m_standard.executeMatchingOrBuiltInTemplateRule(new ItemIterable.NodeIterable<N, A>(nodes), m_paramNames, argv, modify(env), output, tcxOut, tcx);
		}
		else if (m_literal != null)
		{
			// The literal module takes the input context before the output handler and output
			// context.
			m_literal.executeMatchingOrBuiltInTemplateRule(new ItemIterable.NodeIterable<N, A>(nodes), m_paramNames, argv, modify(env), tcx, output, tcxOut);
		}
		else
		{
			// Reached only when neither setModule has been called.
			throw new AssertionError();
		}
	}

	/** Generate a sequence of nodes, by producing a sorted list of the selection (the select expression's result, or the context node's children). */
	private <N, A> ArrayList<N> inputSequence(final Iterable<N> selection, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
	{
		// We have to actually compute the list that will be iterated over.
		final ArrayList<N> nodes = new ArrayList<N>();
		// The selection is copied into a list because it is sorted in place and may be a lazy
		// iterable.
		for (N node : selection)
		{
			nodes.add(node);
		}

		// Sort by the sort keys when present, otherwise with the node comparator.
		if (nodes.size() > 0)
		{
			if (m_sorts != null && m_sorts.length > 0)
			{
				// Sort keys are evaluated in the outer focus, so data-type, order, lang and
				// case-order are fixed for the whole sort.
				final ExprSortKey[] keys = getSortKeys(focus, env, tcx);
				if (keys.length > 0)
				{
					@SuppressWarnings("rawtypes")
					final Comparable[] keyValues = new Comparable[nodes.size()];
					for (int i = 0; i < nodes.size(); i++)
					{
						// Each node's key values get a focus with that node as the item, position
						// i+1 and size n. For three nodes, the second gets position 2 of 3.
						keyValues[i] = new XslSortKeyValues<N, N, A>(nodes.get(i), keys, null, new DefaultFocus<N, A>(new Item.NodeItem<N, A>(nodes.get(i)), i + 1, nodes.size()), env, tcx);
					}
					// nodes is reordered to follow the sorted key values.
					XmlSequenceSorter.sort(nodes, keyValues);
					return nodes;
				}
			}
			else
			{
				// Without sort specifications, the list is put into the order given by the
				// environment's node comparator.
				switch (env.getEmulation())
				{
					case LEGACY:
						GxNodeSorter.sort(nodes, env.getNodeComparator(), tcx.getModel());
						break;
					default:
						GxNodeSorter.sort(nodes, env.getNodeComparator(), tcx.getModel());
						break;
				}
			}
		}
		// Reached for an empty selection, after comparator sorting, or when the sort
		// specifications produced no keys, in which case the copied order is kept.
		return nodes;
	}
}
