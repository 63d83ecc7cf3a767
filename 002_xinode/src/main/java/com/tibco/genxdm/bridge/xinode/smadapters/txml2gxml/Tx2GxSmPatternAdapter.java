/*
 * Adapts a TIBCO pattern facet to a genxdm Pattern: getValue gives the facet's string value, and
 * validate lets the facet judge the input, throwing PatternException when it rejects it.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.xml.schema.SmTypeFacet;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.exceptions.PatternException;
import org.genxdm.xs.facets.Pattern;

public class Tx2GxSmPatternAdapter implements Pattern
{
    private final SmTypeFacet m_txmlPatternFacet;
    public Tx2GxSmPatternAdapter(final SmTypeFacet patternFacet)
    {
        // A null facet is rejected here; the checked argument is returned and cast back to
        // SmTypeFacet.
        m_txmlPatternFacet = (SmTypeFacet) PreCondition.assertArgumentNotNull(patternFacet);
        
    }

    public String getValue()
    {
        return m_txmlPatternFacet.getStringValue();
    }

    public void validate(String input) throws PatternException
    {
        if (!m_txmlPatternFacet.isFacetValid(input))
        {
            throw new PatternException(this, input);
        }
    }
}
