// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.xpath.v20.expressions.DynamicContext;
import javax.xml.namespace.QName;

/**
 * Sets the current XSLT mode.
 */
public final class XDynEnvWithNewMode<N, A> extends XDynEnvExtensible<N, A> {
    private final QName m_mode;

    public XDynEnvWithNewMode(final QName mode, final DynamicContext<N, A> original) {
        super(original);
        m_mode = mode;
    }

    @Override
    public QName getMode() {
        return m_mode;
    }
}
