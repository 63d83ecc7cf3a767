// Stand-in for org.genxdm.exceptions: this project's replacement, written from its callers.
package org.genxdm.exceptions;

public class IllegalNullArgumentException extends IllegalArgumentException {
    public IllegalNullArgumentException(String name) {
        super("argument '" + name + "' is null");
    }

    /** Returns value, or throws when it is null. */
    public static <T> T check(T value, String name) {
        if (value == null) {
            throw new IllegalNullArgumentException(name);
        }
        return value;
    }
}
