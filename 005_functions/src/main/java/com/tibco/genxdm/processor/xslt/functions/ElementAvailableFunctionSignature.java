/*
 * Describes a function that takes exactly one argument and returns a boolean, so that the compiler
 * can type-check a call. The accepted argument type depends on the emulation mode: LEGACY takes
 * any sequence of items and other modes take exactly one string. newImpl creates the
 * ElementAvailableFunction expression that evaluates the call.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.availability.ElementAvailableFunction;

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
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SequenceType;

final class ElementAvailableFunctionSignature implements FunctionSignEx
{
    public int getMinArity(Emulation emulation)
    {
        // The minimum and maximum arity are both one, so a call with no arguments or with two
        // arguments does not match.
        return 1;
    }

    public int getMaxArity(Emulation emulation)
    {
        return 1;
    }
    
    public boolean getLastArgRepeats(int arity)
    {
        return false;
    }

    public SequenceType argType(int argNum, int arity, Emulation emulation, TypesBridge metaBridge, ComponentProvider schema)
    {
        switch (argNum)
        {
            case 0:
                // LEGACY mode accepts zero or more items of any type, while other modes require
                // exactly one xs:string; the check is made per call, so one signature instance
                // serves both modes.
                if (emulation == Emulation.LEGACY)
                {                
                    return metaBridge.zeroOrMore(metaBridge.itemType());
                }
                else
                {
                    return schema.getTypeDefinition(NativeType.STRING);
                }
            default:
                // Only index 0 exists; for example, argType(1, ...) throws
                // ArrayIndexOutOfBoundsException(1).
                throw new ArrayIndexOutOfBoundsException(argNum);
        }
    }

    public <N, A> SequenceInfo returnType(List<SequenceInfo> args, int arity, SequenceType contextItemType, StaticContext env, TypedContext<N, A> pcx)
    {
        // The result is a single xs:boolean taken from the schema's component provider, whatever
        // the argument was.
        return new SequenceInfo(pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.BOOLEAN));
    }

    public Expr newImpl(QName name, Expr[] args)
    {
        // The name and the argument array are handed over unchanged.
        return new ElementAvailableFunction(name, args);
    }
}
