// Stand-in for org.genxdm.typed.types: this project's replacement, written from its callers.
package org.genxdm.typed.types;

import javax.xml.namespace.QName;

import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.SequenceType;

/** Builds and takes apart sequence types. */
public interface TypesBridge {
    SequenceType emptyType();
    SequenceType noneType();
    SequenceType itemType();
    SequenceType nodeType();
    SequenceType textType();
    SequenceType commentType();
    SequenceType namespaceType();
    SequenceType processingInstructionType(String name);
    SequenceType documentType(SequenceType contentType);
    SequenceType elementType(QName name, SequenceType type, boolean global);
    SequenceType attributeType(QName name, SequenceType type);

    SequenceType optional(SequenceType type);
    SequenceType zeroOrMore(SequenceType type);
    SequenceType oneOrMore(SequenceType type);
    SequenceType multiply(SequenceType type, Quantifier quantifier);
    SequenceType concat(SequenceType one, SequenceType two);
    SequenceType choice(SequenceType one, SequenceType two);

    PrimeType prime(SequenceType type);
    Quantifier quantifier(SequenceType type);
}
