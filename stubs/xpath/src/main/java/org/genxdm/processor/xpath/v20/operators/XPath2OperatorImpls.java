// Stand-in for org.genxdm.processor.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators;

import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.xpath.v20.operators.OperatorImpls;

/**
 * The operator table that a static context is given; the compiler builds the operator
 * expressions itself over the OperatorResolver, so this holds nothing.
 */
public final class XPath2OperatorImpls implements OperatorImpls {
    public XPath2OperatorImpls(final OperatorResolver operators) {
    }
}
