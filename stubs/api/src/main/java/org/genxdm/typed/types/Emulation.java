// Stand-in for org.genxdm.typed.types: this project's replacement, written from its callers.
package org.genxdm.typed.types;

import java.util.List;

/** The rules for turning atoms into text: canonical (C14N), XPath 1.0 (LEGACY) or XPath 2.0 (MODERN). */
public enum Emulation {
    C14N, LEGACY, MODERN;

    public <A> String atomToString(A atom, AtomBridge<A> bridge) {
        switch (this) {
        case LEGACY:
            return bridge.getXPath10Form(atom);
        case MODERN:
            return bridge.getXQuery10Form(atom);
        default:
            return bridge.getC14NForm(atom);
        }
    }

    /** The atoms' strings joined by single spaces; "" for none. */
    public <A> String atomsToString(List<? extends A> atoms, AtomBridge<A> bridge) {
        if (atoms == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final A atom : atoms) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(atomToString(atom, bridge));
        }
        return sb.toString();
    }
}
