package com.tibco.genxdm.processor.xslt.exprimpl;

import java.math.BigDecimal;

/**
 * The implemented version of the kit itself.
 */
public final class TmImplementation
{
	/**
	 * Built once and shared; BigDecimal is immutable.
	 */
	private static final BigDecimal VERSION_2_0 = new BigDecimal("2.0");

	/** Get the version associated with the kit. */
	public static BigDecimal getVersion()
	{
		return VERSION_2_0;
	}
}
