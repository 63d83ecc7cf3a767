// Stand-in for org.genxdm.typed.types: this project's replacement, written from its callers.
package org.genxdm.typed.types;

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
    public <A> String atomsToString(Iterable<? extends A> atoms, AtomBridge<A> bridge) {
        if (atoms == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        String separator = "";
        for (final A atom : atoms) {
            sb.append(separator).append(atomToString(atom, bridge));
            separator = " ";
        }
        return sb.toString();
    }
}
