/*
 * Handles the string-derived atomic values normalizedString, token, language, NMTOKEN, Name,
 * NCName, ID, IDREF and ENTITY for an AtomBridge over XmlAtomicValue. compile turns lexical text
 * plus a type QName into the matching value object. castAs converts such a value either to
 * xs:string or to its own type, while getNativeType and getDataType report which type a value
 * carries. Parse failures from the value classes are rethrown as AtomCastException with FORG0001,
 * and casts to any other target fail with XPTY0004. The class declares no fields of its own; the
 * bridge it receives goes straight to the base constructor.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.util.CollapseWhitespaceProcessor;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsENTITY;
import com.tibco.xml.data.primitive.values.XsID;
import com.tibco.xml.data.primitive.values.XsIDREF;
import com.tibco.xml.data.primitive.values.XsLanguage;
import com.tibco.xml.data.primitive.values.XsName;
import com.tibco.xml.data.primitive.values.XsNcName;
import com.tibco.xml.data.primitive.values.XsNmToken;
import com.tibco.xml.data.primitive.values.XsNormalizedString;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsToken;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

/**
 * The nine types managed here are the ones listed by getDataTypes, and compile accepts exactly
 * those QNames.
 */
final class XsMiscStringManager
    extends XsManagerBase
{
    public XsMiscStringManager(AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    /**
     * Each recognised value class admits only two targets. STRING builds a new XsString from the
     * value's castAsString text, and the value's own type returns the same instance unchanged. Any
     * other target throws AtomCastException carrying the canonical form, the source type QName,
     * the target QName and XPTY0004. For example, an XsNcName asked for TOKEN falls to the default
     * branch and throws.
     */
    @Override
    public XmlAtomicValue castAs(XmlAtomicValue atom, NativeType atomicType) throws AtomCastException
    {
        // The instanceof tests run top to bottom, and the first class that matches decides which
        // identity target is allowed for the atom.
        if (atom instanceof XsNormalizedString)
        {
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(atom.castAsString());
                }
                case NORMALIZED_STRING:
                {
                    return atom;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(atom), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }
        if (atom instanceof XsToken)
        {
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(atom.castAsString());
                }
                case TOKEN:
                {
                    return atom;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(atom), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }
        if (atom instanceof XsLanguage)
        {
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(atom.castAsString());
                }
                case LANGUAGE:
                {
                    return atom;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(atom), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }
        if (atom instanceof XsNmToken)
        {
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(atom.castAsString());
                }
                case NMTOKEN:
                {
                    return atom;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(atom), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }
        if (atom instanceof XsName)
        {
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(atom.castAsString());
                }
                case NAME:
                {
                    return atom;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(atom), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }
        if (atom instanceof XsNcName)
        {
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(atom.castAsString());
                }
                case NCNAME:
                {
                    return atom;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(atom), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }
        if (atom instanceof XsID)
        {
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(atom.castAsString());
                }
                case ID:
                {
                    return atom;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(atom), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }
        if (atom instanceof XsIDREF)
        {
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(atom.castAsString());
                }
                case IDREF:
                {
                    return atom;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(atom), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }
        if (atom instanceof XsENTITY)
        {
            // The ENTITY branch works like the others, but through a typed local, so the returned
            // identity value is the same object as atom.
            XsENTITY xsENTITY = (XsENTITY)atom;
            switch (atomicType)
            {
                case STRING:
                {
                    return new XsString(xsENTITY.castAsString());
                }
                case ENTITY:
                {
                    return xsENTITY;
                }
                default:
                {
                    throw new AtomCastException(getC14NForm(xsENTITY), getDataType(atom), atomicType.toQName(), XPTY0004);
                }
            }
        }

        // Reached when the atom is an instance of none of the nine classes. This includes a null
        // atom, because instanceof is false for null, so this manager must only be handed atoms of
        // these types.
        throw new AssertionError();
    }

    /**
     * Compares dataType against each of the nine QNames in turn. Whitespace handling and error
     * wrapping then fall into three groups, described at the branches below.
     */
    @Override
    public XmlAtomicValue compile(final String value, final QName dataType) throws AtomCastException
    {
        // normalizedString and token are compiled with no catch here, so nothing they throw is
        // converted to AtomCastException in this method.
        if (NORMALIZED_STRING.equals(dataType))
        {
            return XsNormalizedString.compile(value);
        }
        if (TOKEN.equals(dataType))
        {
            return XsToken.compile(value);
        }
        // language and NMTOKEN hand the raw text straight to compile. A parse failure becomes an
        // AtomCastException with FORG0001, keeping the parse exception as its cause.
        if (LANGUAGE.equals(dataType))
        {
            try
            {
                return XsLanguage.compile(value);
            }
            catch (final XmlAtomicValueParseException exception)
            {
                throw new AtomCastException(value, dataType, FORG0001, exception);
            }
        }
        if (NMTOKEN.equals(dataType))
        {
            try
            {
                return XsNmToken.compile(value);
            }
            catch (final XmlAtomicValueParseException exception)
            {
                throw new AtomCastException(value, dataType, FORG0001, exception);
            }
        }
        if (NAME.equals(dataType))
        {
            try
            {
                // For Name, and likewise for NCName, ID, IDREF and ENTITY below, the text first
                // goes through the shared CollapseWhitespaceProcessor instance and only the
                // processed token is compiled. On failure the exception still reports the
                // original, unprocessed value.
                final String token = CollapseWhitespaceProcessor.getInstance().process(value);
                return XsName.compile(token);
            }
            catch (final XmlAtomicValueParseException exception)
            {
                throw new AtomCastException(value, dataType, FORG0001, exception);
            }
        }
        if (NCNAME.equals(dataType))
        {
            try
            {
                final String token = CollapseWhitespaceProcessor.getInstance().process(value);
                return XsNcName.compile(token);
            }
            catch (final XmlAtomicValueParseException exception)
            {
                throw new AtomCastException(value, dataType, FORG0001, exception);
            }
        }
        if (ID.equals(dataType))
        {
            try
            {
                final String token = CollapseWhitespaceProcessor.getInstance().process(value);
                return XsID.compile(token);
            }
            catch (final XmlAtomicValueParseException exception)
            {
                throw new AtomCastException(value, dataType, FORG0001, exception);
            }
        }
        if (IDREF.equals(dataType))
        {
            try
            {
                final String token = CollapseWhitespaceProcessor.getInstance().process(value);
                return XsIDREF.compile(token);
            }
            catch (final XmlAtomicValueParseException exception)
            {
                throw new AtomCastException(value, dataType, FORG0001, exception);
            }
        }
        if (ENTITY.equals(dataType))
        {
            try
            {
                final String token = CollapseWhitespaceProcessor.getInstance().process(value);
                return XsENTITY.compile(token);
            }
            catch (final XmlAtomicValueParseException exception)
            {
                throw new AtomCastException(value, dataType, FORG0001, exception);
            }
        }
        // Any QName other than the nine handled types ends here, with the type name as the
        // exception message.
        throw new UnsupportedOperationException(dataType.toString());
    }

    /**
     * A null string yields null rather than a value. Any other string, including an empty one,
     * becomes an XmlUntypedAtomicValue holding that text.
     */
    public XmlAtomicValue createUntypedAtomic(final String strval)
    {
        if (strval != null)
        {
            return new XmlUntypedAtomicValue(strval);
        }
        return null;
    }

    /**
     * Null in gives null out. Otherwise the atom's own type name is converted to a QName through
     * XiConversion, so the result reflects the value object rather than any requested type.
     */
    @Override
    public QName getDataType(XmlAtomicValue atom)
    {
        if (atom != null)
        {
            return XiConversion.expandedNameToQName(atom.getTypeName());
        }
        return null;
    }

    /**
     * The nine QNames this manager handles, in the same order compile tests them, passed through
     * makeArray.
     */
    public QName[] getDataTypes()
    {
        return makeArray(new QName[]{NORMALIZED_STRING, TOKEN, LANGUAGE, NMTOKEN, NAME, NCNAME, ID, IDREF, ENTITY});
    }

    /**
     * The tests run ENTITY, ID, IDREF, NMTOKEN, NCNAME, LANGUAGE, NAME, TOKEN, NORMALIZED_STRING,
     * which is the reverse of the order in castAs. The first class that matches fixes the reported
     * NativeType.
     */
    @Override
    public NativeType getNativeType(XmlAtomicValue atom)
    {
        if (atom instanceof XsENTITY)
        {
            return NativeType.ENTITY;
        }
        if (atom instanceof XsID)
        {
            return NativeType.ID;
        }
        if (atom instanceof XsIDREF)
        {
            return NativeType.IDREF;
        }
        if (atom instanceof XsNmToken)
        {
            return NativeType.NMTOKEN;
        }
        if (atom instanceof XsNcName)
        {
            return NativeType.NCNAME;
        }
        if (atom instanceof XsLanguage)
        {
            return NativeType.LANGUAGE;
        }
        if (atom instanceof XsName)
        {
            return NativeType.NAME;
        }
        if (atom instanceof XsToken)
        {
            return NativeType.TOKEN;
        }
        if (atom instanceof XsNormalizedString)
        {
            return NativeType.NORMALIZED_STRING;
        }

        // An atom of none of these classes falls back to mapping its library uber type to a genxdm
        // NativeType through XiConversion.
        return XiConversion.xmlUberTypeToUberType(atom.getUberType());
    }
}
