/*
 * Describes a function that takes no arguments and whose static result type is taken from the
 * static context's current-grouping-key type. The arity is fixed at zero, so argType rejects every
 * index, and newImpl builds the CurrentGroupingKeyFunction expression that evaluates the call.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.grouping.CurrentGroupingKeyFunction;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSignEx;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.SequenceType;

final class CurrentGroupingKeyFunctionSignature implements FunctionSignEx
{
    /**
     * The minimum and maximum arity are both zero, so only a call with no arguments matches.
     */
    public int getMinArity(Emulation emulation)
    {
        return 0;
    }

    public int getMaxArity(Emulation emulation)
    {
        return 0;
    }

    public boolean getLastArgRepeats(int arity)
    {
        return false;
    }

    public SequenceType argType(int argNum, int arity, Emulation emulation, TypesBridge metaBridge, ComponentProvider schema)
    {
        // No argument position exists, so every argNum throws; for example, argType(1, ...) raises
        // ArrayIndexOutOfBoundsException(1).
        switch (argNum)
        {
            default:
                throw new ArrayIndexOutOfBoundsException(argNum);
        }
    }

    public <N, A> SequenceInfo returnType(List<SequenceInfo> args, int arity, SequenceType contextItemType, StaticContext env, TypedContext<N, A> pcx)
    {
        // The result type comes only from env.getCurrentGroupingKeyType(); the argument list, the
        // context item type and pcx are not read.
        return new SequenceInfo(env.getCurrentGroupingKeyType());
    }

    public Expr newImpl(QName name, Expr[] args)
    {
        // The name and the argument array are passed to the new expression unchanged.
        return new CurrentGroupingKeyFunction(name, args);
    }
}
