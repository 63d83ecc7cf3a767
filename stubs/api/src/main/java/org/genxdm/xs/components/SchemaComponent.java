// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

import javax.xml.namespace.QName;

import org.genxdm.xs.enums.ScopeExtent;

public interface SchemaComponent {
    QName getName();

    String getLocalName();

    String getTargetNamespace();

    boolean isAnonymous();

    ScopeExtent getScopeExtent();
}
