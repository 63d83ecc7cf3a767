package com.tibco.genxdm.extras.helpers;

import org.genxdm.ProcessingContext;
import org.genxdm.bridgekit.names.DefaultNamespaceContext;
import org.genxdm.exceptions.PreCondition;

/**
 * Utility class that inserts text or element nodes containing simple untyped values, without changing the existing type of a
 * node.
 */
public class SimpleValueNodeInserter
{
    private SimpleValueNodeInserter() {
    }

    /**
     * Inserts a simple value at an element or document node. If the node already has a value, the value is replaced.
     */
    public static <N> void insertUntypedValueAt(ProcessingContext<N> processingContext, N targetNode, String value) {

        PreCondition.assertNotNull(processingContext, "processing context");
        PreCondition.assertNotNull(targetNode, "target node");

        // A null value becomes empty text, so passing null still clears an existing value.
        if (value == null) {

            value = "";
        }

        // If the node already has children its value is replaced; otherwise a new text node is
        // appended.
        if (processingContext.getModel().hasChildren(targetNode) == true) {

            processingContext.getMutableContext().getModel().replaceValue(targetNode, value);
        }
        else {

            N textNode = processingContext.getMutableContext().getNodeFactory().createText(value);
            processingContext.getMutableContext().getModel().appendChild(targetNode, textNode);
        }
    }

    /**
     * Inserts an untyped element value into a parent element or document node.
     */
    public static <N> void insertUntypedChildAt(ProcessingContext<N> processingContext, N targetNode, String namespaceURI,
                    String name, String value) {

        PreCondition.assertNotNull(processingContext, "processing context");
        PreCondition.assertNotNull(targetNode, "target node");
        PreCondition.assertNotNull(name, "name");

        // A null namespace means the element is in no namespace.
        if (namespaceURI == null) {

            namespaceURI = "";
        }
        
        DefaultNamespaceContext<N> namespaceContext = new DefaultNamespaceContext<N>(processingContext.getModel(), targetNode);
        String prefix = namespaceContext.getPrefix(namespaceURI);

        // The child takes the prefix in scope for its namespace, else an empty one, declared on the
        // child when the default namespace in scope differs.
        N childElement = processingContext.getMutableContext().getNodeFactory().createElement(namespaceURI, name, prefix == null ? "" : prefix);
        if (prefix == null && !namespaceURI.equals(namespaceContext.getNamespaceURI(""))) {
            processingContext.getMutableContext().getModel().insertNamespace(childElement, "", namespaceURI);
        }
        processingContext.getMutableContext().getModel().appendChild(targetNode, childElement);
        // The value is set after the child is attached; because the child is new and has no
        // children, this always appends a text node.
        insertUntypedValueAt(processingContext, childElement, value);
    }
}
