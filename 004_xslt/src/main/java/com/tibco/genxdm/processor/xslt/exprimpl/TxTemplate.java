package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * A template object.
 */
public interface TxTemplate
{
	/**
	 * May be null. Priority then falls back to 0.5 in TxTemplateExpr.
	 */
	TxPattern getMatch();

	QName getName();

	/**
	 * The explicit priority if given, else the match pattern's priority, else 0.5.
	 */
	double getPriority();

	/**
	 * Evaluates the template body with the supplied arguments bound to the template's parameters,
	 * using the focus of the call.
	 */
	<N, A> ItemIterable<N, A> itemSet
	(
		final TxArgName[] argn,
		final List<ItemIterable<N, A>> argv,
		final Focus<N, A> focus,
		final DynamicContext<N, A> env,
		final TypedContext<N, A> pcx
	);
	
	/**
	 * A template has but one mode representation for XPath 1.0, but as many as m+1 modes, for XPath 2.0, where
	 * 'm' is the number of distinct modes in its mode list, any or all of which can match.
	 */
	boolean matchesMode(QName mode);
	
	<N, A, No, Ao> void stream
 	(
 		final TxArgName[] argn,
 		final List<ItemIterable<N, A>> argv,
 		final Focus<N, A> focus,
 		final DynamicContext<N, A> env,
 		final XPathSequenceHandler<No, Ao> output,
 		final TypedContext<No, Ao> pcxOut,
 		final TypedContext<N, A> pcx
 	);
}
