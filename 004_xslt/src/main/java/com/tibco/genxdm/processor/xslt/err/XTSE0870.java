/*
 * Reports XTSE0870 with no details, extending ErrException directly.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;

public class XTSE0870 extends ErrException
{
    public XTSE0870()
    {
        super(Err.XTSE0870);
    }

    @Override
    public Object[] getArguments()
    {
        // The argument array is empty, so unlike XTSE0840 not even the code is offered to the
        // pattern.
        return new Object[]{};
    }
}
