// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.ListSimpleType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

/** The built-in type definitions of XML Schema and XPath 2.0, one object per NativeType. */
public final class BuiltInSchema {
    public static final BuiltInSchema SINGLETON = new BuiltInSchema();

    private final Map<NativeType, Type> byNative = new EnumMap<NativeType, Type>(NativeType.class);
    private final Map<QName, Type> byName = new HashMap<QName, Type>();

    public final ComplexUrType ANY_TYPE;
    public final ComplexType UNTYPED;
    public final SimpleUrType ANY_SIMPLE_TYPE;
    public final AtomicUrType ANY_ATOMIC_TYPE;
    public final AtomicType UNTYPED_ATOMIC;
    public final AtomicType ANY_URI;
    public final AtomicType BOOLEAN;
    public final AtomicType QNAME;
    public final AtomicType LANGUAGE;
    public final AtomicType ID;
    public final AtomicType IDREF;
    public final ListSimpleType IDREFS;

    private BuiltInSchema() {
        final BuiltInComplexType.ComplexUr anyType = new BuiltInComplexType.ComplexUr();
        add(NativeType.ANY_TYPE, anyType);
        final BuiltInComplexType untyped = new BuiltInComplexType("untyped");
        untyped.base = anyType;
        add(NativeType.UNTYPED, untyped);
        for (final NativeType nt : NativeType.values()) {
            if (nt == NativeType.ANY_TYPE || nt == NativeType.UNTYPED) {
                continue;
            }
            final BuiltInSimpleType type;
            if (nt == NativeType.ANY_SIMPLE_TYPE) {
                type = new BuiltInSimpleType.SimpleUr();
            } else if (nt == NativeType.ANY_ATOMIC_TYPE) {
                type = new BuiltInSimpleType.AtomicUr();
            } else if (nt.isList()) {
                final NativeType item = nt == NativeType.NMTOKENS ? NativeType.NMTOKEN : nt == NativeType.IDREFS ? NativeType.IDREF : NativeType.ENTITY;
                type = new BuiltInSimpleType.ListOf(nt, (SimpleType) byNative.get(item));
            } else {
                type = new BuiltInSimpleType.Atomic(nt);
            }
            type.base = byNative.get(nt.getBaseType());
            add(nt, type);
        }
        ANY_TYPE = anyType;
        UNTYPED = untyped;
        ANY_SIMPLE_TYPE = (SimpleUrType) byNative.get(NativeType.ANY_SIMPLE_TYPE);
        ANY_ATOMIC_TYPE = (AtomicUrType) byNative.get(NativeType.ANY_ATOMIC_TYPE);
        UNTYPED_ATOMIC = getAtomicType(NativeType.UNTYPED_ATOMIC);
        ANY_URI = getAtomicType(NativeType.ANY_URI);
        BOOLEAN = getAtomicType(NativeType.BOOLEAN);
        QNAME = getAtomicType(NativeType.QNAME);
        LANGUAGE = getAtomicType(NativeType.LANGUAGE);
        ID = getAtomicType(NativeType.ID);
        IDREF = getAtomicType(NativeType.IDREF);
        IDREFS = (ListSimpleType) byNative.get(NativeType.IDREFS);
    }

    private void add(NativeType nativeType, Type type) {
        byNative.put(nativeType, type);
        byName.put(type.getName(), type);
    }

    public Type getTypeDefinition(NativeType nativeType) {
        return byNative.get(nativeType);
    }

    /** The built-in type of this name, or null. */
    public Type getTypeDefinition(QName name) {
        return byName.get(name);
    }

    public AtomicType getAtomicType(NativeType nativeType) {
        final Type type = byNative.get(nativeType);
        return type instanceof AtomicType ? (AtomicType) type : null;
    }

    public SimpleType getSimpleType(NativeType nativeType) {
        final Type type = byNative.get(nativeType);
        return type instanceof SimpleType ? (SimpleType) type : null;
    }
}
