// Stand-in for org.genxdm.xpath.v20.err: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.err;

import org.genxdm.xpath.v20.Env;

/**
 * A part of the focus (item, position or size) is not defined.
 */
public final class XPDY0002 extends ErrException {
    private final Env m_component;

    public XPDY0002(final Env component) {
        super(Err.XPDY0002);
        m_component = component;
    }

    @Override
    public Object[] getArguments() {
        return new Object[]{getCode(), m_component};
    }
}
