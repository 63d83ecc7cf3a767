// Stand-in for org.genxdm.typed.types: this project's replacement, written from its callers.
package org.genxdm.typed.types;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.names.PrefixResolver;
import org.genxdm.xs.types.NativeType;

/** Creates, reads, casts and prints atomic values of type A. */
public interface AtomBridge<A> {
    A atom(Object item);
    A[] atomArray(int size);

    A compile(String srcval, NativeType dataType) throws AtomCastException;
    A compile(String srcval, NativeType dataType, PrefixResolver resolver) throws AtomCastException;
    A castAs(A atom, QName dataType, CastingContext castingContext) throws AtomCastException;
    A castAs(A atom, NativeType dataType, CastingContext castingContext) throws AtomCastException;

    A createBase64Binary(byte[] value);
    A createBoolean(boolean value);
    A createByte(byte value);
    A createDate(int year, int month, int dayOfMonth, int timezone);
    A createDateTime(int year, int month, int dayOfMonth, int hour, int minute, int second, int millis, BigDecimal remainderSecond, int timezone);
    A createDay(int dayOfMonth, int timezone);
    A createDayTimeDuration(BigDecimal seconds);
    A createDecimal(BigDecimal value);
    A createDouble(double value);
    A createDuration(int months, BigDecimal seconds);
    A createFloat(float value);
    A createHexBinary(byte[] value);
    A createInt(int value);
    A createInteger(BigInteger value);
    A createInteger(long value);
    A createIntegerDerived(BigInteger value, NativeType nativeType);
    A createLong(long value);
    A createMonth(int month, int timezone);
    A createMonthDay(int month, int dayOfMonth, int timezone);
    A createNOTATION(String namespaceURI, String localName, String prefix);
    A createQName(String namespaceURI, String localName, String prefix);
    A createString(String value);
    A createStringDerived(String value, NativeType nativeType);
    A createTime(int hourOfDay, int minute, int second, int millis, BigDecimal fractionalSecond, int timezone);
    A createUntypedAtomic(String value);
    A createURI(URI value);
    A createYear(int year, int timezone);
    A createYearMonth(int year, int month, int timezone);
    A createYearMonthDuration(int months);

    List<A> wrapAtom(A atom);
    /** The single atom of the sequence, null for an empty one; more than one is a cast error. */
    A unwrapAtom(Iterable<? extends A> sequence) throws AtomCastException;

    byte[] getBase64Binary(A atom);
    boolean getBoolean(A atom);
    String getC14NForm(A atom);
    String getC14NString(List<? extends A> atoms);
    QName getDataType(A atom);
    int getDayOfMonth(A gregorian);
    BigDecimal getDecimal(A atom) throws AtomCastException;
    double getDouble(A atom);
    int getDurationTotalMonths(A duration);
    BigDecimal getDurationTotalSeconds(A duration);
    float getFloat(A atom);
    BigDecimal getFractionalSecondPart(A gregorian);
    int getGmtOffset(A gregorian);
    byte[] getHexBinary(A atom);
    int getHourOfDay(A gregorian);
    int getInt(A atom) throws AtomCastException;
    BigInteger getInteger(A atom) throws AtomCastException;
    int getIntegralSecondPart(A gregorian);
    String getLocalNameFromQName(A qname);
    long getLong(A atom) throws AtomCastException;
    int getMinute(A gregorian);
    int getMonth(A gregorian);
    String getNamespaceFromQName(A qname);
    NativeType getNativeType(A atom);
    String getPrefixFromQName(A qname);
    QName getQName(A qname);
    BigDecimal getSecondsAsBigDecimal(A gregorian);
    String getString(A atom);
    String getXPath10Form(A atom);
    String getXQuery10Form(A atom);
    int getYear(A gregorian);

    A makeForeignAtom(QName atomType, A baseAtom);
}
