// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.util.AbstractList;

import org.genxdm.xs.types.NativeType;

/** An atomic value; it is also the sequence holding just itself. */
public abstract class XmlAtom extends AbstractList<XmlAtom> {
    public abstract NativeType getNativeType();

    /** The canonical lexical form. */
    public abstract String getC14NForm();

    /** The XPath 1.0 string() form. */
    public String getXPath10Form() {
        return getC14NForm();
    }

    /** The XPath 2.0 cast-to-string form. */
    public String getXQuery10Form() {
        return getC14NForm();
    }

    @Override
    public final XmlAtom get(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return this;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof XmlAtom && ((XmlAtom) other).getNativeType() == getNativeType() && ((XmlAtom) other).getC14NForm().equals(getC14NForm());
    }

    @Override
    public int hashCode() {
        return getC14NForm().hashCode();
    }

    @Override
    public String toString() {
        return getC14NForm();
    }
}
