// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.XmlAtomicValue;

import java.math.BigDecimal;

/** A date, time or part of a date; fields the type lacks read as their defaults. */
public interface XsGregorian extends XmlAtomicValue {
    int getYear();

    int getMonth();

    int getDayOfMonth();

    int getHourOfDay();

    int getMinutes();

    BigDecimal getSeconds();

    /** The timezone offset, or null when the value has none. */
    XsDayTimeDuration getGmtOffset();
}
