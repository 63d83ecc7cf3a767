// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.ProcessingContext;
import org.genxdm.typed.variant.ItemIterable;

/**
 * Holds the current group and grouping key of xsl:for-each-group; set for each group in turn.
 */
public final class XDynEnvWithNewCurrentGroupingKey<N, A> extends XDynEnvExtensible<N, A> {
    private ItemIterable<N, A> m_group;
    private A m_key;

    public XDynEnvWithNewCurrentGroupingKey(final DynamicContext<N, A> original, final ProcessingContext<N> pcx) {
        super(original);
    }

    public void setCurrentGroup(final ItemIterable<N, A> group, final A key) {
        m_group = group;
        m_key = key;
    }

    @Override
    public ItemIterable<N, A> getCurrentGroup() {
        return m_group;
    }

    @Override
    public A getCurrentGroupKey() {
        return m_key;
    }
}
