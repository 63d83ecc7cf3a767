/*
 * Extends the untyped tree model with typed accessors, reading type names and typed values stored
 * on the nodes themselves. The owning context's schema is consulted only when deciding what an
 * element yields if it is nilled or has no stored typed value. Instances are created only within
 * this package, by passing in the context whose schema and atom bridge they use.
 */
package com.tibco.genxdm.bridge.txdm.typed;

import com.tibco.genxdm.bridge.txdm.TxdmModel;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlString;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.bridgekit.atoms.XsiNil;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ContentTypeKind;
import org.genxdm.xs.types.Type;

public class TxdmTypedModel extends TxdmModel implements TypedModel<XmlTreeNode, XmlAtom>
{
	TxdmTypedModel(final TxdmTypedContext context)
	{
		this.context = context;
	}

	@Override
	public QName getAttributeTypeName(final XmlTreeNode node, final String namespaceURI, final String localName)
	{
		// The attribute is looked up by namespace and local name; a missing attribute gives a null
		// type name rather than an error.
		final XmlTreeNode attr = node.getAttribute(new QName(namespaceURI, localName));
		return attr != null ? attr.getType() : null;
	}

	@Override
	public Iterable<? extends XmlAtom> getAttributeValue(final XmlTreeNode node, final String namespaceURI, final String localName)
	{
		// Returns whatever typed value the node stores for that attribute name.
		return node.getAttributeTypedValue(new QName(namespaceURI, localName));
	}

	@Override
	public QName getTypeName(final XmlTreeNode node)
	{
		// A null node yields a null type name instead of failing.
		if (node != null)
		{
			return node.getType();
		}
		else
		{
			return null;
		}
	}

	/*
	 * Nilled elements of their declared type, and elements without a typed value whose complex type has empty or
	 * element-only content, yield a single null atom; other elements without a typed value yield an empty untyped atomic.
	 */
	@Override
	public Iterable<? extends XmlAtom> getValue(final XmlTreeNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (node.isElement())
		{
			// A nilled element yields a null atom only if the global declaration for its name is
			// nillable and its type annotation equals the declared type exactly; with any other
			// annotation it falls through to the stored value below.
			if (XsiNil.isNilledElement(this, node, context.getAtomBridge()))
			{
				final ElementDefinition element = context.getSchema().getComponentProvider().getElementDeclaration(node.getName());
				if (element != null && element.isNillable())
				{
					final QName seenType = getTypeName(node);
					if (seenType != null && seenType.equals(element.getType().getName()))
					{
						return new UnaryIterable<XmlAtom>(null);
					}
				}
			}

			// A stored typed value takes priority over the schema-based defaults that follow.
			final List<? extends XmlAtom> value = node.getTypedValue();
			if (value != null)
			{
				return value;
			}
			else
			{
				// now check for element-only or empty contents
				final QName typeName = getTypeName(node);
				if (typeName != null)
				{
					// Unknown type names and simple types skip the content check and fall through
					// to the untyped default.
					final Type type = context.getSchema().getComponentProvider().getTypeDefinition(typeName);
					if (type != null && type instanceof ComplexType)
					{
						final ComplexType ctype = (ComplexType) type;
						final ContentTypeKind ckind = ctype.getContentType().getKind();
						if (ckind == ContentTypeKind.Empty || ckind == ContentTypeKind.ElementOnly)
						{
							return new UnaryIterable<XmlAtom>(null);
						}
					}
				}
				// Reached when there is no type name, or for complex types whose content is
				// neither empty nor element-only.
				return new XmlUntypedAtomic("");
			}
		}
		else if (node.isAttribute())
		{
			// Attributes return their stored typed value unchanged, which may be null.
			return node.getTypedValue();
		}
		else if (node.isText() || node.isDocument())
		{
			// Text and documents yield untyped atomic; every other kind, such as comments and
			// processing instructions, yields xs:string.
			return new XmlUntypedAtomic(node.getStringValue());
		}
		else
		{
			return new XmlString(node.getStringValue());
		}
	}

	@Override
	public void stream(final XmlTreeNode node, final SequenceHandler<XmlAtom> handler, final boolean includeSelf) throws GenXDMException
	{
		PreCondition.assertNotNull(node, "node");
		PreCondition.assertNotNull(handler, "handler");
		// The node renders its own typed events to the handler.
		node.renderTyped(handler);
	}

	private final TxdmTypedContext context;
}
