/*
 * Describes a document-loading function that takes one or two arguments. Argument types depend on
 * the emulation mode, and the declared result is a document node whose element has untyped
 * content. newImpl builds the DocumentFunction expression, which reads argument 0 as atoms and
 * argument 1 as a single node.
 */
package com.tibco.genxdm.processor.xslt.functions;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.widget.XTypeWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.common.Ordering;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSignEx;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SequenceType;

final class DocumentFunctionSignature implements FunctionSignEx
{
    /**
     * Used both as the namespace and as the local name of the element in the declared result type;
     * the prefix is empty.
     */
    public static final String ESCAPE = "\u001b";

    public int getMinArity(Emulation emulation)
    {
        // A call needs at least one argument and at most two, which matches the counts that
        // DocumentFunction.nodeSet accepts without raising XPST0017.
        return 1;
    }

    public int getMaxArity(Emulation emulation)
    {
        return 2;
    }

    public boolean getLastArgRepeats(int arity)
    {
        return false;
    }

    public SequenceType argType(int argnum, int arity, Emulation emulation, TypesBridge metaBridge, ComponentProvider schema)
    {
        // In LEGACY mode, argument 0 accepts the wild type and argument 1 accepts zero or more
        // nodes. In other modes, argument 0 accepts zero or more items and argument 1 accepts
        // exactly one node. Any index above 1 throws in either mode.
        switch (emulation)
        {
            case LEGACY:
                switch (argnum)
                {
                    case 0:
                        return XTypeWidget.wildType(emulation, metaBridge, schema);
                    case 1:
                        return metaBridge.zeroOrMore(metaBridge.nodeType());
                    default:
                        throw new ArrayIndexOutOfBoundsException(argnum);
                }
            default:
                switch (argnum)
                {
                    case 0:
                        return metaBridge.zeroOrMore(metaBridge.itemType());
                    case 1:
                        return metaBridge.nodeType();
                    default:
                        throw new ArrayIndexOutOfBoundsException(argnum);
                }
        }
    }

    public <N, A> SequenceInfo returnType(List<SequenceInfo> args, int arity, SequenceType contextItemType, StaticContext env, TypedContext<N, A> pcx)
    {
        TypesBridge metaBridge = pcx.getTypesBridge();
        // The element type has untyped content; the final false flag is passed to elementType
        // unchanged.
        SequenceType declType = metaBridge.documentType(metaBridge.elementType(new QName(ESCAPE, ESCAPE, ""), 
                pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.UNTYPED), false));
        metaBridge.zeroOrMore(metaBridge.nodeType());
        // The ordering is Unknown because the result follows argument order, not document order.
        return new SequenceInfo(declType, Ordering.Unknown, true, true);
    }

    public Expr newImpl(QName name, Expr[] args)
    {
        // The name and the argument array pass unchanged into the evaluating expression.
        return new DocumentFunction(name, args);
    }
}
