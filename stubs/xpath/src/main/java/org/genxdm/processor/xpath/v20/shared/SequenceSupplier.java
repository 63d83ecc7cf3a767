// Stand-in for org.genxdm.processor.xpath.v20.shared: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared;

import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Something that sends a sequence to a handler that can be changed.
 */
public interface SequenceSupplier<N, A> {
    void setSequenceHandler(XPathSequenceHandler<N, A> handler);
}
