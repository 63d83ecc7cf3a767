// Stand-in for org.genxdm.bridgekit.xs.simple: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs.simple;

import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.types.SimpleType;

public final class NCNameType {
    /** The value when it is an NCName, else a DatatypeException for type. */
    public static String castAsNCName(String value, SimpleType type) throws DatatypeException {
        if (!isNCName(value)) {
            throw new DatatypeException(value, type);
        }
        return value;
    }

    public static boolean isNCName(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            final boolean start = Character.isLetter(c) || c == '_';
            if (!(start || (i > 0 && (Character.isDigit(c) || c == '-' || c == '.' || c == '\u00B7' || Character.getType(c) == Character.NON_SPACING_MARK
                    || Character.getType(c) == Character.COMBINING_SPACING_MARK || Character.getType(c) == Character.LETTER_NUMBER
                    || Character.getType(c) == Character.MODIFIER_LETTER)))) {
                return false;
            }
        }
        return true;
    }
}
