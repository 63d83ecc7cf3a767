// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.xs.constraints.AttributeUse;

public interface ComplexType extends Type, PrimeType {
    Map<QName, AttributeUse> getAttributeUses();

    ContentType getContentType();
}
