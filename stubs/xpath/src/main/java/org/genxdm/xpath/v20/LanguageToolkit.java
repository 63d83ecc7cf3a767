// Stand-in for org.genxdm.xpath.v20: this project's replacement, written from its callers.
package org.genxdm.xpath.v20;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContextArgs;

/**
 * Makes the dynamic context a compiled module runs in.
 */
public interface LanguageToolkit {
    <N, A> DynamicContextArgs<N, A> newDynamicContextArgs(TypedContext<N, A> tcx);
}
