/*
 * Builds, as a top-level element visitor, the merged list that replaces an importing module's
 * elements while TmReferenceExpander walks them. The expander writes the module's own
 * non-reference elements and any included elements straight into m_newtops and sends each element
 * of an imported module through one of these visits. Templates, bindings, functions and keys are
 * first checked against the importing module's list m_oldtops, then against what m_newtops already
 * holds; attribute sets are appended with no checks; the other declaration kinds are ignored.
 * Because m_newtops also holds included elements, an imported definition can replace an earlier
 * included one of the same name.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.TmTemplate;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElement;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmAttributeSet;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmBinding;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmCharacterMap;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDecimalFormat;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmImport;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmInclude;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmKey;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmNamespaceAlias;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputElement;

/**
 * Merges an imported module's top-level elements into m_newtops. The importing module's own
 * declarations in m_oldtops win: if a binding, key or template of the same name (or a function of
 * the same name and arity) exists there, the imported one is dropped. Among imports, a later
 * definition replaces an earlier one at the earlier one's position.
 */
final class TmTopLevelElementImporter implements TmTopLevelElementVisitor
{

	/**
	 * Public so the expander can append directly; replace calls indexOf and set on this
	 * LinkedList, each of which walks the list.
	 */
	public final LinkedList<TmTopLevelElement> m_newtops = new LinkedList<TmTopLevelElement>();
	
	/**
	 * The importing module's own list, only read here; the expander clears and refills it after
	 * every visit has run.
	 */
	private final List<TmTopLevelElement> m_oldtops;
	
	public TmTopLevelElementImporter(final List<TmTopLevelElement> oldtops)
	{
		m_oldtops = oldtops;
	}
	
	private static <N, A> TmAttributeSet lookupAttributeSetByName(final QName name, final List<TmTopLevelElement> where)
	{
		for (final TmTopLevelElement element : where)
		{
			if (element instanceof TmAttributeSet)
			{
				final TmAttributeSet existing = (TmAttributeSet) element;
				if ((null != existing.getName()) && existing.getName().equals(name))
				{
					return existing;
				}
			}
		}
		return null;
	}
	
	/**
	 * Like the other name lookups, returns the first element of the kind whose name equals the
	 * given one, or null; an element with a null name never matches, and a null name passed in
	 * matches nothing.
	 */
	private static TmBinding lookupBindingByName(final QName name, final List<TmTopLevelElement> where)
	{
		for (final TmTopLevelElement element : where)
		{
			if (element instanceof TmBinding)
			{
				final TmBinding existing = (TmBinding) element;
				if ((null != existing.getName()) && existing.getName().equals(name))
				{
					return existing;
				}
			}
		}
		return null;
	}
	
	/**
	 * Matches on name and argument count, so f with one argument and f with two are kept apart.
	 */
	private static TmFunction lookupFunction(final TmFunction function, final List<TmTopLevelElement> where)
	{
		for (final TmTopLevelElement element : where)
		{
			if (element instanceof TmFunction)
			{
				final TmFunction existing = (TmFunction) element;
				if (existing.getName().equals(function.getName()) && existing.getArguments().size() == function.getArguments().size())
				{
					return existing;
				}
			}
		}
		return null;
	}

	private static TmKey lookupKeyByName(final QName name, final List<TmTopLevelElement> where)
	{
		for (final TmTopLevelElement element : where)
		{
			if (element instanceof TmKey)
			{
				final TmKey existing = (TmKey) element;
				if ((null != existing.getName()) && existing.getName().equals(name))
				{
					return existing;
				}
			}
		}
		return null;
	}
	
	private static TmTemplate lookupTemplateByName(final QName name, final List<TmTopLevelElement> where)
	{
		for (final TmTopLevelElement element : where)
		{
			if (element instanceof TmTemplate)
			{
				final TmTemplate existing = (TmTemplate) element;
				if ((null != existing.getName()) && existing.getName().equals(name))
				{
					return existing;
				}
			}
		}
		return null;
	}

	/**
	 * Puts the replacement at the rival's index so the first definition's place in the order is
	 * kept; the rival was just found in m_newtops by a lookup, so indexOf finds it.
	 */
	private void replace(final TmAttributeSet existing, final TmAttributeSet replacement)
	{
		int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}
	
	private void replace(final TmBinding existing, final TmBinding replacement)
	{
		int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}

	private void replace(final TmFunction existing, final TmFunction replacement)
	{
		int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}

	private void replace(final TmKey existing, final TmKey replacement)
	{
		int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}

	private void replace(final TmTemplate existing, final TmTemplate replacement)
	{
		int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}
	

	/**
	 * Attribute sets get no lookup, so an imported one is appended beside any of the same name
	 * already present.
	 */
	public void visit(TmAttributeSet challenger)
	{
		m_newtops.addLast(challenger);
	}

	/**
	 * Example: the importing module declares $x, and an import declares $x and $y; $x is dropped
	 * and $y appended. A later import declaring $y then takes the first $y's position.
	 */
	public <N, A> void visit(TmBinding challenger, TypedContext<N, A> pcx, LanguageToolkit xtk)
	{
		final TmBinding incumbent = lookupBindingByName(challenger.getName(), m_oldtops);
		if (null == incumbent)
		{
			final TmBinding rival = lookupBindingByName(challenger.getName(), m_newtops);
			if (null != rival)
			{
				// Replace the earlier imported definition with the same name.
				replace(rival, challenger);
			}
			else
			{
				m_newtops.addLast(challenger);
			}
		}
	}

	/**
	 * Character maps, decimal formats, nested import or include entries, namespace
	 * aliases, output and space declarations from an imported module are not copied.
	 */
	public void visit(final TmCharacterMap characterMap)
	{
	}

	public void visit(final TmDecimalFormat decimalFormat)
	{
	}

	/**
	 * Same two-step test as for bindings, using name and arity.
	 */
	public <N, A> void visit(final TmFunction function, final TypedContext<N, A> tcx)
	{
		if (null == lookupFunction(function, m_oldtops))
		{
			final TmFunction rival = lookupFunction(function, m_newtops);
			if (null != rival)
			{
				// Replace the earlier imported definition with the same name and arity.
				replace(rival, function);
			}
			else
			{
				m_newtops.addLast(function);
			}
		}
	}

	public void visit(final TmImport module)
	{
	}

	public void visit(final TmInclude module)
	{
	}

	/**
	 * Keys follow the binding rule, matched by name.
	 */
	public <N, A> void visit(final TmKey key, final TypedContext<N, A> tcx)
	{
		final TmKey incumbent = lookupKeyByName(key.getName(), m_oldtops);
		if (null == incumbent)
		{
			final TmKey rival = lookupKeyByName(key.getName(), m_newtops);
			if (null != rival)
			{
				// Replace the earlier imported definition with the same name.
				replace(rival, key);
			}
			else
			{
				m_newtops.addLast(key);
			}
		}
	}

	public void visit(final TmNamespaceAlias namespaceAlias)
	{
	}

	public void visit(final TmOutputElement output)
	{
	}

	public void visit(final TmPreserveOrStripSpace preserveOrStripSpace)
	{
	}

	/**
	 * A template without a name never finds an incumbent or a rival, because a null name matches
	 * nothing, so every such template is appended.
	 */
	public <N, A> void visit(final TmTemplate challenger, final TypedContext<N, A> tcx)
	{
		final TmTemplate incumbent = lookupTemplateByName(challenger.getName(), m_oldtops);
		if (null == incumbent)
		{
			final TmTemplate rival = lookupTemplateByName(challenger.getName(), m_newtops);
			if (null != rival)
			{
				// Replace the earlier imported definition with the same name.
				replace(rival, challenger);
			}
			else
			{
				m_newtops.addLast(challenger);
			}
		}
	}
}
