// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.enums.ScopeExtent;
import org.genxdm.xs.types.PrimeChoiceType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.Type;

/** A built-in type definition: named, global, derived by restriction. */
abstract class BuiltInType implements Type, PrimeType {
    private final QName name;
    Type base;

    BuiltInType(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public String getLocalName() {
        return name.getLocalPart();
    }

    public String getTargetNamespace() {
        return name.getNamespaceURI();
    }

    public boolean isAnonymous() {
        return false;
    }

    public ScopeExtent getScopeExtent() {
        return ScopeExtent.Global;
    }

    public Type getBaseType() {
        return base;
    }

    public DerivationMethod getDerivationMethod() {
        return DerivationMethod.Restriction;
    }

    public boolean derivedFrom(String namespaceURI, String localName, Set<DerivationMethod> derivationMethods) {
        return SchemaSupport.derived(this, null, new QName(namespaceURI, localName));
    }

    public boolean derivedFromType(Type ancestorType, Set<DerivationMethod> derivationMethods) {
        return SchemaSupport.subtype(this, ancestorType);
    }

    public boolean isAbstract() {
        return false;
    }

    public boolean isNative() {
        return true;
    }

    public boolean isAtomicType() {
        return false;
    }

    public boolean isAtomicUrType() {
        return false;
    }

    public boolean isSimpleUrType() {
        return false;
    }

    public PrimeType prime() {
        return this;
    }

    public Quantifier quantifier() {
        return Quantifier.EXACTLY_ONE;
    }

    public boolean isChoice() {
        return false;
    }

    public boolean isNone() {
        return false;
    }

    public boolean subtype(PrimeType rhs) {
        switch (rhs.getKind()) {
        case CHOICE:
            return subtype(((PrimeChoiceType) rhs).getLHS()) || subtype(((PrimeChoiceType) rhs).getRHS());
        case ITEM:
            return true;
        default:
            return rhs instanceof Type && derivedFromType((Type) rhs, null);
        }
    }

    @Override
    public String toString() {
        return "xs:" + getLocalName();
    }
}
