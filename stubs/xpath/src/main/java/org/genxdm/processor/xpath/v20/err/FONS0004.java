// Stand-in for org.genxdm.processor.xpath.v20.err: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.err;

import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;

/**
 * The prefix of a lexical QName is not bound.
 */
public final class FONS0004 extends ErrException {
    private final String m_qname;
    private final String m_prefix;

    public FONS0004(final String qname, final String prefix) {
        super(Err.FONS0004);
        m_qname = qname;
        m_prefix = prefix;
    }

    @Override
    public Object[] getArguments() {
        return new Object[]{getCode(), m_qname, m_prefix};
    }
}
