/*
 * Resolves and loads XML schemas for an XSLT processor. It combines three parts: a catalog that
 * turns a namespace and schema location into a URI, a resolver that opens that URI as a stream,
 * and an optional parser. The constructor fills in a default catalog and stream resolver when none
 * are given. It also registers this object with the parser as both catalog and resolver, so
 * schemas imported while parsing are looked up through the same delegating methods. resolveSchema
 * returns the context's component cache, first parsing and registering a schema for any requested
 * namespace the cache lacks. Retrieval or parse failures are printed to standard error, and the
 * cache is still returned.
 */
package com.tibco.genxdm.processor.xslt;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.genxdm.bridgekit.xs.DefaultCatalog;
import org.genxdm.bridgekit.xs.DefaultCatalogResolver;
import org.genxdm.bridgekit.xs.DefaultSchemaCatalog;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.xs.ComponentBag;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xs.SchemaParser;
import org.genxdm.xs.exceptions.AbortException;
import org.genxdm.xs.exceptions.SchemaExceptionHandler;
import org.genxdm.xs.exceptions.SchemaExceptionThrower;
import org.genxdm.xs.resolve.CatalogResolver;
import org.genxdm.xs.resolve.SchemaCatalog;
import org.genxdm.xslt.v20.SchemaResolver;

public class BasicSchemaCatalogResolver<N, A> implements SchemaResolver, SchemaCatalog, CatalogResolver
{

    private final TypedContext<N, A> m_context;
    private final SchemaCatalog m_catalog;
    private final CatalogResolver m_resolver;
    private final SchemaParser m_parser;

    /**
     * The context is required, while catalog, streamFinder and parser may each be null. Without a
     * parser, resolveSchema can only hand back the existing cache.
     */
    public BasicSchemaCatalogResolver(TypedContext<N, A> context, SchemaCatalog catalog, CatalogResolver streamFinder, SchemaParser parser)
    {
        m_context = PreCondition.assertNotNull(context, "context");
        if (catalog == null)
        {
            m_catalog = new DefaultSchemaCatalog(new DefaultCatalog());
        }
        else
        {
            m_catalog = catalog;
        }
        if (streamFinder == null)
        {
            m_resolver = DefaultCatalogResolver.SINGLETON;
        }
        else
        {
            m_resolver = streamFinder;
        }
        m_parser = parser;
        if (m_parser != null)
        {
            // The parser draws components from the context's cache, so a newly parsed schema can
            // refer to types already loaded there.
            m_parser.setComponentProvider(m_context.getSchema().getComponentProvider());
            m_parser.setCatalogResolver(this, this);
        }
    }

    public void setSchemaExceptionHandler(SchemaExceptionHandler handler)
    {
        m_handler = handler;
    }

    public InputStream resolveInputStream(URI catalogURI) throws IOException
    {
        return m_resolver.resolveInputStream(catalogURI);
    }

    public URI resolveNamespaceAndSchemaLocation(URI baseURI, String namespace, String schemaLocation)
    {
        return m_catalog.resolveNamespaceAndSchemaLocation(baseURI, namespace, schemaLocation);
    }

    public URI resolveLocation(URI baseURI, String schemaLocation)
    {
        return m_catalog.resolveLocation(baseURI, schemaLocation);
    }

    public SchemaComponentCache resolveSchema(String baseURI, String location, String namespace)
    {
        SchemaComponentCache cache = m_context.getSchema();
        if (cache == null)
        {
            return null;
        }
        // With no namespace or no parser, nothing is loaded and the cache is returned as it is.
        if (namespace != null && m_parser != null)
        {
            boolean containsTargetNS = false;
            // The namespace is found by a linear scan with exact string comparison. After a
            // successful register, later calls for the same namespace find it here and skip
            // parsing.
            for (String ns : cache.getNamespaces())
            {
                if (ns.equals(namespace))
                {
                    containsTargetNS = true;
                    break;
                }
            }
            if (!containsTargetNS)
            {
                // A null base URI is passed on as null. Otherwise the string goes through
                // URI.create, which throws IllegalArgumentException for a malformed URI instead of
                // reaching the catch blocks below.
                URI fullLocation = m_catalog.resolveNamespaceAndSchemaLocation((baseURI == null) ? null : URI.create(baseURI), namespace,
                        location);
                InputStream stream = null;
                try
                {
                    stream = m_resolver.resolveInputStream(fullLocation);
                    // Parse problems go to whichever handler is current, so
                    // setSchemaExceptionHandler must be called before resolveSchema to take
                    // effect.
                    ComponentBag bag = m_parser.parse(location, stream, namespace, m_handler);
                    cache.register(bag);
                }
                catch (IOException e)
                {
                    // Nothing is registered after either failure, so the returned cache still
                    // lacks the namespace, and a later call will try again.
                    System.err.println("Can't retrieve schema for namespace " + namespace);
                }
                catch (AbortException e)
                {
                    System.err.println("Can't parse schema for namespace " + namespace);
                }
                finally
                {
                    if (stream != null)
                    {
                        try
                        {
                            stream.close();
                        }
                        catch (IOException e)
                        {
                            // nothing more can be done with a stream that fails to close
                        }
                    }
                }
            }
        }
        return cache;
    }

    /**
     * Used when setSchemaExceptionHandler is never called.
     */
    private SchemaExceptionHandler m_handler = SchemaExceptionThrower.SINGLETON;
}
