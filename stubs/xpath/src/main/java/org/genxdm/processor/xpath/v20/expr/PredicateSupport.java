// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.Iterator;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.widget.XBooleanFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

public final class PredicateSupport {
    private PredicateSupport() {
    }

    /**
     * The truth of a predicate's value: a single number is compared with the context position,
     * anything else goes by its effective boolean value.
     */
    public static <N, A> boolean predicateTruthValue(final ItemIterable<N, A> value, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final OperatorResolver operators) {
        if (value != null && value.isAtomIterable()) {
            final Iterator<A> atoms = value.atomIterable().iterator();
            if (atoms.hasNext()) {
                final A atom = atoms.next();
                final AtomBridge<A> atomBridge = tcx.getAtomBridge();
                if (!atoms.hasNext() && atomBridge.getNativeType(atom).isNumeric()) {
                    return atomBridge.getDouble(atom) == focus.getContextPosition();
                }
            }
        }
        return XBooleanFnWidget.booleanValue(value, env.getEmulation(), tcx);
    }
}
