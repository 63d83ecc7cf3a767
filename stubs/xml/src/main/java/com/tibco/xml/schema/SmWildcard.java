// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import java.util.Iterator;

public interface SmWildcard extends SmParticleTerm {
    Iterator getAllowedNamespaces();

    Iterator getProhibitedNamespaces();

    int getProcessContents();
}
