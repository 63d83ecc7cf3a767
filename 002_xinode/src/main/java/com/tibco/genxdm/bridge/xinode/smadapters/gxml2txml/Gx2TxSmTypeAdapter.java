/*
 * Presents a genxdm Type, simple or complex, through the SmType interface. An instanceof
 * SimpleType test picks the branch, so the content and attribute queries give false or null for
 * simple types, and the value-type and atomic-type queries give null for complex ones. Referenced
 * types, model groups and attribute groups are resolved through the shared SmAdapterCache. Three
 * whitespace facets are compiled once in a static block and shared by all instances, and
 * validation goes to a LeafValidator chosen from the value type.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.ExpandedNameCache;
import com.tibco.genxdm.bridge.xinode.smadapters.NativeTypeAdapters;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.channel.simpletypecompiler.SimpleTypeCompilerException;
import com.tibco.xml.data.primitive.SerializationContext;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.data.primitive.values.XsNmToken;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmMapExpandedNameToSmAttribute;
import com.tibco.xml.schema.SmMapExpandedNameToSmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmTypeFacet;
import com.tibco.xml.schema.SmVisitor;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableTypeFacet;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.schema.impl.DefaultTypeFacet;
import com.tibco.xml.schema.parse.xsd.XSDLSchema;
import com.tibco.xml.validation.impl.LeafValidator;
import com.tibco.xml.validation.impl.XmlTypedValueValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.xs.constraints.AttributeUse;
import org.genxdm.xs.constraints.ModelGroupUse;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.enums.WhiteSpacePolicy;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ContentType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.Type;

public class Gx2TxSmTypeAdapter
    extends Gx2TxSmComponentAdapter
    implements SmType
{
	/**
	 * Shared empty source for getFacets when there are no facets to report: complex types and the
	 * two ur-types.
	 */
	private static final Iterable EMPTY_ITERABLE = new ArrayList();
	/**
	 * Filled in the static block and handed out by getFacet to every simple type with the matching
	 * whitespace policy.
	 */
	private static SmTypeFacet WHITE_SPACE_COLLAPSE;
	private static SmTypeFacet WHITE_SPACE_PRESERVE;
	private static SmTypeFacet WHITE_SPACE_REPLACE;
	/**
	 * Schema each whitespace facet is attached to before it is compiled.
	 */
	private static MutableSchema S_SCHEMA = new XSDLSchema();

	/**
	 * Runs once when the class loads, compiling each whitespace facet with a null owning type.
	 */
	static
	{
		try
		{
			WHITE_SPACE_COLLAPSE = makeNonNativeTypeFacet(
					null, "whiteSpace", XsNmToken.compile("collapse"));
			WHITE_SPACE_PRESERVE = makeNonNativeTypeFacet(
					null, "whiteSpace", XsNmToken.compile("preserve"));
			WHITE_SPACE_REPLACE = makeNonNativeTypeFacet(
					null, "whiteSpace", XsNmToken.compile("replace"));
		}
		catch (XmlAtomicValueParseException e)
		{
			// should never happen
		}
		catch (SmException e)
		{
			// should never happen
		}
	}

    public Gx2TxSmTypeAdapter(Type gxComponent,
                              SmAdapterCache cache)
    {
        super(gxComponent, cache);
    }

    public Type getGxType()
    {
        return (Type) getGxComponent();
    }

    public int getComponentType()
    {
        return 0;
    }


    public SmType getBaseType()
    {
        // The base is looked up by its QName in the cache, so the result is the cache's adapter
        // for that name; a type with no base yields null.
        if (getGxType().getBaseType() != null)
        {
            QName baseTypeName = getGxType().getBaseType().getName();
            return getCache().getTxmlSmType(baseTypeName);
        }
        return null;
    }

    public String getValueType()
    {
        // Gives "list" or "union" for those varieties, otherwise the local name of the native
        // atomic type with the namespace dropped; complex types give null, which getValidator
        // relies on to choose the any-simple-type validator.
        if (getGxType() instanceof SimpleType)
        {
            SimpleType mySimpleType = (SimpleType)getGxType();
            if (mySimpleType.isListType())
            {
                return "list";
            }
            if (mySimpleType.isUnionType())
            {
                return "union";
            }
            // TODO need to do anything with the namespace?
            return mySimpleType.getNativeType().getLocalName();
        }
        return null;
    }

    public XmlUberType getAtomicType()
    {
        if (isSimple())
        {
            // NativeTypeAdapters maps the native type to its XmlUberType.
            return NativeTypeAdapters.getXmlUberType(getGxSimpleType().getNativeType());
        }
        return null;
    }

    public int getDerivationMethod()
    {
        DerivationMethod dm = getGxType().getDerivationMethod();
        // Checked in the order extension, restriction, list, union, substitution and mapped to the
        // same bit values the element adapter clears: 1, 2, 16, 8 and 4. A method matching none of
        // them raises IllegalStateException.
        if (dm.isExtension())
        {
            return 1;
        }
        if (dm.isRestriction())
        {
            return 2;
        }
        if (dm.isList())
        {
            return 16;
        }
        if (dm.isUnion())
        {
            return 8;
        }
        if (dm.isSubstitution())
        {
            return 4;
        }
        throw new IllegalStateException("No gXML to TIBCOxml mapping for derivation method: "+dm);
    }

    public int getAllowedSubstitution()
    {
        // TODO I AM NOT SURE HOW TO DO THIS
        throw new UnsupportedOperationException("TODO Auto-generated method stub");
    }

    public int getAllowedDerivation()
    {
        // TODO I AM NOT SURE HOW TO DO THIS
        getGxType().getDerivationMethod();
        throw new UnsupportedOperationException("TODO Auto-generated method stub");
    }

    public boolean isMixedContent()
    {
        if (!isSimple())
        {
            return getGxComplexType().getContentType().isMixed();
        }
        return false;
    }

    public SmModelGroup getContentModel()
    {
        if (!isSimple())
        {
            ContentType contentType = getGxComplexType().getContentType();
            // Only element-only and mixed content carry a model group; empty and simple content,
            // like simple types, give null. Only the term of the ModelGroupUse is converted, so
            // the result carries no occurrence bounds.
            if (contentType.isElementOnly() || contentType.isMixed())
            {
                ModelGroupUse mgUse = contentType.getContentModel();
                return getCache().getModelGroup(mgUse.getTerm());
            }
        }
        return null;
    }

    public SmAttributeGroup getAttributeModel()
    {
        if (!isSimple())
        {
            Map<QName, AttributeUse> attUses = getGxComplexType().getAttributeUses();
            // Wrap in attribute group easiest way of simulating what tibco xml does
            return getCache().getTxmlAttributeGroup(attUses);
        }
        return null;
    }

    public boolean isNative()
    {
        return getGxType().isNative();
    }

    public boolean isAbstract()
    {
        return getGxType().isAbstract();
    }

    public Iterator getFacets()
    {
        if (getGxType() instanceof SimpleType)
        {
            SimpleType simpleType = (SimpleType)getGxType();
            // The simple and atomic ur-types report no facets, other simple types return their own
            // facet collection, and complex types fall through to the empty iterator.
            if(simpleType.isAtomicUrType() || simpleType.isSimpleUrType()) 
            	return EMPTY_ITERABLE.iterator(); 
            else
            	return ((SimpleType)getGxType()).getFacets().iterator();
        }
        return EMPTY_ITERABLE.iterator();
    }

    public SmTypeFacet getFacet(String name)
    {
    	// Only the whitespace facet of a simple type is answered, its WhiteSpacePolicy choosing
    	// one of the three shared facets; any other name, a complex type, or a policy outside the
    	// three cases ends at the UnsupportedOperationException below.
    	if(SmTypeFacet.FACET_WHITESPACE_NAME.equals(name) && getGxType() instanceof SimpleType)
    	{
    		WhiteSpacePolicy wsPolicy = ((SimpleType)getGxType()).getWhiteSpacePolicy();
    		
    		switch (wsPolicy)
    		{
    		case COLLAPSE:
    			return WHITE_SPACE_COLLAPSE;
    		case PRESERVE:
    			return WHITE_SPACE_PRESERVE;
    		case REPLACE:
    			return WHITE_SPACE_REPLACE;
    		}
    	}
        throw new UnsupportedOperationException("getFacet(String name) only supported for whitespace facet");
    }

    public Iterator getMemberTypes()
    {
        // TODO I AM NOT SURE HOW TO DO THIS
        throw new UnsupportedOperationException("TODO Auto-generated method stub");
    }

    public boolean isOnAttributesOnly()
    {
        // TODO I AM NOT SURE HOW TO DO THIS
        throw new UnsupportedOperationException("TODO Auto-generated method stub");
    }

    public SmMapExpandedNameToSmElement getElementsInContext()
    {
        // TODO I AM NOT SURE HOW TO DO THIS
        throw new UnsupportedOperationException("TODO Auto-generated method stub");
    }

    public SmMapExpandedNameToSmAttribute getAttributesInContext()
    {
        // TODO I AM NOT SURE HOW TO DO THIS
        throw new UnsupportedOperationException("TODO Auto-generated method stub");
    }

    public XmlTypedValue validate(XmlTypedValue value, SerializationContext context) throws SimpleTypeCompilerException
    {
        // Both validate overloads get a validator from getValidator and pass it this type, the
        // serialization context and the value.
        return getValidator().validate(this, context, value);
    }

    public XmlTypedValue validate(String value, SerializationContext context) throws SimpleTypeCompilerException
    {
        return getValidator().validate(this, context, value);
    }

    public void accept(SmVisitor visitor)
    throws SmException
    {
        visitor.visitType(this);
    }

    /**
     * The simple/complex split used by the content, attribute and atomic-type queries;
     * getGxComplexType and getGxSimpleType are unchecked casts that hold only on the matching side
     * of this test.
     */
    protected boolean isSimple()
    {
        return getGxType() instanceof SimpleType;
    }
    protected ComplexType getGxComplexType()
    {
        return (ComplexType) getGxComponent();
    }

    protected SimpleType getGxSimpleType()
    {
        return (SimpleType) getGxComponent();
    }

    private XmlTypedValueValidator getValidator()
    {
        // A non-null value type gets a validator built for this adapter; complex types, whose
        // value type is null, fall back to the validator for xs:anySimpleType.
        if (getValueType()!=null)
        {
            return LeafValidator.getLeafValidator(this);
        }
        else
        {
            return LeafValidator.getLeafValidator(XSDL.ANY_SIMPLE_TYPE);            
        }
        
    }
    
	/**
	 * Creates a facet named in the XML Schema namespace with the given value, sets S_SCHEMA as its
	 * schema and compiles it against type, which may be null as in the static block; any
	 * SmException from compiling reaches the caller.
	 */
	private static SmTypeFacet makeNonNativeTypeFacet(
			SmType type,  // the owning/based on type of the facet
			String name,
			XmlAtomicValue value) throws SmException
			{
				MutableTypeFacet facet =
					new DefaultTypeFacet(ExpandedNameCache.SINGLETON.ename(
							"http://www.w3.org/2001/XMLSchema", name),
							value);

				facet.setSchema(S_SCHEMA);

				return facet.compile(type);
			}
}
