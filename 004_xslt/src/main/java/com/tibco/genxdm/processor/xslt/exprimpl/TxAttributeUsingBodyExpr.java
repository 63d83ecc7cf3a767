/*
 * Builds an attribute whose name is computed at run time and whose value comes from running a
 * template body. stream evaluates the name to a lexical QName, splits it into prefix and local
 * part, and takes the namespace URI from the namespace expression if there is one, from no
 * namespace for an unprefixed name, or else from the prefix's in-scope binding. attribute then
 * runs the body through value and TxSimpleContentHelper into atoms, converts them to the output's
 * atom type and pushes one attribute event. An unbound prefix makes stream return without emitting
 * anything.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxAttributeUsingBodyExpr extends AbstractNodePushExpr
{
    /**
     * Yields the lexical attribute name, either "local" or "prefix:local".
     */
    private final Expr m_nameExpr;
    /**
     * Optional; when set, its string value is the namespace URI and the prefix is only passed
     * along as a hint.
     */
    private final Expr m_namespaceExpr;
    private final Expr m_templateBody;

    /**
     * Name and body are checked non-null here; the namespace expression may be null.
     */
    public TxAttributeUsingBodyExpr(final Expr name, final Expr namespace, final Expr value)
    {
        m_nameExpr = PreCondition.assertArgumentNotNull(name);
        m_namespaceExpr = namespace; // may be null
        m_templateBody = PreCondition.assertArgumentNotNull(value);
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
        throws ExprException, ErrException
    {
        final String nameValue;
        try
        {
            nameValue = m_nameExpr.stringFunction(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
        // For "xml:lang" this gives local name "lang" and prefix "xml"; an unprefixed name must
        // give prefix "" to reach the no-namespace branch.
        final String localName = QNameSupport.getLocalName(nameValue);
        final String prefix = QNameSupport.getPrefix(nameValue);

        String namespaceURI;
        if (m_namespaceExpr != null)
        {
            try
            {
                namespaceURI = m_namespaceExpr.stringFunction(focus, env, tcx);
            }
            catch (final ExprException e)
            {
                throw e;
            }
        }
        else if (GxSupport.equalStrings("", prefix))
        {
            // No lookup is done for an empty prefix, so a default namespace in scope is not
            // applied to the attribute.
            namespaceURI = "";
        }
        else
        {
            final String resolvedURI = env.getNamespace(prefix);
            // A null lookup means the prefix is unbound; the method returns before the body is
            // evaluated, with no error, under every emulation mode.
            if (resolvedURI == null)
            {
                // An unresolved prefix emits no attribute.
                switch (env.getEmulation())
                {
                case LEGACY:
                    return;
                default:
                    return;
                }
            }
            namespaceURI = resolvedURI;
        }

        attribute(namespaceURI, localName, prefix, focus, env, tcx, output, tcxOut);
    }

    /**
     * Atoms are built with the input context's bridge and converted to the output context's bridge
     * before the attribute event is pushed.
     */
    private <N, A, No, Ao> void attribute(final String namespaceURI, final String localName, final String prefixHint, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> pcxOut)
        throws ExprException, ErrException
    {
        if (m_templateBody != null)
        {
            final List<? extends A> atoms = value(focus, env, pcx);
            output.attribute(namespaceURI, localName, prefixHint, GxSupport.convertAtomIterable(atoms, pcx.getAtomBridge(), pcxOut.getAtomBridge()), null);
        }
        else
        {
            output.attribute(namespaceURI, localName, prefixHint, "", null);
        }
    }

    /**
     * Returns the caller's dynamic context unchanged, so the body runs in the same context as the
     * instruction itself.
     */
    protected final <N, A> DynamicContext<N, A> override(final DynamicContext<N, A> original, final TypedContext<N, A> pcx)
    {
        return original;
    }

    private <N, A> List<A> value(final Focus<N, A> focus, final DynamicContext<N, A> wasEnv, final TypedContext<N, A> pcx)
        throws ExprException
    {
        // TODO if the only thing the body does is override something, then we
        // could leave it to that thing to do it.
        final DynamicContext<N, A> dynEnv = override(wasEnv, pcx);
        // The body goes in the third position with the first two null; the select variant passes
        // its expression in the first position instead.
        return TxSimpleContentHelper.constructSimpleContent(null, null, m_templateBody, focus, dynEnv, pcx);
    }
}
