/*
 * Merges two node iterators into a single stream. It buffers at most one pending node from each
 * side and compares the pair with GxSupport.compareNodes. The documentOrder flag decides whether
 * the earlier or the later node of the pair comes out first, so each input must already be sorted
 * in that same direction for the merge to hold. Nodes that compare EQUAL are returned once, which
 * drops duplicates shared by the two sides. Once one side is exhausted, the other side's remaining
 * nodes pass through without comparison, and removal is not supported.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.xpath.v20.common.CompareKind;

public final class UnionIterator<N, A> implements Iterator<N>
{
	private final Iterator<N> m_lhs;

	private final Iterator<N> m_rhs;

	private final Model<N> m_rhsModel;

	/**
	 * Node read from m_lhs but not yet returned; null means nothing is buffered. m_rhsPending
	 * plays the same role for m_rhs.
	 */
	private N m_lhsPending = null;

	private N m_rhsPending = null;

	private final boolean m_documentOrder;

	public UnionIterator(final Iterator<N> lhs, final Model<N> lhsModel, final Iterator<N> rhs, final Model<N> rhsModel, final boolean documentOrder)
	{
		m_lhs = lhs;
		m_rhs = rhs;
		m_rhsModel = rhsModel;
		m_documentOrder = documentOrder;
	}

	@Override
	public boolean hasNext()
	{
		// Reports true while either side has a buffered node or unread input.
		if ((m_lhsPending == null) && (m_rhsPending == null) && !m_lhs.hasNext() && !m_rhs.hasNext())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public N next()
	{
		// Each empty slot is refilled from its own iterator; a null node from an input is
		// discarded and leaves the slot empty.
		if (m_lhsPending == null)
		{
            if (m_lhs.hasNext())
            {
                final N next = m_lhs.next();
                if (next != null)
                {
                    m_lhsPending = next;
                }
            }
		}
        if (m_rhsPending == null)
        {
            if (m_rhs.hasNext())
            {
                final N next = m_rhs.next();
                if (next != null)
                {
                    m_rhsPending = next;
                }
            }
        }
        if (m_lhsPending != null)
        {
        	if (m_rhsPending!=null)
        	{
                // Both nodes are compared under the right-hand model; the left-hand model is never
                // stored.
                final CompareKind order = GxSupport.compareNodes(m_lhsPending, m_rhsPending, m_rhsModel);
                switch (order)
                {
                // BEFORE means the left node comes first: document order returns it, and the
                // opposite order returns the later right node. The node that is not returned stays
                // pending for the next call.
                case BEFORE:
                    {
                        if (m_documentOrder)
                        {
                            final N next = m_lhsPending;
                            m_lhsPending = null;
                            return next;
                        }
                        else
                        {
                            final N next = m_rhsPending;
                            m_rhsPending = null;
                            return next;
                        }
                    }
                // The same node on both sides is returned once, and both slots are cleared.
                case EQUAL:
                    {
                        final N next = m_lhsPending;
                        m_lhsPending = null;
                        m_rhsPending = null;
                        return next;
                    }
                case AFTER:
                    {
                        if (m_documentOrder)
                        {
                            final N next = m_rhsPending;
                            m_rhsPending = null;
                            return next;
                        }
                        else
                        {
                            final N next = m_lhsPending;
                            m_lhsPending = null;
                            return next;
                        }
                    }
                // Any comparison result other than BEFORE, EQUAL or AFTER stops iteration with an
                // exception.
                default:
                	throw new RuntimeException();
                }        
        	}
        	else
        	{
            	// The right side is exhausted, so left nodes are returned in their input order.
            	final N lhs = m_lhsPending;
        		m_lhsPending = null;
        		return lhs;
        	}
        }
        else if (m_rhsPending != null)
        	{
        		final N rhs = m_rhsPending;
				m_rhsPending = null;
				return rhs;
        	}
        	else
        	{
        		throw new NoSuchElementException();
        	}    	
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
