// Stand-in for org.genxdm.xs: this project's replacement, written from its callers.
package org.genxdm.xs;

import javax.xml.namespace.QName;

import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.NotationDefinition;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

/** Looks up schema components by name; each getter gives null for an unknown name. */
public interface ComponentProvider {
    AtomicType getAtomicType(NativeType nativeType);

    default AtomicType getAtomicType(QName name) {
        final Type type = getTypeDefinition(name);
        return type instanceof AtomicType ? (AtomicType) type : null;
    }

    AtomicUrType getAtomicUrType();
    AttributeDefinition getAttributeDeclaration(QName name);
    AttributeGroupDefinition getAttributeGroup(QName name);
    ComplexType getComplexType(QName name);
    ComplexUrType getComplexUrType();
    ElementDefinition getElementDeclaration(QName name);
    IdentityConstraint getIdentityConstraint(QName name);
    ModelGroup getModelGroup(QName name);
    NotationDefinition getNotationDeclaration(QName name);
    SimpleType getSimpleType(QName name);
    SimpleType getSimpleType(NativeType nativeType);
    SimpleUrType getSimpleUrType();
    Type getTypeDefinition(QName name);
    Type getTypeDefinition(NativeType nativeType);

    boolean hasAttribute(QName name);
    boolean hasAttributeGroup(QName name);
    boolean hasComplexType(QName name);
    boolean hasElement(QName name);
    boolean hasIdentityConstraint(QName name);
    boolean hasModelGroup(QName name);
    boolean hasNotation(QName name);
    boolean hasSimpleType(QName name);
    boolean hasType(QName name);
}
