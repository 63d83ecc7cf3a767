// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xs.types.NativeType;

public final class XNumberFnWidget {
    private XNumberFnWidget() {
    }

    /**
     * fn:number of one atom: a number as a double, anything else cast to xs:double; null and a
     * value that does not cast are NaN.
     */
    public static <A> double convertAtomToNumber(final A atom, final CastingContext castingContext, final Emulation emulation, final SpillagePolicy spillagePolicy, final AtomBridge<A> atomBridge) {
        if (atom == null) {
            return Double.NaN;
        }
        if (atomBridge.getNativeType(atom).isNumeric()) {
            return atomBridge.getDouble(atom);
        }
        try {
            return atomBridge.getDouble(atomBridge.castAs(atom, NativeType.DOUBLE, castingContext));
        } catch (final AtomCastException e) {
            return Double.NaN;
        }
    }
}
