/*
 * Gives short access to the children of one wrapped parent element, looked up by local name in one
 * fixed namespace. The typed context supplies the atom bridge and typed model once, at
 * construction. The string getter reads a node's text. The typed getters go through getValue,
 * which unwraps the node's typed value and gives null when a null node is passed or the cast
 * fails.
 */
package com.tibco.genxdm.extras.helpers;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.types.AtomBridge;

/**
 * A helper class to allow clients to be more concise in accessing child data. This class wraps an element node, allowing users
 * to access the child data relative to the element, rather than specifying the full path.
 */
public class ChildMinder<N, A>
{
    /**
     * The context must be non-null. A null namespace becomes the empty string, so lookups then
     * match only children in no namespace. The parent may be null, in which case getChild(String)
     * returns null.
     */
    public ChildMinder(TypedContext<N, A> typedContext, String namespaceURI, N parent) {

        this.typedContext = PreCondition.assertNotNull(typedContext, "typed context");

        this.atomBridge = this.typedContext.getAtomBridge();
        this.model = this.typedContext.getModel();
        this.namespaceURI = (namespaceURI == null) ? "" : namespaceURI;
        this.parent = parent;
    }

    public AtomBridge<A> getAtomBridge() {
        return atomBridge;
    }

    public TypedModel<N, A> getModel() {
        return model;
    }


    public N getChild(String childName) {       
        if (parent == null) {
            return null;
        }
        else {            
            return model.getFirstChildElementByName(parent, namespaceURI, childName);
        }
    }

    /**
     * A null node falls back to the wrapped parent and the wrapper's namespace.
     */
    public N getChild(N node, String childName) {
        if (node == null) {
            return getChild(childName);
        }        
        else {
            return model.getFirstChildElementByName(node, namespaceURI, childName);
        }
    }

    /**
     * If the node is null, the given namespace is ignored even when non-null, since the call
     * delegates to the two-argument form, which searches the parent's children in the wrapper's
     * namespace.
     */
    public N getChild(N node, String namespaceURI, String childName) {
        if ((node == null) || (namespaceURI == null)) {
            return getChild(node, childName);
        }        
        else {
            return model.getFirstChildElementByName(node, namespaceURI, childName);
        }
    }

    public String getStringValue(N childNode) {
        if (childNode == null) {
            return null;
        }
        else {
            return model.getStringValue(childNode);
        }
    }

    public A getValue(N node) {
        if (node == null) {
            return null;
        }
        else {            
            A result = null;
            try {
                // An AtomCastException here is swallowed, so a value that cannot be unwrapped
                // looks the same to callers as a null node.
                result = atomBridge.unwrapAtom(model.getValue(node));
            }
            catch (AtomCastException cce) {
                // ignore, the result stays null
            }
            return result;
        }
    }

    /**
     * The typed getters share one shape: a null node gives null; otherwise the atom from getValue
     * is converted by the atom bridge, which may throw AtomCastException.
     */
    public Boolean getBooleanValue(N node) throws AtomCastException {
        if (node == null) {
            return null;
        }
        else {
            return atomBridge.getBoolean(getValue(node));
        }
    }

    public Long getLongValue(N node) throws AtomCastException {
        if (node == null) {
            return null;
        }
        else {
            return atomBridge.getLong(getValue(node));
        }
    }

    public Integer getIntegerValue(N node) throws AtomCastException {
        if (node == null) {
            return null;
        }
        else {
            return atomBridge.getInt(getValue(node));
        }
    }

    public byte[] getBinaryValue(N node) throws AtomCastException {
        if (node == null) {
            return null;
        }
        else {
            return atomBridge.getBase64Binary(getValue(node));
        }
    }

    private final TypedContext<N, A> typedContext;
    /**
     * Taken once from the context in the constructor and never reassigned.
     */
    private AtomBridge<A> atomBridge;
    private TypedModel<N, A> model;
    private final N parent;
    private final String namespaceURI;
}
