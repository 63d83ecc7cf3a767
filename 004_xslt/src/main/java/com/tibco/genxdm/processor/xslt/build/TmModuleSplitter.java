/*
 * Sorts the top-level contents of a parsed transform into groups. The constructor performs the
 * whole split: it visits every prolog declaration, then every template, and each element's accept
 * calls back into one of the visit overloads here. Attribute sets are grouped by name. Bindings
 * are indexed by name, together with the variable names each one reads. Templates go to their own
 * list, and the other declaration kinds land in a remaining list. The getters only read results,
 * so once construction finishes they can be called in any order.
 */
package com.tibco.genxdm.processor.xslt.build;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.model.QmExpr;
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

final class TmModuleSplitter implements TmTopLevelElementVisitor
{
    /**
     * Attribute sets with the same name are kept together in the order they were visited, so later
     * declarations sit at the end of each list.
     */
    private final HashMap<QName, LinkedList<TmAttributeSet>> m_attributeSetGroups = new HashMap<QName, LinkedList<TmAttributeSet>>();
    /**
     * Keyed by binding name. A second binding with the same name replaces the first, both here and
     * in the graph.
     */
    private final HashMap<QName, TmBinding> m_bindingDecls = new HashMap<QName, TmBinding>();
    /**
     * Maps each binding name to the set of variable names its value refers to. For select="$a +
     * $b" the entry is {a, b}. The referenced names need not belong to other global bindings.
     */
    private final HashMap<QName, Set<QName>> m_bindingGraph = new HashMap<QName, Set<QName>>();
    private final List<TmTemplate> m_templates = new LinkedList<TmTemplate>();
    /**
     * Holds declarations not taken by a more specific group, in visit order.
     */
    private final List<TmDeclarationElement> m_remaining = new LinkedList<TmDeclarationElement>(); 
    
    /**
     * The prolog is visited before the templates. The toolkit is forwarded to each accept so that
     * the binding visit receives it.
     */
    public <N, A> TmModuleSplitter(final TmTransform transform, final TypedContext<N, A> tcx, final LanguageToolkit m_xtk)
    {
        for (final TmDeclarationElement child : transform.getProlog())
        {
            child.accept(this, tcx, m_xtk);
        }
        for (final TmTemplate child : transform.getTemplates())
        {
            child.accept(this, tcx, m_xtk);
        }
     }

    /**
     * Appends to the existing group, or starts a one-element list when the name is new.
     */
    public void visit(final TmAttributeSet attributeSet)
    {
        final QName name = attributeSet.getName();
        if (m_attributeSetGroups.containsKey(name))
        {
            LinkedList<TmAttributeSet> attributeSets = m_attributeSetGroups.get(name);
            attributeSets.addLast(attributeSet);
        }
        else
        {
            LinkedList<TmAttributeSet> attributeSets = new LinkedList<TmAttributeSet>();
            attributeSets.add(attributeSet);
            m_attributeSetGroups.put(name, attributeSets);
        }
    }

    public void visit(final TmCharacterMap characterMap)
    {
        m_remaining.add(characterMap);
    }

    public void visit(final TmDecimalFormat decimalFormat)
    {
        m_remaining.add(decimalFormat);
    }

    public <N, A> void visit(final TmFunction function, final TypedContext<N, A> tcx)
    {
        m_remaining.add(function);
    }

    public <N, A> void visit(final TmKey key, final TypedContext<N, A> tcx)
    {
        m_remaining.add(key);
    }

    public void visit(final TmImport module)
    {
        m_remaining.add(module);
    }

    public void visit(final TmInclude module)
    {
        m_remaining.add(module);
    }

    public void visit(final TmNamespaceAlias namespaceAlias)
    {
        m_remaining.add(namespaceAlias);
    }

    public void visit(final TmOutputElement output)
    {
        m_remaining.add(output);
    }

    public void visit(final TmPreserveOrStripSpace preserveOrStripSpace)
    {
        m_remaining.add(preserveOrStripSpace);
    }

    public <N, A> void visit(final TmTemplate template, final TypedContext<N, A> tcx)
    {
        m_templates.add(template);
    }

    /**
     * The select expression is used when present; otherwise names are gathered from the template
     * body. Only one of the two sources is read for any binding.
     */
    public <N, A> void visit(final TmBinding binding, final TypedContext<N, A> pcx, final LanguageToolkit m_xtk)
    {
        if (binding.getSelect() != null)
        {
            m_bindingGraph.put(binding.getName(), getVariableReferences(binding.getSelect(), pcx));
        }
        else
        {
            m_bindingGraph.put(binding.getName(), getVariableReferences(binding.getTemplateBody(), pcx));
        }
        m_bindingDecls.put(binding.getName(), binding);
    }

    /**
     * These getters return unmodifiable views over the live fields. The LinkedList values are the
     * stored lists themselves, so only the outer map is read-only.
     */
    public final Map<QName, LinkedList<TmAttributeSet>> getAttributeSetGroups()
    {
        return Collections.unmodifiableMap(m_attributeSetGroups);
    }

    public final Map<QName, TmBinding> getGlobalBindings()
    {
        return Collections.unmodifiableMap(m_bindingDecls);
    }

    public final Map<QName, Set<QName>> getGlobalBindingGraph()
    {
        return Collections.unmodifiableMap(m_bindingGraph);
    }

    public final List<TmTemplate> getTemplates()
    {
        return Collections.unmodifiableList(m_templates);
    }

    public final List<TmDeclarationElement> getRemaining()
    {
        return Collections.unmodifiableList(m_remaining);
    }

    private <N, A> Set<QName> getVariableReferences(final TmExpression expression, final TypedContext<N, A> tcx)
    {
        return getVariableUsage(expression.getExpression(), tcx);
    }
    
    /**
     * Each top-level body item gets its own TmSelectAttributeVisitor. The select expressions it
     * reports are scanned and their names merged into one set, so an empty body yields an empty
     * set.
     */
    private <N, A> Set<QName> getVariableReferences(final List<TmInsideTemplateBody> templateBody, final TypedContext<N, A> tcx)
    {
        final HashSet<QName> retval = new HashSet<QName>();
        for (final TmInsideTemplateBody insider : templateBody)
        {
            final TmSelectAttributeVisitor selectVisitor = new TmSelectAttributeVisitor();
            insider.accept(selectVisitor, tcx);
            for (final TmExpression expr : selectVisitor.getSelectExpressions())
            {
                final Set<QName> names = getVariableUsage(expr.getExpression(), tcx);
                retval.addAll(names);
            }
        }
        return retval;
    }
    
    /**
     * A fresh visitor per expression keeps names from different bindings apart. The returned set
     * is that visitor's own set.
     */
    private static <N, A> Set<QName> getVariableUsage(final QmExpr expression, final TypedContext<N, A> tcx)
    {
        final ResourceUsageQmVisitor visitor = new ResourceUsageQmVisitor();
        expression.accept(visitor, tcx);
        return visitor.getVariableUsage();
    }
}
