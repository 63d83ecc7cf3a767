// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

import org.genxdm.xs.constraints.NamespaceConstraint;
import org.genxdm.xs.enums.ProcessContentsMode;

public interface SchemaWildcard extends ParticleTerm {
    NamespaceConstraint getNamespaceConstraint();

    ProcessContentsMode getProcessContents();
}
