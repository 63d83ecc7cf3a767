// Stand-in for org.genxdm.xs.constraints: this project's replacement, written from its callers.
package org.genxdm.xs.constraints;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.genxdm.xs.exceptions.WildcardIntersectionException;

/** The namespaces a wildcard allows: any, a set (include), or all but a set (exclude). */
public final class NamespaceConstraint {
    public enum Mode { Any, Include, Exclude }

    private final Mode mode;
    private final Set<String> namespaces;

    private NamespaceConstraint(Mode mode, Set<String> namespaces) {
        this.mode = mode;
        this.namespaces = Collections.unmodifiableSet(namespaces);
    }

    public static NamespaceConstraint Any() {
        return new NamespaceConstraint(Mode.Any, Collections.<String>emptySet());
    }

    public static NamespaceConstraint include(Set<String> namespaces) {
        return new NamespaceConstraint(Mode.Include, new HashSet<String>(namespaces));
    }

    public static NamespaceConstraint exclude(Set<String> namespaces) {
        return new NamespaceConstraint(Mode.Exclude, new HashSet<String>(namespaces));
    }

    /** The namespaces both constraints allow. */
    public NamespaceConstraint intersection(NamespaceConstraint other) throws WildcardIntersectionException {
        if (mode == Mode.Any) {
            return other;
        }
        if (other.mode == Mode.Any) {
            return this;
        }
        final Set<String> set = new HashSet<String>(mode == Mode.Include ? namespaces : other.namespaces);
        if (mode == Mode.Include && other.mode == Mode.Include) {
            set.retainAll(other.namespaces);
            return new NamespaceConstraint(Mode.Include, set);
        }
        if (mode != other.mode) {
            set.removeAll(mode == Mode.Exclude ? namespaces : other.namespaces);
            return new NamespaceConstraint(Mode.Include, set);
        }
        if (namespaces.equals(other.namespaces)) {
            return this;
        }
        throw new WildcardIntersectionException("the intersection of not" + namespaces + " and not" + other.namespaces + " is not expressible");
    }
}
