// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

import java.util.ArrayList;
import java.util.List;

/** A typed value of any number of atoms. */
public class AtomSequence implements XmlTypedValue {
    public static final AtomSequence EMPTY = new AtomSequence();

    private final List<XmlAtomicValue> m_atoms = new ArrayList<XmlAtomicValue>();

    public void append(XmlAtomicValue atom) {
        if (this == EMPTY) {
            throw new UnsupportedOperationException("EMPTY is shared");
        }
        m_atoms.add(atom);
    }

    public int size() {
        return m_atoms.size();
    }

    public XmlAtomicValue getAtom(int index) {
        return m_atoms.get(index);
    }

    public String getSerializedForm(SerializationContext context) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m_atoms.size(); i++) {
            sb.append(i == 0 ? "" : " ").append(m_atoms.get(i).getSerializedForm(context));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getSerializedForm(null);
    }
}
