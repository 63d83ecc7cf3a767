// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import javax.xml.namespace.QName;

import org.genxdm.xs.types.Type;

public final class SchemaSupport {
    /** True when lhs is rhs or derived from it. */
    public static boolean subtype(Type lhs, Type rhs) {
        return derived(lhs, rhs, rhs.getName());
    }

    /** True when type is ancestor, or is named name, or is derived from such a type. */
    static boolean derived(Type type, Type ancestor, QName name) {
        for (Type t = type; t != null; t = t.getBaseType() == t ? null : t.getBaseType()) {
            if (t == ancestor || (t.getName() != null && t.getName().equals(name))) {
                return true;
            }
        }
        return false;
    }
}
