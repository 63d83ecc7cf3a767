// Stand-in for org.genxdm.xs.constraints: this project's replacement, written from its callers.
package org.genxdm.xs.constraints;

import java.util.List;

import org.genxdm.xs.components.SchemaComponent;

public interface IdentityConstraint extends SchemaComponent {
    IdentityConstraintKind getCategory();

    RestrictedXPath getSelector();

    List<RestrictedXPath> getFields();

    /** The referenced key of a keyref, else null. */
    IdentityConstraint getKeyConstraint();
}
