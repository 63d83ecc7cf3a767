// Stand-in for org.genxdm.xpath.v20.common: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.common;

/**
 * The order of a result sequence as far as the analysis knows it.
 */
public enum Ordering {
    /** Document order. */
    Forward,
    Unknown
}
