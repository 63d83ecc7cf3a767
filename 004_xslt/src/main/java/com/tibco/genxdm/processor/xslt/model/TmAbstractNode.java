/*
 * Base for every model node. It holds the parent link and this node's own exclude-result,
 * extension-element and XPath default namespace settings, and it finds the enclosing module by
 * walking parent links. Getters return only the value set on this node, null when unset, and never
 * consult ancestors. addChild rejects every child here; subclasses that accept content override
 * it.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmExcludeResultNamespaces;
import org.genxdm.xslt.v20.model.TmExtensionElementNamespaces;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNode;

abstract class TmAbstractNode implements TmNode
{
    private TmNode m_parent;
    /**
     * Starts false; assertNotLocked throws through PreCondition whenever it is true.
     */
    private boolean m_isLocked = false;

    /**
     * Null means this node specified no such attribute.
     */
    private TmExcludeResultNamespaces m_exclude = null;
    private TmExtensionElementNamespaces m_extension = null;
    private String m_xpathDefaultNamespace = null;

    protected final void assertNotLocked()
    {
        PreCondition.assertFalse(m_isLocked, "isLocked -> true");
    }

    @Override
    public final TmNode getParent()
    {
        return m_parent;
    }

    @Override
    public final void setParent(final TmNode node)
    {
        m_parent = node;
    }

    @Override
    public TmModule getModule()
    {
        // Starts at this node, so a module returns itself, then follows getParent until it reaches
        // a TmModule; a null parent means the node is detached and null is returned.
        for (TmNode current = this; true;)
        {
            if (current instanceof TmModule)
            {
                return ((TmModule) current);
            }
            current = current.getParent();
            if (current == null)
            {
                return null;
            }
        }
    }

    @Override
    public void addChild(final TmNode node) throws TmException
    {
        // Default for nodes that take no content: every child is rejected.
        throw new TmException();
    }

    /*---------------------------*/
    /* Namespace Lookup Support. */
    /*---------------------------*/

    @Override
    public void setExcludeResultNamespaces(final TmExcludeResultNamespaces exclude)
    {
        m_exclude = exclude;
    }

    @Override
    public TmExcludeResultNamespaces getExcludeResultNamespaces()
    {
        return m_exclude;
    }

    @Override
    public void setExtensionElementNamespaces(final TmExtensionElementNamespaces extension)
    {
        m_extension = extension;
    }

    @Override
    public TmExtensionElementNamespaces getExtensionElementNamespaces()
    {
        return m_extension;
    }

    @Override
    public void setXPathDefaultNamespace(final String xpathDefaultNamespace)
    {
        m_xpathDefaultNamespace = xpathDefaultNamespace;
    }

    /**
     * Returns the default element/type namespace for this node; <code>null</code> if not specified.
     */
    @Override
    public String getXPathDefaultNamespace()
    {
        return m_xpathDefaultNamespace;
    }
}
