/*
 * Treats a TIBCOxml list type as a genXDM list simple type, whose values are space-separated items
 * of a required item type. validate first normalizes the whole string. compile then splits it on
 * spaces, validates each token against the item type, and gathers all resulting atoms into one
 * list.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.util.CollapseWhitespaceProcessor;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.types.ListSimpleType;
import org.genxdm.xs.types.SimpleType;

/**
 * A class that reinterprets a TIBCOxml Schema Model Object as a genxml schema simple type
 * that can be treated as a gX ListSimpleType
 */
public class Tx2GxSmListSimpleTypeAdapter extends Tx2GxSmSimpleTypeAdapter implements ListSimpleType
{

	private final SimpleType m_itemType;

	public Tx2GxSmListSimpleTypeAdapter(SmType component, SimpleType baseType, SimpleType itemType, SmAdapterCache cache)
	{
		super(component, baseType, cache);
		m_itemType = PreCondition.assertArgumentNotNull(itemType, "itemType");
	}

	public SimpleType getItemType()
	{
		return m_itemType;
	}

	public boolean isAtomicType()
	{
		return false;
	}

	public boolean isListType()
	{
		return true;
	}

	public <A> List<A> validate(String initialValue, AtomBridge<A> bridge) throws DatatypeException
	{
		// A null input fails here, before any normalization is attempted.
		PreCondition.assertArgumentNotNull(initialValue, "initialValue");
		final String normalizedValue = normalize(initialValue);
		final List<A> actualValue = compile(normalizedValue, bridge);
		return actualValue;
	}

	public String normalize(String initialValue)
	{
		PreCondition.assertArgumentNotNull(initialValue, "initialValue");
		return CollapseWhitespaceProcessor.getInstance().process(initialValue);
	}

	@Override
	protected <A> List<A> compile(String initialValue, AtomBridge<A> bridge) throws DatatypeException
	{
		PreCondition.assertArgumentNotNull(initialValue, "value");
		final List<A> compiled = new ArrayList<A>();
		final SimpleType itemType = getItemType();
		// Splitting on the space character alone relies on the earlier normalization. Runs of
		// spaces yield no empty tokens, and an empty string gives an empty list.
		StringTokenizer tokenizer = new StringTokenizer(initialValue, " ");
		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			String normal = itemType.normalize(token);
			try
			{
				// For "1 2 x" with an item type that accepts integers, the first two tokens each
				// add one atom. Then "x" fails, and the failure is reported against the whole list
				// value and this list type, with the item's exception as the cause.
				final List<A> itemResult = itemType.validate(normal, bridge);
				for (A atom : itemResult)
				{
					compiled.add(atom);
				}
			}
			catch (DatatypeException e)
			{
				throw new DatatypeException(initialValue, this, e);
			}
		}
		return compiled;
	}

}
