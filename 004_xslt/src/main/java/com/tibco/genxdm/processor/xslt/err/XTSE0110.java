/*
 * Reports XTSE0110 for a version string, which stays readable through getVersion.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.Err;

public final class XTSE0110 extends XTSE
{
    private final String m_version;

    public XTSE0110(final String version)
    {
        super(Err.XTSE0110);
        m_version = PreCondition.assertArgumentNotNull(version, "version");
    }

    public String getVersion()
    {
        return m_version;
    }

    @Override
    public Object[] getArguments()
    {
        // The first argument is the code's local-part string, not the code object that the
        // XTSE0010 classes pass.
        return new Object[]{getCode().getLocalPart(), m_version};
    }
}
