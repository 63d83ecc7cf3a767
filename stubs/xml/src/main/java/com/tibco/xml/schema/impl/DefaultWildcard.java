// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmWildcard;

import java.util.Collections;
import java.util.Iterator;

/** A wildcard over any namespace; process contents 0 lax, 1 strict, 2 skip. */
public class DefaultWildcard extends AbstractComponent implements SmWildcard {
    private final int m_processContents;

    public DefaultWildcard(int processContents) {
        m_processContents = processContents;
    }

    public int getComponentType() {
        return 7;
    }

    public Iterator getAllowedNamespaces() {
        return Collections.emptyIterator();
    }

    public Iterator getProhibitedNamespaces() {
        return Collections.emptyIterator();
    }

    public int getProcessContents() {
        return m_processContents;
    }
}
