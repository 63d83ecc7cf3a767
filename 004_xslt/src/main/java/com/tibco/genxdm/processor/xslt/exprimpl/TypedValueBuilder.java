/*
 * Collects atom lists, one per add call, and merges them into one typed value in which the last
 * atom of each list is joined with the first atom of the next into a single untypedAtomic atom.
 * toTypedValue drives the merge through consume, which holds the boundary atom in a pending list
 * of at most one atom. createBoundaryAtom does the joining, concatenating string forms through the
 * stored emulation and atom bridge.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;

public final class TypedValueBuilder<A>
    extends ArrayList<List<? extends A>>
{
    private Emulation m_emulation;
	private AtomBridge<A> m_atomBridge;

    public TypedValueBuilder(Emulation emulation, AtomBridge<A> atomBridge)
    {
		m_atomBridge = atomBridge;
        m_emulation = emulation;
    }

    @Override
    public boolean add(final List<? extends A> value)
    {
        // Null lists are rejected, so consume never sees one.
        PreCondition.assertArgumentNotNull(value);
        return super.add(value);
    }

    public List<A> toTypedValue()
    {
        final int size = size();
        
        if (size == 0)
        {
            return Collections.emptyList();
        }
        
        if (1 == size)
        {
            // A single list is returned as it is, without copying or merging.
            return (List<A>)get(0);
        }
        
        final Iterator<List<? extends A>> values = iterator();
        if (values.hasNext())
        {
            final List<A> first = (List<A>)values.next();
        
            if (values.hasNext())
            {
                // Trace for [[a,b],[c],[d,e]]: a goes to result and b waits in pending. c joins it
                // as bc, d joins that as bcd and goes to result, and e waits and is flushed last,
                // giving [a, bcd, e].
                final ArrayList<A> result = new ArrayList<A>();
                final LinkedList<A> pending = new LinkedList<A>();
                consume(first, pending, result);

                do
                {
                    final List<? extends A> next = values.next();
                    consume(next, pending, result);
                }
                while (values.hasNext());

                // Whatever atom is still pending after the final list is flushed here; pending is
                // empty only if every list was empty.
                if (!pending.isEmpty())
                {
                    result.add(pending.removeFirst());
                }

                return result;
            }
            else
            {
                return first;
            }
        }
        else
        {
            return null;
        }
    }

    // TODO non-optimal invocation of generic iterable.
    private void consume(final Iterable<? extends A> value, final LinkedList<A> pending, final ArrayList<A> result)
    {
        // An empty list changes nothing, so the atoms on either side of it are still joined.
        final Iterator<? extends A> atoms = value.iterator();
        while (atoms.hasNext())
        {
            A atom = atoms.next();
            if (pending.isEmpty())
            {
                // Only the final atom of a list is held back; the earlier ones go straight to
                // result.
                if (atoms.hasNext())
                {
                    result.add(atom);
                }
                else
                {
                    pending.addFirst(atom);
                }
            }
            else
            {
                // Joining removes the pending atom before its replacement is stored, so at most
                // one atom is ever pending.
                final A prev = pending.removeFirst();
                atom = createBoundaryAtom(prev, atom);

                if (atoms.hasNext())
                {
                    result.add(atom);
                }
                else
                {
                    pending.addFirst(atom);
                }
            }
        }
    }

    /*
     * Any atom that is a boundary atom can be passed to this method. That implies it will have produced via the atomization phase an untypedAtomic atom.
     * 
     * This specialized function is correct only if it is really true that the two items' atomizations are untyped.
     */
    private A createBoundaryAtom(final A lhs, final A rhs)
    {
    	// Both atoms become strings and the result is untypedAtomic whatever their original types;
    	// the strings "a" and "b" give untypedAtomic "ab".
    	final String lhsString = GxSupport.atomToString(lhs, m_emulation, m_atomBridge);
    	final String rhsString = GxSupport.atomToString(rhs, m_emulation, m_atomBridge);

    	return m_atomBridge.createUntypedAtomic(lhsString.concat(rhsString));
    }
}
