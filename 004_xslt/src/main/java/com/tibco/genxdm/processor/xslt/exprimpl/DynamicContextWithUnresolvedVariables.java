package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.io.Writer;
import java.math.MathContext;
import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.io.Resolver;
import org.genxdm.processor.xpath.v20.factories.DefaultStaticContext;
import org.genxdm.processor.xpath.v20.widget.XDynEnvExtensible;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.DynamicContextArgs;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.functions.NodeComparator;
import org.genxdm.xpath.v20.keys.KeyDefinition;

/**
 * <p>
 * A wrapper for a {@link org.genxdm.xpath.v20.expressions.DynamicContextArgs} that does not prematurely evaluate variables. Variables that the wrapped
 * context cannot resolve are looked up in a table of unresolved bindings, evaluated on first use, and then bound in the wrapped context.
 * </p>
 * 
 * @param <N>
 *        The type used to represent XML nodes, where "N" denotes "node".
 * @param <A>
 *        The type used to represent atomic values, where "A" denotes "atom".
 */
public class DynamicContextWithUnresolvedVariables<N, A> extends DefaultStaticContext implements DynamicContextArgs<N, A>
{
    /**
     * Every operation except variable lookup is delegated unchanged to this context.
     */
    private final DynamicContextArgs<N, A> m_original;
    private final Map<QName, TxBinding> m_unresolvedBindings;
    private final TypedContext<N, A> m_typedContext;
    private final Focus<N, A> m_variableResolutionFocus;

    /**
     * Create a {@link DynamicContextWithUnresolvedVariables} which wraps a {@link DynamicContextArgs} and contains a map of QNames which identify variables that should be resolved via bindings instead of eagerly evaluating them.
     * If any variable lookups are performed that do not resolve themselves in the normal manner, then the variable lookup is directed towards the unresolved variables table, and the binding is evaluated at that time.
     * 
     * @param ddc
     *        The {@link DynamicContextArgs} which will resolve all variables that do not have bindings specified in the unresolvedBindings map.
     * @param unresolvedBindings
     *        The unresolved variable map.
     * @param tcx
     *        The typed context used to evaluate unresolved bindings.
     * @param variableResolutionFocus
     *        The focus used to evaluate unresolved bindings.
     */
    /* package */DynamicContextWithUnresolvedVariables(final DynamicContextArgs<N, A> ddc, final Map<QName, TxBinding> unresolvedBindings, final TypedContext<N, A> tcx, final Focus<N, A> variableResolutionFocus)
    {
        super(ddc);
        m_original = ddc;
        // The map is kept by reference and entries are removed from it as they are resolved, so it
        // must be mutable and the caller's map shrinks.
        m_unresolvedBindings = unresolvedBindings;
        m_typedContext = tcx;
        // Unresolved bindings are always evaluated with this fixed focus, never with the focus
        // current at lookup time.
        m_variableResolutionFocus = variableResolutionFocus;
    }

    @Override
    public Map<QName, List<A>> getAttributeSetValues(final QName attributeSetName)
    {
        return m_original.getAttributeSetValues(attributeSetName);
    }

    @Override
    public ItemIterable<N, A> getCurrentGroup()
    {
        return m_original.getCurrentGroup();
    }

    @Override
    public A getCurrentGroupKey()
    {
        return m_original.getCurrentGroupKey();
    }

    @Override
    public Item<N, A> getCurrentItem()
    {
        return m_original.getCurrentItem();
    }

    @Override
    public N getDocument(final String uri, final ProcessingContext<N> pcx, final Resolver resolver) throws ExprException
    {
        return m_original.getDocument(uri, pcx, resolver);
    }

    @Override
    public NodeComparator<N> getNodeComparator()
    {
        return m_original.getNodeComparator();
    }

    @Override
    public String getSystemProperty(final QName name)
    {
        return m_original.getSystemProperty(name);
    }

    @Override
    public Writer getWriter(final String href, final URI baseURI) throws IOException
    {
        return m_original.getWriter(href, baseURI);
    }

    @Override
    public boolean isDocumentAvailable(final String uri, final ProcessingContext<N> pcx, final Resolver resolver) throws ExprException
    {
        return m_original.isDocumentAvailable(uri, pcx, resolver);
    }

    @Override
    public Iterable<N> keyFunction(final QName keyName, final Iterable<? extends A> keyValues, final N topNode, final TypedContext<N, A> pcx) throws ExprException
    {
        return m_original.keyFunction(keyName, keyValues, topNode, pcx);
    }

    @Override
    public ItemIterable<N, A> resolveVariable(final QName name)
    {
        // The wrapped context is checked first, so an existing binding shadows an unresolved one
        // with the same name.
        ItemIterable<N, A> retval = m_original.resolveVariable(name);

        if (retval == null)
        {
            final TxBinding binding = m_unresolvedBindings.get(name);

            if (binding != null)
            {
                // Passing this wrapper lets a binding refer to other unresolved bindings, which
                // are then resolved lazily in turn.
                retval = binding.evaluate(m_variableResolutionFocus, this, m_typedContext);

                m_unresolvedBindings.remove(name); // this prevents the statement from being executed a second time...

                m_original.bindVariableValue(name, retval); // bind it so that it won't be
                // reevaluated
            }
        }

        // Null means neither the wrapped context nor the unresolved table knows the name.
        return retval;
    }

    @Override
    public Item<N, A> setCurrentItem(final Item<N, A> currentItem)
    {
        // The current item lives only in the wrapped context; this wrapper keeps none of its own.
        return m_original.setCurrentItem(currentItem);
    }

    @Override
    public ItemIterable<N, A> sortFunction(final QName name, final ItemIterable<N, A> value) throws ExprException
    {
        return m_original.sortFunction(name, value);
    }

    @Override
    public DynamicContext<N, A> varValue(final QName name, final ItemIterable<N, A> value, final ProcessingContext<N> pcx)
    {
        return new XDynEnvExtensible<N, A>(this).varValue(name, value, pcx);
    }

    @Override
    public A getCurrentDateTime()
    {
        return m_original.getCurrentDateTime();
    }

    @Override
    public int getImplicitTimeZone()
    {
        return m_original.getImplicitTimeZone();
    }

    @Override
    public MathContext getMathContext()
    {
        return m_original.getMathContext();
    }

    @Override
    public SpillagePolicy getSpillagePolicy()
    {
        return m_original.getSpillagePolicy();
    }

    @Override
    public void bindVariableValue(final QName name, final ItemIterable<N, A> expr)
    {
        // Explicit bindings go straight to the wrapped context, so they win over any unresolved
        // binding of the same name.
        m_original.bindVariableValue(name, expr);
    }

    @Override
    public void setKeys(final KeyDefinition[] keys)
    {
        m_original.setKeys(keys);
    }

}
