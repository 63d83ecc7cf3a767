/*
 * Parses a format picture into alternating runs of letters or digits, which become format tokens,
 * and runs of other characters, which become separators. It then renders a list of number atoms as
 * one string atom. The constructor fills m_formatters with one SectionNumberFormatter per token,
 * using the fallback when the factory has none. It also fills m_separators so that the separator
 * before the k-th formatter sits at index k, and it records whether the picture opens with a
 * prefix or ends with a suffix. formatPlaceMarker uses formatters in order, reuses the last one
 * for any extra numbers, and joins the pieces with those separators.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import com.tibco.genxdm.processor.xslt.functions.formats.SectionNumberFormatter;
import com.tibco.genxdm.processor.xslt.functions.formats.SectionNumberFormatterFactory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.shared.util.NumericSupport;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xs.types.NativeType;

public class XsltPlaceMarkerFormatter<A> implements PlaceMarkerFormatter<A>
{
    private final AtomBridge<A> m_atomBridge;

    private final ArrayList<SectionNumberFormatter> m_formatters;

    private final ArrayList<String> m_separators;

    private final boolean m_existsPrefix;

    private final boolean m_existsSuffix;

    public XsltPlaceMarkerFormatter(String format, String lang, String letterValue, String ordinal, String groupingSeparator, Integer groupingSize, SectionNumberFormatterFactory factory, AtomBridge<A> atomBridge)
    {
        // The default format token is "1".
        if (format == null || format.length() == 0)
        {
            format = "1";
        }

        m_formatters = new ArrayList<SectionNumberFormatter>();
        m_separators = new ArrayList<String>();
        m_atomBridge = atomBridge;

        int length = format.length();
        int i = 0;

        boolean firstToken = true;
        // existsPrefix stays true unless the very first character starts a format token.
        boolean existsPrefix = true;
        boolean existsFormat = false;
        boolean existsSuffix = false;

        // Each pass reads one run of letters or digits and then one run of other characters. Trace
        // for "(1.a)": the separators are "(", "." and ")", the formatters come from "1" and "a",
        // and both a prefix and a suffix are present.
        while (i < length)
        {
            // 1. read while isLetterOrDigit
            char c = format.charAt(i);
            int beginIndex = i;
            while (Character.isLetterOrDigit(c))
            {
                if (++i == length)
                {
                    break;
                }
                c = format.charAt(i);
            }

            // Whenever a token is found, existsSuffix is reset, so it ends up true only if
            // separator characters follow the last token.
            if (i > beginIndex)
            {
                existsFormat = true;
                existsSuffix = false;

                String formattingToken = format.substring(beginIndex, i);
                SectionNumberFormatter formatter = factory.getSectionNumberFormatter(formattingToken, lang, letterValue, ordinal, groupingSeparator, groupingSize);
                if (formatter != null)
                {
                    m_formatters.add(formatter);
                }
                else
                {
                    // no formatter for this token: use the fallback formatter
                    m_formatters.add(FallbackNumberFormatter.getInstance());
                }

                // the picture starts with a format token, so there is no prefix
                if (firstToken)
                {
                    // add the "." separator at index 0 so that the separators
                    // line up with the formatters
                    m_separators.add(".");

                    // With no prefix, index 0 holds a placeholder "." so that separator indexes
                    // still match formatter indexes; for "1" the lists are ["."] and one
                    // formatter.
                    existsPrefix = false;
                    firstToken = false;
                }
            }

            // 2. read while !isLetterOrDigit
            if (i == length)
            {
                // last token
                break;
            }
            else
            {
                c = format.charAt(i);
            }

            beginIndex = i;
            while (!Character.isLetterOrDigit(c))
            {
                // A leading separator means no later token counts as the first, so it becomes the
                // prefix at index 0.
                firstToken = false;
                if (++i == length)
                {
                    // last token
                    break;
                }
                c = format.charAt(i);
            }

            if (i > beginIndex)
            {
                String sep = format.substring(beginIndex, i);
                m_separators.add(sep);

                // A separator after a token is a suffix candidate until another token follows.
                if (existsFormat)
                {
                    // set existsSuffix and keep going...
                    existsSuffix = true;
                }
            }
        }

        m_existsPrefix = existsPrefix;
        // With a picture that has no tokens, such as "#", the single separator serves as both
        // prefix and suffix around fallback-formatted numbers.
        if (existsFormat)
        {
            m_existsSuffix = existsSuffix;
        }
        else
        {
            // if there are no formatters defined, then fallback
            m_existsSuffix = true;
            m_formatters.add(FallbackNumberFormatter.getInstance());
        }
    }

    @Override
    public List<? extends A> formatPlaceMarker(List<? extends A> numbers, CastingContext castingContext, Emulation emulation, SpillagePolicy spillagePolicy)
    {
        // With an empty numbers list, only the prefix and suffix are written; "(1)" yields "()".
        StringBuilder sb = new StringBuilder();
        int numFormats = m_formatters.size();
        int index = 0;

        if (m_existsPrefix)
        {
            sb.append(m_separators.get(index));
        }

        boolean first = true;

        for (A number : numbers)
        {
            // Numbers beyond the format tokens reuse the last format token.
            if (first)
            {
                first = false;
            }
            else
            {
                // index selects both the separator and the formatter. For "(1.a)" with numbers 3
                // and 4, the output is "(", then 3, then ".", then 4 formatted by the second
                // formatter, then ")".
                if (index > 0)
                {
                    sb.append(m_separators.get(index));
                }
                else
                {
                    // the separator before a number using the first format
                    // token is "." and is not taken from the picture
                    sb.append(".");
                }
            }

            sb.append(getFormattedValue(number, index, castingContext, emulation, spillagePolicy));

            // increment index
            if (++index == numFormats)
            {
                index--;
            }
        }

        if (m_existsSuffix)
        {
            // The suffix is always the last separator in the list.
            sb.append(m_separators.get(m_separators.size() - 1));
        }

        return m_atomBridge.wrapAtom(m_atomBridge.createString(sb.toString()));
    }

    private String getFormattedValue(A atom, int index, CastingContext castingContext, Emulation emulation, SpillagePolicy spillagePolicy)
    {
        NativeType type = m_atomBridge.getNativeType(atom);

        // Integer-derived atoms are cast to xs:integer and formatted by the formatter at this
        // position as an int.
        if (type.isA(NativeType.INTEGER))
        {
            SectionNumberFormatter formatter = m_formatters.get(index);

            try
            {
                return formatter.format(castAsInteger(atom, castingContext, emulation, spillagePolicy).intValue());
            }
            catch (AtomCastException e)
            {
                // A failed integer cast is reported as the dynamic error FOER0000.
                throw new ConcreteErrException(Err.FOER0000);
            }
        }
        // Strings are inserted as they are and bypass every formatter.
        if (type.isA(NativeType.STRING))
        {
            return m_atomBridge.getString(atom);
        }
        // Doubles are written using XPath 1.0 number-to-string rules instead of a section
        // formatter.
        if (type.isA(NativeType.DOUBLE))
        {
            final Double doubleValue;

            try
            {
                doubleValue = castAsDouble(atom, castingContext, emulation, spillagePolicy);
            }
            catch (AtomCastException e)
            {
                throw new AssertionError(e);
            }
            return NumericSupport.formatDoubleXPath10(doubleValue);
        }
        // Any atom that is not an integer, string or double is treated as impossible here.
        throw new AssertionError(type);
    }

    /**
     * Casts the atom through CastingManager and reads the resulting xs:integer as a BigInteger via
     * the atom bridge.
     */
    private BigInteger castAsInteger(final A atom, CastingContext castingContext, Emulation emulation, SpillagePolicy spillagePolicy) throws AtomCastException
    {
        final A integerAtom = CastingManager.castAs(atom, NativeType.INTEGER, castingContext, emulation, m_atomBridge);
        return m_atomBridge.getInteger(integerAtom);
    }

    /**
     * Same as castAsInteger, but targets xs:double and returns a boxed Double.
     */
    private Double castAsDouble(final A atom, CastingContext castingContext, Emulation emulation, SpillagePolicy spillagePolicy) throws AtomCastException
    {
        final A dblAtom = CastingManager.castAs(atom, NativeType.DOUBLE, castingContext, emulation, m_atomBridge);
        return m_atomBridge.getDouble(dblAtom);
    }
}
