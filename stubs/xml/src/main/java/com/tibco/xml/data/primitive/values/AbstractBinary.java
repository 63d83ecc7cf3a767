// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import java.util.Arrays;

/** hexBinary and base64Binary: octets, castable to either form. */
public abstract class AbstractBinary extends AbstractAtom {
    final byte[] m_bytes;

    AbstractBinary(byte[] bytes) {
        m_bytes = bytes.clone();
    }

    @Override
    public byte[] castAsBase64Binary() {
        return m_bytes.clone();
    }

    @Override
    public byte[] castAsHexBinary() {
        return m_bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Arrays.equals(m_bytes, ((AbstractBinary) other).m_bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m_bytes);
    }
}
