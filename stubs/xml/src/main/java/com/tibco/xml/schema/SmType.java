// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.XmlUberType;

import java.util.Iterator;

/** A simple or complex type definition. Derivation methods: 0 none, 1 extension, 2 restriction,
 *  4 list, 8 union. */
public interface SmType extends SmComponent {
    SmType getBaseType();

    /** The built-in atomic type the values belong to, or null (complex, list). */
    XmlUberType getAtomicType();

    /** "string" (atomic), "list", "union", "complex". */
    String getValueType();

    Iterator getMemberTypes();

    int getDerivationMethod();

    int getAllowedDerivation();

    int getAllowedSubstitution();

    boolean isAbstract();

    boolean isNative();

    SmModelGroup getContentModel();

    SmAttributeGroup getAttributeModel();

    Iterator getFacets();
}
