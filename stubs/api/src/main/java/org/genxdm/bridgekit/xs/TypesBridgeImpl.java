// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import javax.xml.namespace.QName;

import org.genxdm.typed.types.Quantifier;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xs.types.ElementNodeType;
import org.genxdm.xs.types.PrimeChoiceType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SequenceType;

/** Sequence types as a prime type (an item type or a choice of them) with a quantifier. */
public class TypesBridgeImpl implements TypesBridge {
    private static final KindType NONE = new KindType(PrimeTypeKind.NONE, null);
    private static final KindType EMPTY = new KindType(PrimeTypeKind.EMPTY, null);
    private static final KindType ITEM = new KindType(PrimeTypeKind.ITEM, null);
    private static final KindType NODE = new KindType(PrimeTypeKind.NODE, null);
    private static final KindType TEXT = new KindType(PrimeTypeKind.TEXT, null);
    private static final KindType COMMENT = new KindType(PrimeTypeKind.COMMENT, null);
    private static final KindType NAMESPACE = new KindType(PrimeTypeKind.NAMESPACE, null);

    public SequenceType emptyType() {
        return EMPTY;
    }

    public SequenceType noneType() {
        return NONE;
    }

    public SequenceType itemType() {
        return ITEM;
    }

    public SequenceType nodeType() {
        return NODE;
    }

    public SequenceType textType() {
        return TEXT;
    }

    public SequenceType commentType() {
        return COMMENT;
    }

    public SequenceType namespaceType() {
        return NAMESPACE;
    }

    public SequenceType processingInstructionType(String name) {
        return new KindType(PrimeTypeKind.PROCESSING_INSTRUCTION, name == null ? null : new QName(name));
    }

    /**
     * The content type is ignored in this stub, so every document type is the same plain document
     * kind, whereas in XPath 2.0 a document test with element content, such as
     * document-node(element(a)), is narrower than document-node().
     */
    public SequenceType documentType(SequenceType contentType) {
        return new KindType(PrimeTypeKind.DOCUMENT, null);
    }

    /**
     * Only the name is kept in this stub: the content type and the flag are ignored, so element(a,
     * xs:integer) comes out equal to element(a), whereas XPath 2.0 element tests also restrict the
     * type annotation.
     */
    public SequenceType elementType(QName name, SequenceType type, boolean global) {
        return new ElementType(name);
    }

    /**
     * The type argument is ignored in this stub, so attribute(a, xs:integer) matches like
     * attribute(a), whereas XPath 2.0 attribute tests also restrict the type annotation.
     */
    public SequenceType attributeType(QName name, SequenceType type) {
        return new KindType(PrimeTypeKind.ATTRIBUTE, name);
    }

    public SequenceType optional(SequenceType type) {
        return multiply(type, Quantifier.OPTIONAL);
    }

    public SequenceType zeroOrMore(SequenceType type) {
        return multiply(type, Quantifier.ZERO_OR_MORE);
    }

    public SequenceType oneOrMore(SequenceType type) {
        return multiply(type, Quantifier.ONE_OR_MORE);
    }

    public SequenceType multiply(SequenceType type, Quantifier quantifier) {
        return make(type.prime(), combine(type.quantifier(), quantifier, '*'));
    }

    public SequenceType concat(SequenceType one, SequenceType two) {
        return make(choose(one.prime(), two.prime()), combine(one.quantifier(), two.quantifier(), '+'));
    }

    public SequenceType choice(SequenceType one, SequenceType two) {
        if (one.quantifier() == Quantifier.NONE) {
            return two;
        }
        if (two.quantifier() == Quantifier.NONE) {
            return one;
        }
        return make(choose(one.prime(), two.prime()), combine(one.quantifier(), two.quantifier(), '|'));
    }

    public PrimeType prime(SequenceType type) {
        return type.prime();
    }

    public Quantifier quantifier(SequenceType type) {
        return type.quantifier();
    }

    private static SequenceType make(PrimeType prime, Quantifier quantifier) {
        if (quantifier == Quantifier.NONE) {
            return NONE;
        }
        if (quantifier == Quantifier.EMPTY || prime.getKind() == PrimeTypeKind.EMPTY) {
            return EMPTY;
        }
        return quantifier == Quantifier.EXACTLY_ONE ? prime : new Quantified(prime, quantifier);
    }

    private static PrimeType choose(PrimeType one, PrimeType two) {
        if (one.getKind() == PrimeTypeKind.EMPTY || one.isNone() || one.subtype(two)) {
            return two;
        }
        if (two.getKind() == PrimeTypeKind.EMPTY || two.isNone() || two.subtype(one)) {
            return one;
        }
        return new Choice(one, two);
    }

    /** The quantifier of a product ('*'), a concatenation ('+') or a choice ('|') of two sequences. */
    private static Quantifier combine(Quantifier a, Quantifier b, char op) {
        if (a == Quantifier.NONE || b == Quantifier.NONE) {
            return op == '|' ? (a == Quantifier.NONE ? b : a) : Quantifier.NONE;
        }
        final int minA = min(a), minB = min(b), maxA = max(a), maxB = max(b);
        final int min, max;
        switch (op) {
        case '*':
            min = minA * minB;
            max = Math.min(2, maxA * maxB);
            break;
        case '+':
            min = Math.min(1, minA + minB);
            max = Math.min(2, maxA + maxB);
            break;
        default:
            min = Math.min(minA, minB);
            max = Math.max(maxA, maxB);
        }
        if (max == 0) {
            return Quantifier.EMPTY;
        }
        if (max == 1) {
            return min == 1 ? Quantifier.EXACTLY_ONE : Quantifier.OPTIONAL;
        }
        return min == 1 ? Quantifier.ONE_OR_MORE : Quantifier.ZERO_OR_MORE;
    }

    private static int min(Quantifier q) {
        return q == Quantifier.EXACTLY_ONE || q == Quantifier.ONE_OR_MORE ? 1 : 0;
    }

    /** 0, 1, or 2 for many. */
    private static int max(Quantifier q) {
        return q == Quantifier.EMPTY ? 0 : q == Quantifier.ONE_OR_MORE || q == Quantifier.ZERO_OR_MORE ? 2 : 1;
    }

    private static boolean isNode(PrimeTypeKind kind) {
        switch (kind) {
        case NODE:
        case DOCUMENT:
        case ELEMENT:
        case SCHEMA_ELEMENT:
        case ATTRIBUTE:
        case SCHEMA_ATTRIBUTE:
        case TEXT:
        case COMMENT:
        case PROCESSING_INSTRUCTION:
        case NAMESPACE:
            return true;
        default:
            return false;
        }
    }

    /** An item type given by its kind, with an optional name. */
    static class KindType implements PrimeType {
        final PrimeTypeKind kind;
        final QName name;

        KindType(PrimeTypeKind kind, QName name) {
            this.kind = kind;
            this.name = name;
        }

        public PrimeTypeKind getKind() {
            return kind;
        }

        public PrimeType prime() {
            return this;
        }

        public Quantifier quantifier() {
            return kind == PrimeTypeKind.NONE ? Quantifier.NONE : kind == PrimeTypeKind.EMPTY ? Quantifier.EMPTY : Quantifier.EXACTLY_ONE;
        }

        public boolean isChoice() {
            return false;
        }

        public boolean isNone() {
            return kind == PrimeTypeKind.NONE;
        }

        public boolean subtype(PrimeType rhs) {
            if (kind == PrimeTypeKind.NONE || rhs.getKind() == PrimeTypeKind.ITEM) {
                return true;
            }
            if (rhs instanceof PrimeChoiceType) {
                return subtype(((PrimeChoiceType) rhs).getLHS()) || subtype(((PrimeChoiceType) rhs).getRHS());
            }
            if (rhs.getKind() == PrimeTypeKind.NODE) {
                return isNode(kind);
            }
            if (rhs.getKind() != kind) {
                return false;
            }
            final QName rhsName = rhs instanceof KindType ? ((KindType) rhs).name : null;
            return rhsName == null || rhsName.equals(name);
        }

        @Override
        public String toString() {
            return kind.name().toLowerCase().replace('_', '-') + "(" + (name == null ? "" : name) + ")";
        }
    }

    static final class ElementType extends KindType implements ElementNodeType {
        ElementType(QName name) {
            super(PrimeTypeKind.ELEMENT, name);
        }

        public QName getName() {
            return name;
        }
    }

    static final class Choice implements PrimeChoiceType {
        private final PrimeType lhs;
        private final PrimeType rhs;

        Choice(PrimeType lhs, PrimeType rhs) {
            this.lhs = lhs;
            this.rhs = rhs;
        }

        public PrimeType getLHS() {
            return lhs;
        }

        public PrimeType getRHS() {
            return rhs;
        }

        public PrimeTypeKind getKind() {
            return PrimeTypeKind.CHOICE;
        }

        public PrimeType prime() {
            return this;
        }

        public Quantifier quantifier() {
            return Quantifier.EXACTLY_ONE;
        }

        public boolean isChoice() {
            return true;
        }

        public boolean isNone() {
            return false;
        }

        public boolean subtype(PrimeType other) {
            return lhs.subtype(other) && rhs.subtype(other);
        }

        @Override
        public String toString() {
            return "(" + lhs + " | " + rhs + ")";
        }
    }

    static final class Quantified implements SequenceType {
        private final PrimeType prime;
        private final Quantifier quantifier;

        Quantified(PrimeType prime, Quantifier quantifier) {
            this.prime = prime;
            this.quantifier = quantifier;
        }

        public PrimeType prime() {
            return prime;
        }

        public Quantifier quantifier() {
            return quantifier;
        }

        @Override
        public String toString() {
            return prime + (quantifier == Quantifier.OPTIONAL ? "?" : quantifier == Quantifier.ONE_OR_MORE ? "+" : "*");
        }
    }
}
