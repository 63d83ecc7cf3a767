/*
 * Offers static helpers that answer questions about a stylesheet tree by looking at a node and,
 * where needed, its ancestors. They find the version in effect at a node, the version declared for
 * a module, and whether a namespace URI is excluded from results or marks extension elements. The
 * version lookup stops at a module node, while the namespace tests climb to the root.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.math.BigDecimal;

import org.genxdm.xslt.v20.model.TmExcludeResultNamespaces;
import org.genxdm.xslt.v20.model.TmExtensionElementNamespaces;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNode;

/**
 * The TmSupport class provides some capabilities that are commonly needed.
 */
public class TmSupport 
{
    /**
     * Get the value of the xsl:version, traversing up the tree.
     */
    public static <N, A> BigDecimal getEffectiveVersion( TmNode node, BigDecimal defaultVersion)
    {
        // A module node passed in directly is rejected with IllegalArgumentException; the walk
        // below returns the default instead once it reaches a module parent.
        if ( node instanceof TmModuleNode)
        {
            throw new IllegalArgumentException();
        }

        BigDecimal version = node.getTmVersion();
        if (version != null)
        {
            return version;
        }
        // Example: an instruction without its own version inside a template with version 2.0
        // returns 2.0. If no node up to the module sets a version, defaultVersion is returned. A
        // parentless non-module node raises RuntimeException.
        TmNode parent = node.getParent();
        if (parent != null)
        {
            if (parent instanceof TmModuleNode)
            {
                return defaultVersion;
            }
            else
            {
                return getEffectiveVersion( parent, defaultVersion);
            }
        }
        else
        {
            throw new RuntimeException();
        }
    }
    
    /**
     * Get the value of the xsl:version/xsl:default-xsl-version attribute for the module.
     */
    public static <N, A> BigDecimal getStylesheetVersion(TmModule model)
    {
        // The transform element's version takes precedence; getLRE is consulted only when there is
        // no transform, and a module with neither raises RuntimeException.
        if (model.getTransform() != null)
        {
            return model.getTransform().getTmVersion();
        }
        else if (model.getLRE() != null)
        {
            return model.getLRE().getTmVersion();
        }
        else
        {
            throw new RuntimeException("Unable to determine the stylesheet version.");
        }
    }
        
    /**
     * Test to see if the URI is excluded.
     */
    public static <N, A> boolean isExcludedResultNamespace(TmNode context, String uri)
    {
        TmNode node = context;
        // Checks the nearest node first and stops at the first specification that excludes the
        // URI. Nodes without a specification are skipped, and a null context gives false.
        while (node != null)
        {
            TmExcludeResultNamespaces specification = node.getExcludeResultNamespaces();
            if (specification != null)
            {
                if (specification.isExcludedResultNamespace(uri))
                {
                    return true;
                }
            }
            node = node.getParent();
        }
        return false;
    }

    /**
     * Test to see if the URI is an extension element namespace.
     */
    public static <N, A> boolean isExtensionElementNamespace(final TmNode context, final String uri)
    {
        TmNode node = context;
        while (node != null)
        {
            final TmExtensionElementNamespaces specification = node.getExtensionElementNamespaces();
            if (specification != null)
            {
                if (specification.isExtensionElementNamespace(uri))
                {
                    return true;
                }
            }
            node = node.getParent();
        }
        return false;
    }
}
