package com.tibco.genxdm.bridge.xinode.smadapters;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The items of the first iterable, then those of the second. Both are read anew on each call to
 * iterator(), so the view follows later changes to either.
 */
final class ConcatIterables<T> implements Iterable<T>
{
	private final Iterable<? extends T> m_first;
	private final Iterable<? extends T> m_second;

	public ConcatIterables(final Iterable<? extends T> first, final Iterable<? extends T> second)
	{
		m_first = first;
		m_second = second;
	}

	@Override
	public Iterator<T> iterator()
	{
		return new Iterator<T>()
		{
			private Iterator<? extends T> m_current = m_first.iterator();
			private boolean m_onFirst = true;

			@Override
			public boolean hasNext()
			{
				if (m_onFirst && !m_current.hasNext())
				{
					m_current = m_second.iterator();
					m_onFirst = false;
				}
				return m_current.hasNext();
			}

			@Override
			public T next()
			{
				if (!hasNext())
				{
					throw new NoSuchElementException();
				}
				return m_current.next();
			}
		};
	}
}
