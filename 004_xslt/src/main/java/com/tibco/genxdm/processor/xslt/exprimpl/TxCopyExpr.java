/*
 * Copies the context item shallowly, as xsl:copy does. Elements and documents get start and end
 * events. Between them come the attributes of any named attribute sets and then the streamed
 * template body. Elements also carry over their namespace bindings. Text, attribute, comment and
 * processing-instruction nodes are copied whole in a single event, while a namespace node produces
 * nothing. An atomic item is converted from the input context's atom bridge to the output's and
 * emitted as an atom. The finally blocks keep start and end events paired even when the body
 * throws.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxCopyExpr extends AbstractGxPushExpr
{
    /**
     * When null, the copied element or document gets no content beyond its attribute-set
     * attributes.
     */
    private final Expr m_templateBody; // xsl:copy contentTemplateExpr
    
    /**
     * Names of attribute sets expanded in list order, or null when there are none; the same list
     * serves both elements and documents.
     */
    private final List<QName> m_useAttributeSets;
    
    public TxCopyExpr(final List<QName> useAttributeSets, final Expr content)
    {
        this.m_useAttributeSets = useAttributeSets;
        this.m_templateBody = content;
    }

    public <N,A,No,Ao> void stream(final Focus<N,A> focus, final DynamicContext<N,A> env, final TypedContext<N,A> pcx, final XPathSequenceHandler<No,Ao> output, final TypedContext<No,Ao> tcxOut) throws ExprException, ErrException
    {
        final Item<N,A> item = focus.getContextItem();
        // A null node means the context item is an atomic value, which is handled in the final
        // else branch.
        final N node = item.node();
        if (null != node)
        {
            final Model<N> model = pcx.getModel();
            switch (model.getNodeKind(node))
            {
            case ELEMENT:
            {
                // The same model is read as a typed model, which is needed to read the node's type
                // annotation.
                final TypedModel<N,A> typedModel = pcx.getModel();
                final QName typeName = typedModel.getTypeName(node);
                
                // The element keeps its source name, prefix and type name.
                output.startElement(model.getNamespaceURI(node), model.getLocalName(node), model.getPrefix(node), typeName);
                try
                {                    
                    // We need to copy the in-scope namespace mappings from the source node 
                    // so we don't leave a dangling prefix in the newly created element.
                    GxSupport.copyAncestorPrefixMappings(node, model, output);
                    // The bindings declared on the node itself follow those from the ancestors, so
                    // both are declared on the copy.
                    for (final NamespaceBinding nsb : model.getNamespaceBindings(node))
                    {
                        output.namespace(nsb.getPrefix(), nsb.getNamespaceURI());
                    }                    
                    // Attribute-set attributes are emitted before the body streams, so they come
                    // ahead of any content the body adds.
                    if (this.m_useAttributeSets != null)
                    {
                        for (QName asName : this.m_useAttributeSets)
                        {
                            // Each attribute name maps to a list of atoms, which is converted to
                            // the output bridge before it is emitted.
                            final Map<QName, List<A>> nameValueMap = env.getAttributeSetValues(asName);
                            for (final QName attQName : nameValueMap.keySet())
                            {
                               // A null type name is passed, so attributes from attribute sets
                               // carry no type annotation.
                               output.attribute(attQName.getNamespaceURI(), attQName.getLocalPart(), attQName.getPrefix(),
                                       GxSupport.convertAtomIterable(nameValueMap.get(attQName), pcx.getAtomBridge(), tcxOut.getAtomBridge()),
                                       null);
                            }
                        }
                    }
                    
                    if (m_templateBody != null)
                    {
                        m_templateBody.stream(focus, env, pcx, output, tcxOut);
                    }
                }
                finally
                {
                    // Runs even if the body throws, so every startElement has a matching
                    // endElement.
                    output.endElement();
                }
                break;
            }
            case TEXT:
            {
                final TypedModel<N,A> typedModel = pcx.getModel();
                // The text node's typed value is converted and emitted as a single text event.
                output.text(GxSupport.convertAtomIterable(typedModel.getValue(node), pcx.getAtomBridge(), tcxOut.getAtomBridge()));
                break;
            }
            case ATTRIBUTE:
            {
                final TypedModel<N,A> typedModel = pcx.getModel(); 

                // Unlike attribute-set attributes, a copied attribute keeps its source type name.
                output.attribute(model.getNamespaceURI(node), model.getLocalName(node), model.getPrefix(node), 
                        GxSupport.convertAtomIterable(typedModel.getValue(node), pcx.getAtomBridge(), tcxOut.getAtomBridge()),
                        typedModel.getTypeName(node));                
                break;
            }
            case NAMESPACE:
            {
                // a namespace node on its own is not copied
                break;
            }
            case DOCUMENT:
            {
                // A document copy keeps no document URI or other document arguments, since both
                // are null.
                output.startDocument(null, null);
                try
                {                    
                    // The same attribute-set expansion as for elements, sent to the handler right
                    // after startDocument.
                    if (this.m_useAttributeSets != null)
                    {
                        for (QName asName : this.m_useAttributeSets)
                        {
                            final Map<QName, List<A>> nameValueMap = env.getAttributeSetValues(asName);
                            for (final QName attQName : nameValueMap.keySet())
                            {
                               output.attribute(attQName.getNamespaceURI(), attQName.getLocalPart(), attQName.getPrefix(), 
                                       GxSupport.convertAtomIterable(nameValueMap.get(attQName), pcx.getAtomBridge(), tcxOut.getAtomBridge()),
                                       null);
                            }
                        }
                    }

                    if (m_templateBody != null)
                    {
                        m_templateBody.stream(focus, env, pcx, output, tcxOut);
                    }
                }
                finally
                {
                    // Pairs with startDocument even when the body throws.
                    output.endDocument();
                }
                break;
            }
            case PROCESSING_INSTRUCTION:
            {
            	// The local name is the target of the processing instruction, and the string value
            	// is its data.
            	output.processingInstruction(model.getLocalName(node), model.getStringValue(node));
                break;
            }
            case COMMENT:
            {
            	output.comment(model.getStringValue(node));
                break;
            }
            default:
                // Reached only for a node kind not listed above.
                throw new AssertionError(model.getNodeKind(node));
            }
        }
        else
        {
            final A atom = item.atom();
            // The atom is converted between the two bridges so the output context can hold it.
            output.atom(GxSupport.convertAtom(atom, pcx.getAtomBridge(), tcxOut.getAtomBridge()));
        }
    }
}
