/*
 * Wraps an existing atomic value together with the QName of a derived type, so the value can carry
 * that type name while behaving like its base. Nearly every value, cast and serialization call is
 * passed straight to baseAtom. Only getTypeName, equals and hashCode use atomType. The wrapper
 * also acts as an atomic sequence of exactly one item, and that item is the wrapper itself, so
 * sequence access and serialization hand out the derived-typed object rather than the bare base
 * atom. Both fields are fixed at construction and never change afterwards.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.ExpandedNameCache;
import com.tibco.xml.channel.sequence.XmlSequenceHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.SerializationContext;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlItem;
import com.tibco.xml.data.primitive.XmlItemKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.data.primitive.values.XsDate;
import com.tibco.xml.data.primitive.values.XsDateTime;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsDuration;
import com.tibco.xml.data.primitive.values.XsNumber;
import com.tibco.xml.data.primitive.values.XsTime;
import com.tibco.xml.data.primitive.values.XsUnsignedByte;
import com.tibco.xml.data.primitive.values.XsUnsignedInt;
import com.tibco.xml.data.primitive.values.XsUnsignedLong;
import com.tibco.xml.data.primitive.values.XsUnsignedShort;
import com.tibco.xml.data.primitive.values.XsYearMonthDuration;
import com.tibco.xml.schema.SmType;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.xml.sax.SAXException;

/**
 * Instances are immutable pairs of a type name and a base value; both fields are public and final,
 * so callers may read them directly but cannot replace them.
 */
final class XiDerivedAtom
		implements XmlAtomicValue
{
	/**
	 * Name of the derived type; getTypeName reports it, and equals and hashCode compare it.
	 */
	public final QName atomType;
	/**
	 * Supplies all value behaviour, including the lexical form, the uber type, comparison and
	 * every cast.
	 */
	public final XmlAtomicValue baseAtom;

	public XiDerivedAtom(final QName atomType, final XmlAtomicValue baseAtom)
	{
		// Both arguments are checked before assignment, so no later delegation or getTypeName call
		// meets a null field.
		this.atomType = PreCondition.assertArgumentNotNull(atomType);
		this.baseAtom = PreCondition.assertArgumentNotNull(baseAtom);
	}

	// ---------------------------------------------------
	// ---- BEGIN com.tibco.xml.data.primitive.XmlAtomicValue
	// -------------

    @Override
    public boolean isUnknownType()
    {
	    return baseAtom.isUnknownType();
    }

    @Override
    public XmlUberType getUberType()
    {
	    // The uber type comes from the base value, so the derived QName has no influence on which
	    // primitive kind this atom reports.
	    return baseAtom.getUberType();
    }

    @Override
    public boolean isA(final XmlUberType uberType)
    {
	    // Answers only for the base atom's uber type; a derived name held in atomType is never
	    // consulted here.
	    return baseAtom.isA(uberType);
    }

    @Override
    public int length() throws UnsupportedOperationException
    {
	    return baseAtom.length();
    }

    @Override
    public XmlAtomicValue castAs(final XmlUberType type, final SerializationContext context) throws XmlAtomicValueCastException
    {
    	// The result is whatever the base produces, so the derived type name is not carried into
    	// the cast value.
    	return baseAtom.castAs(type, context);
    }

    @Override
    public String castAsString()
    {
    	// The string form is the base value's own; wrapping adds nothing to the lexical text.
    	return baseAtom.castAsString();
    }

    @Override
    public byte[] castAsBase64Binary() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsBase64Binary();
    }

    @Override
    public byte[] castAsHexBinary() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsHexBinary();
    }

    @Override
    public boolean castAsBoolean() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsBoolean();
    }

    @Override
    public XsNumber castAsNumber() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsNumber();
    }

    @Override
    public float castAsFloat() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsFloat();
    }

    @Override
    public double castAsDouble() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsDouble();
    }

    @Override
    public BigDecimal castAsDecimal() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsDecimal();
    }

    @Override
    public BigInteger castAsInteger() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsInteger();
    }

    @Override
    public long castAsLong() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsLong();
    }

    @Override
    public int castAsInt() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsInt();
    }

    @Override
    public short castAsShort() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsShort();
    }

    @Override
    public byte castAsByte() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsByte();
    }

    @Override
    public XsUnsignedLong castAsUnsignedLong() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsUnsignedLong();
    }

    @Override
    public XsUnsignedInt castAsUnsignedInt() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsUnsignedInt();
    }

    @Override
    public XsUnsignedShort castAsUnsignedShort() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsUnsignedShort();
    }

    @Override
    public XsUnsignedByte castAsUnsignedByte() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsUnsignedByte();
    }

    @Override
    public ExpandedName castAsQName(final PrefixToNamespaceResolver resolver) throws XmlAtomicValueCastException
    {
		return baseAtom.castAsQName(resolver);
    }

    @Override
    public XsDateTime castAsDateTime() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsDateTime();
    }

    @Override
    public XsTime castAsTime() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsTime();
    }

    @Override
    public XsDate castAsDate() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsDate();
    }

    @Override
    public XsDayTimeDuration castAsDayTimeDuration() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsDayTimeDuration();
    }

    @Override
    public XsYearMonthDuration castAsYearMonthDuration() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsYearMonthDuration();
    }

    @Override
    public XsDuration castAsDuration() throws XmlAtomicValueCastException
    {
    	return baseAtom.castAsDuration();
    }

    // ---- END com.tibco.xml.data.primitive.XmlAtomicValue
	// -----------------------------------------

	// ---------------------------------------------------
	// ---- BEGIN com.tibco.xml.data.primitive.XmlTypedValue
	// ---------------------------------------------------

	@Override
	public ExpandedName getTypeName()
	{
		// Builds the expanded name from atomType's namespace URI and local part through the shared
		// cache. This is where the wrapper's derived type becomes visible instead of the base
		// atom's type.
		return ExpandedNameCache.SINGLETON.ename(atomType.getNamespaceURI(), atomType.getLocalPart());
	}

	@Deprecated
	public boolean isEqualOrDerived(final ExpandedName other)
	{
		throw new RuntimeException();
	}

    // ---- END com.tibco.xml.data.primitive.XmlTypedValue
	// -------------------------------------------

	// ---------------------------------------------------
	// ---- BEGIN com.tibco.xml.data.primitive.XmlItem
	// -------------------------------------------

	@Override
	public XmlItemKind getItemKind()
	{
		// The item kind is taken from the base, so the wrapper classifies as whatever kind of item
		// the base is.
		return baseAtom.getItemKind();
	}

	public XmlTypedValue getTypedValue()
	{
		// An atomic value is its own typed value, and returning this keeps the derived type name
		// attached.
		return this;
	}

    // ---- END com.tibco.xml.data.primitive.XmlItem
	// ---------------------------------------------

	// ---------------------------------------------------
	// ---- BEGIN com.tibco.xml.data.primitive.XmlAtomicSequence
	// -----------------------------------------
	/**
	 * Returns 1.
	 */
	@Override
	public int size()
	{
		return 1;
	}

	/**
	 * Returns {@code false}.
	 */
	public boolean isEmpty()
	{
		return false;
	}

	/**
	 * Returns {@code true}.
	 */
	public boolean isSingleton()
	{
		return true;
	}

	/**
	 * Returns {@code false}.
	 */
	public boolean isNodeSet()
	{
		return false;
	}

	/**
	 * Returns {@code true}.
	 */
	public boolean isAtomSet()
	{
		return true;
	}

	/**
	 * Returns {@code this}.
	 */
	public XmlItem getItem(final int index) throws ArrayIndexOutOfBoundsException
	{
		return this;
	}

	/**
	 * Serializes this atom as the single item of this sequence.
	 */
	public void serialize(final XmlSequenceHandler handler) throws SAXException
	{
		// The handler receives the wrapper rather than baseAtom, so a consumer that asks for the
		// type name sees atomType.
		handler.atom(this);
	}

	/**
	 * Returns {@code this}.
	 */
	@Override
	public XmlAtomicValue getAtom(final int index) throws ArrayIndexOutOfBoundsException
	{
		return this;
	}

	/**
	 * Not supported.
	 */
	@Override
	@Deprecated
	public SmType getType()
	{
		throw new RuntimeException();
	}

	/**
	 * Not supported.
	 */
	@Deprecated
	public String getSerializedForm(final NamespaceToPrefixResolver resolver)
	{
		throw new RuntimeException();
	}

    @Override
    public String getSerializedForm(final SerializationContext context)
    {
    	// Output text is the base atom's serialized form for the given context; the derived type
    	// does not change the lexical output.
    	return baseAtom.getSerializedForm(context);
    }

    @Override
    public XmlTypedValue getRequiredInScopeNamespaces(final SerializationContext context)
    {
    	// Namespace requirements are those of the base value, because the wrapper's text is the
    	// base's text.
    	return baseAtom.getRequiredInScopeNamespaces(context);
    }

    @Override
    public boolean containsNewLineChar()
    {
    	return baseAtom.containsNewLineChar();
    }

    @Override
    public boolean isWhitespace()
    {
    	return baseAtom.isWhitespace();
    }

    @Override
    public int compareTo(final Object obj)
    {
    	// Ordering looks only at the base value, with obj passed on unchanged; atomType plays no
    	// part, so two wrappers that differ only in type name can compare as 0 even though equals
    	// reports them unequal.
    	return baseAtom.compareTo(obj);
    }

	@Override
	public boolean equals(final Object obj)
	{
		// Only another wrapper can be equal. A bare atomic value with the same content is never
		// equal to a wrapper.
		if (obj instanceof XiDerivedAtom)
		{
			final XiDerivedAtom other = (XiDerivedAtom) obj;
			// atomType is compared with equals.
			if (!this.atomType.equals(other.atomType) || !baseAtom.equals(other.baseAtom))
			{
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Combines the same two fields that equals compares, so equal wrappers hash alike. For
		// example, atomType hash 2 and baseAtom hash 5 give 31 * 2 + 5 = 67.
		return 31 * atomType.hashCode() + baseAtom.hashCode();
	}
}
