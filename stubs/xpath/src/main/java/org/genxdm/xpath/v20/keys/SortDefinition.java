// Stand-in for org.genxdm.xpath.v20.keys: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.keys;

import javax.xml.namespace.QName;

/**
 * One xsl:sort key: data type (null, text or number, or an atomic type), direction and whether
 * upper case sorts first.
 */
public interface SortDefinition {
    QName getDataType();

    boolean isAscending();

    boolean isCaseOrderUpper();
}
