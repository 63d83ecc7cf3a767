// Stand-in for org.genxdm.xpath.v20.keys: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.keys;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.policy.EmptyOrderPolicy;

/**
 * One xsl:sort key: data type (null, text or number, or an atomic type), direction, language,
 * where empty values go and whether upper case sorts first.
 */
public interface SortDefinition {
    QName getDataType();

    boolean isAscending();

    String getLanguage();

    EmptyOrderPolicy getEmptyOrder();

    boolean isCaseOrderUpper();
}
