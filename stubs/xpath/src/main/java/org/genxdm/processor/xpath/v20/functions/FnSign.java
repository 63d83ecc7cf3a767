// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSignEx;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SequenceType;

/**
 * The signature of an fn: function: its arity range, its result type and the implementation
 * family that evaluates it by name. The implementations convert their arguments (LEGACY: first
 * item, fn:string, fn:number).
 */
abstract class FnSign implements FunctionSignEx {
    static final int STRING = 0;
    static final int BOOLEAN = 1;
    static final int ATOM = 2;
    static final int ITEMS = 3;
    static final int NODES = 4;

    private final int m_impl;
    private final int m_min;
    private final int m_max;
    private final String m_type;

    /**
     * @param max the maximum arity; -1 when the last of min arguments repeats (concat)
     * @param type the result type: an xs type local name, atomic, node, item or document, then
     *        an optional occurrence indicator
     */
    FnSign(final int impl, final int min, final int max, final String type) {
        m_impl = impl;
        m_min = min;
        m_max = max;
        m_type = type;
    }

    @Override
    public int getMinArity(final Emulation emulation) {
        return m_min;
    }

    @Override
    public int getMaxArity(final Emulation emulation) {
        return m_max < 0 ? m_min : m_max;
    }

    @Override
    public boolean getLastArgRepeats(final int arity) {
        return m_max < 0;
    }

    @Override
    public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType contextItemType, final StaticContext env, final TypedContext<N, A> tcx) {
        final TypesBridge tb = tcx.getTypesBridge();
        final char last = m_type.charAt(m_type.length() - 1);
        final String name = "?*+".indexOf(last) < 0 ? m_type : m_type.substring(0, m_type.length() - 1);
        final SequenceType type;
        switch (name) {
        case "node":
            type = tb.nodeType();
            break;
        case "item":
            type = tb.itemType();
            break;
        case "document":
            type = tb.documentType(null);
            break;
        default:
            type = tcx.getSchema().getComponentProvider().getTypeDefinition(name.equals("atomic") ? NativeType.ANY_ATOMIC_TYPE : NativeType.getType(name));
        }
        return new SequenceInfo(last == '?' ? tb.optional(type) : last == '*' ? tb.zeroOrMore(type) : last == '+' ? tb.oneOrMore(type) : type);
    }

    @Override
    public Expr newImpl(final QName name, final Expr[] args) {
        if (args.length < m_min || m_max >= 0 && args.length > m_max) {
            throw new XPST0017(name, args.length);
        }
        switch (m_impl) {
        case STRING:
            return new StringFunctions(name, args);
        case BOOLEAN:
            return new BooleanFunctions(name, args);
        case ATOM:
            return new AtomFunctions(name, args);
        case ITEMS:
            return new SequenceFunctions(name, args);
        default:
            return new NodeFunctions(name, args);
        }
    }
}
