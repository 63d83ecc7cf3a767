/*
 * Models a literal result element: its name, body content, attributes whose values are TmAVT
 * objects, namespace prefix bindings, a list of attribute-set names and a version that may be
 * absent. The constructor requires the attribute-set list; everything else arrives through setters
 * and addChild. Attributes are stored by name, so setting one again replaces it. Namespace
 * bindings are kept in two places: an ordered list for iteration and a prefix map for lookup and
 * emptiness tests.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElementAttribute;

final class TmLiteralResultElementNode extends TmAbstractExprNode implements TmLiteralResultElement
{
    private QName m_name;

    private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

    /**
     * Keyed by attribute name, so at most one attribute per QName is kept, and the last
     * setAttributeValue call for a name wins.
     */
    private final HashMap<QName, TmLiteralResultElementAttribute> m_attributeMap = new HashMap<QName, TmLiteralResultElementAttribute>();

    /**
     * Holds one binding per prefix in first-seen order and backs both getNamespaces and
     * getNamespaceBindings.
     */
    private final LinkedList<TmNamespaceBinding> m_prefixList = new LinkedList<TmNamespaceBinding>();

    /**
     * Prefix lookup used by getNamespaceBinding, hasNamespaces and hasNamespaceBindings.
     */
    private final HashMap<String, TmNamespaceBinding> m_prefixMap = new HashMap<String, TmNamespaceBinding>();
    
    private final List<QName> m_useAttributeSets;
    
    /**
     * Stays null until setTmVersion is called; no default value is supplied.
     */
    private BigDecimal m_version = null;
    
    public TmLiteralResultElementNode(List<QName> useAttributeSets)
    {
        // A null list is refused here, so hasUseAttributeSets can call size without a null check;
        // an empty list means there are no attribute sets.
        m_useAttributeSets = PreCondition.assertArgumentNotNull(useAttributeSets, "useAttributeSets");
    }

    public QName getName()
    {
        return m_name;
    }

    public void setName(final QName name)
    {
        m_name = name;
    }

    public BigDecimal getTmVersion()
    {
    	return m_version;
    }
    
    public void setTmVersion(BigDecimal version){
    	m_version = version;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(final TmNode child)
    {
        if (child instanceof TmCharacters)
        {
        	TmCharacters chars = (TmCharacters)child;
            
            String strval = chars.getStringValue();
            
            // Whitespace-only text, such as indentation between child elements, is dropped and
            // left without a parent.
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List)m_templateBody).add(chars);
                child.setParent(this);
            }        	
        }
        else if (child instanceof TmInsideTemplateBody)
        {
        	m_templateBody.add((TmInsideTemplateBody)child);
            child.setParent(this);
        }
        else
        {
            // An unexpected child here raises TmException, unlike the AssertionError thrown by the
            // instruction nodes.
            throw new TmException();
        }
    }
    
    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_templateBody;
    }
    public List<TmLiteralResultElementAttribute> getLiteralAttributes()
    {
        // Each call builds a new list, so later attribute changes do not alter a list already
        // returned. Its order follows HashMap iteration, not the order in which attributes were
        // set.
        LinkedList<TmLiteralResultElementAttribute> attributes = new LinkedList<TmLiteralResultElementAttribute>();

        for (QName name : m_attributeMap.keySet())
        {
            TmLiteralResultElementAttribute attribute = m_attributeMap.get(name);
            attributes.add(attribute);
        }

        return Collections.unmodifiableList(attributes);
    }

    public void setAttributeValue(final QName name, final TmAVT value)
    {
        TmLiteralResultElementAttribute attribute = new TmLiteralResultElementAttribute(name, value);
        m_attributeMap.put(name, attribute);
    }

    public boolean hasNamespaces()
    {
        // An empty prefix map means there are no bindings; hasNamespaceBindings applies the same
        // test.
        return (false == m_prefixMap.isEmpty());
    }

    public List<TmNamespaceBinding> getNamespaces()
    {
        // Returns an unmodifiable view of the live list, so bindings added later still show
        // through it.
        return Collections.unmodifiableList(m_prefixList);
    }

    public void setPrefixMapping(final String prefix, final String namespaceURI)
    {
        TmNamespaceBinding binding = new TmNamespaceBindingImpl(prefix, namespaceURI);

        // A prefix joins the ordered list only on its first mapping, while the map always takes
        // the newest binding, so getNamespaceBinding returns the latest URI set for that prefix.
        if (false == m_prefixMap.containsKey(prefix))
        {
            m_prefixList.add(binding);
        }

        m_prefixMap.put(prefix, binding);
    }

    public boolean hasUseAttributeSets()
    {
        // True when the list holds one or more names, for example a size of 2, and false for an
        // empty list.
        if(m_useAttributeSets.size() > 0){
        	return true;
        }
        return false;
    }

    public List<QName> getUseAttributeSets()
    {
        // Returns the list passed to the constructor, not a copy.
        return m_useAttributeSets;
    }

    public boolean hasNamespaceBindings()
    {
        return (false == m_prefixMap.isEmpty());
    }

    public Iterable<TmNamespaceBinding> getNamespaceBindings()
    {
        return Collections.unmodifiableList(m_prefixList);
    }

    public String getNamespaceBinding(String prefix)
    {
        final TmNamespaceBinding namespace = m_prefixMap.get(prefix);
        if (namespace != null)
        {
            // An unknown prefix gives null rather than an exception.
            return namespace.getNamespaceURI();
        }
        else
        {
            return null;
        }
    }
    
    public <N,A> void accept(TmVisitor visitor, TypedContext<N,A> pcx)
    {
        visitor.visit(this, pcx);
    }
    
    public String toString(){
        // For a name with local part out and no namespace, this prints <out.../>.
        return new StringBuilder().append("<").append(m_name).append(".../>").toString();
    }    
}
