/*
 * Evaluates a one-argument boolean function that asks whether a named type is known to the schema.
 * The argument is read as a lexical QName, and its prefix is mapped to a namespace, using the
 * default element and type namespace when there is no prefix. The resulting name is looked up in
 * the schema's component provider. An unbound prefix raises XTDE1428, and any other argument count
 * raises XPST0017.
 */
package com.tibco.genxdm.processor.xslt.functions.availability;

import javax.xml.namespace.QName;

import org.genxdm.names.PrefixResolver;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractBooleanTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.namespace.NamespaceConvention;

public class TypeAvailableFunction extends AbstractBooleanTypeFunction
{
	public TypeAvailableFunction(final QName name, final Expr[] args)
	{
		super(name, args);
	}

	@Override
	public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
	{
		if (m_args.length == 1)
		{
			final String strval = XArgumentWidget.stringValue(false, m_args, 0, focus, env, tcx);
			return isTypeAvailable(strval, env, tcx);
		}
		else
		{
			// Any count other than one is rejected with XPST0017, carrying the function name and
			// the count.
			throw new XPST0017(m_name, m_args.length);
		}
	}

	private <N, A> boolean isTypeAvailable(final String strval, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
	{
		try
		{
			final String namespaceUri = getTypeNamespaceUri(strval, env, env);
			final String localName = QNameSupport.getLocalName(strval);
			final String prefix = QNameSupport.getPrefix(strval);
			final QName typeName = new QName(namespaceUri, localName, prefix);
			// Only existence is tested: any non-null type definition counts as available, and a
			// null result falls through to false below.
			if (tcx.getSchema().getComponentProvider().getTypeDefinition(typeName) != null) 
			{
					return true;
			} 
		} 
		catch (final PrefixNotFoundException e) 
		{
			// A PrefixNotFoundException is turned into the same XTDE1428 error, carrying its
			// prefix.
			throw new ConcreteErrException(e.getPrefix(), Err.XTDE1428);
		}
		return false;
	}

	private <S> String getTypeNamespaceUri(final String typeStrval, final PrefixResolver prefixResolver, final NamespaceConvention conv) throws PrefixNotFoundException
	{
		final String prefix = QNameSupport.getPrefix(typeStrval);
		// A case-insensitive comparison with the empty string gives the same result as an exact
		// emptiness test.
		if ("".equalsIgnoreCase(prefix))
		{
			return conv.getDefaultNamespaceForElementAndTypeNames();
		}
		else
		{
			final String namespaceUri = prefixResolver.getNamespace(prefix);
			if (namespaceUri != null)
			{
				return namespaceUri;
			}
			else
			{
				// An unbound prefix is reported here directly as XTDE1428 with that prefix,
				// instead of as a PrefixNotFoundException.
				throw new ConcreteErrException(prefix, Err.XTDE1428);
			}
		}
	}
}
