/*
 * Exposes a parse-time location through the transform location interface, forwarding line and
 * column numbers and reporting -1 for each when it was built with a null location.
 */
package com.tibco.genxdm.processor.xslt;

import org.genxdm.xslt.v20.TransformLocation;
import org.genxdm.xslt.v20.model.parse.TmLocation;

final class LocationAdapter implements TransformLocation
{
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
