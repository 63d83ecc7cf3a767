// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A type definition held as plain fields: name, base type, atomic type, value type, members. The
 * schema it is given is not kept: nothing in the build asks a component for its schema.
 */
public class DefaultType extends AbstractComponent implements MutableType {
    private ExpandedName m_name;
    private SmType m_base;
    private XmlUberType m_atomic;
    private String m_valueType;
    private final List<SmType> m_members = new ArrayList<SmType>();
    private SmModelGroup m_content;

    public DefaultType(ExpandedName name, SmType baseType, XmlUberType atomicType, SmSchema schema) {
        m_name = name;
        m_base = baseType;
        m_atomic = atomicType;
    }

    public void setExpandedName(ExpandedName name) {
        m_name = name;
    }

    public void setBaseType(SmType baseType) {
        m_base = baseType;
    }

    public void setAtomicType(XmlUberType atomicType) {
        m_atomic = atomicType;
    }

    public void setValueType(String valueType) {
        m_valueType = valueType;
    }

    public void addMemberType(SmType memberType) {
        m_members.add(memberType);
    }

    public void setContentModel(SmModelGroup content) {
        m_content = content;
    }

    public void setSchema(SmSchema schema) {
    }

    public String getName() {
        return m_name == null ? null : m_name.getLocalName();
    }

    public String getNamespace() {
        return m_name == null ? null : m_name.getNamespaceURI();
    }

    public ExpandedName getExpandedName() {
        return m_name;
    }

    public int getComponentType() {
        return 0;
    }

    public SmType getBaseType() {
        return m_base;
    }

    public XmlUberType getAtomicType() {
        return m_atomic;
    }

    /** As set, else "string" for a type with an atomic type and null for others. */
    public String getValueType() {
        return m_valueType != null ? m_valueType : m_atomic != null ? "string" : null;
    }

    public Iterator getMemberTypes() {
        return m_members.iterator();
    }

    /** 0 for a type without a base (the ur-types), 4 for a list, 2 (restriction) for the rest. */
    public int getDerivationMethod() {
        return m_base == null ? 0 : "list".equals(m_valueType) ? 4 : 2;
    }

    public int getAllowedDerivation() {
        return 0;
    }

    public int getAllowedSubstitution() {
        return 0;
    }

    public boolean isAbstract() {
        return false;
    }

    public boolean isNative() {
        return m_name != null && "http://www.w3.org/2001/XMLSchema".equals(m_name.getNamespaceURI());
    }

    public SmModelGroup getContentModel() {
        return m_content;
    }

    public SmAttributeGroup getAttributeModel() {
        return null;
    }

    /** A built-in type's limits are its atomic type's; it holds no facet components. */
    public Iterator getFacets() {
        return Collections.emptyIterator();
    }

    @Override
    public String toString() {
        return "type " + m_name;
    }
}
