package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xs.types.NativeType;

/**
 * Helpers that keep empty typed values from being written as text nodes.
 */
final class EmptyTextNodeHelper
{
    public static <N, A> void typedText(final List<A> value, final XPathSequenceHandler<N, A> handler, final AtomBridge<A> atomBridge) throws ErrException
    {
        // don't write an empty text value
        if (!isEmptyTypedValue(value, atomBridge))
        {
            handler.text(value);
        }
    }

    /**
     * Returns true if the atoms are empty or consist of a single zero-length string.
     */
    public static <A> boolean isEmptyTypedValue(final Iterable<A> atoms, final AtomBridge<A> atomBridge)
    {
        int size = 0;
        A atom = null;

        // The loop counts every atom but keeps only the first, which is all the single-atom check
        // needs.
        for (final A current : atoms)
        {
            size++;

            if (atom == null)
            {
                atom = current;
            }
        }

        if (size == 0)
        {
            // If the iterable is empty, treat it like the empty string
            return true;
        }

        if (1 == size)
        {
            return isEmptyAtom(atom, atomBridge);
        }

        // Two or more atoms always count as non-empty, even when every one is a zero-length
        // string.
        return false;
    }

    /**
     * Returns true if the atom is a zero-length string.
     */
    private static <A> boolean isEmptyAtom(final A atom, final AtomBridge<A> atomBridge)
    {
        final NativeType type = atomBridge.getNativeType(atom);

        // Any type derived from string counts as well. Atoms of other types are never empty,
        // whatever their length.
        if (type.isA(NativeType.STRING))
        {
            if (atomBridge.getString(atom).length() == 0)
            {
                return true;
            }

            return false;
        }

        return false;
    }

}
