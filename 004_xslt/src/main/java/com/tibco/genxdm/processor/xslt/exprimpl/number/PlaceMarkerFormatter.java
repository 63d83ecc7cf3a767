package com.tibco.genxdm.processor.xslt.exprimpl.number;

import java.util.List;

import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;

/**
 * This class provides a formatting for a list.
 *
 * @param <A>
 *            The type of atom.
 */
public interface PlaceMarkerFormatter<A>
{
    /**
     * Formats the place marker.
     * 
     * @param placeMarker
     *            INPUT: The atoms to be formatted.
     * @param tcx
     *            INPUT: CastingContext - used for the casting operations.
     * @param emulation
     *            INPUT: this is used for the casting operations.
     * @param policy
     *            INPUT: this is used for casting operations.
     * @return formatted values.
     */
    public List<? extends A> formatPlaceMarker(final List<? extends A> placeMarker, final CastingContext tcx, final Emulation emulation,
            final SpillagePolicy policy);
}
