/*
 * Binds XiNode trees to the GenXDM typed API. The constructor builds one atom bridge, schema
 * adapter cache, typed model, sequence builder factory, generic validator and namespace registrar,
 * and everything this context hands out shares them. Cursors, document handlers and sequence
 * builders created here all work through that shared model and cache. Validation either runs in
 * place over an existing node or builds a new tree from a content generator.
 */
package com.tibco.genxdm.bridge.xinode.typed;

import com.tibco.genxdm.bridge.xinode.XiProcessingContext;
import com.tibco.genxdm.bridge.xinode.atomic.XiAtomBridge;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLReporter;

import org.genxdm.ProcessingContext;
import org.genxdm.bridgekit.filters.FilteredSequenceBuilder;
import org.genxdm.bridgekit.filters.NamespaceFixupSequenceFilter;
import org.genxdm.bridgekit.names.DefaultNamespaceRegistrar;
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
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xs.SchemaComponentCache;

public class XiTypedContext implements TypedContext<XiNode, XmlAtomicValue>
{
	/**
	 * Exposes the adapter cache to subclasses; it is the same object that getSchema returns.
	 */
	protected SmAdapterCache getSmAdapterCache()
	{
		return m_cache;
	}
	private final XiProcessingContext m_pcx;

	private final XiTypedModel m_typedModel;

	private final XiSequenceBuilderFactory m_sequenceBuilderFactory;

	private final XiAtomBridge m_atomBridge;

	private final SmAdapterCache m_cache;

	private final TypesBridge m_metaBridge;

	private final GenericValidator<XiNode, XmlAtomicValue> m_validator;

	private final NamespaceRegistrar m_ns2pReg;

	public XiTypedContext(final XiProcessingContext pcx, final SchemaComponentCache schema)
	{
		// A null processing context fails here. The schema argument is not checked: it goes into
		// the adapter cache and also, unwrapped, into the typed model.
		m_pcx = PreCondition.assertArgumentNotNull(pcx);
		// The atom bridge is built first because the cache and the typed model both take it. The
		// cache must exist before the builder factory, which takes the cache.
		m_atomBridge = new XiAtomBridge();
		m_cache = new SmAdapterCache(null, schema, null, this.m_atomBridge);
		m_sequenceBuilderFactory = new XiSequenceBuilderFactory(m_cache);
		m_metaBridge = new TypesBridgeImpl();
		m_typedModel = new XiTypedModel(XiFactoryFactory.newInstance(), m_atomBridge, schema);
		m_validator = new GenericValidator<XiNode, XmlAtomicValue>(this);
		m_ns2pReg = new DefaultNamespaceRegistrar(null);
	}

	@Override
	public TypesBridge getTypesBridge()
	{
		return m_metaBridge;
	}

	/**
	 * Returns the adapter cache rather than the schema given to the constructor, so callers see
	 * schema components through the adapter layer.
	 */
	public SchemaComponentCache getSchema()
	{
		return m_cache;
	}

	@Override
	public TypedDocumentHandler<XiNode, XmlAtomicValue> newDocumentHandler(SAXValidator<XmlAtomicValue> validator,
			XMLReporter reporter, Resolver resolver)
	{
		return new ValidatingDocumentHandler<XiNode, XmlAtomicValue>(this, validator, reporter, resolver);
	}

	@Override
	public AtomBridge<XmlAtomicValue> getAtomBridge()
	{
		return m_atomBridge;
	}

	@Override
	public TypedModel<XiNode, XmlAtomicValue> getModel()
	{
		return m_typedModel;
	}

	@Override
	public ProcessingContext<XiNode> getProcessingContext()
	{
		return m_pcx;
	}

	@Override
	public TypedCursor<XiNode, XmlAtomicValue> newCursor(final XiNode node)
	{
		// Each cursor gets a fresh factory instance but shares this context's typed model.
		return new XiTypedCursor(node, m_typedModel, XiFactoryFactory.newInstance());
	}

	@Override
	public SequenceBuilder<XiNode, XmlAtomicValue> newSequenceBuilder()
	{
		// Namespace fixup is on by default.
		return newSequenceBuilder(true);
	}

	// When namespaceFixup is set, the builder is wrapped in a namespace fixup filter.
	@Override
	public SequenceBuilder<XiNode, XmlAtomicValue> newSequenceBuilder(final boolean namespaceFixup)
	{
		if (namespaceFixup)
		{
			final SequenceFilter<XmlAtomicValue> filter = new NamespaceFixupSequenceFilter<XmlAtomicValue>(this);
			// The filter is given the same adapter cache and atom bridge that the rest of this
			// context uses.
			filter.setSchema(getSchema());
			filter.setAtomBridge(getAtomBridge());
			// Both branches build with canonical (C14N) emulation; only the wrapping filter
			// differs.
			final XiSequenceBuilder xiBuilder = m_sequenceBuilderFactory.newSequenceBuilder(Emulation.C14N);
			return new FilteredSequenceBuilder<XiNode, XmlAtomicValue>(filter, xiBuilder);
		}
		else
		{
			return m_sequenceBuilderFactory.newSequenceBuilder(Emulation.C14N);
		}
	}

	@Override
	public XiNode validate(final XiNode source, final ValidationHandler<XmlAtomicValue> validator, final QName initialType)
	{
		// Runs the generic validator over a validating cursor positioned on source. It returns
		// source itself, not a new tree.
		m_validator.validateTree(new XiValidatingCursor(source, m_typedModel, XiFactoryFactory.newInstance(), m_cache, m_atomBridge), validator,
				initialType);
		return source;
	}

	@Override
	public XiNode validate(final ContentGenerator source, final ValidationHandler<XmlAtomicValue> validator, final QName initialType)
	{
		// A typed cursor over an XiNode is unwrapped so that its node is validated in place. Any
		// other generator goes to the generic validator, and the node it returns is passed back.
		if (source instanceof XiTypedCursor)
		{
			return validate(((XiTypedCursor) source).getNode(), validator, initialType);
		}
		else
		{
			return m_validator.validate(source, validator, initialType);
		}
	}

	@Override
	public Map<String, String> getNamespaceRegistry()
	{
		// This method and the three below all delegate to the single registrar owned by this
		// context.
		return m_ns2pReg.getNamespaceRegistry();
	}

	@Override
	public String getRegisteredPrefix(final String namespace)
	{
		return m_ns2pReg.getRegisteredPrefix(namespace);
	}

	@Override
	public void registerNamespace(final String namespace, final String prefix)
	{
		m_ns2pReg.registerNamespace(namespace, prefix);
	}

	@Override
	public void registerNamespaces(final Map<String, String> nsToPrefixMap)
	{
		m_ns2pReg.registerNamespaces(nsToPrefixMap);
	}
}
