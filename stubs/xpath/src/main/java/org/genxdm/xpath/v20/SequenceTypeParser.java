// Stand-in for org.genxdm.xpath.v20: this project's replacement, written from its callers.
package org.genxdm.xpath.v20;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.ParseContext;
import org.genxdm.xs.types.SequenceType;

/**
 * Parses a SequenceType (an as= attribute) such as "xs:integer*" or "element(foo)?".
 */
public interface SequenceTypeParser {
    <N, A> SequenceType parse(String sequenceType, ParseContext env, TypedContext<N, A> tcx);
}
