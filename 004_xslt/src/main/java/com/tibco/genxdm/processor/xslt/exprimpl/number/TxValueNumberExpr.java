/*
 * Turns the atomized result of a value expression into a list of number atoms and passes that list
 * to the inherited formatPlaceMarker. textValue picks a conversion path from the dynamic context's
 * emulation. The modern path converts every atom to a rounded integer and lets failures propagate.
 * The legacy path converts only the first atom and returns a NaN double when the input is empty or
 * cannot be converted. Both paths share convertToInteger, which wraps cast failures in
 * RuntimeException; the legacy path recognises that wrapper by its cause.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.genxdm.compat.DomCompatibility;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.widget.XNumberFnWidget;
import org.genxdm.processor.xpath.v20.widget.XQueryMath;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.NativeType;

public class TxValueNumberExpr extends TxAbstractNumberExpr
{
	private final Expr m_value;

	public TxValueNumberExpr(final Expr value, PlaceMarkerFormatterTemplate formatter)
	{
	    super(formatter);
		m_value = value;
	}

    @Override
    protected <N, A> Iterable<? extends A> textValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        // The atomized sequence is copied into a list before the emulation switch, so whichever
        // branch runs gets a list it can iterate.
        final List<? extends A> atomized = DomCompatibility.listFromIterable(m_value.atomSet(focus, env, pcx));

        final List<? extends A> placeMarker;
        // Only LEGACY gets the legacy conversion; every other emulation value takes the modern
        // path, and env itself serves as the CastingContext.
        switch(env.getEmulation())
        {
            case LEGACY:
            {
                placeMarker = getLegacyPlaceMarker(atomized, env, pcx.getAtomBridge(), SpillagePolicy.DO_THE_RIGHT_THING);
                break;
            }
            default:
            {
                placeMarker = getModernPlaceMarker(atomized, env, pcx.getAtomBridge(), SpillagePolicy.DO_THE_RIGHT_THING);
                break;
            }
        }        

        return formatPlaceMarker(placeMarker, focus, env, pcx);
    }

    /**
     * Returns an empty list for an empty input, otherwise one integer atom per input atom in the
     * same order. An ExprException from conversion propagates, and a failed integer cast reaches
     * the caller as the RuntimeException thrown by convertToInteger.
     */
    private <N, A> List<? extends A> getModernPlaceMarker(final List<? extends A> atomized, final CastingContext castingContext, final AtomBridge<A> atomBridge, final SpillagePolicy spillagePolicy) throws ExprException
    {
        final Iterator<? extends A> atoms = atomized.iterator();
        if (atoms.hasNext())
        {
            final ArrayList<A> integers = new ArrayList<A>();
            while (atoms.hasNext())
            {
                final A atom = atoms.next();
                integers.add(convertToInteger(atom, castingContext, atomBridge, Emulation.MODERN, spillagePolicy));
            }
            return integers;
        }
        return Collections.emptyList();
    }

    /**
     * Always returns exactly one wrapped atom built from the first atom only; any later atoms are
     * ignored. Empty input and conversion failures both yield a NaN double instead of an error.
     */
    private <N, A> List<? extends A> getLegacyPlaceMarker(final List<? extends A> atomized, final CastingContext castingContext, final AtomBridge<A> atomBridge, final SpillagePolicy spillagePolicy)
    {
        final Iterator<? extends A> atoms = atomized.iterator();
        if (atoms.hasNext())
        {
            final A atom = atoms.next();
            try
            {
                return atomBridge.wrapAtom(convertToInteger(atom, castingContext, atomBridge, Emulation.LEGACY, spillagePolicy));
            }
            catch(ExprException ex)
            {
                return atomBridge.wrapAtom(atomBridge.createDouble(Double.NaN));
            }
            catch(RuntimeException ex)
            {
                // convertToInteger wraps AtomCastException in a plain RuntimeException, so a cast
                // failure is identified here by its cause; any other runtime failure is rethrown
                // unchanged.
                if (ex.getCause() instanceof AtomCastException)
                {
                    return atomBridge.wrapAtom(atomBridge.createDouble(Double.NaN));
                }
                throw ex;
            }
        }
        return atomBridge.wrapAtom(atomBridge.createDouble(Double.NaN));
    }

    /**
     * Converts the atom to a double under the given emulation, rounds it with XQueryMath.round and
     * casts the rounded double to xs:integer, so for example 2.7 becomes the integer 3.
     */
    private <N, A> A convertToInteger(final A atom, final CastingContext castingContext, final AtomBridge<A> atomBridge, final Emulation emulation, final SpillagePolicy spillagePolicy) throws ExprException
    {
        final double number = XNumberFnWidget.convertAtomToNumber(atom, castingContext, emulation, spillagePolicy, atomBridge);
        
        final double rounded = XQueryMath.round(number);
        try
        {
            // A rounded value that has no integer form, such as NaN, makes this cast throw
            // AtomCastException.
            return CastingManager.castAs(atomBridge.createDouble(rounded), NativeType.INTEGER, castingContext, emulation, atomBridge);            
        }
        catch (AtomCastException e)
        {
            // The unchecked wrapper keeps AtomCastException out of this method's signature, and
            // the legacy caller tests for it as the cause.
            throw new RuntimeException(e);
        }
    }
}
