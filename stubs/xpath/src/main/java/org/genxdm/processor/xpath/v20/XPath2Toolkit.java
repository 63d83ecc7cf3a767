// Stand-in for org.genxdm.processor.xpath.v20: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20;

import org.genxdm.processor.xpath.v20.factories.DefaultStaticContext;
import org.genxdm.processor.xpath.v20.factories.ExprFactory;
import org.genxdm.processor.xpath.v20.factories.XPathParser;
import org.genxdm.xpath.v20.SequenceTypeParser;
import org.genxdm.xpath.v20.expressions.StaticContextArgs;

/**
 * Makes the static context and the sequence-type parser of XPath 2.0.
 */
public final class XPath2Toolkit {
    /** A DefaultStaticContext (callers cast to set the operator tables). */
    public StaticContextArgs newStaticContextArgs() {
        return new DefaultStaticContext();
    }

    public SequenceTypeParser newSequenceTypeParser() {
        return new XPathParser(new ExprFactory(), false);
    }
}
