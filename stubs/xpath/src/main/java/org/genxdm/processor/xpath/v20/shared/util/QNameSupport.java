// Stand-in for org.genxdm.processor.xpath.v20.shared.util: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared.util;

import javax.xml.namespace.QName;

/**
 * Splits lexical QNames (prefix:local) and prints QNames.
 */
public final class QNameSupport {
    private QNameSupport() {
    }

    /** The prefix of a lexical QName, "" when it has none. */
    public static String getPrefix(final String qname) {
        final int colon = qname.indexOf(':');
        return colon < 0 ? "" : qname.substring(0, colon);
    }

    public static String getLocalName(final String qname) {
        return qname.substring(qname.indexOf(':') + 1);
    }

    /** prefix:local, or local when there is no prefix. */
    public static String getDisplayName(final QName name) {
        final String prefix = name.getPrefix();
        return prefix == null || prefix.isEmpty() ? name.getLocalPart() : prefix + ":" + name.getLocalPart();
    }
}
