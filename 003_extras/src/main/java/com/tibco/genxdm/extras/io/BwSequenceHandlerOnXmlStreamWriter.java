/*
 * Writes typed sequence events to an XMLStreamWriter through the untyped content-handler base
 * class. Attribute values and text, which arrive as lists of atoms, are turned into strings by the
 * emulation together with the atom bridge. Attribute and element type annotations are dropped.
 */
package com.tibco.genxdm.extras.io;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.processor.output.ContentHandlerOnXmlStreamWriter;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;

public class BwSequenceHandlerOnXmlStreamWriter<A> extends ContentHandlerOnXmlStreamWriter implements SequenceHandler<A> {

    public BwSequenceHandlerOnXmlStreamWriter(final XMLStreamWriter out, AtomBridge<A> atomBridge, Emulation emulation) {
        super(out);
        this.atomBridge =  atomBridge;
        this.emulation = emulation;
    }
    
    @Override
    public void attribute(String namespaceURI, String localName, String prefix, List<? extends A> values, QName atomType) throws GenXDMException {
        // The atom type is dropped; the superclass receives a null type.
        super.attribute(namespaceURI, localName, prefix, emulation.atomsToString(values, atomBridge), null);
    }


    @Override
    public void startElement(String namespaceURI, String localName, String prefix, QName elementType) throws GenXDMException {
        // The element type is not passed on.
        super.startElement(namespaceURI, localName, prefix);
    }

    @Override
    public void text(List<? extends A> values) throws GenXDMException {
        super.text(emulation.atomsToString(values, atomBridge));
        
    }
    
    private final AtomBridge<A> atomBridge;
    private final Emulation emulation;

}
