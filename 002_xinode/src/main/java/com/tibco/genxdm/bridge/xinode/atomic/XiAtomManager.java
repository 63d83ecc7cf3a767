/*
 * Declares what a per-type atom manager offers: casting an atom to another type, and compiling
 * lexical text into an atom. Both are keyed either by NativeType or by a data-type QName, with an
 * optional PrefixResolver for text whose prefixes must be bound. It also reports an atom's type,
 * checks it for whitespace, and produces its canonical, XPath 1.0 and XQuery 1.0 lexical forms.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.XmlAtomicValue;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.names.PrefixResolver;
import org.genxdm.xs.types.NativeType;

interface XiAtomManager
{
    public XmlAtomicValue castAs(final XmlAtomicValue value, final NativeType nativeType) throws AtomCastException;

    public XmlAtomicValue compile(final String srcval, final NativeType nativeType) throws AtomCastException;

    public XmlAtomicValue compile(final String srcval, final NativeType nativeType, final PrefixResolver resolver) throws AtomCastException;

    public XmlAtomicValue castAs(final XmlAtomicValue value, final QName dataType) throws AtomCastException;

    public XmlAtomicValue compile(final String srcval, final QName dataType) throws AtomCastException;

    public XmlAtomicValue compile(final String srcval, final QName dataType, final PrefixResolver resolver) throws AtomCastException;
    
    public String getC14NForm(final XmlAtomicValue value);
    
    public QName getDataType(final XmlAtomicValue value);

    public NativeType getNativeType(final XmlAtomicValue value);
    
    public boolean isWhiteSpace(final XmlAtomicValue value);
    
    public String getXQuery10Form(final XmlAtomicValue value);
    
    public String getXPath10Form(final XmlAtomicValue value);
    
}
