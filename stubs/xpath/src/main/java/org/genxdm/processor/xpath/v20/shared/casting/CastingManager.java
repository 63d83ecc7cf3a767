// Stand-in for org.genxdm.processor.xpath.v20.shared.casting: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared.casting;

import javax.xml.namespace.QName;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xs.types.NativeType;

/**
 * Casts atoms through the atom bridge.
 */
public final class CastingManager {
    private CastingManager() {
    }

    public static <A> A castAs(final A atom, final QName type, final CastingContext castingContext, final Emulation emulation, final AtomBridge<A> atomBridge) throws AtomCastException {
        return atomBridge.castAs(atom, type, castingContext);
    }

    /** The atom cast to the type; FORG0001 when it does not cast. */
    public static <A> A cast(final A atom, final NativeType type, final CastingContext castingContext, final AtomBridge<A> atomBridge) {
        try {
            return atomBridge.castAs(atom, type, castingContext);
        } catch (final AtomCastException e) {
            throw new ConcreteErrException(e, Err.FORG0001);
        }
    }

    public static <A> A castAs(final A atom, final NativeType type, final CastingContext castingContext, final Emulation emulation, final AtomBridge<A> atomBridge) throws AtomCastException {
        return atomBridge.castAs(atom, type, castingContext);
    }
}
