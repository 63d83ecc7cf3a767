// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.Type;

public final class SchemaSupport {
    private SchemaSupport() {
    }

    /** True when lhs is rhs or derived from it. */
    public static boolean subtype(AtomicType lhs, AtomicType rhs) {
        for (Type t = lhs; t != null; t = t.getBaseType()) {
            if (t == rhs || (t.getName() != null && t.getName().equals(rhs.getName()))) {
                return true;
            }
            if (t.getBaseType() == t) {
                break;
            }
        }
        return false;
    }
}
