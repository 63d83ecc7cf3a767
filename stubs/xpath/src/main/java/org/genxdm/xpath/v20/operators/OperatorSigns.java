// Stand-in for org.genxdm.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.operators;

/** The operator signatures of a static context (see XPath2OperatorSigns). */
public interface OperatorSigns {
}
