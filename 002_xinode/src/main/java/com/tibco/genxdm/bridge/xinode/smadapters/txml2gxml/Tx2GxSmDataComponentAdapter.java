package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.NativeTypeAdapters;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.AtomSequence;
import com.tibco.xml.schema.SmDataComponent;

import org.genxdm.xs.components.SchemaDataComponent;
import org.genxdm.xs.constraints.HasValueConstraint;
import org.genxdm.xs.constraints.ValueConstraint;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.SequenceTypeVisitor;
import org.genxdm.xs.types.SimpleType;

/**
 * An adapter for a TxSmDataComponent interface implementation of a gxml SchemaDataComponent instance.
 */
public abstract class Tx2GxSmDataComponentAdapter extends Tx2GxSmComponentAdapter implements SchemaDataComponent, HasValueConstraint
{
	private ValueConstraint m_valueConstraint = null;
	private boolean m_checkedValueConstraint = false;

	/**
	 * Constructor
	 */
	public Tx2GxSmDataComponentAdapter(SmDataComponent component, SmAdapterCache cache)
	{
		super(component, cache);
	}

	protected SmDataComponent getTxDataComponent()
	{
		return (SmDataComponent) getTxComponent();
	}

	public ValueConstraint getValueConstraint()
	{
		if (!m_checkedValueConstraint)
		{
			m_checkedValueConstraint = true;
			SmDataComponent txDataComponent = getTxDataComponent();
			NativeType nt = NativeTypeAdapters.getNativeType(txDataComponent.getType().getAtomicType());
			SimpleType constrainedType = getAdapterCache().getSimpleType(nt);
			if (txDataComponent.getFixedTypedValue() != AtomSequence.EMPTY)
			{
				m_valueConstraint = new ValueConstraint(ValueConstraint.Kind.Fixed, constrainedType, txDataComponent.getFixedTypedValue().getSerializedForm(null));
			}
			else if (txDataComponent.getDefaultTypedValue() != AtomSequence.EMPTY)
			{
				m_valueConstraint = new ValueConstraint(ValueConstraint.Kind.Default, constrainedType, txDataComponent.getDefaultTypedValue().getSerializedForm(null));
			}
		}
		return m_valueConstraint;
	}

	/**
	 * Checks if this component is a choice.
	 */
	public boolean isChoice()
	{
		return false; //TODO
	}

	/**
	 * Checks if this component is native.
	 */
	public boolean isNative()
	{
		return false; //TODO
	}

	/**
	 * Checks if this component is none.
	 */
	public boolean isNone()
	{
		return false; //TODO
	}

	/**
	 * Checks if this type is a subtype of a supplied type.
	 */
	public boolean subtype(PrimeType rhs)
	{
		throw new UnsupportedOperationException(); //TODO
	}

	/**
	 * Accept a prime type visitor.
	 * 
	 * @param visitor  A prime type visitor.  Must not be null.
	 */
	public void accept(SequenceTypeVisitor visitor)
	{
		throw new UnsupportedOperationException(); //TODO
	}

	public PrimeType prime()
	{
		return this;
	}
}
