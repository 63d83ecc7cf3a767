/*
 * Abstract base for the XSLT static errors, handing a fixed error code to ErrException.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;

public abstract class XTSE extends ErrException
{
    public XTSE(final Err code)
    {
        super(code);
    }
}
