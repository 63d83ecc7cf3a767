/*
 * Describes a function that takes no arguments so that the expression compiler can type-check a
 * call and then build it. The arity methods fix the argument count at zero, and the return type is
 * a node from the context's types bridge with Forward ordering. newImpl then creates the
 * CurrentFunction expression that does the evaluation.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.misc.CurrentFunction;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.common.Ordering;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSignEx;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.SequenceType;

public class CurrentFunctionSignature
    implements FunctionSignEx
{
    /**
     * The minimum and maximum arity are both zero, so only a call with no arguments matches this
     * signature.
     */
    public int getMinArity(Emulation emulation)
    {
        return 0;
    }

    public int getMaxArity(Emulation emulation)
    {
        return 0;
    }
    
    /**
     * With no parameters there is no last one that could repeat.
     */
    public boolean getLastArgRepeats(int arity)
    {
        return false;
    }

    public SequenceType argType(int argNum, int arity, Emulation emulation, TypesBridge metaBridge, ComponentProvider schema)
    {
        // A zero-arity function has no argument positions, so every index throws; for example,
        // argType(0, ...) raises ArrayIndexOutOfBoundsException(0).
        switch (argNum)
        {
            default:
                throw new ArrayIndexOutOfBoundsException(argNum);
        }
    }

    public <N, A> SequenceInfo returnType(List<SequenceInfo> args, int arity, SequenceType contextItemType, StaticContext env, TypedContext<N, A> pcx)
    {
        // The arguments and the context item type are ignored, and only the types bridge from pcx
        // is consulted.
        return new SequenceInfo(pcx.getTypesBridge().nodeType(), Ordering.Forward, false, true);
    }

    public Expr newImpl(QName name, Expr[] args) throws ExprException
    {
        // The name and the argument array are passed through unchanged; for a valid call the array
        // is empty.
        return new CurrentFunction(name, args);
    }
}
