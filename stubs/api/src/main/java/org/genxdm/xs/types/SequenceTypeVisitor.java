// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

public interface SequenceTypeVisitor {
    void visit(AtomicType type);

    void visit(AtomicUrType type);

    void visit(SimpleType type);

    void visit(ComplexType type);

    void visit(ComplexUrType type);
}
