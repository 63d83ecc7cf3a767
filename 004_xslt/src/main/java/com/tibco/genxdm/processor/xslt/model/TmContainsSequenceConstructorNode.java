/*
 * Wraps a real node so that an instruction can read its parent, module, namespace bindings,
 * version and namespace settings from that node, while the wrapper keeps its own template body and
 * fallback lists. addChild sorts each child into one of those two lists and sets the child's
 * parent to the wrapped node, not to the wrapper. The setters for parent, version and namespace
 * settings do nothing, so those values can only change on the wrapped node.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmExcludeResultNamespaces;
import org.genxdm.xslt.v20.model.TmExtensionElementNamespaces;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmFallback;

/*
 * Access to the actual Container that uses this allows an instruction
 * to source information just as though it were IT that actually contained it
 */
final class TmContainsSequenceConstructorNode implements TmHasTemplateBody
{
    TmContainsSequenceConstructorNode(final TmNode actualContainer)
    {
        this.m_actual = actualContainer;
    }

    // ========================================================================

    public TmNode getParent()
    {
        return this.m_actual.getParent();
    }

    // Setters are ignored; the values come from the actual container.
    public void setParent(final TmNode parent)
    {}

    public TmModule getModule()
    {
        return this.m_actual.getModule();
    }

    public boolean hasNamespaceBindings()
    {
        return this.m_actual.hasNamespaceBindings();
    }

    public Iterable<TmNamespaceBinding> getNamespaceBindings()
    {
        return this.m_actual.getNamespaceBindings();
    }

    public String getNamespaceBinding(final String prefix)
    {
        return this.m_actual.getNamespaceBinding(prefix);
    }

    // ========================================================================

    @Override
    public void addChild(final TmNode child) throws TmException
    {
        // A null child is ignored rather than rejected.
        if (child == null)
        {
            // early exit
            return;
        }

        if (child instanceof TmCharacters)
        {
            // Characters go into the body list through a raw List cast, so the list can hold
            // TmCharacters next to TmInsideTemplateBody items, and readers of getTemplateBody see
            // both kinds.
            TmCharacters chars = (TmCharacters)child;
            String strval = chars.getStringValue();
            // The whole string is tested: a run of only spaces and newlines is skipped, but " a "
            // is kept with its spaces intact.
            if (WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                // whitespace-only text is dropped
            }
            else
            {
                ((List)this.m_sequenceConstructor).add(chars);
                chars.setParent(this.m_actual);
            }
        }
        else if (child instanceof TmFallback)
        {
            // Fallbacks go only into their own list and never into the template body.
            this.addFallback((TmFallback)child);
        }
        else if (child instanceof TmInsideTemplateBody)
        {
            this.m_sequenceConstructor.add((TmInsideTemplateBody)child);
            child.setParent(this.m_actual);
        }
        else
        {
            // Any other node type is rejected, and neither list is changed.
            throw new TmException();
        }
    }

    public void addFallback(final TmFallback fallback) throws TmException
    {
        // Each call appends, so a fallback added twice appears twice, in call order.
        this.m_fallbacks.add(fallback);
        fallback.setParent(this.m_actual);
    }

    public BigDecimal getTmVersion() throws UnsupportedOperationException
    {
        return this.m_actual.getTmVersion();
    }

    /**
     * The value is discarded, and getTmVersion still reads from the wrapped node.
     */
    public void setTmVersion(final BigDecimal version) throws UnsupportedOperationException
    {
    }

    public void setExcludeResultNamespaces(final TmExcludeResultNamespaces exclude)
    {
    }

    public TmExcludeResultNamespaces getExcludeResultNamespaces()
    {
        return this.m_actual.getExcludeResultNamespaces();
    }

    public void setExtensionElementNamespaces(final TmExtensionElementNamespaces extension)
    {
    }

    public TmExtensionElementNamespaces getExtensionElementNamespaces()
    {
        return this.m_actual.getExtensionElementNamespaces();
    }

    public void setXPathDefaultNamespace(final String xpathDefaultNamespace)
    {
    }

    public String getXPathDefaultNamespace()
    {
        return this.m_actual.getXPathDefaultNamespace();
    }

    /**
     * Every getter except the two list getters reads from this node.
     */
    private final TmNode m_actual;

    // ========================================================================

    public Iterable<TmFallback> getFallbacks()
    {
        // Returns the live list, so later addFallback calls show through to earlier callers.
        return this.m_fallbacks;
    }

    @Override
    public List<TmInsideTemplateBody> getTemplateBody()
    {
        // Returns the live, mutable list, so a caller's edits change this body directly.
        return this.m_sequenceConstructor;
    }

    /**
     * LinkedList keeps insertion order, so body items stay in the order that addChild accepted
     * them.
     */
    private final List<TmInsideTemplateBody> m_sequenceConstructor = new LinkedList<TmInsideTemplateBody>();
    private final List<TmFallback> m_fallbacks = new LinkedList<TmFallback>();
}
