// Stand-in for org.genxdm: this project's replacement, written from its callers.
package org.genxdm;

public enum NodeKind {
    DOCUMENT, ELEMENT, ATTRIBUTE, NAMESPACE, TEXT, COMMENT, PROCESSING_INSTRUCTION
}
