// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.Iterator;

/** A schema component. getComponentType: 0 type, 1 element, 2 attribute, 3 model group,
 *  4 attribute group, 5 identity constraint, 6 notation, 7 wildcard, 8 facet, 9 particle. */
public interface SmComponent {
    String getName();

    String getNamespace();

    ExpandedName getExpandedName();

    int getComponentType();

    Iterator getMetaForeignAttributes();
}
