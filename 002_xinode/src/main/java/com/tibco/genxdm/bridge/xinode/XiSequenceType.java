package com.tibco.genxdm.bridge.xinode;

import org.genxdm.typed.types.Quantifier;

/**
 * A sequence type for this bridge: a set of item kinds plus a Quantifier.
 */
public interface XiSequenceType {

    /**
     * Creates an {@link XiSequenceType} given an {@link XiSequenceType} by
     * removing any item kind type that isn't an atom.
     * 
     * @return {@link XiSequenceType}
     * 
     */
    public XiSequenceType atomSet();

    /**
     * Get the {@link Quantifier} associated with the {@link
     * XiSequenceType}.
     * 
     * @return {@link Quantifier}
     */
    public Quantifier getQuantifier();

}
