/*
 * Reports XTSE0840, which carries no detail beyond its code.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.xpath.v20.err.Err;

public final class XTSE0840 extends XTSE
{
    public XTSE0840()
    {
        super(Err.XTSE0840);
    }

    @Override
    public Object[] getArguments()
    {
        // The only argument is the code's local part.
        return new Object[]{getCode().getLocalPart()};
    }
}
