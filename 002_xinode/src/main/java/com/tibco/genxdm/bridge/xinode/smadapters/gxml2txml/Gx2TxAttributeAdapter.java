package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmVisitor;

import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.constraints.ValueConstraint;

/**
 * Adapts a genxdm AttributeDefinition to SmAttribute, reading default and fixed values from its
 * value constraint.
 */
public class Gx2TxAttributeAdapter extends Gx2TxSmDataComponentAdapter implements SmAttribute {

    
	public Gx2TxAttributeAdapter(final AttributeDefinition gxAttribute, final SmAdapterCache cache)
	{
		super(gxAttribute, cache);
	}

    protected AttributeDefinition getGxAttribute()
    {
    	return (AttributeDefinition)getGxComponent();
    }
    
    /**
     * Return the type of component (as constants defined in this interface).
     * @return the component type.
     */
    public int getComponentType() {
        return 2;
    }
    
    
    /**
     * Calls the visitor's <code>visitAttribute</code> with this attribute.
     * @param visitor  the visitor implementation.
     * @throws SmException
     */
    public void accept(final SmVisitor visitor) throws SmException
    {
        visitor.visitAttribute(this);
    }
    
    /**
     * If this attribute has a default, return its default typed value.
     */
    public XmlTypedValue getDefaultTypedValue()
    {
    	// Default and fixed are told apart by the constraint's variety. A null return means the
    	// attribute has no constraint of that variety.
    	final ValueConstraint vc = this.getGxAttribute().getValueConstraint();
    	if (vc.getVariety().isDefault())
    	{
    		// Only the first atom of the constraint's value list is returned, converted through
    		// the cache's atom bridge and cast to XmlTypedValue.
    		return (XmlTypedValue)vc.getValue(getCache().getAtomBridge()).get(0);
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * If this attribute/element is default, return its default value.
     * @return The default value of this element/attribute.
     */
    public String getDefaultValue()
    {
    	final ValueConstraint vc = this.getGxAttribute().getValueConstraint();
    	if (vc.getVariety().isDefault())
    	{
    		// The lexical form is returned as the constraint holds it, with no conversion through
    		// the atom bridge.
    		return vc.getLexicalForm();
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * If this attribute is fixed, return its fixed typed value.
     */
    public XmlTypedValue getFixedTypedValue()
    {
    	final ValueConstraint vc = this.getGxAttribute().getValueConstraint();
    	if (vc.getVariety().isFixed())
    	{
    		return (XmlTypedValue)vc.getValue(getCache().getAtomBridge()).get(0);
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * If this attribute/element is fixed, return its fixed value.
     * @return The fixed value of this element/attribute.
     */
    public String getFixedValue() 
    {
    	final ValueConstraint vc = this.getGxAttribute().getValueConstraint();
    	if (vc.getVariety().isFixed())
    	{
    		return vc.getLexicalForm();
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * The type of the attribute/element instance.
     * @return the type.
     */
    public SmType getType() {
        // The genxdm type is resolved through the cache rather than wrapped here.
        return getCache().getTxSmType(getGxAttribute().getType());
    }
}
