/*
 * Merges the top-level declarations of an imported module into the declaration list of the module
 * that imports it, giving the importing module precedence. TmReferenceExpander builds one instance
 * per module from that module's current top-level list. It appends the module's own non-reference
 * declarations and included declarations straight into m_newtops, passes each declaration of each
 * imported module to this visitor, and finally swaps the original list's contents for m_newtops.
 * Variables, keys and templates follow override rules, attribute sets are always appended, and
 * other imported kinds are discarded.
 */
package com.tibco.genxdm.processor.xslt.build;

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

final class TmTopLevelElementImporter implements TmTopLevelElementVisitor
{
	/**
	 * The list is kept by reference, not copied, and is only read here. The importing module's own
	 * declarations in it are the incumbents that imported ones cannot displace.
	 */
	public TmTopLevelElementImporter(final List<TmTopLevelElement> oldtops)
	{
		m_oldtops = oldtops;
	}

	@Override
	public void visit(final TmAttributeSet challenger)
	{
		// Attribute sets are appended with no name check, so an imported set named like an
		// existing one sits alongside it.
		m_newtops.addLast(challenger);
	}

	@Override
	public <N, A> void visit(final TmBinding challenger, final TypedContext<N, A> pcx, final LanguageToolkit m_xtk)
	{
		/*
		 * The incumbent is the one that wins. The incumbent is the existing top-level variable with the same name.
		 */
		final TmBinding incumbent = lookupBindingByName(challenger.getName(), m_oldtops);
		// An incumbent in the importing module wins and the challenger is silently dropped.
		// Otherwise a same-named binding already accumulated (from an earlier import, an include
		// or the module itself) is overwritten in place. Otherwise the challenger is appended.
		// Example: the module declares $x, imports A with $x and $y, then B with $y. A's $x is
		// dropped, A's $y is appended, and B's $y takes over A's $y's position.
		if (incumbent == null)
		{
			final TmBinding rival = lookupBindingByName(challenger.getName(), m_newtops);
			if (rival != null)
			{
				replace(rival, challenger); // a later import overrides an earlier one.
			}
			else
			{
				m_newtops.addLast(challenger);
			}
		}
	}

	@Override
	public void visit(final TmCharacterMap characterMap)
	{

	}

	@Override
	public void visit(final TmDecimalFormat decimalFormat)
	{

	}

	/**
	 * Imported functions are discarded, as are the character maps, decimal formats, imports,
	 * includes, namespace aliases, output and space declarations handled by the other empty
	 * methods.
	 */
	@Override
	public <N, A> void visit(final TmFunction function, final TypedContext<N, A> tcx)
	{
	}

	@Override
	public void visit(final TmImport module)
	{

	}

	@Override
	public void visit(final TmInclude module)
	{

	}

	@Override
	public <N, A> void visit(final TmKey challenger, final TypedContext<N, A> tcx)
	{
		/*
		 * The incumbent is the one that wins.
		 */
		final TmKey incumbent = lookupKeyByName(challenger.getName(), m_oldtops);
		// Keys follow the same three-way rule as bindings, matched on name alone.
		if (incumbent == null)
		{
			final TmKey rival = lookupKeyByName(challenger.getName(), m_newtops);
			if (rival != null)
			{
				replace(rival, challenger); // a later import overrides an earlier one.
			}
			else
			{
				m_newtops.addLast(challenger);
			}
		}
	}

	@Override
	public void visit(final TmNamespaceAlias challenger)
	{
	}

	@Override
	public void visit(final TmOutputElement output)
	{

	}

	@Override
	public void visit(final TmPreserveOrStripSpace preserveOrStripSpace)
	{

	}

	@Override
	public <N, A> void visit(final TmTemplate challenger, final TypedContext<N, A> tcx)
	{
		final TmTemplate incumbent = lookupTemplateByName(challenger.getName(), m_oldtops);
		// A template without a name never matches, because the lookups skip null names and equals
		// against a null name is false. So every unnamed template from an import is appended.
		if (incumbent == null)
		{
			final TmTemplate rival = lookupTemplateByName(challenger.getName(), m_newtops);
			if (rival != null)
			{
				replace(rival, challenger);
			}
			else
			{
				m_newtops.addLast(challenger);
			}
		}
	}

	private void replace(final TmAttributeSet existing, final TmAttributeSet replacement)
	{
		// The rival was just found in m_newtops, so indexOf returns a real position. set keeps the
		// rival's slot, which preserves declaration order, though on a LinkedList both calls walk
		// the list.
		final int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}

	private void replace(final TmBinding existing, final TmBinding replacement)
	{
		final int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}

	private void replace(final TmKey existing, final TmKey replacement)
	{
		final int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}

	private void replace(final TmTemplate existing, final TmTemplate replacement)
	{
		final int index = m_newtops.indexOf(existing);
		m_newtops.set(index, replacement);
	}

	private static <N, A> TmAttributeSet lookupAttributeSetByName(final QName name, final List<TmTopLevelElement> where)
	{
		for (final TmTopLevelElement element : where)
		{
			if (element instanceof TmAttributeSet)
			{
				final TmAttributeSet existing = (TmAttributeSet)element;
				if ((existing.getName() != null)
					&& existing.getName().equals(name))
				{
					return existing;
				}
			}
		}
		return null;
	}

	private static TmBinding lookupBindingByName(final QName name, final List<TmTopLevelElement> where)
	{
		for (final TmTopLevelElement element : where)
		{
			if (element instanceof TmBinding)
			{
				final TmBinding existing = (TmBinding)element;
				// Names are compared with QName equality, which checks namespace URI and local
				// part; elements with no name are skipped rather than matched.
				if ((existing.getName() != null)
					&& existing.getName().equals(name))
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
				final TmKey existing = (TmKey)element;
				if ((existing.getName() != null)
					&& existing.getName().equals(name))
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
				final TmTemplate existing = (TmTemplate)element;
				if ((existing.getName() != null)
					&& existing.getName().equals(name))
				{
					return existing;
				}
			}
		}
		return null;
	}

	// accumulator from import.

	public final LinkedList<TmTopLevelElement> m_newtops = new LinkedList<TmTopLevelElement>();

	// incumbent from enclosing module.

	private final List<TmTopLevelElement> m_oldtops;
}
