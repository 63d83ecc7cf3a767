package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.util.regexpr.RegExPattern;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmVisitor;

import java.util.Iterator;

import org.genxdm.xs.components.AttributeGroupDefinition;

/**
 * Adapts a genxdm AttributeGroupDefinition. Particles, compositor and content model pattern are
 * not provided, so callers must handle null and 0 from those methods.
 */
public class Gx2TxAttributeGroup extends Gx2TxSmComponentAdapter implements SmAttributeGroup {

	
	public Gx2TxAttributeGroup(final AttributeGroupDefinition gxAttributeGroup, final SmAdapterCache cache)
	{
		super (gxAttributeGroup,cache);
	}
	
	protected AttributeGroupDefinition getGxAttributeGroup()
	{
		return (AttributeGroupDefinition)getGxComponent();
	}
	
	 /**
     * Return the type of component (as constants defined in this interface).
     * @return the component type.
     */
    public int getComponentType() {
        return 4;
    }
    
    
    /**
     * Visit this attribute group by calling the visitor's <code>visitAttributeGroup</code> method.
     * @param visitor the visitor to visit this attribute group.
     * @throws SmException
     */
    public void accept(final SmVisitor visitor) throws SmException {
        visitor.visitAttributeGroup(this);
    }
    
	/**
	 * Particles are not provided for attribute groups.
	 * @return always null.
	 */
	public Iterator getParticles() {
    	// Callers that iterate particles must check for null, since no empty iterator is given.
    	return null;
	}
	
    /**
     * Return the compositor for the group.
     * @return always 0.
     */
    public int getCompositor() {
        return 0;
    }
    
    /**
     * No content model pattern is provided.
     * @return always null.
     */
    public RegExPattern getContentModelRegExPattern() {
        return null;
    }
    
    

}
