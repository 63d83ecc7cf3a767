// Stand-in for org.genxdm.processor.xpath.v20.shared.casting: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared.casting;

import javax.xml.namespace.QName;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;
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

    public static <A> A castAs(final A atom, final NativeType type, final CastingContext castingContext, final Emulation emulation, final AtomBridge<A> atomBridge) throws AtomCastException {
        return atomBridge.castAs(atom, type, castingContext);
    }
}
