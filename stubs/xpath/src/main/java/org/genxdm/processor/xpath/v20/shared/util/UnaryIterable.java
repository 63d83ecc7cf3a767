// Stand-in for org.genxdm.processor.xpath.v20.shared.util: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared.util;

import java.util.Collections;
import java.util.Iterator;

/**
 * A sequence of one item; of none when the item is null.
 */
public final class UnaryIterable<T> implements Iterable<T> {
    private final T m_item;

    public UnaryIterable(final T item) {
        m_item = item;
    }

    @Override
    public Iterator<T> iterator() {
        return m_item == null ? Collections.<T>emptyIterator() : Collections.singletonList(m_item).iterator();
    }
}
