/*
 * Pushes a typed tree to a SequenceHandler and writes the type annotations reported back onto the
 * nodes that were sent. writeNode walks the tree through the cursor, emitting events and queueing
 * each element's start tag and each non-blank text node in pending. The ValidatingCursor callbacks
 * match incoming events to queued entries, taking the first match in list order, then set types
 * and typed values and drop the matched entries. currentStartTag ties a matched start-element to
 * the attribute and namespace callbacks that follow it, and is cleared by text, comments,
 * processing instructions and end tags. Blank text is skipped on both sides so queued and reported
 * text nodes line up.
 */
package com.tibco.genxdm.bridge.txdm.typed;

import com.tibco.genxdm.bridge.txdm.datamodel.tree.Nodes;
import com.tibco.genxdm.bridge.txdm.datamodel.tree.MutableNode;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.tree.CursorOnTypedModel;
import org.genxdm.bridgekit.validation.ChildNode;
import org.genxdm.bridgekit.validation.StartTag;
import org.genxdm.bridgekit.validation.TextNode;
import org.genxdm.bridgekit.validation.ValidatingCursor;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.io.SequenceHandler;

/**
 * Writes the tree to a handler and applies the type annotations reported back
 * to the nodes that were written.
 */
class AnnotatingCursor
    extends CursorOnTypedModel<XmlTreeNode, XmlAtom>
    implements ValidatingCursor<XmlTreeNode, XmlAtom>
{
    // Written start tags and text nodes that have not yet been annotated.
    private List<ChildNode<XmlTreeNode>> pending = new ArrayList<ChildNode<XmlTreeNode>>();

    /**
     * Start tag most recently matched by the typed startElement; later attribute and namespace
     * callbacks apply to it, and while it is null they do nothing.
     */
    private StartTag<XmlTreeNode> currentStartTag;

    AnnotatingCursor(final XmlTreeNode tree, final TypedModel<XmlTreeNode, XmlAtom> model)
    {
        super(tree, model);
    }

    public void write(final SequenceHandler<XmlAtom> handler, final boolean includeSiblings)
    {
        writeNode(handler);
    }

    public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends XmlAtom> schemaValue, final QName schemaType)
        throws GenXDMException
    {
        boolean annotated = false;

        if (currentStartTag != null && currentStartTag.attributes != null)
        {
            search: for (final XmlTreeNode a : currentStartTag.attributes)
            {
                // Only the first attribute with the same namespace URI and local name is
                // annotated; the prefix plays no part in matching.
                if (this.model.getNamespaceURI(a).equals(namespaceURI) && this.model.getLocalName(a).equals(localName))
                {
                    ((MutableNode) a).setType(schemaType);
                    ((MutableNode) a).setTypedValue((List<XmlAtom>) schemaValue);
                    annotated = true;
                    break search;
                }
            }
        }

        // An attribute reported for the element but not found among the recorded ones is added
        // with its typed value and type; with no current start tag it is dropped.
        if (!annotated && currentStartTag != null)
        {
            ((MutableNode) currentStartTag.element).setAttribute(new QName(namespaceURI, localName), (List<XmlAtom>) schemaValue, schemaType);
        }
    }

    public void startElement(final String namespaceURI, final String localName, final String prefix,
            final QName schemaType)
        throws GenXDMException
    {
        // Any type whose local part is untyped, in any namespace, is stored as null; for example
        // {ns}untyped gives a null element type, while {ns}string is kept.
        final QName elementSchemaType = schemaType != null && schemaType.getLocalPart().equals("untyped") ? null
                : schemaType;
        boolean annotated = false;
        // Takes the first queued start tag with the same namespace URI and local name, so repeated
        // names are matched in the order writeNode queued them.
        search: for (final ChildNode<XmlTreeNode> n : pending)
        {
            if (n.isStartTag())
            {
                final StartTag<XmlTreeNode> s = (StartTag<XmlTreeNode>) n;

                if (this.model.getNamespaceURI(s.element).equals(namespaceURI)
                        && this.model.getLocalName(s.element).equals(localName))
                {
                    ((MutableNode) s.element).setType(elementSchemaType);
                    currentStartTag = s;
                    // Removing and then breaking at once keeps the for-each iterator from stepping
                    // on after the list changed, which would throw
                    // ConcurrentModificationException.
                    pending.remove(n);
                    annotated = true;
                    break search;
                }
            }
        }
        // A reported element with no queued start tag is an error; the message shows the type as
        // untyped when it was mapped to null.
        if (!annotated)
        {
            throw new GenXDMException("validation error; can't find the element {" + namespaceURI + "}" + localName
                    + " to annotate as " + (elementSchemaType == null ? "untyped"
                            : "{" + elementSchemaType.getNamespaceURI() + "}" + elementSchemaType.getLocalPart()));
        }
    }

    public void text(final List<? extends XmlAtom> value)
        throws GenXDMException
    {
        // Whitespace-only values are skipped, as writeNode queues no TextNode for blank text, so
        // reported and queued text stay aligned.
        if (!Nodes.joinC14N((List<XmlAtom>) value).trim().isEmpty())
        {
            boolean annotated = false;
            // The earliest queued text node receives the value, whichever element it sits under.
            search: for (final ChildNode<XmlTreeNode> n : pending)
            {
                if (n.isText())
                {
                    final TextNode<XmlTreeNode> textNode = (TextNode<XmlTreeNode>) n;
                    ((MutableNode) textNode.content).setTypedValue((List<XmlAtom>) value);
                    pending.remove(n);
                    annotated = true;
                    break search;
                }
            }
            if (!annotated)
            {
                // With no queued text left, the value becomes the current element's typed value.
                if (currentStartTag != null)
                {
                    ((MutableNode) currentStartTag.element).setTypedValue((List<XmlAtom>) value);
                }
                else
                {
                    currentStartTag = null;
                    throw new GenXDMException("validation error; can't find the text node to update");
                }
            }
        }
        // Any text ends the start tag's context, so later attribute or namespace callbacks are
        // ignored until the next typed startElement.
        currentStartTag = null;
    }

    public void attribute(final String namespaceURI, final String localName, final String prefix, final String value,
            final DtdAttributeKind dtype)
        throws GenXDMException
    {
        boolean annotated = false;
        if (currentStartTag != null && currentStartTag.attributes != null)
        {
            search: for (final XmlTreeNode atrib : currentStartTag.attributes)
            {
                if (this.model.getNamespaceURI(atrib).equals(namespaceURI)
                        && this.model.getLocalName(atrib).equals(localName))
                {
                    // The existing attribute is left unchanged.
                    annotated = true;
                    break search;
                }
            }
        }
        // Without a current start tag the attribute is dropped.
        if (!annotated && currentStartTag != null)
        {
            /*
             * No attribute {namespaceURI, localName} was found on the current
             * start tag, so add it with its string value.
             */
            ((MutableNode) currentStartTag.element).setAttribute(new QName(namespaceURI, localName), value);
        }
    }

    public void comment(final String content)
        throws GenXDMException
    {
        // Comments end the current start tag's context; nothing is annotated for them.
        currentStartTag = null;
    }

    public void endDocument()
        throws GenXDMException
    {

    }

    public void endElement()
        throws GenXDMException
    {
        // Clears the context so attributes reported after the element closes are not applied to
        // it.
        currentStartTag = null;
    }

    public void namespace(final String prefix, final String namespaceURI)
        throws GenXDMException
    {
        boolean annotated = false;
        if (currentStartTag != null && currentStartTag.bindings != null)
        {
            search: for (final String p : currentStartTag.bindings.keySet())
            {
                // A prefix already recorded for this start tag must map to the same URI; for
                // instance p recorded as urn:a and reported as urn:b throws.
                if (p.equals(prefix))
                {
                    final String uri = currentStartTag.bindings.get(p);
                    if (!uri.equals(namespaceURI))
                    {
                        throw new GenXDMException("prefix " + prefix + " for namespace " + namespaceURI
                                + " already bound to " + uri);
                    }
                    annotated = true;
                    break search;
                }
            }
        }
        // New bindings are added to the element with an empty URI stored as null; for example
        // namespace("p", "") adds p with a null URI.
        if (!annotated && currentStartTag != null)
        {
            ((MutableNode) currentStartTag.element).addNamespace(prefix, namespaceURI != null && namespaceURI.isEmpty() ? null
                    : namespaceURI);
        }
    }

    public void processingInstruction(final String target, final String data)
        throws GenXDMException
    {
        currentStartTag = null;
    }

    public void startDocument(final URI baseUri, final String statedEncoding)
        throws GenXDMException
    {

    }

    public void startElement(final String namespaceURI, final String localName, final String prefix)
        throws GenXDMException
    {
        // Only typed start-element events carry a type to match against queued start tags, so the
        // untyped form is rejected.
        throw new GenXDMException("untyped start-element");
    }

    public void text(final String content)
        throws GenXDMException
    {
        // Untyped text clears the context and discards the earliest queued text node without
        // annotating it, keeping later typed text aligned with later nodes.
        currentStartTag = null;
        if (!content.trim().isEmpty())
        {
            search: for (final ChildNode<XmlTreeNode> n : pending)
            {
                if (n.isText())
                {
                    pending.remove(n);
                    break search;
                }
            }
        }
    }

    public void close()
        throws IOException
    {

    }

    public void flush()
        throws IOException
    {

    }

    /**
     * Emits the node under the cursor and, for documents and elements, recurses into the children;
     * every branch returns the cursor to the node it started on.
     */
    private void writeNode(final SequenceHandler<XmlAtom> handler)
    {
        switch (node.getNodeKind())
        {
        case ATTRIBUTE:
            // Attributes are written together with their element.
            break;

        case DOCUMENT:

            handler.startDocument(node.getSystemID(), null);

            if (this.hasChildren())
            {
                moveToFirstChild();
                writeNode(handler);
                while (this.hasNextSibling())
                {
                    this.moveToNextSibling();
                    writeNode(handler);
                }
                // Restores the cursor to the document after visiting its children.
                moveToParent();
            }

            handler.endDocument();
            break;

        case ELEMENT:
        {
            final StartTag<XmlTreeNode> s = new StartTag<XmlTreeNode>(node);
            // The start tag is queued before the handler sees it, so an annotation reported back
            // for this element can find it in pending.
            pending.add(s);

            handler.startElement(getNamespaceURI(), getLocalName(), getPrefix(), getTypeName());

            for (final NamespaceBinding b : this.getNamespaceBindings())
            {
                if (s.bindings == null)
                {
                    s.bindings = new HashMap<String, String>();
                }
                // Bindings are recorded so the namespace callback can tell a repeated binding from
                // a conflicting one.
                s.bindings.put(b.getPrefix(), b.getNamespaceURI());
                handler.namespace(b.getPrefix(), b.getNamespaceURI());
            }

            for (final QName attribute : this.getAttributeNames(true))
            {
                this.moveToAttribute(attribute.getNamespaceURI(), attribute.getLocalPart());

                if (s.attributes == null)
                {
                    s.attributes = new ArrayList<XmlTreeNode>();
                }

                // After moveToAttribute, node is the attribute, so the attribute node itself is
                // recorded for later annotation.
                s.attributes.add(node);

                handler.attribute(this.getNamespaceURI(), this.getLocalName(), this.getPrefix(), node.getTypedValue(),
                        this.getTypeName());

                // Returns to the element before the next attribute name is resolved.
                moveToParent();
            }

            if (this.hasChildren())
            {
                this.moveToFirstChild();
                writeNode(handler);

                while (this.hasNextSibling())
                {
                    this.moveToNextSibling();
                    writeNode(handler);
                }

                this.moveToParent();
            }

            handler.endElement();
        }
            break;

        case COMMENT:
            handler.comment(node.getStringValue());
            break;

        case NAMESPACE:
            // Namespaces are written together with their element.
            break;

        case PROCESSING_INSTRUCTION:
            handler.processingInstruction(node.getLocalName(), node.getStringValue());
            break;

        case TEXT:
            // Blank text is not queued, matching the blank checks in both text callbacks.
            if (!this.getStringValue().trim().isEmpty())
            {
                pending.add(new TextNode<XmlTreeNode>(node));
            }
            // Text without a typed value is still queued when non-blank but sends no event.
            if (node.getTypedValue() != null)
            {
                handler.text(node.getTypedValue());
            }
            break;

        default:
            // Any other node kind is treated as impossible.
            throw new AssertionError(this.getNodeKind());
        }
    }
}
