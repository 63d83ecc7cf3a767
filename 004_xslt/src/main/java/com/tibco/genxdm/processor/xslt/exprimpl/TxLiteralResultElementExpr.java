/*
 * Writes an element with a fixed name to a sequence handler and fills it in a fixed order. The
 * order is: namespace declarations, attributes copied from named attribute sets, the element's own
 * computed attributes, then the streamed content. Each namespace declaration is also layered onto
 * the dynamic context, so the attribute-set lookup, the attribute expressions and the content all
 * see the new prefix mappings. endElement sits in finally, so the handler gets a matching end even
 * when a step fails. Any ErrException is rewrapped with the element's name added.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.compat.DomCompatibility;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPushExpr;
import org.genxdm.processor.xpath.v20.widget.XDynEnvWithNewPrefixMapping;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Instantiates a literal result element node from a fixed template.
 */
public final class TxLiteralResultElementExpr extends AbstractGxPushExpr
{

    private final QName m_name;

    /**
     * Names of attribute sets whose values are copied onto the element; null skips that step.
     */
    private final List<QName> m_useAttributeSets;

    /**
     * Streamed inside the element; null yields an element without content.
     */
    private final Expr m_contentExpr;

    /**
     * Prefixes declared on the element, paired by index with m_namespaceValues.
     */
    private final String[] m_namespaceNames;

    private final String[] m_namespaceValues;

    /**
     * Attribute names paired by index with m_attributeValues: the expression at index i supplies
     * the value for the name at index i.
     */
    private final QName[] m_attributeNames;

    private final Expr[] m_attributeValues;

    public TxLiteralResultElementExpr(QName name, List<QName> useAttributeSets, String[] namespaceNames, String[] namespaceValues, QName[] attributeNames, Expr[] attributeValues, Expr contentExpr)
    {
        m_name = PreCondition.assertArgumentNotNull(name);
        m_contentExpr = contentExpr;
        m_useAttributeSets = useAttributeSets;
        m_namespaceNames = namespaceNames;
        m_namespaceValues = namespaceValues;
        m_attributeNames = attributeNames;
        m_attributeValues = attributeValues;
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> pEnv, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> tcxOut)
            throws ExprException, ErrException
    {
        DynamicContext<N, A> env = pEnv;
        // Opened before anything else, because namespaces, attributes and content are all emitted
        // into this open element.
        output.startElement(m_name.getNamespaceURI(), m_name.getLocalPart(), m_name.getPrefix(), null);
        try
        {
            if (m_namespaceNames.length > 0 )
            {
                for (int idxNamespace = 0; idxNamespace < m_namespaceNames.length; idxNamespace++)
                {
                    final String prefix = m_namespaceNames[idxNamespace];
                    final String uri = m_namespaceValues[idxNamespace];
                    output.namespace(prefix, uri);
                    // Each mapping wraps the previous context, so prefixes a then b give b layered
                    // over a, layered over the caller's context.
                    env = new XDynEnvWithNewPrefixMapping<N, A>(prefix, uri, env);
                }
            }
            if (m_useAttributeSets != null)
            {
                for (final QName setName : m_useAttributeSets)
                {
                    // Looked up in the context current after namespace layering.
                    final Map<QName, List<A>> nameValueMap = env.getAttributeSetValues(setName);
                    for (final QName attName : nameValueMap.keySet())
                    {
                        // Each attribute's stored atoms are converted from the input atom bridge
                        // to the output atom bridge before being written.
                        output.attribute(attName.getNamespaceURI(), attName.getLocalPart(), attName.getPrefix(),
                                GxSupport.convertAtomIterable(nameValueMap.get(attName), pcx.getAtomBridge(), tcxOut.getAtomBridge()), null);
                    }
                }
            }
            if (m_attributeNames.length > 0)
            {
                for (int idxAttribute = 0; idxAttribute < m_attributeNames.length; idxAttribute++)
                {
                    // The value expression is evaluated to atoms in the namespace-extended context
                    // and collected into a list, which is then converted to the output's atom
                    // representation.
                    final List<? extends A> data = DomCompatibility.listFromIterable(m_attributeValues[idxAttribute].atomSet(focus, env, pcx));
                    output.attribute(m_attributeNames[idxAttribute].getNamespaceURI(), m_attributeNames[idxAttribute].getLocalPart(), m_attributeNames[idxAttribute]
                            .getPrefix(), GxSupport.convertAtomIterable(data, pcx.getAtomBridge(), tcxOut.getAtomBridge()), null);
                }
            }
            if (m_contentExpr != null)
            {
                m_contentExpr.stream(focus, env, pcx, output, tcxOut);
            }
        }
        catch (final ErrException e)
        {
            // Keeps the original error as the cause and keeps its code, adding the element being
            // built. For example, a failure inside {urn:x}item reports "Transformation failed for
            // element [{urn:x}item]".
            final RuntimeException ex = new RuntimeException(new StringBuilder().append("Transformation failed for element [").append(m_name.toString()).append("]").toString(),
                                                             e);
            throw new ConcreteErrException(ex, e.getCode());
        }
        finally
        {
            // Runs on both success and failure, so the handler's element nesting stays balanced.
            output.endElement();
        }
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append("<").append(m_name).append(" ... />").toString();
    }
}
