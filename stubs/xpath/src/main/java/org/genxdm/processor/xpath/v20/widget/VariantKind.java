// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

/**
 * What a sequence type allows: only nodes, at most one atom, or anything.
 */
public enum VariantKind {
    NODES, ATOM, MIXED
}
