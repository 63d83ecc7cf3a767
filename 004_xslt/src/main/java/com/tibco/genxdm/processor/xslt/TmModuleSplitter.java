/*
 * Sorts the top-level declarations of a transform into buckets. All the work happens in the
 * constructor, which visits the prolog first and the templates second; each element's accept call
 * routes it back to the matching visit overload. Global bindings also have the variable names they
 * reference collected, using QmExprSupport. The getters return unmodifiable views of the live maps
 * and lists, so they are meant to be read once construction has finished.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.toplevel.TmTemplate;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmAttributeSet;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmBinding;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmCharacterMap;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDecimalFormat;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDeclarationElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmImport;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmInclude;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmKey;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmNamespaceAlias;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputElement;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

// splits a module into constituent parts:
//	the attribute-sets grouped by name into ordered lists,
//	the global bindings (xsl:param and xsl:variable) by name, with a graph of the variables each one uses,
//	the templates in visiting order,
//	the rest of the declarations

final class TmModuleSplitter implements TmTopLevelElementVisitor
{
	/**
	 * Each list keeps the visiting order of the attribute sets that share a name.
	 */
	private final HashMap<QName, LinkedList<TmAttributeSet>> m_attributeSetGroups = new HashMap<QName, LinkedList<TmAttributeSet>>();
	private final HashMap<QName, TmBinding> m_bindingDecls = new HashMap<QName, TmBinding>();
	/**
	 * Maps each global binding's name to the set of variable names its select expression or body
	 * refers to.
	 */
	private final HashMap<QName, Set<QName>> m_bindingGraph = new HashMap<QName, Set<QName>>();
	private final List<TmTemplate> m_templates = new LinkedList<TmTemplate>();
	private final List<TmDeclarationElement> m_remaining = new LinkedList<TmDeclarationElement>();

	/**
	 * m_xtk is only handed on to each accept call.
	 */
	public <N, A> TmModuleSplitter(final TmTransform transform, final TypedContext<N, A> tcx,
			final LanguageToolkit m_xtk)
	{
		for (TmDeclarationElement child : transform.getProlog())
		{
			child.accept(this, tcx, m_xtk);
		}
		for (TmTemplate child : transform.getTemplates())
		{
			child.accept(this, tcx, m_xtk);
		}
	}

	public void visit(TmAttributeSet attributeSet)
	{
		final QName name = attributeSet.getName();

		// First set for a name creates its list; later ones are appended. Two sets named a visited
		// in turn give [first, second] under a.
		if (m_attributeSetGroups.containsKey(name))
		{
			final LinkedList<TmAttributeSet> attributeSets = m_attributeSetGroups.get(name);

			attributeSets.addLast(attributeSet);
		}
		else
		{
			final LinkedList<TmAttributeSet> attributeSets = new LinkedList<TmAttributeSet>();

			attributeSets.add(attributeSet);

			m_attributeSetGroups.put(name, attributeSets);
		}
	}

	public void visit(TmCharacterMap characterMap)
	{
		m_remaining.add(characterMap);
	}

	public void visit(TmDecimalFormat decimalFormat)
	{
		m_remaining.add(decimalFormat);
	}

	public <N, A> void visit(TmFunction function, TypedContext<N, A> tcx)
	{
		m_remaining.add(function);
	}

	public <N, A> void visit(TmKey key, TypedContext<N, A> tcx)
	{
		m_remaining.add(key);
	}

	public void visit(TmImport module)
	{
		m_remaining.add(module);
	}

	public void visit(TmInclude module)
	{
		m_remaining.add(module);
	}

	public void visit(TmNamespaceAlias namespaceAlias)
	{
		m_remaining.add(namespaceAlias);
	}

	public void visit(TmOutputElement output)
	{
		m_remaining.add(output);
	}

	public void visit(TmPreserveOrStripSpace preserveOrStripSpace)
	{
		m_remaining.add(preserveOrStripSpace);
	}

	public <N, A> void visit(TmTemplate template, TypedContext<N, A> tcx)
	{
		m_templates.add(template);
	}
	
	/**
	 * A binding with the same name as an earlier one replaces it in both maps.
	 */
	public <N, A> void visit(TmBinding binding, TypedContext<N, A> pcx,
			LanguageToolkit m_xtk)
	{
		final Set<QName> usedVariables;

		// A select expression takes precedence; the template body is scanned only when select is
		// null.
		if (binding.getSelect() != null)
		{
			usedVariables = getVariableReferences(binding.getSelect(), pcx);
		}
		else
		{
			usedVariables = getVariableReferences(binding.getTemplateBody(), pcx);

		}

		m_bindingGraph.put(binding.getName(), usedVariables);
		
		m_bindingDecls.put(binding.getName(), binding);
	}
	
	/**
	 * Only the outer map is read-only: the LinkedList values are the live lists and can still be
	 * changed.
	 */
	public Map<QName, LinkedList<TmAttributeSet>> getAttributeSetGroups()
	{
		return Collections.unmodifiableMap(m_attributeSetGroups);
	}

	public Map<QName, TmBinding> getGlobalBindings()
	{
		return Collections.unmodifiableMap(m_bindingDecls);
	}

	public Map<QName, Set<QName>> getGlobalBindingGraph()
	{
		return Collections.unmodifiableMap(m_bindingGraph);
	}

	public List<TmTemplate> getTemplates()
	{
		return Collections.unmodifiableList(m_templates);
	}

	public List<TmDeclarationElement> getRemaining()
	{
		return Collections.unmodifiableList(m_remaining);
	}

	private <N, A> Set<QName> getVariableReferences(final TmExpression expression, final TypedContext<N, A> tcx)
	{
		return getVariableUsage(expression.getExpression(), tcx);
	}

	/**
	 * A fresh TmSelectAttributeVisitor for each body item collects that item's select expressions.
	 * Their variable names are merged into one HashSet, so a name used twice appears once, and an
	 * empty body gives an empty set.
	 */
	private <N, A> Set<QName> getVariableReferences(final List<TmInsideTemplateBody> templateBody,
			final TypedContext<N, A> tcx)
	{
		final HashSet<QName> retval = new HashSet<QName>();

		for (final TmInsideTemplateBody insider : templateBody)
		{
			final TmSelectAttributeVisitor selectVisitor = new TmSelectAttributeVisitor();

			insider.accept(selectVisitor, tcx);

			for (TmExpression expr : selectVisitor.getSelectExpressions())
			{
				Set<QName> names = QmExprSupport.getVariableUsage(expr.getExpression(), tcx);

				retval.addAll(names);
			}
		}

		return retval;
	}

	private <N, A> Set<QName> getVariableUsage(final QmExpr expression, final TypedContext<N, A> tcx)
	{
		return QmExprSupport.getVariableUsage(expression, tcx);
	}
}
