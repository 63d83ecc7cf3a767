// Stand-in for org.genxdm.processor.xpath.v20.shared.util: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared.util;

import java.util.AbstractList;

/** An empty sequence; callers also use it as an empty List. */
public final class EmptyIterable<T> extends AbstractList<T> {
    @Override
    public T get(final int index) {
        throw new IndexOutOfBoundsException(index);
    }

    @Override
    public int size() {
        return 0;
    }
}
