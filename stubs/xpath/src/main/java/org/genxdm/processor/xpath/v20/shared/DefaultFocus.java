// Stand-in for org.genxdm.processor.xpath.v20.shared: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared;

import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.Env;
import org.genxdm.xpath.v20.err.XPDY0002;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A focus with public fields, set by callers that iterate a sequence; position is 1-based.
 */
public final class DefaultFocus<N, A> implements Focus<N, A> {
    public Item<N, A> item;
    public int position;
    public int size;

    public DefaultFocus() {
    }

    public DefaultFocus(final Item<N, A> item, final int position, final int size) {
        this.item = item;
        this.position = position;
        this.size = size;
    }

    @Override
    public Item<N, A> getContextItem() {
        if (item == null) {
            throw new XPDY0002(Env.FOCUS_ITEM);
        }
        return item;
    }

    @Override
    public int getContextPosition() {
        if (position <= 0) {
            throw new XPDY0002(Env.FOCUS_POSITION);
        }
        return position;
    }

    @Override
    public int getContextSize() {
        if (size <= 0) {
            throw new XPDY0002(Env.FOCUS_SIZE);
        }
        return size;
    }
}
