/*
 * Keeps a two-way mapping between the Sm* schema model and genxdm schema components, so that each
 * side can be viewed through adapters of the other. Each component kind has its own Tx2GxMap. The
 * anonymous subclass for each kind supplies the two adapter factories, a by-name lookup in the Sm
 * namespace provider, and hooks that store, fetch and list genxdm components in a backing
 * SchemaComponentCache. Caches can be chained through a backer: name lookups, has-checks,
 * namespaces, sequence types and native types fall back to, or are delegated to, the backer.
 * Components enter through the add*, declare*, define* and register methods, and register and
 * generateUniqueName refuse to run once lock has been called.
 */
package com.tibco.genxdm.bridge.xinode.smadapters;

import com.tibco.genxdm.bridge.xinode.atomic.XiAtomBridge;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxAttributeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxAttributeGroup;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxFacet;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxParticleAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxPathAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxSmElementAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxSmIdentityConstraint;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxSmModelGroup;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxSmNotation;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxSmTypeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.Gx2TxSmWildcard;
import com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml.GxAttributeUseMap2TxAttributeGroup;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmAttributeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmAttributeGroupAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmComplexTypeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmComponentAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmElementAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmFacetAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmIdentityConstraintAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmModelGroupAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmNotationAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmParticleAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmRestrictedPathAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmSimpleTypeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmWildcardAdapter;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmIdentityConstraint;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.schema.SmNotation;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmSequenceType;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmTypeFacet;
import com.tibco.xml.schema.SmWildcard;
import com.tibco.xml.schema.xtype.SmSequenceTypeFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.xs.SchemaCacheFactory;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.ComponentBag;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.ComponentKind;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.NotationDefinition;
import org.genxdm.xs.components.SchemaComponent;
import org.genxdm.xs.components.SchemaParticle;
import org.genxdm.xs.components.SchemaWildcard;
import org.genxdm.xs.constraints.AttributeUse;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.constraints.RestrictedXPath;
import org.genxdm.xs.facets.Facet;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

/**
 * Serves as both the schema cache and its own component provider, so getComponentProvider returns
 * this and genxdm callers query the same maps that the registration methods fill.
 */
public class SmAdapterCache
    implements SchemaComponentCache, ComponentProvider
{

    /**
     * Each Tx2GxMap below pairs Sm components with genxdm components of one kind and is keyed by
     * QName for named kinds. It is built in the constructor with this cache's matching map in the
     * backer, or null when there is no backer.
     */
    final Tx2GxMap<SmAttributeGroup, AttributeGroupDefinition> m_attGroupMap;

    final Tx2GxMap<SmAttribute, AttributeDefinition> m_attMap;

    final Tx2GxMap<SmType, ComplexType> m_complexTypeMap;

    final Tx2GxMap<SmElement, ElementDefinition> m_elemMap;

    final Tx2GxMap<SmIdentityConstraint, IdentityConstraint> m_identityConstraintMap;

    final Tx2GxMap<SmModelGroup, ModelGroup> m_modelGroupMap;

    final Tx2GxMap<SmNotation, NotationDefinition> m_notationMap;

    /**
     * Simple and complex types share the SmType key type but live in separate maps.
     * getSimpleType(SmType) and getComplexType(SmType) choose the map through
     * SmSupport.isSimpleType.
     */
    final Tx2GxMap<SmType, SimpleType> m_simpleTypeMap;
    
    /**
     * Wildcards, facets, paths and particles are paired without a name; every add and get call on
     * these maps passes null as the QName.
     */
    final Tx2GxMap<SmWildcard, SchemaWildcard> m_wildcardMap;

    final Tx2GxMap<SmTypeFacet, Facet> m_facetMap;

    final Tx2GxMap<SmIdentityConstraint.Path, RestrictedXPath> m_pathMap;

    /**
     * Maps an Sm attribute group to a genxdm map of attribute uses keyed by QName. Only the
     * genxdm-to-Sm direction can be adapted, because createTx2GxAdapter for this map throws.
     */
    final Tx2GxMap<SmAttributeGroup, Map<QName, AttributeUse>> m_attUseMap;

    final Tx2GxMap<SmParticle, SchemaParticle> m_particleMap;
    

    /**
     * Memo tables for getSequenceType, one per kind of Sm key. They are filled only on a cache
     * without a backer, because a cache with a backer hands those calls to its backer.
     */
    private HashMap<SmType, SmSequenceType> m_sequenceTypeMap = new HashMap<SmType, SmSequenceType>(); 
    private HashMap<SmAttribute, SmSequenceType> m_sequenceTypeAttributeMap = new HashMap<SmAttribute, SmSequenceType>(); 
    private HashMap<SmElement, SmSequenceType> m_sequenceTypeElementMap = new HashMap<SmElement, SmSequenceType>(); 

    /**
     * Holds the native and ur-type adapters. The constructor sets it to null whenever there is a
     * backer, so it must be read through getNativeTypeAdapters, which walks up to the root cache.
     */
    private final NativeTypeAdapters m_nativeTypeAdapters;

    /**
     * May be null; every getTxFromNsProvider hook then returns null, so by-name Sm lookups find
     * nothing here.
     */
    private final SmNamespaceProvider m_nsProvider;

    /**
     * The next cache in the chain, or null for a root cache. Lookups that miss locally continue
     * here, and each backer can have its own backer, so the fallback recurses to the root.
     */
    private final SmAdapterCache m_backerCache;
    
    /**
     * Target namespaces of the named components added to this cache only. It is a set, so adding
     * several components in one namespace records the namespace once. getNamespaces adds the
     * backer's namespaces on top.
     */
    private final Set<String> m_namespaces = new HashSet<String>();

    /**
     * Set by lock and never cleared. Only register and generateUniqueName check it; the declare*,
     * define* and add* methods do not.
     */
    private boolean m_isLocked;


    /**
     * The genxdm cache that the map hooks store to, fetch from and list. The constructor never
     * leaves it null.
     */
    private final SchemaComponentCache m_schema;

    private final XiAtomBridge m_atomBridge;

    /**
     * Counter for generateUniqueName. It only grows, so names handed out by this instance are not
     * repeated unless the int wraps around.
     */
    private int m_nextType = 0;

    /**
     * atomBridge must not be null and nsProvider, cache and backer may be. The backer must be
     * fully constructed before this call, because its maps are read here to chain the new maps.
     */
    public SmAdapterCache(
        final SmNamespaceProvider nsProvider,
        final SchemaComponentCache cache,
        SmAdapterCache backer, 
        final XiAtomBridge atomBridge)
    {
    	// A cache that is itself an SmAdapterCache is unwrapped to its backing cache, so the hooks
    	// write into the innermost genxdm cache and not through a second adapter layer.
    	if(cache != null)
    	{
    		if(cache instanceof SmAdapterCache)
    		{
    			/*
    			 * If the adapter delegate is also an adapter cache, then 
    			 * we don't want two components caches. Simply reuse the delegate's underlying cache.
    			 */
    			m_schema = ((SmAdapterCache)cache).getBackingCache();
    		}
    		else
    		{
    			m_schema = cache;
    		}
    	}
    	else
    	{
    		// With no cache given, a fresh empty genxdm cache from SchemaCacheFactory becomes the
    		// backing store, owned by this instance.
    		m_schema = new SchemaCacheFactory().newSchemaCache();
    	}
        // PreCondition.assertArgumentNotNull fails on a null bridge and otherwise returns its
        // argument, so the field is never null. m_schema is already set at this point, whichever
        // branch ran.
        this.m_atomBridge = PreCondition.assertArgumentNotNull(atomBridge);
        this.m_nsProvider = nsProvider;
        this.m_backerCache = backer;
        // The anonymous maps capture SmAdapterCache.this. Their adapters are built with this cache
        // even though a cache argument is passed to them, so adapters made here resolve related
        // components through this instance.
        this.m_attGroupMap = new Tx2GxMap<SmAttributeGroup, AttributeGroupDefinition>(this, m_backerCache == null ? null : m_backerCache.m_attGroupMap)
        {
            @Override
            protected AttributeGroupDefinition createTx2GxAdapter(final SmAttributeGroup txmlComp,
                    final SmAdapterCache cache)
            {
                return new Tx2GxSmAttributeGroupAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmAttributeGroup createGx2TxAdapter(final AttributeGroupDefinition gxmlComp,
                    final SmAdapterCache cache)
            {
                return new Gx2TxAttributeGroup(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmAttributeGroup getTxFromNsProvider(final QName name)
            {
                // With no provider, or no namespace for the QName's URI, the lookup yields null.
                // Otherwise the namespace is asked for a component by a numeric kind code and the
                // local part, and the result is cast to the map's Sm type. A component of another
                // class under that code would cause a ClassCastException.
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmAttributeGroup) ns.getComponent(4, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected void putGx(AttributeGroupDefinition gxmlComp)
            {
                // Stores the genxdm component in the backing cache through the kind-specific
                // define or declare method of SchemaComponentCache.
                m_schema.defineAttributeGroup(gxmlComp);
            }

            @Override
            protected AttributeGroupDefinition getGx(QName name)
            {
                // Fetches by name through the backing cache's provider, not through this cache, so
                // these lookups do not reach this cache's backer chain.
                return m_schema.getComponentProvider().getAttributeGroup(name);
            }

			@Override
			protected Iterable<AttributeGroupDefinition> getGxValues()
			{
				// Lists the components of this kind from the backing cache's component bag.
				return m_schema.getComponents().getAttributeGroups();
			}
        };
        this.m_attMap = new Tx2GxMap<SmAttribute, AttributeDefinition>(this, m_backerCache == null ? null : m_backerCache.m_attMap)
        {
            @Override
            protected AttributeDefinition createTx2GxAdapter(final SmAttribute txmlComp,
                    final SmAdapterCache cache)
            {
                return new Tx2GxSmAttributeAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmAttribute createGx2TxAdapter(final AttributeDefinition gxmlComp,
                    final SmAdapterCache cache)
            {
                return new Gx2TxAttributeAdapter(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmAttribute getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmAttribute) ns.getComponent(2, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected void putGx(AttributeDefinition gxmlComp)
            {
                m_schema.declareAttribute(gxmlComp);
            }

            @Override
            protected AttributeDefinition getGx(QName name)
            {
                return m_schema.getComponentProvider().getAttributeDeclaration(name);
            }

			@Override
			protected Iterable<AttributeDefinition> getGxValues()
			{
				return m_schema.getComponents().getAttributes();
			}

        };
        this.m_complexTypeMap = new Tx2GxMap<SmType, ComplexType>(this, m_backerCache == null ? null : m_backerCache.m_complexTypeMap)
        {
            @Override
            protected ComplexType createTx2GxAdapter(final SmType txmlComp,
                    final SmAdapterCache cache)
            {
                // The complex-type adapter takes a second constructor argument that is passed as
                // null here, as it is for the simple-type adapter below.
                return new Tx2GxSmComplexTypeAdapter(txmlComp, null, SmAdapterCache.this);
            }

            @Override
            protected SmType createGx2TxAdapter(final ComplexType gxmlComp,
                    final SmAdapterCache cache)
            {
                return new Gx2TxSmTypeAdapter(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmType getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        // Uses the same kind code and SmType cast as the simple-type map's lookup,
                        // so a namespace lookup by name does not tell simple from complex. Callers
                        // that start from an SmType make that split with SmSupport.isSimpleType.
                        return (SmType) ns.getComponent(0, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected void putGx(ComplexType gxmlComp)
            {
                m_schema.defineComplexType(gxmlComp);
            }

            @Override
            protected ComplexType getGx(QName name)
            {
                return m_schema.getComponentProvider().getComplexType(name);
            }

			@Override
			protected Iterable<ComplexType> getGxValues()
			{
				return m_schema.getComponents().getComplexTypes();
			}

        };
        this.m_elemMap = new Tx2GxMap<SmElement, ElementDefinition>(this, m_backerCache == null ? null : m_backerCache.m_elemMap)
        {
            @Override
            protected ElementDefinition createTx2GxAdapter(final SmElement txmlComp,
                    final SmAdapterCache cache)
            {
                return new Tx2GxSmElementAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmElement createGx2TxAdapter(final ElementDefinition gxmlComp,
                    final SmAdapterCache cache)
            {
                return new Gx2TxSmElementAdapter(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmElement getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmElement) ns.getComponent(1, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected void putGx(ElementDefinition gxmlComp)
            {
                m_schema.declareElement(gxmlComp);
            }

            @Override
            protected ElementDefinition getGx(QName name)
            {
                return m_schema.getComponentProvider().getElementDeclaration(name);
            }

			@Override
			protected Iterable<ElementDefinition> getGxValues()
			{
				return m_schema.getComponents().getElements();
			}

        };
        this.m_identityConstraintMap = new Tx2GxMap<SmIdentityConstraint, IdentityConstraint>(this, m_backerCache == null ? null : m_backerCache.m_identityConstraintMap)
        {
            @Override
            protected IdentityConstraint createTx2GxAdapter(
                    final SmIdentityConstraint txmlComp,
                    final SmAdapterCache cache)
            {
                return new Tx2GxSmIdentityConstraintAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmIdentityConstraint createGx2TxAdapter(
                    final IdentityConstraint gxmlComp,
                    final SmAdapterCache cache)
            {
                return new Gx2TxSmIdentityConstraint(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmIdentityConstraint getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmIdentityConstraint) ns.getComponent(5, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected void putGx(IdentityConstraint gxmlComp)
            {
                m_schema.defineIdentityConstraint(gxmlComp);
            }

            @Override
            protected IdentityConstraint getGx(QName name)
            {
                return m_schema.getComponentProvider().getIdentityConstraint(name);
            }

			@Override
			protected Iterable<IdentityConstraint> getGxValues()
			{
				return m_schema.getComponents().getIdentityConstraints();
			}
        };
        this.m_modelGroupMap = new Tx2GxMap<SmModelGroup, ModelGroup>(this, m_backerCache == null ? null : m_backerCache.m_modelGroupMap)
        {
            @Override
            protected ModelGroup createTx2GxAdapter(final SmModelGroup txmlComp,
                    final SmAdapterCache cache)
            {
                return new Tx2GxSmModelGroupAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmModelGroup createGx2TxAdapter(final ModelGroup gxmlComp,
                    final SmAdapterCache cache)
            {
                return new Gx2TxSmModelGroup(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmModelGroup getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmModelGroup) ns.getComponent(3, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected void putGx(ModelGroup gxmlComp)
            {
                m_schema.defineModelGroup(gxmlComp);
            }

            @Override
            protected ModelGroup getGx(QName name)
            {
                return m_schema.getComponentProvider().getModelGroup(name);
            }

			@Override
			protected Iterable<ModelGroup> getGxValues()
			{
				return m_schema.getComponents().getModelGroups();
			}
        };
        this.m_notationMap = new Tx2GxMap<SmNotation, NotationDefinition>(this, m_backerCache == null ? null : m_backerCache.m_notationMap)
        {
            @Override
            protected NotationDefinition createTx2GxAdapter(final SmNotation txmlComp,
                    final SmAdapterCache cache)
            {
                return new Tx2GxSmNotationAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmNotation createGx2TxAdapter(final NotationDefinition gxmlComp,
                    final SmAdapterCache cache)
            {
                return new Gx2TxSmNotation(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmNotation getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmNotation) ns.getComponent(6, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected void putGx(NotationDefinition gxmlComp)
            {
                m_schema.declareNotation(gxmlComp);
            }

            @Override
            protected NotationDefinition getGx(QName name)
            {
                return m_schema.getComponentProvider().getNotationDeclaration(name);
            }

			@Override
			protected Iterable<NotationDefinition> getGxValues()
			{
				return m_schema.getComponents().getNotations();
			}
        };
        this.m_simpleTypeMap = new Tx2GxMap<SmType, SimpleType>(this, m_backerCache == null ? null : m_backerCache.m_simpleTypeMap)
        {
            @Override
            protected SimpleType createTx2GxAdapter(final SmType txmlComp,
                    final SmAdapterCache cache)
            {
                return new Tx2GxSmSimpleTypeAdapter(txmlComp, null, SmAdapterCache.this);
            }

            @Override
            protected SmType createGx2TxAdapter(final SimpleType gxmlComp,
                    final SmAdapterCache cache)
            {
                return new Gx2TxSmTypeAdapter(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmType getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmType) ns.getComponent(0, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected void putGx(SimpleType gxmlComp)
            {
                m_schema.defineSimpleType(gxmlComp);
            }

            @Override
            protected SimpleType getGx(QName name)
            {
                return m_schema.getComponentProvider().getSimpleType(name);
            }

			@Override
			protected Iterable<SimpleType> getGxValues()
			{
				return m_schema.getComponents().getSimpleTypes();
			}
        };
        // The three hooks that would fetch, store or list wildcards in the backing cache throw
        // UnsupportedOperationException.
        this.m_wildcardMap = new Tx2GxMap<SmWildcard, SchemaWildcard>(this, m_backerCache == null ? null : m_backerCache.m_wildcardMap)
        {

            @Override
            protected SchemaWildcard createTx2GxAdapter(final SmWildcard txmlComp, final SmAdapterCache cache)
            {
                return new Tx2GxSmWildcardAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmWildcard createGx2TxAdapter(final SchemaWildcard gxmlComp, final SmAdapterCache cache)
            {
                return new Gx2TxSmWildcard(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmWildcard getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmWildcard) ns.getComponent(7, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected SchemaWildcard getGx(final QName name)
            {
                throw new UnsupportedOperationException("Cannot retrieve named wildcard???");
            }

            @Override
            protected void putGx(final SchemaWildcard gxmlComp)
            {
                throw new UnsupportedOperationException("Cannot declare new wildcard???");
            }
            
            @Override
            protected Iterable<SchemaWildcard> getGxValues()
            {
            	throw new UnsupportedOperationException("Cannot get iterable of wildcards???");
            }
        };

        // The hooks of this map do nothing with the backing cache: getGx and getGxValues return
        // null and putGx is empty. getTxFromNsProvider still looks a facet up by name with its own
        // kind code.
        this.m_facetMap = new Tx2GxMap<SmTypeFacet, Facet>(this, m_backerCache == null ? null : m_backerCache.m_facetMap)
        {

			@Override
            protected Facet createTx2GxAdapter(final SmTypeFacet txmlComp, final SmAdapterCache cache)
            {
                return new Tx2GxSmFacetAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmTypeFacet createGx2TxAdapter(final Facet gxmlComp, final SmAdapterCache cache)
            {
                return new Gx2TxFacet(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmTypeFacet getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmTypeFacet) ns.getComponent(8, name.getLocalPart());
                    }
                }
                return null;
            }

            @Override
            protected Facet getGx(final QName name)
            {
                return null;
            }

            @Override
            protected void putGx(final Facet gxmlComp)
            {
            
            }

            @Override
            protected Iterable<Facet> getGxValues()
            {
				return null;
			}
        };

        // Paths have no by-name lookup in the namespace provider, and the backing-cache hooks
        // neither store nor return anything. Pairs are reached only through getTxmlPath.
        this.m_pathMap = new Tx2GxMap<SmIdentityConstraint.Path, RestrictedXPath>(this, m_backerCache == null ? null : m_backerCache.m_pathMap)
        {
            @Override
            protected RestrictedXPath createTx2GxAdapter(final SmIdentityConstraint.Path txmlComp, final SmAdapterCache cache)
            {
                return new Tx2GxSmRestrictedPathAdapter(txmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmIdentityConstraint.Path createGx2TxAdapter(final RestrictedXPath gxmlComp, final SmAdapterCache cache)
            {
                return new Gx2TxPathAdapter(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmIdentityConstraint.Path getTxFromNsProvider(final QName name)
            {
                return null;
            }

            @Override
            protected RestrictedXPath getGx(final QName name)
            {
                return null;
            }

            @Override
            protected void putGx(final RestrictedXPath gxmlComp)
            {
            
            }

            @Override
            protected Iterable<RestrictedXPath> getGxValues()
            {
				return null;
			}
        };

        // The reverse adapter wraps a whole QName-to-AttributeUse map as one Sm attribute group.
        // getTxmlAttributeGroup is the entry point that reaches it.
        this.m_attUseMap = new Tx2GxMap<SmAttributeGroup, Map<QName, AttributeUse>>(this, m_backerCache == null ? null : m_backerCache.m_attUseMap)
        {
            @Override
            protected Map<QName, AttributeUse> createTx2GxAdapter(final SmAttributeGroup txmlComp,
                    final SmAdapterCache cache)
            {
                throw new UnsupportedOperationException("createTx2GxAdapter for attribute uses...");
            }

            @Override
            protected SmAttributeGroup createGx2TxAdapter(final Map<QName, AttributeUse> gxmlComp,
                    final SmAdapterCache cache)
            {
                return new GxAttributeUseMap2TxAttributeGroup(gxmlComp, SmAdapterCache.this);
            }

            @Override
            protected SmAttributeGroup getTxFromNsProvider(final QName name)
            {
                if (m_nsProvider != null)
                {
                    final SmNamespace ns = m_nsProvider.getNamespace(name.getNamespaceURI());
                    if (ns != null)
                    {
                        return (SmAttributeGroup) ns.getComponent(4, name.getLocalPart());
                    }
                }
                return null;
            }
            
            @Override
            protected Map<QName, AttributeUse> getGx(final QName name)
            {
                return null;
            }
            
            @Override
            protected void putGx(final Map<QName, AttributeUse> gxmlComp)
            {
            
            }
            
            @Override
            protected Iterable<Map<QName, AttributeUse>> getGxValues()
            {
				return null;
			}
        };

        // Particles are handled like paths: no namespace lookup and no backing-cache storage, only
        // the adapter factories used through getParticle and getTxParticle.
        this.m_particleMap = new Tx2GxMap<SmParticle, SchemaParticle>(this, m_backerCache == null ? null : m_backerCache.m_particleMap)
        {

			@Override
			protected SchemaParticle createTx2GxAdapter(final SmParticle txmlComp, final SmAdapterCache cache)
			{
                return new Tx2GxSmParticleAdapter(txmlComp, SmAdapterCache.this);
			}

        	@Override
        	protected SmParticle createGx2TxAdapter(final SchemaParticle gxmlComp, final SmAdapterCache cache)
        	{
                return new Gx2TxParticleAdapter(gxmlComp, SmAdapterCache.this);
        	}

			@Override
			protected SmParticle getTxFromNsProvider(final QName name)
			{
				return null;
			}

        	@Override
        	protected SchemaParticle getGx(final QName name)
        	{
                return null;
        	}

        	@Override
        	protected void putGx(final SchemaParticle gxmlComp)
        	{
        	
        	}

        	@Override
        	protected Iterable<SchemaParticle> getGxValues()
        	{
				return null;
			}
        };


        // Only a root cache builds NativeTypeAdapters. It is built last, after every map exists,
        // because it receives this cache while the cache is still being constructed.
        if (this.m_backerCache != null)
        {
            this.m_nativeTypeAdapters = null;
        } else
        {
            this.m_nativeTypeAdapters = new NativeTypeAdapters(this);
        }
    }
    
    /**
     * Returns the genxdm cache the hooks write to. The constructor calls this on another
     * SmAdapterCache to avoid wrapping one adapter cache inside another.
     */
    public SchemaComponentCache getBackingCache() {
    	return this.m_schema;
    }

    public XiAtomBridge getAtomBridge()
    {
        return m_atomBridge;
    }

    /**
     * Resolves a name to a genxdm attribute declaration through getAttributeDeclaration, which
     * searches locally and then the backer chain, and then maps that declaration to its Sm side
     * with m_attMap.getTx. A null name, or a name that is not found, gives null.
     */
    public SmAttribute getTxmlSmAttribute(final QName attributeName)
    {
        SmAttribute retval = null;
        if (attributeName != null)
        {
            final AttributeDefinition gxAtt = this.getAttributeDeclaration(attributeName);
            if (gxAtt != null)
            {
                retval = getAttribute(gxAtt);
            }
        }
        return retval;
    }

    /**
     * Same two steps as getTxmlSmAttribute, for identity constraints: the by-name lookup first,
     * then the protected reverse mapping.
     */
    public SmIdentityConstraint getTxmlSmIdentityConstraint(final QName idConstraintName)
    {
        SmIdentityConstraint retval = null;
        if (idConstraintName != null)
        {
            final IdentityConstraint gxIdConst = this.getIdentityConstraint(idConstraintName);
            if (gxIdConst != null)
            {
                retval = getIdentityConstraint(gxIdConst);
            }
        }
        return retval;
    }

    /**
     * A null path returns null without touching the map. Otherwise the Sm view comes from the path
     * map with no name, since paths are unnamed.
     */
    public SmIdentityConstraint.Path getTxmlPath(final RestrictedXPath gxmlComp)
    {
        if (gxmlComp != null)
        {
            return m_pathMap.getTx(gxmlComp, null);
        }
        return null;
    }

    /**
     * A null map gives null. Otherwise the attribute-use map is wrapped, or looked up, as an Sm
     * attribute group through the genxdm-to-Sm direction of m_attUseMap.
     */
    public SmAttributeGroup getTxmlAttributeGroup(final Map<QName, AttributeUse> gxmlComp)
    {
        if (gxmlComp != null)
        {
            return m_attUseMap.getTx(gxmlComp, null);
        }
        return null;
    }

    /**
     * Looks the name up with getTypeDefinition, which also covers the ur-types, and then maps the
     * genxdm type back with getTxSmType.
     */
    public SmType getTxmlSmType(final QName typeName)
    {
        SmType retval = null;
        if (typeName != null)
        {
            final Type gxType = this.getTypeDefinition(typeName);
            if (gxType != null)
            {
                retval = getTxSmType(gxType);
            }
        }
        return retval;
    }

    /**
     * Records the pair under the genxdm component's name and then records its target namespace.
     * recordNamespace skips anonymous components, so anonymous types are added to the map without
     * touching m_namespaces.
     */
    protected void addSimpleType(final SmType txComp, final SimpleType gxComp)
    {
        m_simpleTypeMap.add(txComp, gxComp, gxComp.getName());

        recordNamespace(gxComp);
    }

    /**
     * The key name is built from the Sm type's namespace and name. For example, namespace ns and
     * name T give the QName {ns}T, under which the pair is found or the adapter is created. A type
     * that SmSupport does not report as simple throws IllegalArgumentException.
     */
    public SimpleType getSimpleType(final SmType txComp)
    {
        if (SmSupport.isSimpleType(txComp))
        {
            final QName name = new QName(txComp.getNamespace(), txComp.getName());
            return m_simpleTypeMap.getGx(txComp, name);
        } else
        {
            throw new IllegalArgumentException("Not a simple type: " +txComp);  //$NON-NLS-1$
        }
    }

    /**
     * Atomic types have no map of their own; they are stored in the simple-type map because
     * AtomicType is a SimpleType.
     */
    protected void addAtomicType(final SmType txComp, final AtomicType gxComp)
    {
        addSimpleType(txComp, gxComp);
    }

    protected void addComplexType(final SmType txComp, final ComplexType gxComp)
    {
        m_complexTypeMap.add(txComp, gxComp, gxComp.getName());

        recordNamespace(gxComp);
    }

    /**
     * The inverse test of getSimpleType(SmType): anything SmSupport does not report as simple is
     * treated as complex. A simple type passed here throws IllegalArgumentException.
     */
    public ComplexType getComplexType(final SmType txComp)
    {
        if (!SmSupport.isSimpleType(txComp))
        {
            final QName name = new QName(txComp.getNamespace(), txComp.getName());
            return m_complexTypeMap.getGx(txComp, name);
        } else
        {
            throw new IllegalArgumentException("Not a complex type: " +txComp); //$NON-NLS-1$
        }
    }

    /**
     * Checks the complex map and then the simple map. A type that implements neither interface
     * gives null, and one that implements both gets the simple-map result, because the second
     * assignment overwrites the first.
     */
    public SmType getTxSmType(final Type gxComp)
    {
        SmType retval = null;
        if (gxComp instanceof ComplexType)
        {
            retval = m_complexTypeMap.getTx((ComplexType) gxComp, gxComp.getName());
        }
        if (gxComp instanceof SimpleType)
        {
            retval = m_simpleTypeMap.getTx((SimpleType) gxComp, gxComp.getName());
        }
        return retval;
    }

    /**
     * Takes the concrete Tx2GxSmElementAdapter and not just any ElementDefinition, so only element
     * adapters built from an Sm element are paired here.
     */
    protected void addElement(final SmElement txComp, final Tx2GxSmElementAdapter gxComp)
    {
        m_elemMap.add(txComp, gxComp, gxComp.getName());

        recordNamespace(gxComp);
    }

    /**
     * Keyed by {namespace}name built from the Sm element, as in getSimpleType(SmType). The genxdm
     * overload below keys on the genxdm element's own name.
     */
    public ElementDefinition getElement(final SmElement txComp)
    {
        final QName name = new QName(txComp.getNamespace(), txComp.getName());
        return m_elemMap.getGx(txComp, name);
    }

    public SmElement getElement(final ElementDefinition gxComp)
    {
        return m_elemMap.getTx(gxComp, gxComp.getName());
    }

    /**
     * Resolves through getElementDeclaration, so a name defined only in a backer cache is found
     * there, and the returned declaration is then mapped with this cache's element map.
     */
    public SmElement getTxmlSmElement(final QName elementName)
    {
        SmElement retval = null;
        if (elementName != null)
        {
            final ElementDefinition gxElement = this.getElementDeclaration(elementName);
            if (gxElement != null)
            {
                retval = getElement(gxElement);
            }
        }
        return retval;
    }

    protected void addAttribute(final SmAttribute txComp, final AttributeDefinition gxComp)
    {
        m_attMap.add(txComp, gxComp, gxComp.getName());

        recordNamespace(gxComp);
    }

    public AttributeDefinition getAttribute(final SmAttribute txComp)
    {
        final QName name = new QName(txComp.getNamespace(), txComp.getName());
        return m_attMap.getGx(txComp, name);
    }

    public SmAttribute getAttribute(final AttributeDefinition gxComp)
    {
        return m_attMap.getTx(gxComp, gxComp.getName());
    }

    /**
     * Unlike the other add methods, this one is public. It records the namespace in the same way.
     */
    public void addModelGroup(final SmModelGroup txComp, final ModelGroup gxComp)
    {
        m_modelGroupMap.add(txComp, gxComp, gxComp.getName());

        recordNamespace(gxComp);
    }

    public ModelGroup getModelGroup(final SmModelGroup txComp)
    {
        final QName name = new QName(txComp.getNamespace(), txComp.getName());
        return m_modelGroupMap.getGx(txComp, name);
    }

    public SmModelGroup getModelGroup(final ModelGroup gxComp)
    {
        return m_modelGroupMap.getTx(gxComp, gxComp.getName());
    }

    protected void addAttributeGroup(final SmAttributeGroup txComp, final AttributeGroupDefinition gxComp)
    {
        this.m_attGroupMap.add(txComp, gxComp, gxComp.getName());

        recordNamespace(gxComp);
    }

    protected AttributeGroupDefinition getAttributeGroup(final SmAttributeGroup txComp)
    {
        final QName name = new QName(txComp.getNamespace(), txComp.getName());
        return m_attGroupMap.getGx(txComp, name);
    }

    protected void addIdentityConstraint(final SmIdentityConstraint txComp, final IdentityConstraint gxComp)
    {
        m_identityConstraintMap.add(txComp, gxComp, gxComp.getName());

        recordNamespace(gxComp);
    }

    protected IdentityConstraint getIdentityConstraint(
            final SmIdentityConstraint txComp)
    {
        final QName name = new QName(txComp.getNamespace(), txComp.getName());
        return m_identityConstraintMap.getGx(txComp, name);
    }

    protected SmIdentityConstraint getIdentityConstraint(
            final IdentityConstraint gxComp)
    {
        return m_identityConstraintMap.getTx(gxComp, gxComp.getName());
    }

    protected void addNotation(final SmNotation txComp, final NotationDefinition gxComp)
    {
        m_notationMap.add(txComp, gxComp, gxComp.getName());

        recordNamespace(gxComp);
    }

    protected NotationDefinition getNotation(final SmNotation txComp)
    {
        final QName name = new QName(txComp.getNamespace(), txComp.getName());
        return m_notationMap.getGx(txComp, name);
    }

    /**
     * Wildcards are stored and found by identity alone, with a null name, and recordNamespace is
     * not called for them, so they add nothing to getNamespaces.
     */
    public void addWildcard(final SmWildcard txComp, final SchemaWildcard gxComp)
    {
        m_wildcardMap.add(txComp, gxComp, null);
    }

    public SchemaWildcard getWildcard(final SmWildcard txComp)
    {
        return m_wildcardMap.getGx(txComp, null);
    }

    public SmWildcard getWildcard(final SchemaWildcard gxWildcard)
    {
        return m_wildcardMap.getTx(gxWildcard, null);
    }

    /**
     * Facets are paired with a null name and add no namespace, like wildcards.
     */
    protected void addFacet(final SmTypeFacet txComp, final Facet gxComp)
    {
        m_facetMap.add(txComp, gxComp, null);
    }

    public Facet getFacet(final SmTypeFacet txComp)
    {
        return m_facetMap.getGx(txComp, null);
    }

    public SchemaParticle getParticle(final SmParticle txComp)
    {
        return m_particleMap.getGx(txComp, null);
    }

    public SmParticle getTxParticle(final SchemaParticle gxParticle)
    {
        if (gxParticle != null)
        {
            return m_particleMap.getTx(gxParticle, null);
        }
        return null;
    }

    /**
     * A cache with a backer hands the whole call to the backer, so the memo lives in the root
     * cache. There, a missing entry is created once with SmSequenceTypeFactory.createSimple and
     * stored, so two calls with the same type return the same object.
     */
    public SmSequenceType getSequenceType(SmType type)
    {
        if (m_backerCache != null)
            return m_backerCache.getSequenceType(type);

        SmSequenceType retVal = m_sequenceTypeMap.get(type);
        if (retVal == null)
        {
            retVal = SmSequenceTypeFactory.createSimple(type);
            addSequenceTypeType(type, retVal);
        }

        return retVal;
    }

    /**
     * Same memo pattern as the SmType overload, using the attribute table and
     * SmSequenceTypeFactory.createAttribute.
     */
    public SmSequenceType getSequenceType(SmAttribute att)
    {
        if (m_backerCache != null)
            return m_backerCache.getSequenceType(att);

        SmSequenceType retVal = m_sequenceTypeAttributeMap.get(att);
        if (retVal == null)
        {
            retVal = SmSequenceTypeFactory.createAttribute(att);
            addSequenceTypeAttribute(att, retVal);
        }

        return retVal;
    }

    /**
     * Same memo pattern again, using the element table and SmSequenceTypeFactory.createElement.
     */
    public SmSequenceType getSequenceType(SmElement elem)
    {
        if (m_backerCache != null)
            return m_backerCache.getSequenceType(elem);

        SmSequenceType retVal = m_sequenceTypeElementMap.get(elem);
        if (retVal == null)
        {
            retVal = SmSequenceTypeFactory.createElement(elem);
            addSequenceTypeElement(elem, retVal);
        }

        return retVal;
    }

    /**
     * Stores directly, replacing any entry already in the table for that key. These three add
     * methods write to this instance's table even when it has a backer.
     */
    public void addSequenceTypeElement(SmElement elem, SmSequenceType elemST)
    {
        m_sequenceTypeElementMap.put(elem, elemST);
    }

    public void addSequenceTypeAttribute(SmAttribute att,
            SmSequenceType attributeST)
    {
        m_sequenceTypeAttributeMap.put(att, attributeST);
    }

    public void addSequenceTypeType(SmType type, SmSequenceType typeST)
    {
        m_sequenceTypeMap.put(type, typeST);
    }

    /**
     * Walks the backer chain up to the root cache, the only one whose m_nativeTypeAdapters was
     * built.
     */
    protected NativeTypeAdapters getNativeTypeAdapters()
    {
        if (m_backerCache != null)
        {
            return m_backerCache.getNativeTypeAdapters();
        }
        return m_nativeTypeAdapters;
    }

    /**
     * checkComponent throws for a null component, a name-less one, or an anonymous one of a kind
     * that cannot be anonymous. A name that is already present locally is ignored, so the first
     * declaration wins and later duplicates are silently dropped. The pair is stored with a null
     * Sm side.
     */
    public void declareAttribute(AttributeDefinition attribute)
    {
        final QName name = checkComponent(attribute, ComponentKind.ATTRIBUTE);
        // containsKey checks this cache's map only, so a name already held by a backer can still
        // be declared here and then shadows the backer's entry in getAttributeDeclaration.
        if (!this.m_attMap.containsKey(name))
        {
            this.m_attMap.add(null, attribute, name);
            recordNamespace(attribute);
        }
    }

    /**
     * Same checks and first-one-wins rule as declareAttribute, applied to the element map.
     */
    public void declareElement(ElementDefinition element)
    {
        final QName name = checkComponent(element, ComponentKind.ELEMENT);
        if (!this.m_elemMap.containsKey(name))
        {
            this.m_elemMap.add(null, element, name);
            recordNamespace(element);
        }
    }

    public void declareNotation(NotationDefinition notation)
    {
        final QName name = checkComponent(notation, ComponentKind.NOTATION);
        if (!this.m_notationMap.containsKey(name))
        {
            this.m_notationMap.add(null, notation, name);
            recordNamespace(notation);
        }
    }

    /**
     * The define methods follow the same pattern as the declare methods: validate the component,
     * skip any name already in the local map, then store it with a null Sm side and record its
     * namespace.
     */
    public void defineAttributeGroup(AttributeGroupDefinition attributeGroup)
    {
        final QName name = checkComponent(attributeGroup, ComponentKind.ATTRIBUTE_GROUP);
        if (!this.m_attGroupMap.containsKey(name))
        {
            this.m_attGroupMap.add(null, attributeGroup, name);
            recordNamespace(attributeGroup);
        }
    }

    public void defineComplexType(ComplexType complexType)
    {
        final QName name = checkComponent(complexType, ComponentKind.COMPLEX_TYPE);
        if (!this.m_complexTypeMap.containsKey(name))
        {
            this.m_complexTypeMap.add(null, complexType, name);
            recordNamespace(complexType);
        }
    }

    public void defineIdentityConstraint(IdentityConstraint identityConstraint)
    {
        final QName name = checkComponent(identityConstraint, ComponentKind.IDENTITY_CONSTRAINT);
        if (!this.m_identityConstraintMap.containsKey(name))
        {
            this.m_identityConstraintMap.add(null, identityConstraint, name);
            recordNamespace(identityConstraint);
        }
    }

    public void defineModelGroup(ModelGroup modelGroup)
    {
        final QName name = checkComponent(modelGroup, ComponentKind.MODEL_GROUP);
        if (!this.m_modelGroupMap.containsKey(name))
        {
            this.m_modelGroupMap.add(null, modelGroup, name);
            recordNamespace(modelGroup);
        }
    }

    public void defineSimpleType(SimpleType simpleType)
    {
        final QName name = checkComponent(simpleType, ComponentKind.SIMPLE_TYPE);
        if (!this.m_simpleTypeMap.containsKey(name))
        {
            this.m_simpleTypeMap.add(null, simpleType, name);
            recordNamespace(simpleType);
        }
    }

	/**
	 * A root cache returns its own live set. A chained cache returns a ConcatIterables of its set
	 * and the backer's namespaces, so a namespace found at several levels may appear more than
	 * once.
	 */
	public Iterable<String> getNamespaces()
    {
		if (m_backerCache == null) 
		{
			return m_namespaces;
		}
		else 
		{
			return new ConcatIterables<String>(m_namespaces, m_backerCache.getNamespaces());
		}
    }

    /**
     * Fails with UnsupportedOperationException once the cache is locked. A null bag is accepted
     * and registers nothing. Otherwise each kind is passed to its define or declare method, in
     * order: simple types, complex types, attributes, elements, attribute groups, identity
     * constraints, model groups, notations. Duplicates are skipped one by one under the
     * first-one-wins rule.
     */
    public void register(final ComponentBag components)
	{
        assertNotLocked();
        if (components == null)
        {
        } else
        {
            for (final SimpleType simpleType : components.getSimpleTypes())
            {
                this.defineSimpleType(simpleType);
            }
            for (final ComplexType complexType : components.getComplexTypes())
            {
                this.defineComplexType(complexType);
            }
            for (final AttributeDefinition attribute : components.getAttributes())
            {
                this.declareAttribute(attribute);
            }
            for (final ElementDefinition element : components.getElements())
            {
                this.declareElement(element);
            }
            for (final AttributeGroupDefinition attributeGroup : components.getAttributeGroups())
            {
                this.defineAttributeGroup(attributeGroup);
            }
            for (final IdentityConstraint identityConstraint : components.getIdentityConstraints())
            {
                this.defineIdentityConstraint(identityConstraint);
            }
            for (final ModelGroup modelGroup : components.getModelGroups())
            {
                this.defineModelGroup(modelGroup);
            }
            for (final NotationDefinition notation : components.getNotations())
            {
                this.declareNotation(notation);
            }
        }
    }

    /**
     * These listing methods return only this cache's maps, without the backer's components, unlike
     * the QName lookups below.
     */
    public Iterable<AttributeGroupDefinition> getAttributeGroups()
    {
        return m_attGroupMap.values();
    }

    public Iterable<AttributeDefinition> getAttributes()
    {
        return m_attMap.values();
    }

    public Iterable<ComplexType> getComplexTypes()
    {
        return m_complexTypeMap.values();
    }

    public Iterable<ElementDefinition> getElements()
    {
        return m_elemMap.values();
    }

    public Iterable<IdentityConstraint> getIdentityConstraints()
    {
        return m_identityConstraintMap.values();
    }

    public Iterable<ModelGroup> getModelGroups()
    {
        return m_modelGroupMap.values();
    }

    public Iterable<NotationDefinition> getNotations()
    {
        return m_notationMap.values();
    }

    public Iterable<SimpleType> getSimpleTypes()
    {
        return m_simpleTypeMap.values();
    }

    /**
     * Refuses to run once locked. Each call uses the counter and then increments it: the first
     * call yields local part type-0, the next type-1, all in one fixed namespace.
     */
    public QName generateUniqueName()
    {
        assertNotLocked();

        return new QName("http://www.vendor.example/gXML-SA/local-types", "type-" + Integer.toString(m_nextType++)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns null both when the name is unknown, here and in the backer chain, and when it names
     * a simple type that is not atomic.
     */
    public AtomicType getAtomicType(final QName name)
    {
        final SimpleType retVal = getSimpleType(name);
        if (retVal != null && retVal.isAtomicType())
        {
            return (AtomicType) retVal;
        } else
        {
            return null;
        }
    }

    /**
     * Native types resolve through the root cache's NativeTypeAdapters, so the backer chain is not
     * consulted here.
     */
    public AtomicType getAtomicType(final NativeType nativeType)
    {
        final Type type = getTypeDefinition(nativeType);
        if (type.isAtomicType())
        {
            return (AtomicType) type;
        } else
        {
            return null;
        }
    }

    public AtomicUrType getAtomicUrType()
    {
        return getNativeTypeAdapters().getAtomicUrType();
    }

    /**
     * Local map first. Only on a miss, and only when there is a backer, is the backer asked, which
     * repeats the same steps up the chain. A root cache that misses returns null. The other
     * getX(QName) lookups below follow the same pattern.
     */
    public AttributeDefinition getAttributeDeclaration(final QName name)
    {
        AttributeDefinition retVal = m_attMap.get(name);
        if (retVal == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getAttributeDeclaration(name);
            }
        }
        return retVal;
    }

    public AttributeGroupDefinition getAttributeGroup(final QName name)
    {
        AttributeGroupDefinition retVal = m_attGroupMap.get(name);
        if (retVal == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getAttributeGroup(name);
            }
        }
        return retVal;
    }

    public ComplexType getComplexType(final QName name)
    {
        ComplexType retVal = m_complexTypeMap.get(name);
        if (retVal == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getComplexType(name);
            }
        }
        return retVal;
    }

    public ComplexUrType getComplexUrType()
    {
        return getNativeTypeAdapters().getComplexUrType();
    }

    public ElementDefinition getElementDeclaration(final QName name)
    {
        ElementDefinition retVal = m_elemMap.get(name);
        if (retVal == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getElementDeclaration(name);
            }
        }
        return retVal;
    }

    public IdentityConstraint getIdentityConstraint(final QName name)
    {
        IdentityConstraint retVal = m_identityConstraintMap.get(name);
        if (retVal == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getIdentityConstraint(name);
            }
        }
        return retVal;
    }

    public ModelGroup getModelGroup(final QName name)
    {
        ModelGroup retVal = m_modelGroupMap.get(name);
        if (retVal == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getModelGroup(name);
            }
        }
        return retVal;
    }

    public NotationDefinition getNotationDeclaration(final QName name)
    {
        NotationDefinition retVal = m_notationMap.get(name);
        if (retVal == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getNotationDeclaration(name);
            }
        }
        return retVal;
    }

    public SimpleType getSimpleType(final QName name)
    {
        SimpleType retVal = m_simpleTypeMap.get(name);

        if (retVal == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getSimpleType(name);
            }
        }
        return retVal;
    }

    /**
     * When the native type has no definition and there is a backer, the backer is asked. A
     * definition that is not a SimpleType, or no definition with no backer, gives null.
     */
    public SimpleType getSimpleType(final NativeType nativeType)
    {
        final Type type = getTypeDefinition(nativeType);
        if (type == null)
        {
            if (m_backerCache != null)
            {
                return m_backerCache.getSimpleType(nativeType);
            }
        }
        if (type instanceof SimpleType)
        {
            return (SimpleType) type;
        } else
        {
            return null;
        }
    }

    public SimpleUrType getSimpleUrType()
    {
        return getNativeTypeAdapters().getSimpleUrType();
    }

    /**
     * Search order is simple types, then complex types (each with backer fallback), then the three
     * ur-types compared by name. A name held by both the simple and complex maps resolves to the
     * simple type. An unknown name gives null.
     */
    public Type getTypeDefinition(final QName name)
    {
        Type retVal = getSimpleType(name);
        if (retVal == null)
        {
            retVal = this.getComplexType(name);
            if (retVal == null)
            {
                // The ur-types come from the root cache's NativeTypeAdapters, so this step gives
                // the same results in every cache of a chain.
                if (name.equals(this.getAtomicUrType().getName()))
                {
                    retVal = this.getAtomicUrType();
                } else if (name.equals(this.getSimpleUrType().getName()))
                {
                    retVal = this.getSimpleUrType();
                } else if (name.equals(this.getComplexUrType().getName()))
                {
                    retVal = this.getComplexUrType();
                }
            }
        }
        return retVal;
    }

    public Type getTypeDefinition(final NativeType nativeType)
    {
        return this.getNativeTypeAdapters().getTypeDefinition(nativeType);
    }

    /**
     * Checks this cache's map, then asks the backer, which repeats the check up the chain. A name
     * is reported as present if any level holds it. The other has* methods below work the same way
     * on their own maps.
     */
    public boolean hasAttribute(final QName name)
    {
    	if (m_attMap.containsKey(name))
		{
			return true;
		}
		else
		{
			if (m_backerCache != null) 
			{
				return m_backerCache.hasAttribute(name);
			}
			else
			{
				return false;
			}
		}
    }

    public boolean hasAttributeGroup(final QName name)
    {
    	if (m_attGroupMap.containsKey(name))
		{
			return true;
		}
		else
		{
			if (m_backerCache != null) 
			{
				return m_backerCache.hasAttributeGroup(name);
			}
			else
			{
				return false;
			}
		}
    }

    public boolean hasComplexType(final QName name)
    {
    	if (m_complexTypeMap.containsKey(name))
		{
			return true;
		}
		else
		{
			if (m_backerCache != null) 
			{
				return m_backerCache.hasComplexType(name);
			}
			else
			{
				return false;
			}
		}
    }

    public boolean hasElement(final QName name)
    {
    	if (m_elemMap.containsKey(name))
		{
			return true;
		}
		else
		{
			if (m_backerCache != null) 
			{
				return m_backerCache.hasElement(name);
			}
			else
			{
				return false;
			}
		}
    }

    public boolean hasIdentityConstraint(final QName name)
    {
    	if (m_identityConstraintMap.containsKey(name))
		{
			return true;
		}
		else
		{
			if (m_backerCache != null) 
			{
				return m_backerCache.hasIdentityConstraint(name);
			}
			else
			{
				return false;
			}
		}
    }

    public boolean hasModelGroup(final QName name)
    {
    	if (m_modelGroupMap.containsKey(name))
		{
			return true;
		}
		else
		{
			if (m_backerCache != null) 
			{
				return m_backerCache.hasModelGroup(name);
			}
			else
			{
				return false;
			}
		}
    }

    public boolean hasNotation(final QName name)
    {
    	if (m_notationMap.containsKey(name))
		{
			return true;
		}
		else
		{
			if (m_backerCache != null) 
			{
				return m_backerCache.hasNotation(name);
			}
			else
			{
				return false;
			}
		}
    }

    public boolean hasSimpleType(final QName name)
    {
    	if (m_simpleTypeMap.containsKey(name))
		{
			return true;
		}
		else
		{
			if (m_backerCache != null) 
			{
				return m_backerCache.hasSimpleType(name);
			}
			else
			{
				return false;
			}
		}
    }

	/**
	 * True if either check succeeds. Both checks cover the backer chain, so a type defined only in
	 * a backer counts.
	 */
	public boolean hasType(final QName name)
	{
		if (hasComplexType(name))
		{
			return true;
		}
		else
		{
			return hasSimpleType(name);
		}
	}

    /**
     * Locking is one-way; there is no unlock. After this, register and generateUniqueName throw.
     */
    public void lock()
    {
        m_isLocked = true;
    }
    
    public boolean isLocked()
    {
        return m_isLocked;
    }

    /**
     * Returns the name under which the component will be keyed. A null component throws
     * NullPointerException. An anonymous component of a kind whose canBeAnonymous is false throws
     * IllegalArgumentException, and so does a component with a null name, even for kinds that
     * allow anonymity.
     */
    private QName checkComponent(final SchemaComponent component, final ComponentKind kind)
    {
        if (component != null)
        {
            if (!kind.canBeAnonymous && component.isAnonymous())
            {
                throw new IllegalArgumentException("Component cannot be anonymous: " +component);  //$NON-NLS-1$
            }
            if (component.getName() == null)
            {
                throw new IllegalArgumentException("Component must have a name."); //$NON-NLS-1$
            }
            return component.getName();
        } else
        {
            throw new NullPointerException("Component cannot be null."); //$NON-NLS-1$
        }
    }
    
    /**
     * Only named components contribute their target namespace, so adding anonymous types, or
     * unnamed wildcards and facets, never changes getNamespaces.
     */
    private void recordNamespace(final SchemaComponent component)
    {
    	if (!component.isAnonymous())
    	{
    		m_namespaces.add(component.getTargetNamespace());
    	}
    }

    private void assertNotLocked()
    {
        if (m_isLocked)
        {
            throw new UnsupportedOperationException("isLocked -> true"); //$NON-NLS-1$
        }
    }

    /**
     * Turns a genxdm sequence type back into an Sm sequence type. Null maps to null. Only adapters
     * that wrap an Sm component can be handled, through the memoized getSequenceType overloads.
     * Any other SequenceType implementation throws UnsupportedOperationException.
     */
    public SmSequenceType handle(SequenceType sequenceType)
    {
        if (sequenceType == null)
            return null;
        else if (sequenceType instanceof Tx2GxSmComponentAdapter)
        {
            final SmComponent txComp = ((Tx2GxSmComponentAdapter) sequenceType).getTxComponent();
            // The Sm component's type code picks which getSequenceType overload applies, and each
            // case casts to the class that overload takes. A code not listed here throws
            // UnsupportedOperationException naming the component.
            switch (txComp.getComponentType())
            {
                case 1:
                    final SmElement element = (SmElement) txComp;
                    return getSequenceType(element);
                case 2:
                    final SmAttribute attribute = (SmAttribute) txComp;
                    return getSequenceType(attribute);
                case 0:
                    final SmType type = (SmType) txComp;
                    return getSequenceType(type);
                default:
                    throw new UnsupportedOperationException(
                            "Tx2GxSmComponentAdapter.handle: no handle for this TIBCOxml type: " + txComp); //$NON-NLS-1$
            }
        } else
            throw new UnsupportedOperationException("Tx2GxSmComponentAdapter.handle: no handle for this gxml type: " +sequenceType); //$NON-NLS-1$
    }

	/**
	 * Returns this cache itself, so provider lookups include the backer fallback that the
	 * getX(QName) methods provide.
	 */
	public ComponentProvider getComponentProvider()
	{
		return this;
	}

	/**
	 * Returns a bag that reads this instance's maps live, so components registered later appear in
	 * iterations started afterwards.
	 */
	public ComponentBag getComponents()
	{
		return m_componentBag;
	}
	
	/**
	 * Inner class over the outer cache's maps. Each method returns the same local values() as the
	 * matching public listing method, without components from a backer.
	 */
	private class BagImpl implements ComponentBag
	{
		public Iterable<AttributeGroupDefinition> getAttributeGroups()
		{
	        return m_attGroupMap.values();
		}

		public Iterable<AttributeDefinition> getAttributes()
		{
	        return m_attMap.values();
		}

		public Iterable<ComplexType> getComplexTypes()
		{
	        return m_complexTypeMap.values();
		}

		public Iterable<ElementDefinition> getElements()
		{
	        return m_elemMap.values();
		}

		public Iterable<IdentityConstraint> getIdentityConstraints()
		{
	        return m_identityConstraintMap.values();
		}

		public Iterable<ModelGroup> getModelGroups()
		{
	        return m_modelGroupMap.values();
		}

		public Iterable<NotationDefinition> getNotations()
		{
	        return m_notationMap.values();
		}

		public Iterable<SimpleType> getSimpleTypes()
		{
	        return m_simpleTypeMap.values();
		}
	}

	/**
	 * Declared after the constructor in the file, but Java runs field initializers before the
	 * constructor body, so the bag exists before any method can call getComponents.
	 */
	private final ComponentBag m_componentBag = new BagImpl();
}
