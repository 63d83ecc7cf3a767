// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import org.genxdm.typed.variant.Item;

/**
 * The focus: context item, position (1-based) and size. Each getter throws XPDY0002 when its part is undefined.
 */
public interface Focus<N, A> {
    Item<N, A> getContextItem();

    int getContextPosition();

    int getContextSize();
}
