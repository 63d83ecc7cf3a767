// Stand-in for org.genxdm.processor.xpath.v20.shared.util: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared.util;

import java.util.Collections;
import java.util.Iterator;

public final class EmptyIterable<T> implements Iterable<T> {
    @Override
    public Iterator<T> iterator() {
        return Collections.emptyIterator();
    }
}
