// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAnnotation;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.tns.parse.TnsFragment;

import java.util.Collections;
import java.util.Iterator;

/** An unnamed component outside any schema document: what model groups, particles and wildcards share. */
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

    public SmAnnotation getAnnotation() {
        return null;
    }

    public SmSchema getSchema() {
        return null;
    }

    public TnsFragment getContainingFragment() {
        return null;
    }
}
