// Stand-in for org.genxdm.processor.xpath.v20.err: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.err;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;

/**
 * No function of this name and arity is in scope.
 */
public final class XPST0017 extends ErrException {
    private final QName m_name;
    private final int m_arity;

    public XPST0017(final QName name, final int arity) {
        super(Err.XPST0017);
        m_name = name;
        m_arity = arity;
    }

    @Override
    public Object[] getArguments() {
        return new Object[]{getCode(), m_name, m_arity};
    }
}
