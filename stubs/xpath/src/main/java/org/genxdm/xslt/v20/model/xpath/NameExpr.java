// Stand-in for org.genxdm.xslt.v20.model.xpath: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.xpath;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * Computes an element or attribute name at run time.
 */
public interface NameExpr {
    <N, A> QName evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);
}
