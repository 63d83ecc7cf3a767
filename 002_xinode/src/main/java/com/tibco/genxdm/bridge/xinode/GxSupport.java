/*
 * Renders typed atoms as text: the type name, then the canonical value in quotes, so an atom typed
 * in the XML Schema namespace as integer with form 5 gives xs:integer('5'). Lists of two or more
 * atoms are joined with ", " inside parentheses, a one-element list is shown bare, and a null atom
 * or an empty list gives "()". The AtomBridge supplies both the type and the canonical form, and
 * the type name is formatted by QNameSupport.getDisplayName.
 */
package com.tibco.genxdm.bridge.xinode;

import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.types.AtomBridge;

public final class GxSupport{
	public static<A,S>  String getDisplayString(final A a, AtomBridge<A> i_ab) {
		if (a != null) {
			StringBuilder buffer = new StringBuilder();
			GxSupport.<A,S>append(a, buffer, i_ab);
			return buffer.toString();
		} else {
			return "()";
		}
	}

	public static <A,S>  String getDisplayString(List<? extends A> value,AtomBridge<A> i_ab)
	{
		final Iterator<? extends A> atoms = value.iterator();

		// Check for 1 value, optimize inline.
		if (atoms.hasNext())
		{
			final A first = atoms.next();
			if (atoms.hasNext())
			{
				final StringBuilder buffer = new StringBuilder();

				buffer.append('(');
				GxSupport.<A,S>append(first, buffer,i_ab);

				while (atoms.hasNext())
				{
					buffer.append(", ");
					GxSupport.<A,S>append(atoms.next(), buffer,i_ab);
				}

				buffer.append(')');

				return buffer.toString();
			}
			else
			{
				// No reason for a sequence in this case.
				return GxSupport.getDisplayString(first,i_ab);
			}
		}

		return "()";
	}

	private static<A,S>  void append(final A atom, StringBuilder buffer, AtomBridge<A> i_ab)
	{
		// Only the list path can pass a null atom here, because the single-atom path checks for
		// null before it calls append.
		PreCondition.assertArgumentNotNull(atom, "atom");
		QName typeName = i_ab.getDataType(atom);
		String displayString = i_ab.getC14NForm(atom);
		buffer.append(QNameSupport.getDisplayName(nullSafeToString(typeName.getNamespaceURI()),
				nullSafeToString(typeName.getLocalPart())));
		buffer.append("('");
		buffer.append(displayString);
		buffer.append("')");
	}

	private static String nullSafeToString(Object symbol)
	{
		return (symbol != null) ? symbol.toString() : null; 
	}
	private GxSupport(){

	}
}
