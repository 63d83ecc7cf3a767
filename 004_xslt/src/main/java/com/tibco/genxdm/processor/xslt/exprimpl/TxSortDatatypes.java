package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

final class TxSortDatatypes
{
	/**
	 * Values used by the <xsl:sort data-type=""> attribute to indicate either text or number sorts.
	 */
	public static final QName DATATYPE_TEXT = new QName("text"), DATATYPE_NUMBER = new QName("number");
}
