/*
 * Declares what a transformation module offers: running it over a source focus, with global
 * variables mapped by name to bound sequences, and writing results to a sequence handler. It also
 * reports its templates, its argument names, its element names for space preservation and
 * stripping, its version, and output settings for each named format. Callers can set the starting
 * mode, or pass a mode to document.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import com.tibco.genxdm.processor.xslt.serialize.SerializationParamsConfigure;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xslt.v20.SerializationProperties;

public interface TxModule
{
    public <N, A> void configure(SerializationParamsConfigure configurator, TypedContext<N, A> pcx);

    /**
     * The source model (N, A) and the result model (No, Ao) are separate type pairs, so input and
     * output trees can use different node representations.
     */
    public <N, A, No, Ao> void document(Focus<N, A> focus, Map<QName, ItemIterable<N, A>> globals, XPathSequenceHandler<No, Ao> resdererIt, TypedContext<No, Ao> pcxRes, TypedContext<N, A> pcxSrc, LanguageToolkit config) throws ExprException,
            ErrException;

    /**
     * Same as the overload above, plus the mode to start processing in.
     */
    public <N, A, No, Ao> void document(Focus<N, A> focus, Map<QName, ItemIterable<N, A>> globals, XPathSequenceHandler<No, Ao> resdererNo, TypedContext<No, Ao> pcxRes, TypedContext<N, A> pcxSrc, LanguageToolkit config, QName mode) throws ExprException,
            ErrException;

    QName[] getArgumentNames();

    /**
     * Takes and returns handlers with the same result types, so the returned handler can be used
     * wherever output could be.
     */
    public <N, A, No, Ao> XPathSequenceHandler<No, Ao> getOutputConditioningFilter(XPathSequenceHandler<No, Ao> output, TypesBridge typesBridge, Emulation emulation, TypedContext<N, A> pcxSrc , TypedContext<No, Ao> pcxRes);

    /**
     * formatName picks one named output format, as in the next two getters.
     */
    String getOutputEncoding(QName formatName);

    QName getOutputMethod(QName formatName);

    SerializationProperties getOutputProperties(QName formatName);

    Set<QName> getPreserveSpaceElementNames();

    Set<QName> getStripSpaceElementNames();

    TxTemplate getTemplate(QName templateName);

    BigDecimal getVersion();

    void setMode(QName string);
}
