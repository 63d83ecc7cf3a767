// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

/** Visits schema components, each through accept(SmVisitor). */
public interface SmVisitor {
    void visitType(SmType type) throws SmException;

    void visitElement(SmElement element) throws SmException;

    void visitAttribute(SmAttribute attribute) throws SmException;

    void visitAttributeGroup(SmAttributeGroup group) throws SmException;

    void visitModelGroup(SmModelGroup group) throws SmException;

    void visitParticle(SmParticle particle) throws SmException;

    void visitNotation(SmNotation notation) throws SmException;

    void visitIdentityConstraint(SmIdentityConstraint constraint) throws SmException;
}
