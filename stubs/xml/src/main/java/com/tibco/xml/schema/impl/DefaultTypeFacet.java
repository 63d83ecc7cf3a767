// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmTypeFacet;
import com.tibco.xml.schema.build.MutableTypeFacet;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** A facet named by its XML Schema name (enumeration, pattern, minInclusive, length, ...). */
public class DefaultTypeFacet extends AbstractComponent implements MutableTypeFacet {
    private static final List<String> VALUE_FACETS = Arrays.asList("enumeration", "minInclusive", "minExclusive", "maxInclusive",
        "maxExclusive", "length", "minLength", "maxLength", "totalDigits", "fractionDigits");
    private static final List<String> COMPARED = VALUE_FACETS.subList(0, 5);

    private final ExpandedName m_name;
    private final XmlAtomicValue m_value;
    private Pattern m_pattern;

    public DefaultTypeFacet(ExpandedName name, XmlAtomicValue value) {
        m_name = name;
        m_value = value;
    }

    /** Nothing in the build asks a component for its schema. */
    public void setSchema(SmSchema schema) {
    }

    /** Reads an enumeration or bound as a value of the type's atomic type. */
    public SmTypeFacet compile(SmType type) throws SmException {
        XmlAtomicValue value = m_value;
        if (COMPARED.contains(getName()) && type != null && type.getAtomicType() != null) {
            try {
                value = m_value.castAs(type.getAtomicType(), null);
            } catch (XmlAtomicValueCastException e) {
                throw new SmException(e.getMessage());
            }
        }
        return new DefaultTypeFacet(m_name, value);
    }

    public String getName() {
        return m_name.getLocalName();
    }

    public String getNamespace() {
        return m_name.getNamespaceURI();
    }

    public ExpandedName getExpandedName() {
        return m_name;
    }

    public int getComponentType() {
        return 8;
    }

    public String getStringValue() {
        return m_value.castAsString();
    }

    public XmlTypedValue getTypedValue() {
        return m_value;
    }

    public boolean isFixed() {
        return false;
    }

    public boolean isLexicalFacet() {
        return "pattern".equals(getName());
    }

    public boolean isValueFacet() {
        return VALUE_FACETS.contains(getName());
    }

    /** A pattern facet matches the whole text; other facets do not judge text. */
    public boolean isFacetValid(String lexicalForm) {
        if (!isLexicalFacet()) {
            return true;
        }
        if (m_pattern == null) {
            // In this stub, \i and \c are rewritten to ASCII-only character classes, and the rest
            // of the pattern is compiled as a Java regular expression. XML Schema pattern facets
            // differ on both points: there, \i and \c also match non-ASCII name characters, and
            // the pattern language is XML Schema's own.
            m_pattern = Pattern.compile(getStringValue().replace("\\i", "[_:A-Za-z]").replace("\\c", "[-._:A-Za-z0-9]"));
        }
        return m_pattern.matcher(lexicalForm).matches();
    }

    /** Checks each atom of the value against an enumeration, bound, length or digits facet. */
    public boolean isFacetValid(XmlTypedValue value) {
        if (!isValueFacet()) {
            return true;
        }
        for (int i = 0; i < value.size(); i++) {
            if (!valid(value.getAtom(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean valid(XmlAtomicValue atom) {
        final String name = getName();
        final int c = COMPARED.contains(name) ? atom.compareTo(m_value) : 0;
        switch (name) {
            case "enumeration":
                return c == 0;
            case "minInclusive":
                return c >= 0;
            case "minExclusive":
                return c > 0;
            case "maxInclusive":
                return c <= 0;
            case "maxExclusive":
                return c < 0;
            default:
                break;
        }
        final int n = Integer.parseInt(getStringValue().trim());
        switch (name) {
            case "length":
                return atom.length() == n;
            case "minLength":
                return atom.length() >= n;
            case "maxLength":
                return atom.length() <= n;
            default:
                try {
                    final BigDecimal d = atom.castAsDecimal().stripTrailingZeros();
                    return name.equals("totalDigits") ? d.precision() <= n : Math.max(d.scale(), 0) <= n;
                } catch (XmlAtomicValueCastException e) {
                    return false;
                }
        }
    }

    @Override
    public String toString() {
        return getName() + "=" + getStringValue();
    }
}
