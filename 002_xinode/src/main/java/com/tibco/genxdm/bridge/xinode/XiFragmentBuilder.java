/*
 * Builds XiNode trees from a sequence of event calls: document and element starts and ends,
 * attributes, namespaces, text, comments and processing instructions. A stack holds the open
 * containers. Each content event is attached to the node on top of the stack, or, when nothing is
 * open, added as a free-standing item to the top-level list that getNode and getNodes read.
 * startDocument and startElement push, and endDocument and endElement pop, so the calls must be
 * balanced. Attribute values are converted to typed values according to their DTD attribute kind,
 * and reset clears all state so the builder can be reused.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.channel.simpletypecompiler.SimpleTypeCompilerException;
import com.tibco.xml.data.primitive.SerializationContext;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlItem;
import com.tibco.xml.data.primitive.XmlItemKind;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XsENTITY;
import com.tibco.xml.data.primitive.values.XsID;
import com.tibco.xml.data.primitive.values.XsIDREF;
import com.tibco.xml.data.primitive.values.XsNmToken;
import com.tibco.xml.data.primitive.values.XsNotation;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.nodes.Factory;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.validation.impl.LeafValidator;
import com.tibco.xml.validation.impl.XmlTypedValueValidator;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.io.FragmentBuilder;

/**
 * Builds a series of XiNode nodes into a fragment, returned by
 * getNode and getNodes.
 */
public final class XiFragmentBuilder
    implements FragmentBuilder<XiNode>
{
	/**
	 * Creates every node this builder produces.
	 */
	private final Factory m_factory;

	public XiFragmentBuilder(XiProcessingContext pcx)
	{
		m_factory = new Factory();
		m_nodes = new Stack<XiNode>();
		m_items = new ArrayList<XmlItem>();
		m_namespaces = new ArrayList<XiNode>();
		m_qnames = new HashMap<XiNode,QName>();
		m_pcx = pcx;
	}
	
	XiProcessingContext m_pcx;
	/**
	 * Top-level results in creation order: every document, plus any element, attribute, namespace,
	 * text, comment or processing instruction made while no container was open.
	 */
	private ArrayList<XmlItem> m_items;
	/**
	 * Pending namespace nodes; startElement copies them onto the next element it creates and then
	 * empties the list.
	 */
	private ArrayList<XiNode> m_namespaces;
    private Stack<XiNode> m_nodes;
	/**
	 * Records the QName for each started element, including the prefix, which is not passed when
	 * the element itself is created.
	 */
	private HashMap<XiNode,QName> m_qnames;
	private XmlTypedValueValidator m_leafValidator;

	/**
	 * The validator is fetched on first use and then reused, so builders that never see a
	 * list-typed DTD attribute never fetch it.
	 */
	protected XmlTypedValueValidator getLeafValidator()
	{
		if (m_leafValidator == null)
		{
			m_leafValidator = LeafValidator.getInstance();
		}
		return m_leafValidator;
	}
	
    public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type)
            throws GenXDMException
        {

        	XmlTypedValue typedValue = null;
            // With a null type, no typed value is produced and the value is stored as a plain
            // string.
            if (type != null)
            {
            	try
				{
	        		switch (type)
	        		{
	        		case CDATA :
	        			typedValue = XsString.compile(value);
	        			break;
	        		case ID :
	        			typedValue = XsID.compile(value);
	        			break;
	        		case IDREF :
	        			typedValue = XsIDREF.compile(value);
	        			break;
	        		case IDREFS :
	        	    	{
							// List types are validated with the open node as serialization
							// context, which is normally the element receiving the attribute; the
							// context is null when nothing is open.
							SerializationContext serCtx = m_nodes.size() > 0 ? m_nodes.peek() : null;
	        	    		typedValue = getLeafValidator().validate(XSDL.IDREFS, serCtx, value);
	        			}
	        			break;
	        		case ENTITY :
	        			typedValue = XsENTITY.compile(value);
	        			break;
	        		case ENTITIES :
	        	    	{
							SerializationContext serCtx = m_nodes.size() > 0 ? m_nodes.peek() : null;
	        	    		typedValue = getLeafValidator().validate(XSDL.ENTITIES, serCtx, value);
	        			}
	        			break;
	        		case NMTOKEN :
	        			typedValue = XsNmToken.compile(value);
	        			break;
	        		case NMTOKENS :
	        	    	{
							SerializationContext serCtx = m_nodes.size() > 0 ? m_nodes.peek() : null;
	        	    		typedValue = getLeafValidator().validate(XSDL.NMTOKENS, serCtx, value);
	        			}
	        			break;
	        		case NOTATION :
	        			typedValue = XsNotation.compile(value, null);
	        			break;
	        		default :
	        			// This exception is not caught by the clauses below, so an unhandled kind
	        			// propagates to the caller.
	        			throw new IllegalStateException("Unknown DTD type");
	        		
	        		}
				}
				catch (SimpleTypeCompilerException ex)
				{
					ex.printStackTrace();
				}
				catch (XmlAtomicValueParseException e)
				{
					e.printStackTrace();
				}
            }
        	ExpandedNameCache expandedNameCache = ExpandedNameCache.SINGLETON;
            // With an open node, the attribute is set on that node; otherwise a standalone
            // attribute node becomes a top-level item.
            if (m_nodes.size() > 0)
            {
            	if (typedValue != null)
           		{
            		m_nodes.peek().setAttributeTypedValue(expandedNameCache.ename(namespaceURI, localName), typedValue, null);
           		}
                else
               	{
                	m_nodes.peek().setAttributeStringValue(expandedNameCache.ename(namespaceURI, localName), value);
                }
            }
            else
            {
            	XiNode m_attribute;
            	if (typedValue != null)
            	{
            		m_attribute = m_factory.createAttribute(expandedNameCache.ename(namespaceURI, localName), typedValue);
            	}
           		else
           		{
           			m_attribute = m_factory.createAttribute(expandedNameCache.ename(namespaceURI, localName), value);
           		}
                m_items.add(m_attribute);
            }
        }
	
	/**
	 * Holds no external resource, so there is nothing to release.
	 */
	public void close() throws IOException
	{
	}

	public void comment(String comment)
	{
		final XiNode element = m_factory.createComment(comment);
		if (m_nodes.size() > 0)
		{
            m_nodes.peek().appendChild(element);
        }
        else
        {
            m_items.add(element);
        }
	}

	public void endDocument()
	{
        // Ending a document is valid only when a document is on top of the stack. For example,
        // startDocument, startElement, endDocument throws, because the element is still on top.
        if (m_nodes.size() > 0)
        {
        	final XiNode openNode = m_nodes.peek();
            if (XmlNodeKind.DOCUMENT == openNode.getNodeKind())
            {
                m_nodes.pop();
            }
            else
            {
                throw new IllegalStateException("Document ended with unclosed elements.");
            }
        }
        else
        {
            throw new IllegalStateException("Document ended with unclosed elements.");
        }
	}

	public void endElement()
	{
        // Pops whatever is on top without checking its kind, so it can also close a document.
        if (m_nodes.size() > 0)
            m_nodes.pop();
        else
            throw new IllegalStateException("Closed a container that was never opened.");
	}

	public void flush() throws IOException
	{
	}

	/**
	 * Returns the first top-level item that is an XiNode, which is usually the document or root
	 * element, or null if there is none.
	 */
	public XiNode getNode()
	{
		for (final XmlItem item : m_items)
		{
			if (item instanceof XiNode)
			{
				return (XiNode)item;
			}
		}
		return null;
	}
	
    /**
     * Returns an empty list for no items and a single-element iterable for exactly one node item;
     * otherwise it copies the node items into a new list. For example, two top-level elements give
     * a two-entry ArrayList.
     */
    public List<XiNode> getNodes()
    {
        final int size = m_items.size();
        if (size == 0)
        {
            return Collections.emptyList();
        }

        if (1 == size)
        {
            final XmlItem item = m_items.get(0);
            if (XmlItemKind.NODE == item.getItemKind())
            {
                return new UnaryIterable<XiNode>((XiNode) item);
            }
            else
            {
                return Collections.emptyList();
            }
        }

        final ArrayList<XiNode> retval = new ArrayList<XiNode>();
        
        for (final XmlItem item : m_items)
        {
            if (item instanceof XiNode)
            {
                retval.add((XiNode) item);
            }
        }
        return retval;
    }

	public void namespace(String prefix, String namespaceURI)
	{
		// An empty namespace URI is converted to null before it is stored, both on an open node
		// and on a top-level namespace node.
		final XiNode parentNode = (0 == m_nodes.size() ? null : m_nodes.peek());

        if (parentNode != null)
        	parentNode.setNamespace(prefix,(namespaceURI != null && namespaceURI.length() == 0 ? null : namespaceURI));
        else {
        	final XiNode namespace = m_factory.createNamespace(prefix,(namespaceURI != null && namespaceURI.length() == 0 ? null : namespaceURI));
            m_items.add(namespace);
        }			
	}

	public void processingInstruction(String target, String data)
	{
		final XiNode element = m_factory.createProcessingInstruction(target, data);
        if (m_nodes.size() > 0)
            m_nodes.peek().appendChild(element);
        else
            m_items.add(element);
	}

	/**
	 * Clears the stack, the results, the pending namespaces and the QName map; the factory and the
	 * cached validator are kept.
	 */
	public void reset()
	{
        m_nodes.clear();
        m_items.clear();
        m_namespaces.clear();
        m_qnames.clear();
	}

	/**
	 * A document must be outermost; once pushed, it becomes the parent of the events that follow
	 * until endDocument.
	 */
	public void startDocument(URI documentURI, String docTypeDecl) throws GenXDMException
	{
        if (m_nodes.size() > 0)
            throw new IllegalStateException("A document cannot be contained by a document or element.");

        // A null documentURI produces a document with no URI.
        final XiNode document = (documentURI != null ?
          m_factory.createDocument(documentURI.toString()) :
          m_factory.createDocument());

        m_items.add(document);
        m_nodes.push(document);
	}

	public void startElement(String namespaceURI, String localName, String prefix)
	{
		ExpandedNameCache expandedNameCache = ExpandedNameCache.SINGLETON;

        // The element is attached to the open parent or recorded as a top-level item, then pushed
        // so that later events nest inside it.
        final XiNode element = m_factory.createElement(expandedNameCache.ename(namespaceURI, localName));
        if (m_nodes.size() > 0)
            m_nodes.peek().appendChild(element);
        else
            m_items.add(element);

        m_nodes.push(element);
        
        if (m_namespaces.size() > 0)
        {
            // Add any accumulated namespaces to the element.
            for (final XiNode namespace : m_namespaces)
            {
                // Copies each pending namespace's name and string value onto the new element;
                // clearing the list afterwards keeps these namespaces from reaching later
                // elements.
                element.setNamespace(namespace.getName().getLocalName(), namespace.getStringValue());
            }
            m_namespaces.clear();
        }
        
        m_qnames.put(m_nodes.peek(), new QName(namespaceURI, localName, prefix));
	}

	public void text(String text)
	{
		
        // Null text is ignored. Empty text is dropped inside a container but still becomes an
        // empty text node at the top level.
        if (text != null)
        {
            if (m_nodes.size() > 0)
            {
            	// zero-length text is not appended to an open node
            	if (text.length() > 0)
            	{
            		final XiNode currentNode = m_nodes.peek();
            		m_nodes.peek().appendText(text);
            	}
            }
            else
            {
                m_items.add(m_factory.createTextNode(text));
            }
        }
	}
}
