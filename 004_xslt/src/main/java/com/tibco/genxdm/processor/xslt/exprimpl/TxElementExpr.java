/*
 * Builds an element whose name is computed at run time, as xsl:element does. stream evaluates the
 * NameExpr to a QName and asserts that its namespace URI, local part and prefix are non-null. It
 * then starts an element with no type name and emits the attributes of the listed attribute sets.
 * Next it streams the content expression, and endElement sits in a finally block so the events
 * stay balanced if content throws.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xslt.v20.model.xpath.NameExpr;

/**
 * <xsl:element name="XXX" namespace="yyy"/>
 * 
 */
public final class TxElementExpr
    extends AbstractNodePushExpr
{
    /**
     * Evaluated on each call, so the name can depend on the current focus.
     */
    private final NameExpr m_nameExpr;
    
    private final List<QName> m_useAttributeSets;
    
    /**
     * When null, the element holds only attribute-set attributes, or nothing at all.
     */
    private final Expr m_content;
    
    public TxElementExpr(final NameExpr nameExpr, final List<QName> useAttributeSets, final Expr content)
    {
        this.m_nameExpr = nameExpr;
        this.m_useAttributeSets = useAttributeSets;
        this.m_content = content;
    }

    public <N,A,No,Ao> void stream(final Focus<N,A> focus, final DynamicContext<N,A> env, final TypedContext<N,A> pcx, final XPathSequenceHandler<No,Ao> output, final TypedContext<No,Ao> tcxOut) throws ExprException, ErrException
    {
        final QName qName = this.m_nameExpr.evaluate(focus, env, pcx);
        
        // The name expression's class name is the assertion message, so a failure points to the
        // expression that produced the bad QName.
        PreCondition.assertNotNull(qName.getNamespaceURI(), this.m_nameExpr.getClass().getName());
        PreCondition.assertNotNull(qName.getLocalPart(), this.m_nameExpr.getClass().getName());
        PreCondition.assertNotNull(qName.getPrefix(), this.m_nameExpr.getClass().getName());
        
        // A null type name means the new element carries no type annotation.
        output.startElement(qName.getNamespaceURI(), qName.getLocalPart(), qName.getPrefix(), null);
        try
        {
            if (this.m_useAttributeSets != null)
            {
                for (QName asName : this.m_useAttributeSets)
                {
                    // Each entry is converted from the input atom bridge to the output's and
                    // emitted as an attribute with a null type name.
                    final Map<QName, List<A>> nameValueMap = env.getAttributeSetValues(asName);
                    for (final QName attQName : nameValueMap.keySet())
                    {
                     output.attribute(attQName.getNamespaceURI(), attQName.getLocalPart(), attQName.getPrefix(), 
                             GxSupport.convertAtomIterable(nameValueMap.get(attQName), pcx.getAtomBridge(), tcxOut.getAtomBridge()),
                             null);
                    }
                }
            }
            // Content streams after the attribute-set attributes, so those attributes come first.
            if (this.m_content != null)
            {
                this.m_content.stream(focus, env, pcx, output, tcxOut);
            }
        }
        finally
        {
            // Runs even when content throws, keeping startElement and endElement paired.
            output.endElement();
        }        
    }
}
