/*
 * Iterable view of the union of two node sequences: each call to iterator() builds a fresh
 * UnionIterator over new iterators of both inputs, passing along both models and the order flag.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import java.util.Iterator;

import org.genxdm.Model;

public final class UnionIterable<N, A> implements Iterable<N>
{
	private final Iterable<N> m_lhs;

	private final Model<N> m_lhsModel;

	private final Iterable<N> m_rhs;

	private final Model<N> m_rhsModel;

	private final boolean m_documentOrder;

	public UnionIterable(final Iterable<N> lhs, final Model<N> lhsModel, final Iterable<N> rhs, final Model<N> rhsModel, final boolean documentOrder)
	{
		m_lhs = lhs;
		m_lhsModel = lhsModel;
		m_rhs = rhs;
		m_rhsModel = rhsModel;
		m_documentOrder = documentOrder;
	}

	@Override
	public Iterator<N> iterator()
	{
        // Both inputs restart on every call, so the union can be walked as many times as the
        // underlying iterables allow.
        return new UnionIterator<N,A>(m_lhs.iterator(), m_lhsModel, m_rhs.iterator(), m_rhsModel, m_documentOrder);
	}
}
