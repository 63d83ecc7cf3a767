/*
 * Base for compiled module expressions that serve their serialization settings from
 * getOutputProperties. getMethodHandler builds the output pipeline for the default (null-named)
 * properties' method. It wraps the caller's handler in conditioning and HTML filters, or in a text
 * filter for the text method. configure copies those same default properties into a
 * SerializationParamsConfigure. Named-template execution through document() is refused.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import com.tibco.genxdm.processor.xslt.SerializationParamsConfigure;

import java.lang.reflect.Array;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.shared.SequenceFilter;
import org.genxdm.processor.xpath.v20.widget.XComplexContentConditioningFilter;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xslt.v20.SerializationProperties;

public abstract class DefaultModuleExpr implements TxModuleExpr
{

    /**
     * A zero-length array made by reflection; it is an instance field, so each instance gets its
     * own.
     */
    @SuppressWarnings("unchecked")
    protected final TxArgName[] EMPTY_TXNAME_ARRAY = (TxArgName[]) Array.newInstance(TxArgName.class, 0);

    /**
     * Output method names are QNames with no namespace, so a method QName matches only when its
     * namespace and local part are both equal.
     */
    private static final QName OUTPUT_METHOD_XML = new QName("xml");

    private static final QName OUTPUT_METHOD_HTML = new QName("html");

    private static final QName OUTPUT_METHOD_XHTML = new QName("xhtml");

    private static final QName OUTPUT_METHOD_TEXT = new QName("text");

    public DefaultModuleExpr()
    {
    }

    public <N, A, No, Ao> XPathSequenceHandler<No, Ao> getOutputConditioningFilter(XPathSequenceHandler<No, Ao> next, final TypesBridge metaBridge, Emulation emulation, TypedContext<N, A> tcxProps, TypedContext<No, Ao> tcxOut)
    {
        // The metaBridge argument is not passed on; only the emulation and the two typed contexts
        // reach the handler choice.
        return getMethodHandler(next, emulation, tcxProps, tcxOut);
    }

    public QName getOutputMethod(QName name)
    {
        SerializationProperties outputProps = getOutputProperties(name);
        // A null name asks for the default properties, and the result is null when no properties
        // exist for the given name.
        return outputProps != null ? outputProps.getMethod() : null;
    }

    public String getOutputEncoding(QName name)
    {
        SerializationProperties outputProps = getOutputProperties(name);
        if (outputProps != null)
        {
            return outputProps.getEncoding();
        }
        else
        {
            return null;
        }
    }

    public <N, A> void configure(SerializationParamsConfigure params, TypedContext<N, A> m_pcx)
    {
        // A null params fails here with the argument name "handler". When there are no default
        // output properties, params is left unchanged.
        PreCondition.assertArgumentNotNull(params, "handler");
        SerializationProperties outputProps = getOutputProperties((QName) null);
        if (outputProps != null)
        {
            copy(outputProps, params, m_pcx);
        }
    }

    public <N, A, No, Ao> void document(Focus<N, A> focus, Map<QName, ItemIterable<N, A>> args, XPathSequenceHandler<No, Ao> handler, TypedContext<No, Ao> tcxOut, TypedContext<N, A> tcx, LanguageToolkit m_xtk, QName namedTemplate, QName mode) throws ExprException, ErrException
    {
        throw new UnsupportedOperationException("Named template execution not allowed for this template type.");
    }

    protected <N, A, No, Ao> XPathSequenceHandler<No, Ao> getMethodHandler(XPathSequenceHandler<No, Ao> next, Emulation emulation, TypedContext<N, A> tcxProps, TypedContext<No, Ao> tcxOut)
    {
        // A missing properties object and a properties object without a method both lead to the
        // null-method branch below.
        SerializationProperties outputProperties = getOutputProperties(null);
        if (outputProperties != null)
        {
            final QName method = outputProperties.getMethod();
            if (method != null)
            {
                return getMethodHandler(method, next, emulation, tcxOut);
            }
        }
        return getMethodHandler(null, next, emulation, tcxOut);
    }

    private static <N, A> XPathSequenceHandler<N, A> getMethodHandler(QName method, XPathSequenceHandler<N, A> originalHandler, Emulation emulation, TypedContext<N, A> pcx)
    {
        // The output typed context, not tcxProps, supplies the atom bridge and the context for the
        // conditioning filters.
        final AtomBridge<A> atomBridge = pcx.getAtomBridge();
        if (method == null)
        {
            // The no-op filter and the recognizer point at each other: the recognizer is built
            // with the no-op filter and the original handler, then the no-op filter is pointed at
            // the recognizer. The outer conditioning filter feeds the no-op filter, so data goes
            // conditioning filter, then no-op filter, then recognizer. Without the
            // setSequenceHandler step the no-op filter would have no downstream handler.
            final SequenceFilter<N, A> noop = new NoOpContentFilter<N, A>();
            XPathSequenceHandler<N, A> recognizer = new HtmlContentRecognizer<N, A>(noop, originalHandler, atomBridge);
            noop.setSequenceHandler(recognizer);
            return new XComplexContentConditioningFilter<N, A>(noop, pcx);
        }
        else if (OUTPUT_METHOD_XML == method || OUTPUT_METHOD_XML.equals(method))
        {
            return new XComplexContentConditioningFilter<N, A>(originalHandler, pcx);
        }
        else if (OUTPUT_METHOD_HTML == method || OUTPUT_METHOD_HTML.equals(method))
        {
            return new XComplexContentConditioningFilter<N, A>(new HtmlContentFilter<N, A>(originalHandler, atomBridge), pcx);
        }
        else if (OUTPUT_METHOD_XHTML == method || OUTPUT_METHOD_XHTML.equals(method))
        {
            return new XComplexContentConditioningFilter<N, A>(new HtmlContentFilter<N, A>(originalHandler, atomBridge), pcx);
        }
        else if (OUTPUT_METHOD_TEXT == method || OUTPUT_METHOD_TEXT.equals(method))
        {
            // The text method is the only branch without XComplexContentConditioningFilter, and
            // the only one that passes the emulation.
            return new XslConditioningFilterText<N, A>(originalHandler, emulation, atomBridge);
        }
        else
        {
            // Any other method, including one with a namespace, is handled the same way as xml.
            return new XComplexContentConditioningFilter<N, A>(originalHandler, pcx);
        }
    }

    /**
     * Copy a set of properties to the serialization parameters.
     * 
     * @param properties
     *            The property object.
     * @param params
     *            The configuration parameters.
     */
    private <N, A> void copy(SerializationProperties properties, SerializationParamsConfigure params, TypedContext<N, A> m_pcx)
    {
        PreCondition.assertArgumentNotNull(properties, "properties");
        PreCondition.assertArgumentNotNull(params, "handler");

        // Each property is copied even when it is null, except the encoding below.
        params.setCDataSectionElements(properties.getCdataSectionElements());
        params.setDoctypePublic(properties.getDoctypePublic());
        params.setDoctypeSystem(properties.getDoctypeSystem());
        final String xmlEncoding = properties.getEncoding();
        // A null encoding is skipped, so params keeps whatever encoding it already had.
        if (xmlEncoding != null)
        {
            params.setEncoding(xmlEncoding);
        }
        params.setIndent(properties.getIndent());
        params.setMethod(properties.getMethod());
        params.setMediaType(properties.getMediaType());
        params.setOmitXMLDeclaration(properties.getOmitXmlDecl());
        params.setStandalone(properties.getStandalone());
    }

}
