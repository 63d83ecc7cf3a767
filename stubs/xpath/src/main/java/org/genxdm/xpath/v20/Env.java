// Stand-in for org.genxdm.xpath.v20: this project's replacement, written from its callers.
package org.genxdm.xpath.v20;

/**
 * The parts of the focus, named in XPDY0002 errors.
 */
public enum Env {
    FOCUS_ITEM, FOCUS_POSITION, FOCUS_SIZE
}
