// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.XmlTypedValue;

/** A constraining facet of a simple type. */
public interface SmTypeFacet extends SmComponent {
    String FACET_ENUM_NAME = "enumeration";
    String FACET_PATTERN_NAME = "pattern";
    String FACET_WHITESPACE_NAME = "whiteSpace";
    String FACET_FRACTION_DIGITS_NAME = "fractionDigits";
    String FACET_LENGTH_NAME = "length";
    String FACET_MAX_EXCLUSIVE_NAME = "maxExclusive";
    String FACET_MAX_INCLUSIVE_NAME = "maxInclusive";
    String FACET_MAX_LENGTH_NAME = "maxLength";
    String FACET_MIN_EXCLUSIVE_NAME = "minExclusive";
    String FACET_MIN_INCLUSIVE_NAME = "minInclusive";
    String FACET_MIN_LENGTH_NAME = "minLength";
    String FACET_TOTAL_DIGITS_NAME = "totalDigits";

    /** Which facet this is: its name. */
    default String getIdentifier() {
        return getName();
    }

    String getStringValue();

    XmlTypedValue getTypedValue();

    boolean isFixed();

    /** Whether the facet checks the text (pattern, whiteSpace) rather than the value. */
    boolean isLexicalFacet();

    boolean isValueFacet();

    boolean isFacetValid(String lexicalForm);

    boolean isFacetValid(XmlTypedValue value);
}
