// Stand-in for org.genxdm.compat: this project's replacement, written from its callers.
package org.genxdm.compat;

import java.util.ArrayList;
import java.util.List;

public final class DomCompatibility {
    /** The items as a list (the same object when it already is one). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> listFromIterable(Iterable<? extends T> items) {
        if (items == null) {
            return null;
        }
        if (items instanceof List) {
            return (List<T>) items;
        }
        final List<T> list = new ArrayList<T>();
        for (final T item : items) {
            list.add(item);
        }
        return list;
    }
}
