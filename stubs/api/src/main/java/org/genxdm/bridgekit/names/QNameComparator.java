// Stand-in for org.genxdm.bridgekit.names: this project's replacement, written from its callers.
package org.genxdm.bridgekit.names;

import java.util.Comparator;

import javax.xml.namespace.QName;

/** Orders names by namespace, then local name. */
public class QNameComparator implements Comparator<QName> {
    public int compare(QName one, QName two) {
        final int ns = one.getNamespaceURI().compareTo(two.getNamespaceURI());
        return ns != 0 ? ns : one.getLocalPart().compareTo(two.getLocalPart());
    }
}
