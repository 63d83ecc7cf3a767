// Stand-in for com.tibco.xml.validation.impl: this project's replacement, written from its callers.
package com.tibco.xml.validation.impl;

import com.tibco.xml.channel.simpletypecompiler.SimpleTypeCompilerException;
import com.tibco.xml.data.primitive.SerializationContext;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmType;

/** Checks text or a value against a simple type and gives the typed value. */
public interface XmlTypedValueValidator {
    XmlTypedValue validate(SmType type, SerializationContext context, String text) throws SimpleTypeCompilerException;

    XmlTypedValue validate(SmType type, SerializationContext context, XmlTypedValue value) throws SimpleTypeCompilerException;
}
