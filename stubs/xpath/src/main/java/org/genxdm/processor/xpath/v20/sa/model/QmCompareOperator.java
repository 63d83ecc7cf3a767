// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.namespace.XPathConstants;

/**
 * The comparison of a value comparison (eq ne lt le gt ge) or a general comparison (= != < <= > >=).
 */
public enum QmCompareOperator {
    EQ("equal"), NE("not-equal"), LT("less-than"), LE("less-than-or-equal"), GT("greater-than"), GE("greater-than-or-equal");

    private final QName m_name;

    QmCompareOperator(final String localName) {
        m_name = opName(localName);
    }

    /** The operator's name, as OperatorResolver knows it. */
    public QName getName() {
        return m_name;
    }

    /** Whether the operator holds for a comparison result (negative, zero or positive). */
    public boolean test(final int comparison) {
        switch (this) {
            case EQ: return comparison == 0;
            case NE: return comparison != 0;
            case LT: return comparison < 0;
            case LE: return comparison <= 0;
            case GT: return comparison > 0;
            default: return comparison >= 0;
        }
    }

    /** An operator name: a QName in the operator namespace. */
    public static QName opName(final String localName) {
        return new QName(XPathConstants.XPATH_OPERATORS_NS_URI, localName, "op");
    }
}
