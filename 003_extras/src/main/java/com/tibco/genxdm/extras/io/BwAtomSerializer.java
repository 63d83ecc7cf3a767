package com.tibco.genxdm.extras.io;

import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;

/**
 * An actual object to do the serialisation, pass in Emulation and call
 * {@link #getAtomicValueAsString(Object, org.genxdm.typed.types.AtomBridge)} method.
 * 
 */
public class BwAtomSerializer
{
    private final Emulation emulation;

    /**
     * Construct a {@link BwAtomSerializer} object creation, need to pass the emulation object
     * 
     * @param em
     *            Emulation required for constructor param
     */
    public BwAtomSerializer(final Emulation em) {
        // The emulation decides the lexical form of every atom serialized by this object.
        emulation = em;
    }

    /**
     * Serialize an atomic value as string object
     * 
     * @param <A> value parameterization token
     * @param atom the atomic value
     * @param atomBridge AtomBridge instance
     * @return a string serialization of the value
     */
    public <A> String getAtomicValueAsString(final A atom, AtomBridge<A> atomBridge) {
        // Delegates entirely, so the output format depends only on the emulation passed in.
        return emulation.atomToString(atom, atomBridge);
    }

    /**
     * Getter for the emulation object contained
     * 
     * @return Emulation object
     */
    public Emulation getEmulation() {
        return emulation;
    }
}
