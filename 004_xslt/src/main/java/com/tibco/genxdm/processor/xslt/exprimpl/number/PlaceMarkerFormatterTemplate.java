/*
 * Holds the unevaluated option expressions of a number formatting instruction. On each execution
 * it evaluates them against the current focus and builds a fresh XsltPlaceMarkerFormatter from the
 * results. An option missing from the map, or mapped to null, is passed on as null, and the
 * formatter decides how to handle it. Because each evaluation reads the dynamic context, the same
 * template can yield different formatters at different context nodes.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import com.tibco.genxdm.processor.xslt.compile.FormatOption;
import com.tibco.genxdm.processor.xslt.functions.formats.DefaultSectionNumberFormatterFactory;
import com.tibco.genxdm.processor.xslt.functions.formats.SectionNumberFormatterFactory;

import java.util.Map;
import java.util.Set;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.NativeType;

public final class PlaceMarkerFormatterTemplate
{
	/**
	 * A map holds at most one expression per option. Its iteration order does not matter, because
	 * each option fills its own local variable.
	 */
	private final Map<FormatOption, Expr> m_options;

	public PlaceMarkerFormatterTemplate(final Map<FormatOption, Expr> options)
	{
		m_options = options;
	}

	public <N, A> XsltPlaceMarkerFormatter<A> execute(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
			throws ExprException
	{
		final AtomBridge<A> atomBridge = tcx.getAtomBridge();
		String format = null;
		String lang = null;
		String letterValue = null;
		String ordinal = null;
		String groupingSeparator = null;
		Integer groupingSize = null;
		final Set<FormatOption> names = m_options.keySet();
		for (final FormatOption name : names)
		{
			final Expr expr = m_options.get(name);
			if (expr == null)
			{
				continue;
			}
			switch (name)
			{
			case FORMAT:
				if (expr != null)
				{
					format = expr.stringValue(focus, env, tcx);
				}
				break;
			case LANG:
				if (expr != null)
				{
					lang = expr.stringValue(focus, env, tcx);
				}
				break;
			case LETTER_VALUE:
				if (expr != null)
				{
					letterValue = expr.stringValue(focus, env, tcx);
				}
				break;
			case ORDINAL:
				if (expr != null)
				{
					ordinal = expr.stringValue(focus, env, tcx);
				}
				break;
			case GROUPING_SEPARATOR:
				if (expr != null)
				{
					groupingSeparator = expr.stringValue(focus, env, tcx);
				}
				break;
			case GROUPING_SIZE:
				if (expr != null)
				{
					// An empty sequence leaves groupingSize null rather than failing. Any other
					// value is cast to xs:int, so the string "3" yields 3, and a value that cannot
					// be cast raises FOER0000.
					final A atom = expr.atom(focus, env, tcx);
					if (atom != null)
					{
						try
						{
							final A iAtom = CastingManager.castAs(atom, NativeType.INT, env, env.getEmulation(), atomBridge);
							groupingSize = atomBridge.getInt(iAtom);
						}
						catch (AtomCastException e)
						{
							throw new ConcreteErrException(Err.FOER0000);
						}
					}
				}
				break;
			default:
				// Reached only for an option that this switch does not handle; the exception
				// message carries the option's name.
				throw new RuntimeException(name.name());
			}
		}
		final SectionNumberFormatterFactory factory = DefaultSectionNumberFormatterFactory.getInstance();
		return new XsltPlaceMarkerFormatter<A>(format, lang, letterValue, ordinal, groupingSeparator, groupingSize, factory, atomBridge);
	}
}
