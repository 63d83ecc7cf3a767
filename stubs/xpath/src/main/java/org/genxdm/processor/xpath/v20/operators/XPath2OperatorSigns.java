// Stand-in for org.genxdm.processor.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators;

import org.genxdm.xpath.v20.operators.OperatorSigns;

/**
 * The operator signatures that a static context is given; the analyzer types operators itself.
 */
public final class XPath2OperatorSigns implements OperatorSigns {
}
