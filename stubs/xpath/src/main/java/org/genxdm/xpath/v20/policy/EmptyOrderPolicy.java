// Stand-in for org.genxdm.xpath.v20.policy: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.policy;

/**
 * Where the empty sequence sorts (the stylesheet runtime asks for Least).
 */
public enum EmptyOrderPolicy {
    Least
}
