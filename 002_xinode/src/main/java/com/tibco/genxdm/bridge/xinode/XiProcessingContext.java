/*
 * Acts as the XiNode entry point for GenXDM processing: one Factory and one XiModel are built
 * together and shared by every cursor, fragment builder and mutable context handed out. Typed
 * contexts are cached per schema, keyed by the backing cache so an adapter and the cache it wraps
 * share one context, while temporary typed contexts bypass that cache. A default reporter and
 * resolver can be set at any time and are read by document handlers created afterwards.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.genxdm.bridge.xinode.mutable.XiMutableContext;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.genxdm.bridge.xinode.typed.XiTypedContext;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.nodes.Factory;

import java.util.HashMap;
import java.util.Map;

import org.genxdm.Cursor;
import org.genxdm.Model;
import org.genxdm.ProcessingContext;
import org.genxdm.bridgekit.filters.FilteredFragmentBuilder;
import org.genxdm.bridgekit.filters.NamespaceFixupFilter;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DocumentHandler;
import org.genxdm.io.FragmentBuilder;
import org.genxdm.io.Resolver;
import org.genxdm.io.SerializationParams;
import org.genxdm.mutable.MutableContext;
import org.genxdm.processor.io.DefaultDocumentHandler;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xs.SchemaComponentCache;

public class XiProcessingContext implements ProcessingContext<XiNode>
{
    public static final boolean isLexicalModel = false;
    
    private final Factory m_factory;
    private final XiModel m_model;
    /**
     * Keys are always backing caches, never an SmAdapterCache, so lookups for an adapter and for
     * the cache it wraps meet in one entry.
     */
    private final Map<SchemaComponentCache, XiTypedContext> m_typedContexts = new HashMap<SchemaComponentCache, XiTypedContext>();
    /**
     * Created lazily by the first getTypedContext(null) and reused by later calls.
     */
    private XiTypedContext m_defaultTypedContext;
    private Resolver m_resolver;
    private javax.xml.stream.XMLReporter m_reporter;

    public XiProcessingContext() {
        m_factory = new Factory();
        m_model = new XiModel( m_factory );
    }

    @Override
    public Cursor newCursor( final XiNode node ) {
        // Each call makes a fresh cursor, but all cursors share this context's model and factory.
        return new XiCursor( node, m_model, m_factory );
    }


    public Model<XiNode> getModel() {
        return m_model;
    }

    /**
     * Node identity is the node object itself, so no separate id is allocated.
     */
    public XiNode getNID( final XiNode node ) {
        return node;
    }

    public boolean isNode( final Object item ) {
        return ( item instanceof XiNode );
    }

    public FragmentBuilder<XiNode> newFragmentBuilder() {
        return newFragmentBuilder( true );
    }

    public FragmentBuilder<XiNode> newFragmentBuilder(final boolean namespaceFixup) {
        if ( namespaceFixup ) {
            // With fixup on, events pass through NamespaceFixupFilter before reaching the
            // XiFragmentBuilder; without it the builder receives them directly.
            return new FilteredFragmentBuilder<XiNode>( new NamespaceFixupFilter<XiNode>( this ), new XiFragmentBuilder( this ) );
        } else {
            return new XiFragmentBuilder( this );
        }
    }
    
    @Override
    public XiNode node( final Object item ) {
        // A typed NodeItem is unwrapped first; anything that then isn't an XiNode, such as an
        // atomic item or null, yields null.
        final Object it2 = ( item instanceof Item.NodeItem ) ? ((Item.NodeItem<?, ?>) item).node() : item;
        return isNode(it2) ? ((XiNode) it2) : null;
    }

    @Override
    public XiNode[] nodeArray( final int n ) {
        return new XiNode[ n ];
    }

    
    public javax.xml.stream.XMLReporter getDefaultReporter() {
        return m_reporter;
    }

    
    public Resolver getDefaultResolver() {
        return m_resolver;
    }

    
    public DocumentHandler<XiNode> newDocumentHandler() {
        return newDocumentHandler(null, null);
    }

    
    /** A null reporter or resolver falls back to the default set on this context. */
    public DocumentHandler<XiNode> newDocumentHandler(final javax.xml.stream.XMLReporter reporter, final Resolver resolver) {
        // The fallback is read now, so setting a new default later does not change handlers
        // already created.
        final DefaultDocumentHandler<XiNode> handler = new DefaultDocumentHandler<XiNode>(this);
        handler.setReporter(reporter == null ? m_reporter : reporter);
        handler.setResolver(resolver == null ? m_resolver : resolver);
        return handler;
    }

    
    public void setDefaultReporter(final javax.xml.stream.XMLReporter reporter) {
        m_reporter = reporter;
    }

    
    public void setDefaultResolver(final Resolver resolver) {
        m_resolver = resolver;
    }


    
    public MutableContext<XiNode> getMutableContext() {
        return new XiMutableContext( this, m_factory );
    }
    
    
    public TypedContext<XiNode,XmlAtomicValue> getTypedContext( final SchemaComponentCache schema ) {
        XiTypedContext ctx = null;
        if ( null == schema ) {
            if ( null == m_defaultTypedContext ) {
                m_defaultTypedContext = new XiTypedContext( this, null );
            }
            ctx = m_defaultTypedContext;
            // Registering the default under its schema's backing cache lets a later call with that
            // cache return this same context and lets getRegisteredPrefix consult it; repeating
            // the put is harmless.
            m_typedContexts.put( ((SmAdapterCache) ctx.getSchema()).getBackingCache(), ctx);
        } else {
            // Example: an adapter A wrapping cache C and C itself both map to key C, so the second
            // call finds the context the first one created.
            final SchemaComponentCache trueCache = schema instanceof SmAdapterCache ? ((SmAdapterCache) schema).getBackingCache() : schema;
            ctx = m_typedContexts.get( trueCache );
            if ( null == ctx ) {
                ctx = new XiTypedContext( this, trueCache );
                m_typedContexts.put( trueCache, ctx );
            }
        }

        return ctx;
    }

    
    public TypedContext<XiNode,XmlAtomicValue> getTempTypedContext( final SchemaComponentCache schema ) {
        if ( schema == null ) {
            return getTypedContext( null );
        }

        final SchemaComponentCache trueCache = schema instanceof SmAdapterCache ? ((SmAdapterCache) schema).getBackingCache() : schema;
        // Not stored in the map, so each call builds a new context and prefixes registered on it
        // are not seen by getRegisteredPrefix.
        return new XiTypedContext( this, trueCache );
    }

    
    public boolean isSupported( final String feature ) {
        PreCondition.assertNotNull( feature, "feature");

        if ( feature.startsWith( "http://genxdm.org/features/" ) ) {
            return true;
        }
        return false;
    }

    public String getRegisteredPrefix(String namespace) {

        String prefix = null;
        // Asks each cached typed context in HashMap order and stops at the first non-null prefix;
        // if two contexts map the namespace differently, which one answers is unspecified, and
        // null means none did.
        for ( XiTypedContext tc : m_typedContexts.values() )
        {
            prefix = tc.getRegisteredPrefix(namespace);

            if (prefix != null)
                break;
        }
        return prefix;
    }


    public SerializationParams getDefaultParameters() {
        // Always null, and the setter below discards its argument, so serialization parameters set
        // here never take effect.
        return null;
    }


    public void setDefaultParameters( SerializationParams config ) {
        // ignore
    }

}
