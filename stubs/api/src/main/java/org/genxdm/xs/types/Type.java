// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import java.util.Set;

import org.genxdm.xs.components.SchemaComponent;
import org.genxdm.xs.enums.DerivationMethod;

public interface Type extends SchemaComponent, SequenceType {
    Type getBaseType();

    DerivationMethod getDerivationMethod();

    boolean derivedFrom(String namespaceURI, String localName, Set<DerivationMethod> derivationMethods);

    boolean derivedFromType(Type ancestorType, Set<DerivationMethod> derivationMethods);

    boolean isAbstract();

    boolean isNative();

    boolean isAtomicType();

    boolean isAtomicUrType();

    boolean isSimpleUrType();
}
