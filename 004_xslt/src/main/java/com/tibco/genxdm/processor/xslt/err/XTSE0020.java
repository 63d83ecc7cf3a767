/*
 * Reports XTSE0020 with one free-text detail; it extends ErrException directly rather than XTSE.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;

public class XTSE0020 extends ErrException
{
    private final String m_somethingElse;

    public XTSE0020(final String somethingElse)
    {
        super(Err.XTSE0020);
        // The detail is stored as given, with no null check, so it can appear as null in the
        // arguments.
        m_somethingElse = somethingElse;
    }

    @Override
    public Object[] getArguments()
    {
        return new Object[]{getCode(), m_somethingElse};
    }
}
