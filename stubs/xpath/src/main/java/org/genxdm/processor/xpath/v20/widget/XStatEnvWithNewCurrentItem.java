// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xs.types.SequenceType;

/**
 * A static context for where the XSLT current item changes; nothing here types the current item,
 * so the given type is not kept.
 */
public final class XStatEnvWithNewCurrentItem extends XStatEnvExtensible {
    public XStatEnvWithNewCurrentItem(final SequenceType type, final StaticContext original) {
        super(original);
    }
}
