/*
 * Emits an attribute with a run-time computed name and an empty string value. getAttributeName
 * evaluates the name expression, splits the lexical QName, and takes the namespace URI from the
 * namespace expression, from no namespace for an unprefixed name, or from the prefix's in-scope
 * binding. stream then pushes one attribute event with that name.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.err.FONS0004;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxAttributeUsingNameExpr extends AbstractNodePushExpr {

	private final Expr m_name;
	/**
	 * Optional namespace-URI expression; when null the URI comes from the prefix.
	 */
	private final Expr m_namespace;

	public TxAttributeUsingNameExpr(final Expr name, final Expr namespace) {
		m_name = PreCondition.assertArgumentNotNull(name);
		m_namespace = namespace; // may be null
	}

	@Override
	public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ExprException, ErrException {		
		// The empty value atom is made with the output context's bridge, so it already has the
		// output's atom type and needs no conversion.
		final AtomBridge<Ao> atomBridge = tcxOut.getAtomBridge();
		final QName name = getAttributeName(focus, env, pcx);
		output.attribute(name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), atomBridge.wrapAtom(atomBridge.createString("")), null);
	}
	
	private <N, A> QName getAttributeName(final Focus<N, A> focus,
			final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
			throws ExprException {
		final String qname;
		try {
			qname = m_name.stringFunction(focus, env, tcx);
		} catch (final ExprException e) {
			throw e;
		}
		final String localName = QNameSupport.getLocalName(qname);
		final String prefix = QNameSupport.getPrefix(qname);

		String namespaceURI;
		if (m_namespace != null) {
			try {
				namespaceURI = m_namespace.stringFunction(focus, env, tcx);
			} catch (final ExprException e) {
				throw e;
			}
		} else if ("".equals(prefix)) {
			namespaceURI = "";
		} else {
			final String resolvedURI = env.getNamespace(prefix);
			// An unbound prefix raises FONS0004 carrying the full lexical name and the prefix,
			// e.g. "p:x" with prefix "p".
			if (resolvedURI == null) {
				final PrefixNotFoundException e = new PrefixNotFoundException(
						prefix);
				throw new FONS0004(qname, e.getPrefix());
			}
			namespaceURI = resolvedURI;
		}

		// The prefix is kept in the QName even when the namespace expression supplied the URI.
		return new QName(namespaceURI, localName, prefix);
	}
}
