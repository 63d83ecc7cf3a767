// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.util.Iterator;
import org.genxdm.processor.xpath.v20.err.FORG0006;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xs.types.NativeType;

/**
 * The effective boolean value.
 */
public final class XBooleanFnWidget {
    private XBooleanFnWidget() {
    }

    /**
     * The effective boolean value of one atom: a boolean as it is, a string, untypedAtomic or
     * anyURI when not empty, a number when neither zero nor NaN; null is false. Other types are
     * FORG0006 (in LEGACY emulation they go by their string).
     */
    public static <A> boolean convertAtomToBoolean(final A atom, final Emulation emulation, final AtomBridge<A> atomBridge) {
        if (atom == null) {
            return false;
        }
        final NativeType type = atomBridge.getNativeType(atom);
        if (type == NativeType.BOOLEAN) {
            return atomBridge.getBoolean(atom);
        }
        if (type.isNumeric()) {
            final double value = atomBridge.getDouble(atom);
            return value != 0 && !Double.isNaN(value);
        }
        if (type.isA(NativeType.STRING) || type == NativeType.UNTYPED_ATOMIC || type == NativeType.ANY_URI || emulation == Emulation.LEGACY) {
            return !atomBridge.getC14NForm(atom).isEmpty();
        }
        throw new FORG0006();
    }

    /**
     * The effective boolean value of a sequence: false when empty, true when it starts with a node,
     * else that of its single atom. Several atoms are FORG0006 (LEGACY: the first counts).
     */
    public static <N, A> boolean booleanValue(final ItemIterable<N, A> items, final Emulation emulation, final TypedContext<N, A> tcx) {
        if (items == null) {
            return false;
        }
        final Iterator<Item<N, A>> it = items.iterator();
        if (!it.hasNext()) {
            return false;
        }
        final Item<N, A> first = it.next();
        if (first.isNode()) {
            return true;
        }
        if (it.hasNext() && emulation != Emulation.LEGACY) {
            throw new FORG0006();
        }
        return convertAtomToBoolean(first.atom(), emulation, tcx.getAtomBridge());
    }
}
