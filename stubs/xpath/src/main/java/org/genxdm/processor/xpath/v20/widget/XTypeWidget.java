// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.util.EnumSet;
import java.util.Set;
import org.genxdm.bridgekit.xs.SchemaCacheFactory;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SequenceType;

/**
 * Sequence types the functions and the compiler need.
 */
public final class XTypeWidget {
    private static final Set<PrimeTypeKind> NODE_KINDS = EnumSet.of(PrimeTypeKind.NODE, PrimeTypeKind.DOCUMENT, PrimeTypeKind.ELEMENT, PrimeTypeKind.SCHEMA_ELEMENT,
        PrimeTypeKind.ATTRIBUTE, PrimeTypeKind.SCHEMA_ATTRIBUTE, PrimeTypeKind.TEXT, PrimeTypeKind.COMMENT, PrimeTypeKind.PROCESSING_INSTRUCTION, PrimeTypeKind.NAMESPACE);
    private static SequenceType numeric;

    private XTypeWidget() {
    }

    /** item()*: the type of a value nothing is known about. */
    public static SequenceType wildType(final Emulation emulation, final TypesBridge typesBridge, final ComponentProvider components) {
        return typesBridge.zeroOrMore(typesBridge.itemType());
    }

    /** The type numeric arguments are converted to: xs:double. */
    public static synchronized SequenceType numericType() {
        if (numeric == null) {
            numeric = new SchemaCacheFactory().newSchemaCache().getComponentProvider().getAtomicType(NativeType.DOUBLE);
        }
        return numeric;
    }

    /** NODES when the type allows only nodes, ATOM when at most one atomic value, else MIXED. */
    public static VariantKind getNature(final SequenceType type, final TypesBridge typesBridge, final ComponentProvider components) {
        final PrimeType prime = typesBridge.prime(type);
        final PrimeTypeKind kind = prime.getKind();
        if (NODE_KINDS.contains(kind)) {
            return VariantKind.NODES;
        }
        if ((kind == PrimeTypeKind.ATOM || kind == PrimeTypeKind.ANY_ATOMIC_TYPE) && !typesBridge.quantifier(type).isMany()) {
            return VariantKind.ATOM;
        }
        return VariantKind.MIXED;
    }
}
