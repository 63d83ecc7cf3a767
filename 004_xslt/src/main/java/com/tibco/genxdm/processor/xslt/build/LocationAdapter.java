/*
 * Presents a parser TmLocation as a TransformLocation by forwarding its line and column. A null
 * location is accepted, and both getters then return -1 instead of failing.
 */
package com.tibco.genxdm.processor.xslt.build;

import org.genxdm.xslt.v20.TransformLocation;
import org.genxdm.xslt.v20.model.parse.TmLocation;

public final class LocationAdapter implements TransformLocation
{
    /**
     * May be null; each getter checks it before use.
     */
    private final TmLocation location;

    public LocationAdapter(final TmLocation location)
    {
        this.location = location;
    }
    
    public int getColumnNumber()
    {
        if (location != null)
        {
            return location.getColumnNumber();
        }
        return -1;
    }

    public int getLineNumber()
    {
        if (location != null)
        {
            return location.getLineNumber();
        }
        return -1;
    }
}
