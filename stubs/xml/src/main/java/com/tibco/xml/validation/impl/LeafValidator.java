// Stand-in for com.tibco.xml.validation.impl: this project's replacement, written from its callers.
package com.tibco.xml.validation.impl;

import com.tibco.xml.channel.simpletypecompiler.SimpleTypeCompilerException;
import com.tibco.xml.data.primitive.AtomSequence;
import com.tibco.xml.data.primitive.SerializationContext;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmTypeFacet;

import java.util.Iterator;

/**
 * Validates the text of simple-typed content: a list type splits at whitespace and checks each
 * item against its member type; an atomic type reads the text by its built-in type's lexical
 * rules (QNames through the context's prefixes); then the facets in force must accept it.
 */
public final class LeafValidator implements XmlTypedValueValidator {
    private static final LeafValidator INSTANCE = new LeafValidator();

    public static LeafValidator getInstance() {
        return INSTANCE;
    }

    public static XmlTypedValueValidator getLeafValidator(SmType type) {
        return INSTANCE;
    }

    public XmlTypedValue validate(SmType type, SerializationContext context, String text) throws SimpleTypeCompilerException {
        if ("list".equals(type.getValueType())) {
            final Iterator members = type.getMemberTypes();
            final SmType item = members.hasNext() ? (SmType) members.next() : null;
            final AtomSequence items = new AtomSequence();
            for (String token : text.trim().split("[ \t\r\n]+")) {
                if (!token.isEmpty()) {
                    final XmlTypedValue value = item == null ? new XmlUntypedAtomicValue(token) : validate(item, context, token);
                    for (int i = 0; i < value.size(); i++) {
                        items.append(value.getAtom(i));
                    }
                }
            }
            return items;
        }
        final XmlUberType atomic = type.getAtomicType();
        final XmlAtomicValue value;
        try {
            value = atomic == null || atomic == UT.ANY_SIMPLE_TYPE || atomic == UT.ANY_ATOMIC_TYPE
                ? new XmlUntypedAtomicValue(text) : new XmlUntypedAtomicValue(text).castAs(atomic, context);
        } catch (XmlAtomicValueCastException e) {
            throw new SimpleTypeCompilerException(e.getMessage(), e);
        }
        for (SmTypeFacet facet : SmSupport.getEffectiveFacets(type).values()) {
            if (facet.isLexicalFacet() ? !facet.isFacetValid(text) : facet.isValueFacet() && !facet.isFacetValid(value)) {
                throw new SimpleTypeCompilerException("'" + text + "' is not valid for facet " + facet.getName(), null);
            }
        }
        return value;
    }

    public XmlTypedValue validate(SmType type, SerializationContext context, XmlTypedValue value) throws SimpleTypeCompilerException {
        return validate(type, context, value.getSerializedForm(context));
    }
}
