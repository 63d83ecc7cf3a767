// Stand-in for org.genxdm.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.operators;

/** The operator table of a static context (see XPath2OperatorImpls). */
public interface OperatorImpls {
}
