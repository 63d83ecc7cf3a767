// Stand-in for org.genxdm.xs.enums: this project's replacement, written from its callers.
package org.genxdm.xs.enums;

public enum ScopeExtent {
    Global
}
