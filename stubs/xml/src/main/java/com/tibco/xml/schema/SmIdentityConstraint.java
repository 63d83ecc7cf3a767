// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import java.util.Iterator;

public interface SmIdentityConstraint extends SmComponent {
    int getCategory();

    SmElement getContext();

    Path getSelector();

    Iterator getFields();

    SmIdentityConstraint getReferencedKey();

    /** A selector or field path, one term of steps at a time. */
    interface Path {
        int size();

        String getStepNamespace(int index);

        String getStepName(int index);

        boolean isAttribute();

        boolean isContextItem();

        boolean isRelocatable();

        Path nextTerm();
    }
}
