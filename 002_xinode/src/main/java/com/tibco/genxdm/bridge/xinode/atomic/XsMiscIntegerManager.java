/*
 * Casts, parses and classifies the derived XML Schema integer atoms: nonPositiveInteger,
 * negativeInteger, nonNegativeInteger, the four unsigned widths and positiveInteger. Each public
 * method tests the atom's runtime class against the same eight classes in the same order, and the
 * first match wins. castAs handles string, boolean, integer and same-type targets itself. Every
 * other target goes to the atom's own castAs, and a failure there is reported as an
 * AtomCastException with XPTY0004. compile goes the other way, from a lexical string and a type
 * name to an atom. getDataType and getNativeType map an atom back to its schema name or its
 * NativeType constant.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.smadapters.NativeTypeAdapters;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsInteger;
import com.tibco.xml.data.primitive.values.XsNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonPositiveInteger;
import com.tibco.xml.data.primitive.values.XsPositiveInteger;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsUnsignedByte;
import com.tibco.xml.data.primitive.values.XsUnsignedInt;
import com.tibco.xml.data.primitive.values.XsUnsignedLong;
import com.tibco.xml.data.primitive.values.XsUnsignedShort;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

/**
 * Manager for the derived integer subtypes. The name and cast helpers it uses, such as getC14NForm
 * and makeArray, come from XsManagerBase.
 */
final class XsMiscIntegerManager extends XsManagerBase {
	/**
	 * Returns the atom itself when the target is its own type, so no new object is made. Casts to
	 * string and boolean build fresh XsString and XsBoolean values from the atom's castAsString
	 * and castAsBoolean.
	 */
	@Override
	public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType target) throws AtomCastException {
		if (atom instanceof XsNonPositiveInteger) {
			final XsNonPositiveInteger number = (XsNonPositiveInteger) atom;
			switch (target) {
			case STRING: {
				return new XsString(number.castAsString());
			}
			case BOOLEAN: {
				return XsBoolean.create(number.castAsBoolean());
			}
			// Widening to xs:integer keeps the numeric value. For example, nonPositiveInteger -7
			// becomes XsInteger -7.
			case INTEGER: {
				return new XsInteger(number.castAsInteger());
			}
			case NON_POSITIVE_INTEGER: {
				return number;
			}
			default: {
				try {
					// Maps the target through NativeTypeAdapters and lets the underlying value do
					// the cast. The library's cast exception becomes an AtomCastException carrying
					// the canonical form, the source type name and the target QName, so callers
					// only see one exception type.
					return atom.castAs(NativeTypeAdapters.getXmlUberType(target), null);
				} catch (final XmlAtomicValueCastException e) {
					throw new AtomCastException(getC14NForm(number), getDataType(atom), target.toQName(), XPTY0004);
				}
			}
			}
		} else if (atom instanceof XsNegativeInteger) {
			final XsNegativeInteger number = (XsNegativeInteger) atom;
			switch (target) {
			case STRING: {
				return new XsString(number.castAsString());
			}
			case BOOLEAN: {
				return XsBoolean.create(number.castAsBoolean());
			}
			case INTEGER: {
				return new XsInteger(number.castAsInteger());
			}
			case NON_POSITIVE_INTEGER: {
				// Every negative integer is also non-positive, so this narrowing-free cast
				// rebuilds the value from its integer form. For example, negativeInteger -5
				// becomes nonPositiveInteger -5.
				return new XsNonPositiveInteger(number.castAsInteger());
			}
			case NEGATIVE_INTEGER: {
				return number;
			}
			default: {
				try {
					return atom.castAs(NativeTypeAdapters.getXmlUberType(target), null);
				} catch (final XmlAtomicValueCastException e) {
					throw new AtomCastException(getC14NForm(number), getDataType(atom), target.toQName(), XPTY0004);
				}
			}
			}
		} else if (atom instanceof XsNonNegativeInteger) {
			final XsNonNegativeInteger number = (XsNonNegativeInteger) atom;
			switch (target) {
			case STRING: {
				return new XsString(number.castAsString());
			}
			case BOOLEAN: {
				return XsBoolean.create(number.castAsBoolean());
			}
			case INTEGER: {
				return new XsInteger(number.castAsInteger());
			}
			// nonNegativeInteger has no branch for its subtypes. Targets such as unsignedLong or
			// positiveInteger fall to the default case, so range checks there are left to the
			// library.
			case NON_NEGATIVE_INTEGER: {
				return number;
			}
			default: {
				try {
					return atom.castAs(NativeTypeAdapters.getXmlUberType(target), null);
				} catch (final XmlAtomicValueCastException e) {
					throw new AtomCastException(getC14NForm(number), getDataType(atom), target.toQName(), XPTY0004);
				}
			}
			}
		} else if (atom instanceof XsUnsignedLong) {
			final XsUnsignedLong number = (XsUnsignedLong) atom;
			// The unsigned types have no explicit INTEGER case, so a cast to xs:integer goes
			// through the delegated default path.
			switch (target) {
			case STRING: {
				return new XsString(number.castAsString());
			}
			case BOOLEAN: {
				return XsBoolean.create(number.castAsBoolean());
			}
			case UNSIGNED_LONG: {
				return number;
			}
			default: {
				try {
					return atom.castAs(NativeTypeAdapters.getXmlUberType(target), null);
				} catch (final XmlAtomicValueCastException e) {
					throw new AtomCastException(getC14NForm(number), getDataType(atom), target.toQName(), XPTY0004);
				}
			}
			}
		} else if (atom instanceof XsUnsignedInt) {
			final XsUnsignedInt number = (XsUnsignedInt) atom;
			switch (target) {
			case STRING: {
				return new XsString(number.castAsString());
			}
			case BOOLEAN: {
				return XsBoolean.create(number.castAsBoolean());
			}
			case UNSIGNED_INT: {
				return number;
			}
			default: {
				try {
					return atom.castAs(NativeTypeAdapters.getXmlUberType(target), null);
				} catch (final XmlAtomicValueCastException e) {
					throw new AtomCastException(getC14NForm(number), getDataType(atom), target.toQName(), XPTY0004);
				}
			}
			}
		} else if (atom instanceof XsUnsignedShort) {
			final XsUnsignedShort number = (XsUnsignedShort) atom;
			switch (target) {
			case STRING: {
				return new XsString(number.castAsString());
			}
			case BOOLEAN: {
				return XsBoolean.create(number.castAsBoolean());
			}
			case UNSIGNED_SHORT: {
				return number;
			}
			default: {
				try {
					return atom.castAs(NativeTypeAdapters.getXmlUberType(target), null);
				} catch (final XmlAtomicValueCastException e) {
					throw new AtomCastException(getC14NForm(number), getDataType(atom), target.toQName(), XPTY0004);
				}
			}
			}
		} else if (atom instanceof XsUnsignedByte) {
			final XsUnsignedByte number = (XsUnsignedByte) atom;
			switch (target) {
			case STRING: {
				return new XsString(number.castAsString());
			}
			case BOOLEAN: {
				return XsBoolean.create(number.castAsBoolean());
			}
			case UNSIGNED_BYTE: {
				return number;
			}
			default: {
				try {
					return atom.castAs(NativeTypeAdapters.getXmlUberType(target), null);
				} catch (final XmlAtomicValueCastException e) {
					throw new AtomCastException(getC14NForm(number), getDataType(atom), target.toQName(), XPTY0004);
				}
			}
			}
		} else if (atom instanceof XsPositiveInteger) {
			final XsPositiveInteger number = (XsPositiveInteger) atom;
			switch (target) {
			case STRING: {
				return new XsString(number.castAsString());
			}
			case BOOLEAN: {
				return XsBoolean.create(number.castAsBoolean());
			}
			// Unlike the other identity branches, this case has no braces. It still returns
			// without falling through.
			case POSITIVE_INTEGER:
				return number;
			default: {
				try {
					return atom.castAs(NativeTypeAdapters.getXmlUberType(target), null);
				} catch (final XmlAtomicValueCastException e) {
					throw new AtomCastException(getC14NForm(number), getDataType(atom), target.toQName(), XPTY0004);
				}
			}
			}
		} else {
			// Reached for any atom outside the eight classes, including null, because instanceof
			// is false for null.
			throw new AssertionError(atom);
		}
	}

	/**
	 * Parses srcval by dispatching on the exact QName with equals, so a null dataType throws
	 * NullPointerException. For example, compile("42", POSITIVE_INTEGER) goes to
	 * XsPositiveInteger.compile.
	 */
	@Override
	public XmlAtomicValue compile(final String srcval, final QName dataType) throws AtomCastException {
		if (dataType.equals(NEGATIVE_INTEGER)) {
			try {
				return XsNegativeInteger.compile(srcval);
			} catch (final XmlAtomicValueParseException e) {
				// A lexical parse failure is reported as FORG0001 and keeps the parser exception
				// as its cause.
				throw new AtomCastException(srcval, dataType, FORG0001, e);
			}
		} else if (dataType.equals(NON_NEGATIVE_INTEGER)) {
			try {
				return XsNonNegativeInteger.compile(srcval);
			} catch (final XmlAtomicValueParseException e) {
				throw new AtomCastException(srcval, dataType, FORG0001, e);
			}
		} else if (dataType.equals(UNSIGNED_LONG)) {
			try {
				return XsUnsignedLong.compile(srcval);
			} catch (final XmlAtomicValueParseException e) {
				throw new AtomCastException(srcval, dataType, FORG0001, e);
			}
		} else if (dataType.equals(UNSIGNED_INT)) {
			try {
				return XsUnsignedInt.compile(srcval);
			} catch (final XmlAtomicValueParseException e) {
				throw new AtomCastException(srcval, dataType, FORG0001, e);
			}
		} else if (dataType.equals(UNSIGNED_SHORT)) {
			try {
				return XsUnsignedShort.compile(srcval);
			} catch (final XmlAtomicValueParseException e) {
				throw new AtomCastException(srcval, dataType, FORG0001, e);
			}
		} else if (dataType.equals(UNSIGNED_BYTE)) {
			try {
				return XsUnsignedByte.compile(srcval);
			} catch (final XmlAtomicValueParseException e) {
				throw new AtomCastException(srcval, dataType, FORG0001, e);
			}
		} else if (dataType.equals(POSITIVE_INTEGER)) {
			try {
				return XsPositiveInteger.compile(srcval);
			} catch (final XmlAtomicValueParseException e) {
				throw new AtomCastException(srcval, dataType, FORG0001, e);
			}
		}
		// Any name not matched above ends here, nonPositiveInteger included.
		throw new UnsupportedOperationException(dataType.toString());
	}

	/**
	 * Returns null for a null atom instead of throwing, unlike getNativeType.
	 */
	@Override
	public QName getDataType(final XmlAtomicValue atom) {
		if (atom == null) {
			return null;
		}
		if (atom instanceof XsNonPositiveInteger) {
			return NON_POSITIVE_INTEGER;
		} else if (atom instanceof XsNegativeInteger) {
			return NEGATIVE_INTEGER;
		} else if (atom instanceof XsNonNegativeInteger) {
			return NON_NEGATIVE_INTEGER;
		} else if (atom instanceof XsUnsignedLong) {
			return UNSIGNED_LONG;
		} else if (atom instanceof XsUnsignedInt) {
			return UNSIGNED_INT;
		} else if (atom instanceof XsUnsignedShort) {
			return UNSIGNED_SHORT;
		} else if (atom instanceof XsUnsignedByte) {
			return UNSIGNED_BYTE;
		} else if (atom instanceof XsPositiveInteger) {
			return POSITIVE_INTEGER;
		} else {
			// A non-null atom of another class is rejected, with its class name as the message.
			throw new IllegalArgumentException(atom.getClass().getName());
		}
	}

	/**
	 * Lists the same seven type names that compile accepts, passed through the base class's
	 * makeArray.
	 */
	public QName[] getDataTypes() {
		return makeArray(new QName[] { NEGATIVE_INTEGER, NON_NEGATIVE_INTEGER, UNSIGNED_LONG, UNSIGNED_INT,
				UNSIGNED_SHORT, UNSIGNED_BYTE, POSITIVE_INTEGER });
	}

	@Override
	public NativeType getNativeType(final XmlAtomicValue ival) {
		if (ival instanceof XsNonPositiveInteger) {
			return NativeType.NON_POSITIVE_INTEGER;
		} else if (ival instanceof XsNegativeInteger) {
			return NativeType.NEGATIVE_INTEGER;
		} else if (ival instanceof XsNonNegativeInteger) {
			return NativeType.NON_NEGATIVE_INTEGER;
		} else if (ival instanceof XsUnsignedLong) {
			return NativeType.UNSIGNED_LONG;
		} else if (ival instanceof XsUnsignedInt) {
			return NativeType.UNSIGNED_INT;
		} else if (ival instanceof XsUnsignedShort) {
			return NativeType.UNSIGNED_SHORT;
		} else if (ival instanceof XsUnsignedByte) {
			return NativeType.UNSIGNED_BYTE;
		} else if (ival instanceof XsPositiveInteger) {
			return NativeType.POSITIVE_INTEGER;
		} else if (ival == null) {
			throw new NullPointerException(XmlAtomicValue.class.getName());
		} else
			throw new IllegalArgumentException(ival.getClass().getName());
	}

	/**
	 * The bridge goes straight to XsManagerBase; this class keeps no state of its own.
	 */
	public XsMiscIntegerManager(final AtomBridge<XmlAtomicValue> atomBridge) {
		super(atomBridge);
	}
}
