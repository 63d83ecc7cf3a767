// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.XmlAtomicValue;

/** A numeric value: double, float, decimal or an integer type. */
public interface XsNumber extends XmlAtomicValue {
}
