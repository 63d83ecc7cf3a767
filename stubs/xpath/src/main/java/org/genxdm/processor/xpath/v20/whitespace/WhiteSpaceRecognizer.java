// Stand-in for org.genxdm.processor.xpath.v20.whitespace: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.whitespace;

import java.util.List;
import org.genxdm.typed.types.AtomBridge;

/**
 * Tells whether text is whitespace only (space, tab, CR, LF).
 */
public final class WhiteSpaceRecognizer {
    private WhiteSpaceRecognizer() {
    }

    /** True for null, "" and text of only space, tab, CR and LF. */
    public static boolean isWhiteSpace(final String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                final char c = text.charAt(i);
                if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                    return false;
                }
            }
        }
        return true;
    }

    /** True when every atom prints as whitespace only. */
    public static <A> boolean isWhiteSpace(final List<? extends A> atoms, final AtomBridge<A> atomBridge) {
        for (final A atom : atoms) {
            if (!isWhiteSpace(atomBridge.getC14NForm(atom))) {
                return false;
            }
        }
        return true;
    }
}
