/*
 * Pushes a fixed string, set at construction, to the output as one text event, ignoring focus and
 * context.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxCharactersExpr extends AbstractNodePushExpr {

	private final String m_chars;

	public TxCharactersExpr(final String chars) {
		// Null text is rejected; an empty string is accepted and still emitted.
		m_chars = PreCondition.assertArgumentNotNull(chars);
	}

	@Override
	public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ErrException {
		output.text(m_chars);
	}

    @Override
    public String toString()
    {
        // For chars "abc" this gives text {'abc'}; quotes inside chars are not escaped.
        return new StringBuilder("text {'").append(m_chars).append("'}").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
