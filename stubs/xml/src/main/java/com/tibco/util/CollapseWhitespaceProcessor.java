// Stand-in for com.tibco.util: this project's replacement, written from its callers.
package com.tibco.util;

/** Applies whiteSpace="collapse": tabs and line ends become spaces, runs shrink to one, ends trimmed. */
public final class CollapseWhitespaceProcessor {
    private static final CollapseWhitespaceProcessor INSTANCE = new CollapseWhitespaceProcessor();

    private CollapseWhitespaceProcessor() {
    }

    public static CollapseWhitespaceProcessor getInstance() {
        return INSTANCE;
    }

    public String process(String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(value.length());
        boolean space = false;
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                space = sb.length() > 0;
            } else {
                if (space) {
                    sb.append(' ');
                    space = false;
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
