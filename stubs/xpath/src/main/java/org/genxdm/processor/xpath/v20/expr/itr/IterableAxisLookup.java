// Stand-in for org.genxdm.processor.xpath.v20.expr.itr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr.itr;

import org.genxdm.processor.xpath.v20.sa.model.Axis;

public final class IterableAxisLookup {
    private IterableAxisLookup() {
    }

    public static IterableAxis lookupAxis(final Axis axis) {
        return IterableAxis.valueOf(axis.name());
    }
}
