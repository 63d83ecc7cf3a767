// Stand-in for com.tibco.xml.xquery.impl: this project's replacement, written from its callers.
package com.tibco.xml.xquery.impl;

import com.tibco.xml.data.primitive.XmlAtomicValue;

/** An atom that marks a sequence boundary; declared only. */
public interface BoundaryAtom extends XmlAtomicValue {
}
