// Stand-in for org.genxdm.processor.xpath.v20: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20;

import org.genxdm.processor.xpath.v20.factories.DefaultDynamicContext;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.expressions.DynamicContextArgs;

/**
 * Makes the dynamic context compiled expressions run in.
 */
public final class XQExecuteToolkit implements LanguageToolkit {
    @Override
    public <N, A> DynamicContextArgs<N, A> newDynamicContextArgs(final TypedContext<N, A> tcx) {
        return new DefaultDynamicContext<N, A>(tcx);
    }
}
