/*
 * Holds unprefixed QName constants named text and number for this package.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

final class TxSupport
{
    public static final QName DATATYPE_TEXT = new QName("text");
    public static final QName DATATYPE_NUMBER = new QName("number");
}
