/*
 * Adapts the XmlTreeNode tree to the typed API by building and owning one schema-backed atom
 * bridge, a types bridge, a typed model, a generic validator and a namespace registrar. Validation
 * takes one of two routes: an in-memory node is checked in place through an annotating cursor, and
 * any other content generator is replayed through the generic validator. Sequence builders produce
 * tree nodes, optionally passing events through a namespace fix-up filter first. The typed model
 * and validator receive this context while the constructor is still running.
 */
package com.tibco.genxdm.bridge.txdm.typed;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLReporter;

import org.genxdm.NodeSource;
import org.genxdm.ProcessingContext;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlAtomBridge;
import org.genxdm.bridgekit.filters.FilteredSequenceBuilder;
import org.genxdm.bridgekit.filters.NamespaceFixupSequenceFilter;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.bridgekit.names.DefaultNamespaceRegistrar;
import org.genxdm.bridgekit.tree.CursorOnTypedModel;
import org.genxdm.bridgekit.validation.GenericValidator;
import org.genxdm.bridgekit.xs.TypesBridgeImpl;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentGenerator;
import org.genxdm.io.Resolver;
import org.genxdm.names.NamespaceRegistrar;
import org.genxdm.processor.io.ValidatingDocumentHandler;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedCursor;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.ValidationHandler;
import org.genxdm.typed.io.SAXValidator;
import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.io.SequenceFilter;
import org.genxdm.typed.io.TypedDocumentHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xs.SchemaComponentCache;

/**
 * A {@link TypedContext}<{@link XmlTreeNode}, {@link XmlAtom}> implementation.
 */
public final class TxdmTypedContext implements TypedContext<XmlTreeNode, XmlAtom>
{
	/**
	 * Construct a context from an existing processing context.
	 * 
	 * @param context The processing context.
	 * @param cache The required schema cache.
	 */
	public TxdmTypedContext(final ProcessingContext<XmlTreeNode> context, final SchemaComponentCache cache)
	{
		// A null context or cache is rejected before any collaborator is built.
		this.processingContext = PreCondition.assertNotNull(context, "context");
		this.schemaCache = PreCondition.assertNotNull(cache, "cache");
		// The atom bridge is built over the schema cache, so schemaCache must already be assigned
		// here.
		this.atomBridge = new XmlAtomBridge(schemaCache);
		this.typesBridge = new TypesBridgeImpl();
		// The model and validator are handed this context mid-construction; at this point
		// validator and namespaceRegistrar are not yet assigned.
		this.typedModel = new TxdmTypedModel(this);
		this.validator = new GenericValidator<XmlTreeNode, XmlAtom>(this);
		// All four namespace registration methods below delegate to this one registrar.
		this.namespaceRegistrar = new DefaultNamespaceRegistrar(null);
	}

	public TypedDocumentHandler<XmlTreeNode, XmlAtom> newDocumentHandler(final SAXValidator<XmlAtom> validator, final XMLReporter reporter, final Resolver resolver)
	{
		// Hands this context to the handler together with the caller's validator, reporter and
		// resolver.
		return new ValidatingDocumentHandler(this, validator, reporter, resolver);
	}

	@Override
	public AtomBridge<XmlAtom> getAtomBridge()
	{
		return atomBridge;
	}

	public SchemaComponentCache getSchema()
	{
		return schemaCache;
	}

	public TypesBridge getTypesBridge()
	{
		return typesBridge;
	}

	public TypedModel<XmlTreeNode, XmlAtom> getModel()
	{
		return typedModel;
	}

	public ProcessingContext<XmlTreeNode> getProcessingContext()
	{
		return processingContext;
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public TypedCursor<XmlTreeNode, XmlAtom> newCursor(final XmlTreeNode node)
	{
		// The cursor starts on the given node and navigates through the shared typed model; it is
		// also a NodeSource, which validate(ContentGenerator, ...) recognises.
		return new SingleNodeCursor(node, typedModel);
	}

	public SequenceBuilder<XmlTreeNode, XmlAtom> newSequenceBuilder()
	{
		// Namespace fix-up is on unless the caller asks otherwise.
		return newSequenceBuilder(true);
	}

	public SequenceBuilder<XmlTreeNode, XmlAtom> newSequenceBuilder(final boolean namespaceFixup)
	{
		if (namespaceFixup)
		{
			// The filter is given the schema and atom bridge before it is wrapped, and events pass
			// through it before they reach the tree builder.
			final SequenceFilter stripper = new NamespaceFixupSequenceFilter(this);
			stripper.setSchema(getSchema());
			stripper.setAtomBridge(getAtomBridge());
			return new FilteredSequenceBuilder(stripper, new TreeSequenceBuilder(atomBridge));
		}
		else
		{
			// Without fix-up, events go straight to the tree builder.
			return new TreeSequenceBuilder(atomBridge);
		}
	}

	public Map<String, String> getNamespaceRegistry()
	{
		return namespaceRegistrar.getNamespaceRegistry();
	}

	public String getRegisteredPrefix(final String namespaceURI)
	{
		return namespaceRegistrar.getRegisteredPrefix(namespaceURI);
	}

	public void registerNamespace(final String prefix, final String namespaceURI)
	{
		namespaceRegistrar.registerNamespace(prefix, namespaceURI);
	}

	public void registerNamespaces(final Map<String, String> namespaceRegistry)
	{
		namespaceRegistrar.registerNamespaces(namespaceRegistry);
	}

	@Override
	public XmlTreeNode validate(final XmlTreeNode node, final ValidationHandler<XmlAtom> result, final QName elementName)
	{
		// The node is checked in place and the same instance is returned, not a copy.
		validator.validateTree(new AnnotatingCursor(node, getModel()), result, elementName);
		return node;
	}

	@Override
	public XmlTreeNode validate(final ContentGenerator document, final ValidationHandler<XmlAtom> result, final QName documentElement)
	{
		// A generator wrapping a node of this model is validated as that node rather than
		// replayed; for example, a cursor from newCursor is a NodeSource whose node passes isNode
		// and takes the in-tree route.
		if (document instanceof NodeSource<?>)
		{
			final Object sourceNode = ((NodeSource<?>) document).getNode();

			if (processingContext.isNode(sourceNode))
			{
				return validate(processingContext.node(sourceNode), result, documentElement);
			}

		}

		// Non-node generators, and NodeSources holding objects this model does not accept as
		// nodes, are streamed through the generic validator, which supplies the returned node.
		return validator.validate(document, result, documentElement);
	}

	/**
	 * Non-static inner cursor whose inherited node field is its current position, which it also
	 * exposes as its node source.
	 */
	private class SingleNodeCursor extends CursorOnTypedModel<XmlTreeNode, XmlAtom> implements NodeSource<XmlTreeNode>
	{
		SingleNodeCursor(final XmlTreeNode root, final TypedModel<XmlTreeNode, XmlAtom> model)
		{
			super(root, model);
		}

		public List<XmlTreeNode> getNodes()
		{
			// Exposes only the current node, as a one-element list.
			return new UnaryIterable<XmlTreeNode>(node);
		}

		@Override
		public XmlTreeNode getNode()
		{
			return node;
		}
	}

	private final SchemaComponentCache schemaCache;
	private final XmlAtomBridge atomBridge;
	private final TypesBridge typesBridge;

	private final TypedModel<XmlTreeNode, XmlAtom> typedModel;
	private final ProcessingContext<XmlTreeNode> processingContext;
	private final GenericValidator<XmlTreeNode, XmlAtom> validator;
	private final NamespaceRegistrar namespaceRegistrar;
}
