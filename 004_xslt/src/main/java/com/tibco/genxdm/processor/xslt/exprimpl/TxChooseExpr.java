/*
 * Implements a choose: the when tests run in array order and only the body of the first true test
 * is evaluated or streamed; the otherwise body runs only if no test is true.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxChooseExpr extends AbstractGxExpr {

	private final Expr[] m_whenTest;
	/**
	 * Index-aligned with m_whenTest; a null entry means the matching branch produces nothing.
	 */
	private final Expr[] m_whenBody;
	Expr m_otherwiseBody;

	public TxChooseExpr(final Expr[] whenTest, final Expr[] whenBody, final Expr otherwiseBody) {
		m_whenTest = whenTest;
		m_whenBody = whenBody;
		m_otherwiseBody = otherwiseBody;
	}

	@Override
	public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException {
		for (int idxWhen = 0; idxWhen < m_whenTest.length; ++idxWhen) {
			// REVIEW break these out into {toBoolean, evaluateToBoolean, evaluateToInteger, etc}
			if (m_whenTest[idxWhen].booleanFunction(focus, env, pcx)) {
				if (m_whenBody[idxWhen] != null) {
					return m_whenBody[idxWhen].evaluate(focus, env, pcx);
				}
				// A true test with no body ends the choose with a null result; later tests and the
				// otherwise branch are not tried.
				return null;
			}
		}

		if (m_otherwiseBody != null) {
			return m_otherwiseBody.evaluate(focus, env, pcx);
		}

		// null is also returned when nothing matches and there is no otherwise body.
		return null;
	}

	@Override
	public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ExprException, ErrException {
		for (int idxWhen = 0; idxWhen < m_whenTest.length; ++idxWhen) {
			// REVIEW break these out into {toBoolean, evaluateToBoolean, evaluateToInteger, etc}
			if (m_whenTest[idxWhen].booleanFunction(focus, env, pcx)) {
				if (m_whenBody[idxWhen] != null) {
					m_whenBody[idxWhen].stream(focus, env, pcx, output, tcxOut);
				}
				// Returning here keeps later tests from running after the first match.
				return;
			}
		}

		if (m_otherwiseBody != null) {
			m_otherwiseBody.stream(focus, env, pcx, output, tcxOut);
		}
	}

}
