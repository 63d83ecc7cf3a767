// Stand-in for org.genxdm.exceptions: this project's replacement, written from its callers.
package org.genxdm.exceptions;

/** Argument and state checks; each returns the checked value. */
public final class PreCondition {
    public static <T> T assertArgumentNotNull(T value) {
        return assertArgumentNotNull(value, "argument");
    }

    public static <T> T assertArgumentNotNull(T value, String name) {
        return IllegalNullArgumentException.check(value, name);
    }

    public static <T> T assertNotNull(T value) {
        return assertNotNull(value, "value");
    }

    public static <T> T assertNotNull(T value, String name) {
        return IllegalNullArgumentException.check(value, name);
    }

    public static void assertNull(Object value) {
        assertNull(value, "value");
    }

    public static void assertNull(Object value, String name) {
        if (value != null) {
            throw new IllegalStateException(name + " is not null");
        }
    }

    public static boolean assertTrue(boolean condition) {
        return assertTrue(condition, "condition");
    }

    public static boolean assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message + " is false");
        }
        return condition;
    }

    public static boolean assertFalse(boolean condition, String message) {
        if (condition) {
            throw new IllegalStateException(message + " is true");
        }
        return condition;
    }
}
