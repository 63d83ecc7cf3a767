/*
 * Typed view of XiNode trees: reports each node's schema type name and typed value as GenXDM
 * atoms, and streams a subtree with its types to a sequence handler. Type names come from the
 * node's own type and are cached by expanded name in one weak map shared by all nodes. Typed
 * values come from one of two getValue branches, chosen once per class load by a system property.
 * The default branch consults the optional schema to decide whether a nilled element has an empty
 * value. Streaming walks the tree recursively, emitting namespaces and attributes before child
 * content.
 */
package com.tibco.genxdm.bridge.xinode.typed;

import com.tibco.genxdm.bridge.xinode.XiModel;
import com.tibco.genxdm.bridge.xinode.XiSupport;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxSmTypeAdapter;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XsiNil;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.Type;

public class XiTypedModel extends XiModel implements TypedModel<XiNode, XmlAtomicValue>
{
	public XiTypedModel(final XiFactory factory, final AtomBridge<XmlAtomicValue> atomBridge, final SchemaComponentCache schema)
	{
		super(factory);
		// The atom bridge is required. The schema may be null, which only turns off the
		// nillable-declaration check in getValue.
		m_atomBridge = PreCondition.assertArgumentNotNull(atomBridge);
		// With weak keys, a cached type name can drop out once nothing else holds its expanded
		// name.
		m_nameMap = new WeakHashMap<ExpandedName, QName>();
		m_schema = schema;
	}

	@Override
	public QName getAttributeTypeName(final XiNode parent, final String namespaceURI, final String localName)
	{
		PreCondition.assertNotNull(parent, "parent");
		// The type name is that of the attribute node found on parent; parent itself must be
		// non-null.
		return getTypeName(getAttribute(parent, namespaceURI, localName));
	}

	@Override
	public Iterable<? extends XmlAtomicValue> getAttributeValue(final XiNode parent, final String namespaceURI, final String localName)
	{
		PreCondition.assertNotNull(parent, "parent");
		return getValue(getAttribute(parent, namespaceURI, localName));
	}

	/**
	 * A node without a type gives xs:untyped for an element, xs:untypedAtomic for an attribute and
	 * null for other kinds; a type without an expanded name gives null. The QName is cached
	 * per type name, so its prefix is whichever was in scope on the first node asked, and later
	 * nodes get that prefix even if theirs differs. An unbound namespace gives prefix "", which is
	 * cached as well.
	 */
	@Override
	public QName getTypeName(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		QName retval = null;
		final SmType type = node.getType();
		if (type == null)
		{
			return node.getNodeKind() == XmlNodeKind.ELEMENT ? NativeType.UNTYPED.toQName()
					: node.getNodeKind() == XmlNodeKind.ATTRIBUTE ? NativeType.UNTYPED_ATOMIC.toQName() : null;
		}
		else
		{
			final ExpandedName exName = type.getExpandedName();
			if (exName != null)
			{
				retval = m_nameMap.get(exName);
				if (retval == null)
				{
					try
					{
						retval = new javax.xml.namespace.QName(exName.getNamespaceURI(), exName.getLocalName(), node
								.getPrefixForNamespaceURI(exName.getNamespaceURI()));
					}
					catch (final NamespaceToPrefixResolver.NamespaceNotFoundException e)
					{
						retval = new javax.xml.namespace.QName(exName.getNamespaceURI(), exName.getLocalName(), "");
					}
					m_nameMap.put(exName, retval);
				}
			}
		}
		return retval;
	}

	@Override
	public Iterable<? extends XmlAtomicValue> getValue(final XiNode node)
	{
		// This is true only if the system property read at class load was "true", ignoring case;
		// otherwise the default branch further down runs.
		if (OLD_GET_VALUE)
		{
			PreCondition.assertNotNull(node, "node");
			XmlTypedValue typedValue;
			final XmlNodeKind nodeKind = node.getNodeKind();
			if (nodeKind == XmlNodeKind.COMMENT || nodeKind == XmlNodeKind.PROCESSING_INSTRUCTION)
			{
				final String stringValue = node.getStringValue();
				typedValue = (XmlTypedValue) m_atomBridge.createString(stringValue);
				return m_atomBridge.wrapAtom((XmlAtomicValue)typedValue);
			}
			if (nodeKind == XmlNodeKind.TEXT)
			{
				final String stringValue = getStringValue(node, Emulation.C14N);
				typedValue = m_atomBridge.createUntypedAtomic(stringValue);
				return m_atomBridge.wrapAtom((XmlAtomicValue)typedValue);
			}
			// Unlike the default branch, any nilled element yields an empty sequence here without
			// checking a schema declaration.
			if (XsiNil.isNilledElement(this, node, m_atomBridge))
			{
				// an empty sequence permits no atomic values.
				return Collections.emptyList();
			}
			final SmType type = node.getType();
			if (nodeKind == XmlNodeKind.ELEMENT && type instanceof Gx2TxSmTypeAdapter && node.getFirstChild() == null)
			{
				// return an empty string atom for an empty node
				final Type gxType = ((Gx2TxSmTypeAdapter)type).getGxType();
				if (gxType instanceof SimpleType)
				{
					// ((xs:string)"")
					final SimpleType simpleType = (SimpleType)gxType;
					try
					{
						return simpleType.validate("", m_atomBridge);
					}
					catch (DatatypeException e)
					{
						// shouldn't happen with ""
						throw new RuntimeException(e);
					}
				}
				else
				{
					// must be complex, and the UberType of validated XmlUntypedValue is untyped atomic
					typedValue = m_atomBridge.createUntypedAtomic(""); 
				}
			}
			else
			{
				typedValue = node.getTypedValue();
				// Same QName prefix rewrite as in the default branch, applied to attributes.
				if (nodeKind == XmlNodeKind.ATTRIBUTE && typedValue instanceof ExpandedName)
				{
					final ExpandedName exName = (ExpandedName) typedValue;
					try
					{
						typedValue = new ExpandedNameWithPrefix(exName.getNamespaceURI(), exName.getLocalName(), node
								.getPrefixForNamespaceURI(exName.getNamespaceURI()));
					}
					catch (final NamespaceToPrefixResolver.NamespaceNotFoundException e)
					{
						typedValue = exName;
					}
				}
			}
			// An empty typed value here becomes an empty list, whereas the default branch turns it
			// into one empty untyped atom.
			final int size = typedValue.size();
			if (size == 1)
			{
				return m_atomBridge.wrapAtom(typedValue.getAtom(0));
			}
			else
			{
				final List<XmlAtomicValue> list = new ArrayList<XmlAtomicValue>(typedValue.size());
				for (int i = 0; i < typedValue.size(); i++)
				{
					list.add(typedValue.getAtom(i));
				}
				return list;
			}
		}
		PreCondition.assertNotNull(node, "node");
		XmlTypedValue typedValue;
		final XmlNodeKind nodeKind = node.getNodeKind();
		// Document nodes are included here, so their value is their string value as a string atom
		// rather than a typed value.
		if (nodeKind == XmlNodeKind.COMMENT || nodeKind == XmlNodeKind.PROCESSING_INSTRUCTION || nodeKind == XmlNodeKind.DOCUMENT)
		{
			final String stringValue = node.getStringValue();
			typedValue = (XmlTypedValue) m_atomBridge.createString(stringValue);
			return m_atomBridge.wrapAtom((XmlAtomicValue)typedValue);
		}
		else if (nodeKind == XmlNodeKind.TEXT)
		{
			// Text is always untyped atomic, built from its canonical (C14N) string value.
			final String stringValue = getStringValue(node, Emulation.C14N);
			typedValue = m_atomBridge.createUntypedAtomic(stringValue);
			return m_atomBridge.wrapAtom((XmlAtomicValue)typedValue);
		}
		else if (nodeKind == XmlNodeKind.ELEMENT)
		{
			if (XsiNil.isNilledElement(this, node, m_atomBridge))
			{
				// The element's own namespace and local name are used to look up its declaration.
				final QName edName = new QName(getNamespaceURI(node), getLocalName(node));
				if (m_schema != null)
				{
					final QName tName = getTypeName(node);
					final ElementDefinition ed = m_schema.getComponentProvider().getElementDeclaration(edName);
					// The value is empty only when the declaration exists, is nillable, and the
					// node's type name equals the declared type name. A nilled element whose type
					// name differs, or any nilled element when no schema is present, falls through
					// and gets a value computed below.
					if (ed != null && ed.isNillable() && tName != null && tName.equals(ed.getType().getName()))
					{
						// an empty sequence permits no atomic values.
						return Collections.emptyList();
					}
				}
			}
			final SmType type = node.getType();
			// For a childless element with an adapted schema type: a simple type gives ""
			// validated against that type, and any other type gives one empty untyped atom.
			if (type instanceof Gx2TxSmTypeAdapter && node.getFirstChild() == null)
			{
				// return an empty string atom for an empty node
				final Type gxType = ((Gx2TxSmTypeAdapter)type).getGxType();
				if (gxType instanceof SimpleType)
				{
					// ((xs:string)"")
					final SimpleType simpleType = (SimpleType)gxType;
					try
					{
						return simpleType.validate("", m_atomBridge);
					}
					catch (DatatypeException e)
					{
						// shouldn't happen with ""
						throw new RuntimeException(e);
					}
				}
				else
				{
					// must be complex, and the UberType of validated XmlUntypedValue is untyped atomic
					typedValue = m_atomBridge.createUntypedAtomic("");
				}
			}
			else
			{
				typedValue = node.getTypedValue();
			}
		}
		else
		{
			typedValue = node.getTypedValue();
			// A QName-valued attribute is rebuilt with the prefix bound to its namespace at this
			// node. When that namespace is not in scope, the unprefixed name is kept.
			if (nodeKind == XmlNodeKind.ATTRIBUTE && typedValue instanceof ExpandedName)
			{
				final ExpandedName exName = (ExpandedName) typedValue;
				try
				{
					typedValue = new ExpandedNameWithPrefix(exName.getNamespaceURI(), exName.getLocalName(), node
							.getPrefixForNamespaceURI(exName.getNamespaceURI()));
				}
				catch (final NamespaceToPrefixResolver.NamespaceNotFoundException e)
				{
					typedValue = exName;
				}
			}
		}
		// Apart from the nilled and simple-type returns above, this step ensures the result holds
		// at least one atom.
		if (typedValue.size() == 0)
		{
			// An empty value becomes an empty untyped atomic.
			typedValue = (XmlTypedValue) m_atomBridge.createUntypedAtomic("");
		}
		// Several atoms are copied into a new list; for example, a typed value of size 3 gives a
		// list of three. Exactly one atom is wrapped by the atom bridge instead.
		if (typedValue.size() != 1)
		{
			final List<XmlAtomicValue> list = new ArrayList<XmlAtomicValue>(typedValue.size());
			for (int i = 0; i < typedValue.size(); i++)
			{
				list.add(typedValue.getAtom(i));
			}
			return list;
		}
		return m_atomBridge.wrapAtom(typedValue.getAtom(0));
	}

	@Override
	public void stream(final XiNode node, final SequenceHandler<XmlAtomicValue> handler, boolean bogus) throws GenXDMException
	{
		PreCondition.assertNotNull(node, "node");
		// Copies the whole subtree rooted at node, whatever its kind, to the handler as events.
		deepCopyNode(node, handler);
	}

	private void deepCopyAttribute(final XiNode attribute, final SequenceHandler<XmlAtomicValue> handler) throws GenXDMException
	{
		final String namespaceURI = getNamespaceURIAsString(attribute);
		final String localName = getLocalNameAsString(attribute);
		String prefixHint;
		try
		{
			// An empty namespace URI is passed to the prefix lookup as null. A failed lookup
			// leaves the prefix hint empty.
			final String testNs = (namespaceURI != null && namespaceURI.length() == 0)? null: namespaceURI;
			prefixHint = attribute.getPrefixForNamespaceURI(testNs);
		}
		catch (final NamespaceToPrefixResolver.NamespaceNotFoundException e)
		{
			prefixHint = "";
		}
		final QName type = getTypeName(attribute);
		// Atoms of unknown type arrive here already turned into untyped atomic.
		XmlTypedValue value = getSafeTypedValue(attribute);
		// A QName value gets the prefix in scope at the attribute, or "" if its namespace is
		// unbound.
		if (value instanceof ExpandedName)
		{
			String prefix;
			try
			{
				prefix = attribute.getPrefixForNamespaceURI(((ExpandedName) value).getNamespaceURI());
			}
			catch (final NamespaceToPrefixResolver.NamespaceNotFoundException e)
			{
				prefix = "";
			}
			ExpandedName exNameValue = (ExpandedName) value;
			value = new ExpandedNameWithPrefix(exNameValue.getNamespaceURI(), exNameValue.getLocalName(), prefix);
		}
		// The native value, which may hold several atoms, becomes a list before it is sent with
		// the attribute's type name.
		final List<XmlAtomicValue> values = XiSupport.atomsFromNative(value);
		handler.attribute(namespaceURI, localName, prefixHint, values, type);
	}

	private void deepCopyChildren(final XiNode origin, final SequenceHandler<XmlAtomicValue> handler) throws GenXDMException
	{
		for (XiNode child = origin.getFirstChild(); child != null; child = child.getNextSibling())
		{
			deepCopyNode(child, handler);
		}
	}

	private static void deepCopyNamespace(final XiNode namespace, final SequenceHandler<XmlAtomicValue> handler) throws GenXDMException
	{
		final String nsValue = namespace.getStringValue();
		// The namespace node's local name is passed as the prefix, and a null URI is sent as the
		// empty string.
		handler.namespace(namespace.getName().getLocalName(), (nsValue == null)? "": nsValue);
	}

	private void deepCopyNode(final XiNode origin, final SequenceHandler<XmlAtomicValue> handler) throws GenXDMException
	{
		final XmlNodeKind nodeKind = origin.getNodeKind();
		if (nodeKind == XmlNodeKind.ELEMENT)
		{
			// Namespaces and attributes are emitted right after startElement and before any child,
			// so they belong to this element rather than to a child.
			handler.startElement(getNamespaceURIAsString(origin), getLocalNameAsString(origin), getPrefixStatic(origin), getTypeName(origin));
			for (XiNode namespace = origin.getFirstNamespace(); namespace != null; namespace = namespace.getNextSibling())
			{
				deepCopyNamespace(namespace, handler);
			}
			for (XiNode attribute = origin.getFirstAttribute(); attribute != null; attribute = attribute.getNextSibling())
			{
				deepCopyAttribute(attribute, handler);
			}
			deepCopyChildren(origin, handler);
			handler.endElement();
		}
		else if (nodeKind == XmlNodeKind.TEXT)
		{
			deepCopyText(origin, handler);
		}
		else if (nodeKind == XmlNodeKind.ATTRIBUTE)
		{
			deepCopyAttribute(origin, handler);
		}
		else if (nodeKind == XmlNodeKind.NAMESPACE)
		{
			deepCopyNamespace(origin, handler);
		}
		else if (nodeKind == XmlNodeKind.DOCUMENT)
		{
			// Only the base URI is passed; document type information is null.
			handler.startDocument(getBaseURIStatic(origin), null);
			deepCopyChildren(origin, handler);
			handler.endDocument();
		}
		else if (nodeKind == XmlNodeKind.COMMENT)
		{
			// Comments and processing instructions are both sent with their canonical (C14N)
			// string value.
			handler.comment(getStringValue(origin, Emulation.C14N));
		}
		else if (nodeKind == XmlNodeKind.PROCESSING_INSTRUCTION)
		{
			handler.processingInstruction(getLocalNameAsString(origin), getStringValue(origin, Emulation.C14N));
		}
		else
		{
			// Any other node kind stops the copy with an unchecked exception that has no message;
			// events already sent stay with the handler.
			throw new RuntimeException();
		}
	}

	private static void deepCopyText(final XiNode text, final SequenceHandler<XmlAtomicValue> handler) throws GenXDMException
	{
		final XmlTypedValue value = getSafeTypedValue(text);
		// Text with no typed value or an empty string value sends no event, so empty text nodes
		// drop out of the stream.
		if ((value != null) && !text.getStringValue().isEmpty())
		{
			final List<XmlAtomicValue> values = XiSupport.atomsFromNative(value);
			handler.text(values);
		}
	}

	/**
	 * An atom whose uber type is unknown, and which is not already untyped atomic, is replaced by
	 * an untyped atomic of its string cast. Every other atom, and any typed value that is not a
	 * single atom, is returned unchanged.
	 */
	static XmlTypedValue getSafeTypedValue(XiNode node)
	{
		XmlTypedValue value = node.getTypedValue();
		if (value instanceof XmlAtomicValue)
		{
			XmlAtomicValue atom = (XmlAtomicValue) value;
			if (UT.UNKNOWN == atom.getUberType() && !(atom instanceof XmlUntypedAtomicValue))
			{
				return new XmlUntypedAtomicValue(atom.castAsString());
			}
			else
			{
				return atom;
			}
		}
		else
		{      	
			return value;         	
		}
	}

	private final AtomBridge<XmlAtomicValue> m_atomBridge;

	/**
	 * Cache of type QNames keyed by expanded type name; getTypeName fills it.
	 */
	private final Map<ExpandedName, QName> m_nameMap;

	private final SchemaComponentCache m_schema;
	
	private static final String GETVALUE_PROPERTY = "bw.xml.typedmodel.oldgetvalue";

	/**
	 * Read once when the class loads, so later changes to the property have no effect. Any value
	 * other than "true", ignoring case, leaves it false.
	 */
	private static final boolean OLD_GET_VALUE = Boolean.valueOf(System.getProperty(GETVALUE_PROPERTY, "false"));
}
