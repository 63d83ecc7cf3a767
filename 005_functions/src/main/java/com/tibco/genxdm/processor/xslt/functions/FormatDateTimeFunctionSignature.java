/*
 * Describes a dateTime-formatting function that takes two to five arguments. The first argument is
 * an optional xs:dateTime, the second is exactly one string, and arguments 2 to 4 are optional
 * strings. The return type is an optional string, and newImpl builds the FormatDateTimeFunction
 * expression.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.formatting.FormatDateTimeFunction;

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

final class FormatDateTimeFunctionSignature implements FunctionSignEx
{
    public int getMinArity(Emulation emulation)
    {
        // Calls with fewer than two arguments or more than five arguments do not match this
        // signature.
        return 2;
    }

    public int getMaxArity(Emulation emulation)
    {
        return 5;
    }

    public boolean getLastArgRepeats(int arity)
    {
        // The arguments do not repeat; each of the five positions has its own type.
        return false;
    }

    public SequenceType argType(int argNum, int arity, Emulation emulation, TypesBridge metaBridge, ComponentProvider schema)
    {
        // The type is chosen by position alone, with no emulation-mode branch. For example, a
        // two-argument call checks only index 0 (an optional dateTime) and index 1 (one string).
        switch (argNum)
        {
            case 0:
                // An empty first argument is accepted by the type, so the call compiles even when
                // the value may be absent.
                return metaBridge.optional(schema.getTypeDefinition(NativeType.DATETIME));
            case 1:
                return schema.getTypeDefinition(NativeType.STRING);
            case 2:
                // Positions 2, 3 and 4 share the same optional-string type, so any of them may be
                // passed as an empty sequence.
                return metaBridge.optional(schema.getTypeDefinition(NativeType.STRING));
            case 3:
                return metaBridge.optional(schema.getTypeDefinition(NativeType.STRING));
            case 4:
                return metaBridge.optional(schema.getTypeDefinition(NativeType.STRING));
            default:
                // Any index from 5 upward exceeds the maximum arity and throws
                // ArrayIndexOutOfBoundsException.
                throw new ArrayIndexOutOfBoundsException(argNum);
        }
    }

    public <N, A> SequenceInfo returnType(List<SequenceInfo> args, int arity, SequenceType contextItemType, StaticContext env, TypedContext<N, A> pcx)
    {
        TypesBridge metaBridge = pcx.getTypesBridge();
        // The return type depends on the types bridge being present; without it the method yields
        // null and no SequenceInfo.
        if ( metaBridge != null){
            return new SequenceInfo(metaBridge.optional(pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING)));
        }else{
            return null;
        }
    }

    @Override
	public Expr newImpl(QName name, Expr[] params) {
		// The params array reaches the expression unchanged, holding the two to five compiled
		// arguments.
		return new FormatDateTimeFunction(name, params);
		
	}
}
