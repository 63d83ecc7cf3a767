/*
 * Describes a number-formatting function that takes two or three arguments, so that the compiler
 * can type-check a call. In LEGACY mode every argument accepts the wild type. In other modes,
 * argument 0 is an optional numeric value and arguments 1 and 2 are single strings. The return
 * type is xs:string, and newImpl builds the FormatNumberFunction expression.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.formatting.FormatNumberFunction;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.widget.XTypeWidget;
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

final class FormatNumberFunctionSignature implements FunctionSignEx
{
    public int getMinArity(Emulation emulation)
    {
        // The arity is two or three, so the last string argument may be left out.
        return 2;
    }

    public int getMaxArity(Emulation emulation)
    {
        return 3;
    }

    public boolean getLastArgRepeats(int arity)
    {
        // The arguments do not repeat, so a fourth argument is never accepted.
        return false;
    }

    public SequenceType argType(int argNum, int arity, Emulation emulation, TypesBridge metaBridge, ComponentProvider schema)
    {
        switch (emulation)
        {
        	// LEGACY mode puts no type requirement on any of the three positions; each one gets
        	// the same wild type.
        	case LEGACY:
	            switch (argNum)
	            {
	
	                case 0:
	                case 1:
	                case 2:
	                    return XTypeWidget.wildType(emulation, metaBridge, schema);
	                default:
	                    // Index 3 or above throws in LEGACY mode as well, which matches the
	                    // maximum arity of three.
	                    throw new ArrayIndexOutOfBoundsException(argNum);
	            }
        	default:
	            switch (argNum)
	            {
	
	                case 0:
	                    // Outside LEGACY mode, the number may be an empty sequence, but the
	                    // strings at indices 1 and 2 must each be exactly one string.
	                    return metaBridge.optional(XTypeWidget.numericType());
	                case 1:
	                    return schema.getTypeDefinition(NativeType.STRING);
	                case 2:
	                    return schema.getTypeDefinition(NativeType.STRING);
	                default:
	                    // For example, argType(3, ...) throws ArrayIndexOutOfBoundsException(3) in
	                    // any non-LEGACY mode.
	                    throw new ArrayIndexOutOfBoundsException(argNum);
	            }
        }
    }

    public <N, A> SequenceInfo returnType(List<SequenceInfo> args, int arity, SequenceType contextItemType, StaticContext env, TypedContext<N, A> pcx)
    {
        ComponentProvider cp = pcx.getSchema().getComponentProvider();
        // The result type needs the schema's component provider; if it is null, the method returns
        // null and no SequenceInfo.
        if (cp != null)
        {
            // Unlike the date formatting signatures, the result is exactly one xs:string, not an
            // optional one.
            return new SequenceInfo(cp.getTypeDefinition(NativeType.STRING));
        }
        else
        {
            return null;
        }
    }

    public Expr newImpl(QName name, Expr[] args)
    {
        // The name and the two or three arguments are passed through unchanged.
        return new FormatNumberFunction(name, args);
    }
}
