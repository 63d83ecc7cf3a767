package com.tibco.genxdm.extras.content;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.xs.simple.Base64Codec;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.mutable.MutableModel;
import org.genxdm.names.NamespaceBinding;

/**
 * Rewrites text values that hold control characters as base-64 and marks each parent element with
 * an xsi:type attribute, so a reader knows the text is encoded.
 */
public class ContentEncoder
{
    /**
     * Same as the three-argument form with strict set to true, so every descendant text node is
     * examined.
     */
    public static <N> boolean encodeIfBinary(N node, MutableModel<N> mutModel) {
        return encodeIfBinary(node, mutModel, true);
    }

    /**
     * For the given node, replace text values containing control characters by their base-64 encoding and add the attribute
     * xsi:type to the parent element of each encoded value.
     * 
     * @param node - the node whose text should be encoded.
     * @param model - the mutable model of the node.
     * @param strict - if false, examine only the first child text node of the given node, else examine all descendant text nodes
     * @return true if at least one value was encoded
     */
    public static <N> boolean encodeIfBinary(N node, MutableModel<N> model, boolean strict) {
        // Both arguments must be non-null; PreCondition fails before the model is read or changed.
        PreCondition.assertNotNull(model, "model");
        PreCondition.assertNotNull(node, "node");
        NodeKind nodeKind = model.getNodeKind(node);
        if (nodeKind != NodeKind.ELEMENT) {
            if (nodeKind == NodeKind.DOCUMENT) {
                node = model.getFirstChildElement(node);
            } else {
                nodeKind = model.getNodeKind(model.getParent(node));
                
                if (nodeKind == NodeKind.DOCUMENT) {
                    node = model.getFirstChildElement(model.getParent(node));
                }
                else {
                    node = model.getParent(node);
                }
            }
        }
        
        boolean encodedValue = false;
        String encoding = null;
        String encoding2 = null;
        // first check to see if we have control characters in the pcdata
        Iterable<N> children = collectTextNodes(node, model, strict);
        for (N child : children) {
            if (hasControlChar(child, model) == true) {
                // encoding is set the first time any text needs encoding, so namespace
                // declarations are ensured on node at most once per call. If no text needs
                // encoding, the tree is left unchanged.
                if (encoding == null) {
                    // The result has the form "xsiPrefix:xsPrefix", so the part before the colon
                    // is the xsi prefix.
                    String prefix = ensureSchemaPrefixes(node, model);
                    int colon = prefix.indexOf(':');
                    encoding = prefix.substring(0, colon);
                    encoding2 = prefix.substring(colon + 1);
                }
                try {
                    // If the encoding fails, the stack trace is printed and the node is skipped:
                    // it keeps its original text and does not count toward the returned flag.
                    writeBase64Value(child, model, Base64Codec.encodeBase64(model.getStringValue(child)), encoding, encoding2);
                    encodedValue = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return encodedValue;
    }

    /**
     * Checks to see if the text value has a control character; tab, carriage return and line feed are allowed.
     * 
     * @param node
     * @return true if a character below the space is found, other than \t, \r and \n
     */
    private static <N> boolean hasControlChar(N node, MutableModel<N> model)
    {
        String value = model.getStringValue(node);
        int len = value.length();
        char token;
        for( int indx = 0; indx < len; indx++ ) {
            token = value.charAt(indx);
            // Every char below U+0020 counts except tab, CR and LF. For example text holding U+0001
            // is encoded but "a b" and "a\tb" are not; the space and chars above it never count.
            if (token < 32 && token != '\t' && token != '\r' && token != '\n') {
                return true;
            }
        }
        return false;
    }

    /**
     * Replace the value of the node with the given base64 encoding and add xsi:type attribute to the parent element
     * 
     * @param node
     * @param encode - the base64 encoded value
     */
    private static <N> void writeBase64Value(N node, MutableModel<N> model, String encode, String xsiPrefix, String xsPrefix)
    {
        // The type marker goes on the parent element, because text nodes cannot carry attributes.
        N parent = model.getParent(node);
        model.insertAttribute(parent, model.getFactory(parent).createAttribute("http://www.w3.org/2001/XMLSchema-instance", TYPE_ATT_NAME, xsiPrefix, xsPrefix + COLON + B64B));
        model.replaceValue(node, encode);
    }

    /**
     * Check whether the schema namespaces are defined, if not define them.
     * 
     * @param node
     * @return "xsi:xs"
     */
    private static <N> String ensureSchemaPrefixes(N node, MutableModel<N> model) {
        String xsiPrefix;
        String xsPrefix;
        // The bindings are read once, and both prefixes are chosen before either namespace is
        // inserted below.
        Iterable<NamespaceBinding> nsiter = model.getNamespaceBindings(node);
        boolean missedxs = false;
        xsPrefix = findPrefix(nsiter, "http://www.w3.org/2001/XMLSchema");

        if (xsPrefix == null) {
            missedxs = true;
            // Appends "x" until no binding on node uses the name. If "xs" is taken this gives
            // "xsx", then "xsxx", and so on.
            xsPrefix = uniquePrefix(nsiter, XS_PREFIX);
        }
        boolean missedxsi = false;
        xsiPrefix = findPrefix(nsiter, "http://www.w3.org/2001/XMLSchema-instance");

        if (xsiPrefix == null) {
            missedxsi = true;
            xsiPrefix = uniquePrefix(nsiter, XSI_PREFIX);
        }
        if (missedxs) {
            model.insertNamespace(node, xsPrefix, "http://www.w3.org/2001/XMLSchema");
        }
        if (missedxsi) {
            model.insertNamespace(node, xsiPrefix, "http://www.w3.org/2001/XMLSchema-instance");
        }
        // With no prior bindings on node this returns "xsi:xs".
        return xsiPrefix + COLON + xsPrefix;
    }

    /**
     * Collect the text nodes of the given node depending on whether to search deeper (descendants)
     * 
     * @param node
     * @param strict - if false, only the first child text node is collected, else all descendant text nodes
     * @return List of text nodes
     */
    private static <N> Iterable<N> collectTextNodes(N node, MutableModel<N> model, boolean strict) {
        List<N> children = new ArrayList<N>();
        // Non-strict mode takes only the first text child directly under node and ignores text
        // inside child elements. The list is empty when there is no such child.
        if (!strict) {
            for (N child : model.getChildAxis(node)) {
                if (model.getNodeKind(child) == NodeKind.TEXT) {
                    children.add(child);
                    break;
                }
            }
        } else {
            // Strict mode walks the whole subtree in document order, so each text node is checked
            // and encoded on its own.
            for (N descendant : model.getDescendantAxis(node)) {
                if (model.getNodeKind(descendant) == NodeKind.TEXT) {
                    children.add(descendant);
                }
            }
        }
        return children;
    }

    /**
     * Return a prefix for a given namespace uri if it exists
     * 
     * @param nsIterable - iterable namespace bindings
     * @param namespaceURI - uri for namespace lookup
     * @return the bound prefix, or null if the uri is not bound
     */
    private static String findPrefix(final Iterable<NamespaceBinding> nsIterable, final String namespaceURI) {
        for (NamespaceBinding nsb : nsIterable) {
            // If several prefixes map to the URI, the first binding found wins.
            if (namespaceURI.equals(nsb.getNamespaceURI())) {
                return nsb.getPrefix();
            }
        }
        return null;
    }

    /**
     * Generate a unique prefix from the given iterable namespace bindings and a prefix that is intended to be unique
     * 
     * @param nsIterable
     * @param attemptedPrefix
     * @return a unique prefix from the given iterable namespace bindings
     */
    private static String uniquePrefix(final Iterable<NamespaceBinding> nsIterable, final String attemptedPrefix) {
        for (NamespaceBinding nsb : nsIterable) {
            if (attemptedPrefix.equals(nsb.getPrefix()) == true) {
                // Each clash restarts the scan over the same bindings with one more "x", one
                // recursion level per clash.
                return uniquePrefix(nsIterable, attemptedPrefix + "x");
            }
        }
        return attemptedPrefix;
    }

    /**
     * Private constructor; the class offers only static methods.
     */
    private ContentEncoder() {
        // never called
    }

    public static final String XS_PREFIX = "xs";
    public static final String XSI_PREFIX = "xsi";
    public static final String COLON = ":";
    public static final String TYPE_ATT_NAME = "type";
    public static final String B64B = "base64Binary";
}
