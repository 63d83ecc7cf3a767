/*
 * Extends a dynamic context with a map from attribute-set name to that set's attribute values,
 * which are keyed by attribute name.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.XDynEnvExtensible;
import org.genxdm.xpath.v20.expressions.DynamicContext;

/**
 * An implementation of {@link XDynEnvExtensible} in which named attribute-sets
 * are managed in a map.
 */
final class XDynEnvWithAttributeSets<N, A>
    extends XDynEnvExtensible<N, A>
{
    private final Map<QName, Map<QName, List<A>>> m_attributeSets;

    public XDynEnvWithAttributeSets(Map<QName, Map<QName, List<A>>> attribSets, DynamicContext<N, A> original, ProcessingContext<N> pcx)
    {
        super(original);
        // The map must be non-null and is kept by reference, not copied here.
        PreCondition.assertArgumentNotNull(attribSets, "attribute sets");
        m_attributeSets = attribSets;
    }

    public Map<QName, List<A>> getAttributeSetValues(final QName attributeSetName)
    {
        // A set name with no entry yields null.
        return m_attributeSets.get(attributeSetName);
    }
}
