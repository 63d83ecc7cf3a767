// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.xs.components.SchemaWildcard;
import org.genxdm.xs.constraints.AttributeUse;
import org.genxdm.xs.enums.DerivationMethod;

public interface ComplexType extends Type, PrimeType {
    Map<QName, AttributeUse> getAttributeUses();

    SchemaWildcard getAttributeWildcard();

    ContentType getContentType();

    Set<DerivationMethod> getProhibitedSubstitutions();
}
