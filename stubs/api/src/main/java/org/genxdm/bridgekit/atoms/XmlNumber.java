// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;

/** The numeric atoms; the value as a number of any width. */
public abstract class XmlNumber extends XmlAtom {
    public abstract BigDecimal decimalValue();

    public abstract double doubleValue();
}
