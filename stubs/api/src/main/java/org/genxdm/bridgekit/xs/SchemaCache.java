// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.genxdm.xs.ComponentBag;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.NotationDefinition;
import org.genxdm.xs.components.SchemaComponent;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

/**
 * Schema components by name, over the built-in types: a type added stands before the built-in of its name.
 * getComponents gives the ones added.
 */
final class SchemaCache implements SchemaComponentCache, ComponentProvider, ComponentBag {
    private static final BuiltInSchema BUILT_INS = BuiltInSchema.SINGLETON;
    private final Map<QName, AttributeDefinition> attributes = new LinkedHashMap<QName, AttributeDefinition>();
    private final Map<QName, ElementDefinition> elements = new LinkedHashMap<QName, ElementDefinition>();
    private final Map<QName, NotationDefinition> notations = new LinkedHashMap<QName, NotationDefinition>();
    private final Map<QName, AttributeGroupDefinition> attributeGroups = new LinkedHashMap<QName, AttributeGroupDefinition>();
    private final Map<QName, ComplexType> complexTypes = new LinkedHashMap<QName, ComplexType>();
    private final Map<QName, SimpleType> simpleTypes = new LinkedHashMap<QName, SimpleType>();
    private final Map<QName, IdentityConstraint> identityConstraints = new LinkedHashMap<QName, IdentityConstraint>();
    private final Map<QName, ModelGroup> modelGroups = new LinkedHashMap<QName, ModelGroup>();

    private <T extends SchemaComponent> void put(Map<QName, T> map, T component) {
        map.put(component.getName(), component);
    }

    public void declareAttribute(AttributeDefinition attribute) {
        put(attributes, attribute);
    }

    public void declareElement(ElementDefinition element) {
        put(elements, element);
    }

    public void declareNotation(NotationDefinition notation) {
        put(notations, notation);
    }

    public void defineAttributeGroup(AttributeGroupDefinition attributeGroup) {
        put(attributeGroups, attributeGroup);
    }

    public void defineComplexType(ComplexType complexType) {
        put(complexTypes, complexType);
    }

    public void defineIdentityConstraint(IdentityConstraint identityConstraint) {
        put(identityConstraints, identityConstraint);
    }

    public void defineModelGroup(ModelGroup modelGroup) {
        put(modelGroups, modelGroup);
    }

    public void defineSimpleType(SimpleType simpleType) {
        put(simpleTypes, simpleType);
    }

    public void register(ComponentBag components) {
        for (final SimpleType t : components.getSimpleTypes()) {
            defineSimpleType(t);
        }
        for (final ComplexType t : components.getComplexTypes()) {
            defineComplexType(t);
        }
        for (final AttributeDefinition a : components.getAttributes()) {
            declareAttribute(a);
        }
        for (final ElementDefinition e : components.getElements()) {
            declareElement(e);
        }
        for (final AttributeGroupDefinition g : components.getAttributeGroups()) {
            defineAttributeGroup(g);
        }
        for (final ModelGroup g : components.getModelGroups()) {
            defineModelGroup(g);
        }
        for (final IdentityConstraint c : components.getIdentityConstraints()) {
            defineIdentityConstraint(c);
        }
        for (final NotationDefinition n : components.getNotations()) {
            declareNotation(n);
        }
    }

    public ComponentProvider getComponentProvider() {
        return this;
    }

    public ComponentBag getComponents() {
        return this;
    }

    public Iterable<String> getNamespaces() {
        final Set<String> namespaces = new LinkedHashSet<String>();
        namespaces.add(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        for (final Map<QName, ? extends SchemaComponent> map : List.<Map<QName, ? extends SchemaComponent>>of(attributes, elements, notations,
                attributeGroups, complexTypes, simpleTypes, identityConstraints, modelGroups)) {
            for (final QName name : map.keySet()) {
                namespaces.add(name.getNamespaceURI());
            }
        }
        return namespaces;
    }

    public AtomicType getAtomicType(NativeType nativeType) {
        return BUILT_INS.getAtomicType(nativeType);
    }

    public AtomicUrType getAtomicUrType() {
        return BUILT_INS.ANY_ATOMIC_TYPE;
    }

    public AttributeDefinition getAttributeDeclaration(QName name) {
        return attributes.get(name);
    }

    public AttributeGroupDefinition getAttributeGroup(QName name) {
        return attributeGroups.get(name);
    }

    public ComplexType getComplexType(QName name) {
        final Type type = getTypeDefinition(name);
        return type instanceof ComplexType ? (ComplexType) type : null;
    }

    public ComplexUrType getComplexUrType() {
        return BUILT_INS.ANY_TYPE;
    }

    public ElementDefinition getElementDeclaration(QName name) {
        return elements.get(name);
    }

    public IdentityConstraint getIdentityConstraint(QName name) {
        return identityConstraints.get(name);
    }

    public ModelGroup getModelGroup(QName name) {
        return modelGroups.get(name);
    }

    public NotationDefinition getNotationDeclaration(QName name) {
        return notations.get(name);
    }

    public SimpleType getSimpleType(QName name) {
        final Type type = getTypeDefinition(name);
        return type instanceof SimpleType ? (SimpleType) type : null;
    }

    public SimpleType getSimpleType(NativeType nativeType) {
        return BUILT_INS.getSimpleType(nativeType);
    }

    public SimpleUrType getSimpleUrType() {
        return BUILT_INS.ANY_SIMPLE_TYPE;
    }

    public Type getTypeDefinition(QName name) {
        final Type simple = simpleTypes.get(name);
        final Type defined = simple != null ? simple : complexTypes.get(name);
        return defined != null ? defined : BUILT_INS.getTypeDefinition(name);
    }

    public Type getTypeDefinition(NativeType nativeType) {
        return BUILT_INS.getTypeDefinition(nativeType);
    }

    public boolean hasAttribute(QName name) {
        return attributes.containsKey(name);
    }

    public boolean hasAttributeGroup(QName name) {
        return attributeGroups.containsKey(name);
    }

    public boolean hasComplexType(QName name) {
        return getComplexType(name) != null;
    }

    public boolean hasElement(QName name) {
        return elements.containsKey(name);
    }

    public boolean hasIdentityConstraint(QName name) {
        return identityConstraints.containsKey(name);
    }

    public boolean hasModelGroup(QName name) {
        return modelGroups.containsKey(name);
    }

    public boolean hasNotation(QName name) {
        return notations.containsKey(name);
    }

    public boolean hasSimpleType(QName name) {
        return getSimpleType(name) != null;
    }

    public boolean hasType(QName name) {
        return getTypeDefinition(name) != null;
    }

    public Iterable<AttributeGroupDefinition> getAttributeGroups() {
        return attributeGroups.values();
    }

    public Iterable<AttributeDefinition> getAttributes() {
        return attributes.values();
    }

    public Iterable<ComplexType> getComplexTypes() {
        return complexTypes.values();
    }

    public Iterable<ElementDefinition> getElements() {
        return elements.values();
    }

    public Iterable<IdentityConstraint> getIdentityConstraints() {
        return identityConstraints.values();
    }

    public Iterable<ModelGroup> getModelGroups() {
        return modelGroups.values();
    }

    public Iterable<NotationDefinition> getNotations() {
        return notations.values();
    }

    public Iterable<SimpleType> getSimpleTypes() {
        return simpleTypes.values();
    }
}
