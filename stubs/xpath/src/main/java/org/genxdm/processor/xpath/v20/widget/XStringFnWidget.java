// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;

public final class XStringFnWidget {
    private XStringFnWidget() {
    }

    /** An atom as text in the emulation's form (XPath 1.0 for LEGACY); "" for null. */
    public static <A> String convertAtomToString(final A atom, final CastingContext castingContext, final Emulation emulation, final AtomBridge<A> atomBridge) {
        return atom == null ? "" : emulation.atomToString(atom, atomBridge);
    }
}
