// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;

import java.util.Collections;
import java.util.Iterator;

/** What the components built here share: unnamed unless a subclass names them, no foreign attributes. */
abstract class AbstractComponent implements SmComponent {
    public String getName() {
        return null;
    }

    public String getNamespace() {
        return null;
    }

    public ExpandedName getExpandedName() {
        return null;
    }

    public Iterator getMetaForeignAttributes() {
        return Collections.emptyIterator();
    }
}
