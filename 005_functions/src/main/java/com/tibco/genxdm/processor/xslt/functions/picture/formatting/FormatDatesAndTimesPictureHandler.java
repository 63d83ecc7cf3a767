/*
 * Builds the formatted text for a date/time picture: the parser feeds it literals and marker
 * bodies, literals are copied and each marker is parsed and formatted against the one value, and
 * toString returns the accumulated result once parsing ends. The value, implicit timezone,
 * language, country and atom bridge are fixed at construction and the buffer only grows, so one
 * instance serves one picture.
 */
package com.tibco.genxdm.processor.xslt.functions.picture.formatting;

import com.tibco.genxdm.processor.xslt.functions.picture.PictureHandler;
import com.tibco.genxdm.processor.xslt.functions.picture.VariableMarkerSyntaxWrapException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.genxdm.typed.types.AtomBridge;

public final class FormatDatesAndTimesPictureHandler<A> implements PictureHandler
{
    /**
     * Language falls back to "en" when null, blank or not an ISO 639 code known to Locale; country
     * falls back to an empty string when null or blank.
     */
    public FormatDatesAndTimesPictureHandler(final A value, final int implicitTimezoneInMinutes, final String language, final String country, final AtomBridge<A> atomBridge)
    {
        m_value = value;
        m_implicitTimezoneInMinutes = implicitTimezoneInMinutes;
        if (language == null || language.trim().isEmpty())
        {
            m_language = "en";
        }
        else
        {
            m_language = normalizeLanguage(language);
        }
        if (country == null || country.trim().isEmpty())
        {
            m_country = "";
        }
        else
        {
            m_country = country;
        }
        m_atomBridge = atomBridge;
    }

    /**
     * @see PictureHandler#literal(char)
     */
    @Override
    public void literal(final char ch)
    {
        m_buffer.append(ch);
    }

    /**
     * @see PictureHandler#marker(String)
     */
    @Override
    public void marker(final String marker) throws VariableMarkerSyntaxWrapException
    {
        // An empty marker, as from "[]" where the parser meets the closing tag right after the
        // opening one, adds nothing; a syntax error from parsing or formatting propagates to the
        // parser, which wraps it.
        if (marker.length() > 0)
        {
            final FormatDatesAndTimesVariableMarker<A> pvm = FormatDatesAndTimesVariableMarker.parse(marker, m_atomBridge);
            m_buffer.append(pvm.format(m_value, m_implicitTimezoneInMinutes, m_language, m_country));
        }
    }

    /**
     * The lookup is exact and the value is not trimmed, so "fr" is kept but "FR" or " fr" become
     * "en".
     */
    private String normalizeLanguage(final String language)
    {
        if (s_isoCodes.contains(language))
        {
            return language;
        }
        else
        {
            return "en";
        }
    }

    @Override
    public String toString()
    {
        return m_buffer.toString();
    }

    private final StringBuilder m_buffer = new StringBuilder();
    private final A m_value;
    private final int m_implicitTimezoneInMinutes;
    private final String m_language;
    private final String m_country;
    private final AtomBridge<A> m_atomBridge;
    private static final Set<String> s_isoCodes = new HashSet<String>();

    /**
     * Filled once when the class loads; it comes after the field declaration so the set exists
     * before it is filled.
     */
    static
    {
        Collections.addAll(s_isoCodes, Locale.getISOLanguages());
    }
}
