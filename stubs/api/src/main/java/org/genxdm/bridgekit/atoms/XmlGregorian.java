// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

import org.genxdm.xs.types.NativeType;

/** The date and time types over the JDK calendar value. */
public class XmlGregorian extends XmlAtom {
    private final XMLGregorianCalendar value;
    private final NativeType type;

    XmlGregorian(XMLGregorianCalendar value, NativeType type) {
        final BigDecimal fraction = value.getFractionalSecond();
        if (fraction != null) {
            value.setFractionalSecond(fraction.signum() == 0 ? null : fraction.stripTrailingZeros());
        }
        this.value = value;
        this.type = type;
    }

    public XMLGregorianCalendar getCalendar() {
        return (XMLGregorianCalendar) value.clone();
    }

    public NativeType getNativeType() {
        return type;
    }

    public String getC14NForm() {
        return value.toXMLFormat();
    }
}
