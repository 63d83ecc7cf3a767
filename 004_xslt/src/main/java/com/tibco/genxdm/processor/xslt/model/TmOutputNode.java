package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputElement;

/**
 * The TmOutputNode class represents the xsl:output element.
 */
final class TmOutputNode extends TmAbstractTopLevelNode implements TmOutputElement
{
    /**
     * Each property stays null until its setter is called, so null means the attribute was absent.
     */
    private QName m_name;
    private QName m_method;
    private String m_version;
    private String m_encoding;
    private Boolean m_indent;
    /**
     * Final and handed out live by getCdataSectionElements, so callers add names to this list
     * directly.
     */
    private final LinkedList<QName> m_cdataSectionElements = new LinkedList<QName>();
    private Boolean m_omitXmlDecl;
    private String m_doctypeSystem;
    private String m_doctypePublic;
    
    /**
     * Constructor for TmOutputNode.
     */
    public TmOutputNode()
    {
    }

    /**
     * Get the optional name of this set of output properties.
     */
    public QName getName()
    {
        return m_name;
    }

    /**
     * Set the optional name of this set of output properties.
     */
    public void setName(QName name)
    {
        m_name = name;
    }
    
    /**
     * Get the version attribute.
     */
    public String getVersion()
    {
        return m_version;
    }
    
    /**
     * Set the version attribute.
     */
    public void setVersion(String version)
    {
        m_version = version;
    }
    
    /**
     * Get the method property.
     */
    public QName getMethod()
    {  
        return m_method;
    }

    /**
     * Set the method property.
     */
    public void setMethod(QName method)
    {
        m_method = method;
    }

    /**
     * Get the encoding property.
     */
    public String getEncoding()
    {
        return m_encoding;
    }

    /**
     * Set the encoding property.
     */
    public void setEncoding(String encoding)
    {
        m_encoding = encoding;
    }

    /**
     * Get the indent property.
     */
    public Boolean getIndent()
    {
        return m_indent;
    }

    /**
     * Set the indent property.
     */
    public void setIndent(Boolean indent)
    {
        // A null argument, an absent attribute, is kept as null, so merging declarations can
        // tell it from an explicit no.
        m_indent = indent;
    }

    /**
     * Get the omit-xml-declaration attribute.
     */
    public Boolean getOmitXmlDecl()
    {        
        return m_omitXmlDecl;
    }

    /**
     * Set the omit-xml-declaration attribute.
     */
    public void setOmitXmlDecl(Boolean omitXmlDecl)
    {
        // A null argument is kept as null, as for indent.
        m_omitXmlDecl = omitXmlDecl;
    }
    
    /**
     * Get the doctype-system attribute.
     */
    public String getDoctypeSystem()
    {        
        return m_doctypeSystem;
    }

    /**
     * Set the doctype-system attribute.
     */
    public void setDoctypeSystem(String doctypeSystem)
    {
        m_doctypeSystem = doctypeSystem;
    }
    
    /**
     * Get the doctype-public attribute.
     */
    public String getDoctypePublic()
    {        
        return m_doctypePublic;
    }

    /**
     * Set the doctype-public attribute.
     */
    public void setDoctypePublic(String doctypePublic)
    {
        m_doctypePublic = doctypePublic;
    }

    /**
     * Get the list of elements indicating which content of the element
     * should be wrapped in a CDATA section.
     */
    public List<QName> getCdataSectionElements()
    {
        // Returns the live list, not a copy, so changes made by the caller are seen by this node.
        return m_cdataSectionElements;
    }
      
    /**
     * The context and toolkit arguments are not passed on; the visitor receives only this node.
     */
    public <N, A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N, A> pcx, LanguageToolkit m_xtk)
    {
        visitor.visit( this);
    }
}
