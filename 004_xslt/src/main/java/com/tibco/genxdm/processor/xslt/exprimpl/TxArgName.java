package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;

/**
 * Pairs a module-local id with the qualified name of an argument.
 */
public final class TxArgName
{
	/** Unique local id, relative to the module. */
	public final int id;
	/** Qualified name of the argument. */
	public final QName memo;

	/**
	 * Pairs a local id with the qualified name of an argument.
	 * 
	 * @param id
	 *            A unique local id, relative to the module.
	 * @param memo
	 *            The qualified name of the thing that the local id references; must not be null.
	 */
	public TxArgName(final int id, final QName memo)
	{
		this.id = id;
		// The name must not be null. The id is not checked for range or uniqueness here.
		this.memo = PreCondition.assertArgumentNotNull(memo);
	}
}
