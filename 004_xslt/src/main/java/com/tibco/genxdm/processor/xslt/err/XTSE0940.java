/*
 * Reports XTSE0940, which carries no detail beyond its code.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.xpath.v20.err.Err;

public final class XTSE0940 extends XTSE
{
    public XTSE0940()
    {
        super(Err.XTSE0940);
    }

    @Override
    public Object[] getArguments()
    {
        // The single argument is the code's local part.
        return new Object[]{getCode().getLocalPart()};
    }
}
