// Stand-in for org.genxdm.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.functions;

import java.util.List;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xs.types.SequenceType;

/**
 * The static signature of a function: its arity range and result type.
 */
public interface FunctionSign {
    int getMinArity(Emulation emulation);

    /** The maximum arity; ignored when the last argument repeats. */
    int getMaxArity(Emulation emulation);

    boolean getLastArgRepeats(int arity);

    <N, A> SequenceInfo returnType(List<SequenceInfo> args, int arity, SequenceType contextItemType, StaticContext env, TypedContext<N, A> tcx);
}
