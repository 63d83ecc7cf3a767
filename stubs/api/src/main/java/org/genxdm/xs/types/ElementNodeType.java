// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import javax.xml.namespace.QName;

/** The type of element nodes, optionally of one name. */
public interface ElementNodeType extends PrimeType {
    QName getName();
}
