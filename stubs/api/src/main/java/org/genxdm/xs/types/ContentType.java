// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import org.genxdm.xs.constraints.ModelGroupUse;

public interface ContentType {
    ContentTypeKind getKind();

    ModelGroupUse getContentModel();

    SimpleType getSimpleType();

    boolean isElementOnly();

    boolean isMixed();

    boolean isSimple();
}
