/*
 * Declares what a compiled stylesheet module offers its caller. The caller can read the module's
 * version and argument names, and the element-name sets for whitespace stripping and preservation.
 * It can look up serialization settings by QName. It can run the transformation by pushing results
 * from a focus and a map of parameter bindings into an output sequence handler, optionally wrapped
 * first by the output-conditioning filter. One run variant also takes a data type and a mode
 * QName.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import com.tibco.genxdm.processor.xslt.SerializationParamsConfigure;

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

public interface TxModuleExpr
{
    /**
     * BigDecimal keeps a decimal version such as 2.0 exact rather than as a binary floating value.
     */
    BigDecimal getVersion();
    
    QName [] getArgumentNames(); 
    
    Set<QName> getStripSpaceElementNames();

    Set<QName> getPreserveSpaceElementNames();

    /**
     * Output properties, encoding and method are each looked up by the QName passed in.
     */
    SerializationProperties getOutputProperties(QName name);

    String getOutputEncoding(QName name);
    
    QName getOutputMethod(final QName parameters);

    <N, A> void configure(SerializationParamsConfigure configurer, TypedContext<N, A> tcx);
    
    <N, A, No, Ao> XPathSequenceHandler<No, Ao> getOutputConditioningFilter(XPathSequenceHandler<No, Ao> output, TypesBridge tb, Emulation emulation, TypedContext<N, A> tcx, TypedContext<No, Ao> typedContext); 
        
    <N, A, No, Ao > void document(Focus<N, A> focus, Map<QName, ItemIterable<N, A>> paramBinding, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> typer, TypedContext<N, A> tcx, LanguageToolkit patternExpression) throws ExprException, ErrException;
    
    <N, A, No, Ao> void document(Focus<N, A> focus, Map<QName, ItemIterable<N, A>> paramBinding, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> outTcx, TypedContext<N, A> tcx, LanguageToolkit toolkit, QName dataType, QName mode) throws ExprException, ErrException;
        
}
