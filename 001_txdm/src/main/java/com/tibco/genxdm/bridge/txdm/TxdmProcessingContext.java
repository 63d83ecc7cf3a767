/*
 * Supplies the GenXDM processing context for XmlTreeNode trees: one TxdmModel and one
 * TxdmMutableContext are built with the instance, and cursors, fragment builders and document
 * handlers are made on top of them. Typed contexts are cached one per SchemaComponentCache in
 * typedContexts, and the one for a null cache is created on first request and remembered through
 * schemaCache. Fragment builders take their atom bridge from that shared typed context, so the
 * first call to newFragmentBuilder also creates it. The default reporter, resolver and
 * serialization parameters are plain settable fields that newDocumentHandler reads at call time,
 * and feature queries check a fixed-size list of feature URIs.
 */
package com.tibco.genxdm.bridge.txdm;

import com.tibco.genxdm.bridge.txdm.datamodel.tree.Nodes;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.mutable.TxdmMutableContext;
import com.tibco.genxdm.bridge.txdm.typed.TxdmTypedContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLReporter;

import org.genxdm.Cursor;
import org.genxdm.Feature;
import org.genxdm.Model;
import org.genxdm.NodeSource;
import org.genxdm.ProcessingContext;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.filters.FilteredFragmentBuilder;
import org.genxdm.bridgekit.filters.NamespaceFixupFilter;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.bridgekit.tree.CursorOnModel;
import org.genxdm.bridgekit.xs.SchemaCacheFactory;
import org.genxdm.io.DocumentHandler;
import org.genxdm.io.FragmentBuilder;
import org.genxdm.io.Resolver;
import org.genxdm.io.SerializationParams;
import org.genxdm.mutable.MutableContext;
import org.genxdm.processor.io.DefaultDocumentHandler;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.Item;
import org.genxdm.xs.SchemaComponentCache;

public final class TxdmProcessingContext implements ProcessingContext<XmlTreeNode>, Feature {
	/**
	 * A cursor that is also a NodeSource for the single node it currently sits on; node and model
	 * are fields inherited from CursorOnModel.
	 */
	private final class ModelCursor extends CursorOnModel<XmlTreeNode> implements NodeSource<XmlTreeNode> {
		ModelCursor(XmlTreeNode origin, Model<XmlTreeNode> model) {
			super(origin, model);
		}

		/**
		 * The new cursor starts at this cursor's current node, not at the origin this one was
		 * built with.
		 */
		public ModelCursor newCursor() {
			return new ModelCursor(node, model);
		}

		public List<XmlTreeNode> getNodes() {
			// Always a one-element list holding the current node.
			return new UnaryIterable<XmlTreeNode>(node);
		}

		@Override
		public XmlTreeNode getNode() {
			return node;
		}
	}

	/**
	 * The mutable context receives this instance while the constructor is still running, so
	 * features is still null when TxdmMutableContext's constructor executes.
	 */
	public TxdmProcessingContext() {
		this.model = new TxdmModel();
		this.mutableContext = new TxdmMutableContext(this);
		// Features supported by this bridge.
		this.features = Arrays.asList(new String[] {
				"http://genxdm.org/features/axis/attribute/inherit",
				"http://genxdm.org/features/axis/namespace",
				"http://genxdm.org/features/uri/document",
				"http://genxdm.org/features/uri/base",
				"http://genxdm.org/features/mutable",
				"http://genxdm.org/features/type",
				"http://genxdm.org/features/type/annotation",
				"http://genxdm.org/features/type/typed-value",
				"http://genxdm.org/features/type/in-tree-validation" });
	}

	public Model<XmlTreeNode> getModel() {
		return this.model;
	}

	public MutableContext<XmlTreeNode> getMutableContext() {
		return this.mutableContext;
	}

	/**
	 * A non-null cache is looked up in typedContexts and, when absent, given a new context that is
	 * stored for reuse. A null cache reuses the context keyed by schemaCache, creating both on the
	 * first such call.
	 */
	public TypedContext<XmlTreeNode, XmlAtom> getTypedContext(SchemaComponentCache cache) {
		TxdmTypedContext typedContext = null;
		if (cache != null) {
			typedContext = this.typedContexts.get(cache);
		} else {
			if (this.schemaCache != null) {
				typedContext = this.typedContexts.get(this.schemaCache);
			} else {
				// Reached only on the first null-cache request: a new schema cache is made and
				// wrapped in a typed context.
				cache = (new SchemaCacheFactory()).newSchemaCache();
				typedContext = new TxdmTypedContext(this, cache);
				// The key is the context's own getSchema() result, and every later null-cache
				// request looks up by this same key.
				this.schemaCache = typedContext.getSchema();
				this.typedContexts.put(schemaCache, typedContext);
			}
		}
		if (typedContext == null) {
			typedContext = new TxdmTypedContext(this, cache);
			this.typedContexts.put(cache, typedContext);
		}
		return typedContext;
	}

	/**
	 * A non-null cache yields a new context on every call that is never put in typedContexts, so
	 * getRegisteredPrefix does not see its prefixes. A null cache falls back to the shared
	 * context.
	 */
	public TypedContext<XmlTreeNode, XmlAtom> getTempTypedContext(SchemaComponentCache cache) {
		if (cache == null) {
			return getTypedContext(null);
		} else {
			return new TxdmTypedContext(this, cache);
		}
	}

	@Override
	public boolean isNode(Object node) {
		// A node wrapped in an Item.NodeItem counts as a node when the wrapped value is an
		// XmlTreeNode.
		if (node instanceof Item.NodeItem) {
			node = ((Item.NodeItem) node).node();
		}
		if (node instanceof XmlTreeNode) {
			return true;
		}
		return false;
	}

	public boolean isSupported(String feature) {
		return this.features.contains(feature);
	}

	Iterable<String> getFeatures() {
		return Collections.unmodifiableCollection(this.features);
	}

	@Override
	public Cursor newCursor(XmlTreeNode node) {
		return new ModelCursor(node, this.model);
	}

	public FragmentBuilder<XmlTreeNode> newFragmentBuilder() {
		return newFragmentBuilder(true);
	}

	public FragmentBuilder<XmlTreeNode> newFragmentBuilder(boolean namespaceFixup) {
		// Obtaining the atom bridge creates the shared null-cache typed context if it does not yet
		// exist.
		final AtomBridge<XmlAtom> atomBridge = getTypedContext(null).getAtomBridge();
		if (namespaceFixup) {
			// The fixup filter sits in front of the builder and sees each event before TxdmBuilder
			// does.
			return new FilteredFragmentBuilder(new NamespaceFixupFilter(this), new TxdmBuilder(atomBridge));
		} else {
			return new TxdmBuilder(atomBridge);
		}
	}

	@Override
	public XmlTreeNode node(Object value) {
		if (value instanceof Item.NodeItem) {
			value = ((Item.NodeItem) value).node();
		}
		// Any value that is not an XmlTreeNode after unwrapping gives null rather than a cast
		// failure.
		if (isNode(value)) {
			return (XmlTreeNode) value;
		}
		return null;
	}

	@Override
	public XmlTreeNode[] nodeArray(int length) {
		// A negative length returns null instead of raising NegativeArraySizeException; zero gives
		// an empty array.
		if (length >= 0) {
			return new XmlTreeNode[length];
		}
		return null;
	}

	public Iterable<XmlTreeNode> emptySequence() {
		return Nodes.EMPTY_NODES;
	}

	public XMLReporter getDefaultReporter() {
		return this.reporter;
	}

	public Resolver getDefaultResolver() {
		return this.resolver;
	}

	public SerializationParams getDefaultParameters() {
		return this.parameters;
	}

	/**
	 * Return the prefix registered for the given namespace by any of the typed
	 * contexts, or null if none is registered.
	 */
	public String getRegisteredPrefix(String uri) {
		String prefix = null;
		// HashMap iteration order is unspecified, so if two contexts register different prefixes
		// for the same uri, either one may be returned.
		for (TxdmTypedContext typedContext : this.typedContexts.values()) {
			prefix = typedContext.getRegisteredPrefix(uri);
			if (prefix != null) {
				break;
			}
		}
		return prefix;
	}

	public DocumentHandler<XmlTreeNode> newDocumentHandler() {
		return newDocumentHandler(this.reporter, this.resolver);
	}

	public DocumentHandler<XmlTreeNode> newDocumentHandler(final XMLReporter reporter, final Resolver resolver) {
		XMLReporter useReporter = reporter;
		if (reporter == null) {
			useReporter = this.reporter;
		}

		// A null reporter or resolver falls back to the default. The handler gets each only when
		// one of the two is non-null.
		Resolver useResolver = resolver;
		if (resolver == null) {
			useResolver = this.resolver;
		}

		// The handler keeps its own defaults for whichever of the two is still null after the
		// fallback.
		final DefaultDocumentHandler handler = new DefaultDocumentHandler(this);
		if (useReporter != null) {
			handler.setReporter(useReporter);
		}
		if (useResolver != null) {
			handler.setResolver(useResolver);
		}
		return handler;
	}

	public void setDefaultReporter(final XMLReporter reporter) {
		this.reporter = reporter;
	}

	/**
	 * Set the default resolver for this processing context.
	 */
	public void setDefaultResolver(final Resolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Set the default serialization parameters for this context.
	 */
	public void setDefaultParameters(final SerializationParams params) {
		this.parameters = params;
	}

	/**
	 * Switch debug mode on or off.
	 *
	 * @param debug
	 *            <code>true</code> to switch it on, <code>false</code> to
	 *            switch it off.
	 */
	public void setDebug(boolean debug) {
		// Both calls are static methods on Nodes and receive nothing from this instance.
		if (debug) {
			Nodes.enableCheck();
		} else {
			Nodes.disableCheck();
		}
	}

	private final List<String> features;
	private final TxdmModel model;
	private final TxdmMutableContext mutableContext;

	/**
	 * The default reporter.
	 */
	private XMLReporter reporter;

	/**
	 * The default resolver, set on new document handlers.
	 */
	private Resolver resolver;

	/**
	 * The default serialization parameters.
	 */
	private SerializationParams parameters;

	/**
	 * Key of the shared typed context used for null-cache requests; it stays null until the first
	 * one.
	 */
	private SchemaComponentCache schemaCache;

	/**
	 * Holds only contexts created by getTypedContext; entries are never removed, and lookup relies
	 * on the cache's equals and hashCode.
	 */
	private Map<SchemaComponentCache, TxdmTypedContext> typedContexts = new HashMap<SchemaComponentCache, TxdmTypedContext>();
}
