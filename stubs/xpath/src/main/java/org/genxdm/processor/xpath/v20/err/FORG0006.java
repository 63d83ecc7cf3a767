// Stand-in for org.genxdm.processor.xpath.v20.err: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.err;

import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;

/**
 * Invalid argument type, e.g. no effective boolean value.
 */
public final class FORG0006 extends ErrException {
    public FORG0006() {
        super(Err.FORG0006);
    }
}
