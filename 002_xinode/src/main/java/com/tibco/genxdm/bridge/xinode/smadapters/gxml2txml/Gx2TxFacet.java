package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmAnnotation;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmTypeFacet;
import com.tibco.xml.schema.SmVisitor;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.helpers.TnsErrorContainerImpl;
import com.tibco.xml.tns.parse.helpers.TnsErrorReporter;

import java.util.Iterator;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.facets.Facet;

/**
 * A facet for a simple type.
 */
public class Gx2TxFacet extends TnsErrorContainerImpl implements SmTypeFacet {

	final Facet m_gxFacet;
	final SmAdapterCache m_cache;
	
	public Gx2TxFacet(final Facet gxFacet, final SmAdapterCache cache)
	{
		// Both the facet and the cache are required, and construction fails on null.
		m_gxFacet = PreCondition.assertArgumentNotNull(gxFacet);
		m_cache = PreCondition.assertArgumentNotNull(cache);
	}

	public String getValue() {
		return null;
	}
	
	
		
	public String getStringValue()
	{
		return null;
		
	}
	
	public XmlTypedValue getTypedValue() {
		return null;
	}


	public boolean isFixed() {
		return m_gxFacet.isFixed();
	}

	
	/**
	 * Value validation is not supported.
	 * @param value
	 * @return always false.
	 */
	public boolean isFacetValid(XmlTypedValue value) {
		// Because this returns false for every input, any caller relying on it would treat every
		// value as failing the facet.
		return false;
	}
	
	/**
	 * Lexical validation is not supported.
	 * @param lexicalForm
	 * @return always false.
	 */
	public boolean isFacetValid(String lexicalForm) {
		return false;
	}
	
	/**
	 * Lexical facets are not reported.
	 * @return always false.
	 */
	public boolean isLexicalFacet() {
		return false;
	}
	
	/**
	 * Value-based facets are not reported.
	 * @return always false.
	 */
	public boolean isValueFacet() {
		return false;
	}


	 /**
     * The facet is not associated with a schema.
     * @return always null.
     */
    public SmSchema getSchema() {
    	return null;
    }

    /**
     * Meta foreign attributes are not provided for facets.
     * @return always null.
     */
    public Iterator getMetaForeignAttributes() {
    	return null;
    }

	public SmAnnotation getAnnotation() {
		return null;
	}

	public String getNamespace() {
		return null;
	}

	public String getName() {
		return null;
	}

    /**
	 * Does nothing; facets are not visited.
	 * @param visitor The visitor that wants to visit this component.
	 */
	public void accept(SmVisitor visitor) throws SmException {
	}
	
	public ExpandedName getExpandedName() {
    	return null;
    }


	public int getComponentType() {
		return 8;
	}

	public TnsFragment getContainingFragment() {
		return null;
	}

	/**
	 * The transitive flag is ignored, and only this facet's own errors are reported.
	 */
	public void reportErrors(TnsErrorReporter reporter,
			TnsErrorSeverity inclMinSeverity, boolean transitive) {
		reportOwnErrors(reporter, inclMinSeverity);
	}
	
    public boolean hasErrors(TnsErrorSeverity severityThreshold,
			boolean transitive) {
		return hasErrors(severityThreshold);
	}


}
