// Stand-in for org.genxdm.processor.xpath.v20.functions.schema.signatures: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions.schema.signatures;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.fnop.FunctionGroup;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xpath.v20.functions.FunctionSignEx;
import org.genxdm.xpath.v20.namespace.XPathConstants;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SequenceType;

/**
 * The constructor functions of the built-in atomic types: xs:T($arg as xs:anyAtomicType?) as
 * xs:T? casts its argument to T (FORG0001 when it does not cast).
 */
public final class ConstructorFunctionGroup implements FunctionGroup {
    @Override
    public String getNamespaceURI() {
        return XPathConstants.XML_SCHEMA_NS_URI;
    }

    @Override
    public FunctionSign resolveFunctionSign(final QName name, final int arity) {
        return sign(name);
    }

    @Override
    public Expr resolveFunctionImpl(final QName name, final Expr[] args) {
        final Sign sign = sign(name);
        return sign == null ? null : sign.newImpl(name, args);
    }

    private static Sign sign(final QName name) {
        if (XPathConstants.XML_SCHEMA_NS_URI.equals(name.getNamespaceURI())) {
            final NativeType type = NativeType.getType(name.getLocalPart());
            if (type != null && type != NativeType.ANY_ATOMIC_TYPE && type != NativeType.NOTATION && type.isA(NativeType.ANY_ATOMIC_TYPE)) {
                return new Sign(type);
            }
        }
        return null;
    }

    private static final class Sign implements FunctionSignEx {
        private final NativeType m_type;

        Sign(final NativeType type) {
            m_type = type;
        }

        @Override
        public int getMinArity(final Emulation emulation) {
            return 1;
        }

        @Override
        public int getMaxArity(final Emulation emulation) {
            return 1;
        }

        @Override
        public boolean getLastArgRepeats(final int arity) {
            return false;
        }

        @Override
        public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType contextItemType, final StaticContext env, final TypedContext<N, A> tcx) {
            return new SequenceInfo(tcx.getTypesBridge().optional(tcx.getSchema().getComponentProvider().getTypeDefinition(m_type)));
        }

        @Override
        public Expr newImpl(final QName name, final Expr[] args) {
            final NativeType type = m_type;
            return new AbstractAtomExpr() {
                @Override
                public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
                    if (args.length != 1) {
                        throw new XPST0017(name, args.length);
                    }
                    final A value = args[0].atom(focus, env, tcx);
                    return value == null ? null : CastingManager.cast(value, type, env, tcx.getAtomBridge());
                }
            };
        }
    }
}
