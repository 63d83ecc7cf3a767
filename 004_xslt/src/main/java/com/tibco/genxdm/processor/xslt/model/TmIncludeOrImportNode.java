/*
 * Keeps the module reference URI that include and import nodes share.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.net.URI;

import org.genxdm.xslt.v20.model.toplevel.declaration.TmModuleRef;

/**
 * Common base for the xsl:include and xsl:import declarations.
 */
public abstract class TmIncludeOrImportNode extends TmAbstractTopLevelNode implements TmModuleRef
{
    private URI m_href;

    public final URI getHRef()
    {
        return m_href;
    }

    public final void setHRef(final URI href)
    {
        // If the lock check throws, the assignment below is skipped and the earlier href stays in
        // place.
        assertNotLocked();
        m_href = href;
    }    
}
