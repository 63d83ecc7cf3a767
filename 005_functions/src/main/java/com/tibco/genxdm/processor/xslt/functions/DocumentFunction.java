/*
 * Evaluates a document-loading function call and returns the loaded document nodes in a list.
 * nodeSet reads the first argument as a sequence of atoms. It then chooses a base URI: from the
 * xml:base of the node given as the second argument, or from its ancestors or document, or from
 * the dynamic context when only one argument is given. getDocuments converts each atom to a
 * string, parses it as a URI, resolves it against that base if it is relative, and loads it
 * through the dynamic context with the processing context's default resolver. evaluate wraps the
 * result as a node item iterable.
 */
package com.tibco.genxdm.processor.xslt.functions;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.Resolver;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractItemSetFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.processor.xpath.v20.widget.XStringFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

final class DocumentFunction extends AbstractItemSetFunction
{
    public <N, A> Iterable<N> nodeSet(Focus<N, A> focus, DynamicContext<N,A> env, TypedContext<N, A> tcx) throws ExprException
    {
        // The argument count decides the path: with zero arguments the call fails, with one the
        // context base is used, with two the node's base is used, and with three or more the call
        // fails.
        final int argc = m_args.length;
        if (argc >= 1)
        {
            // The first argument is either an empty sequence, or a non-empty sequence of anyURI values.
            Iterable<? extends A> uris = XArgumentWidget.atomSet(m_args, 0, focus, env, tcx);
            if (argc >= 2)
            {
                // The second argument is read as a single node, and its xml:base chain or document
                // URI supplies the base for resolving relative references.
                N baseNode = XArgumentWidget.node(false, m_args, 1, focus, env, tcx);
                URI baseURI;

                try
                {
                    baseURI = computeBaseURI(baseNode, tcx.getModel());
                }
                catch (URISyntaxException e)
                {
                    // A malformed xml:base value on the node or an ancestor is reported as
                    // FOER0000.
                    throw new ConcreteErrException(Err.FOER0000);
                }

                if (argc >= 3)
                {
                    // This arity check runs only after the second argument has been evaluated and
                    // its base URI computed, so a three-argument call can still fail earlier with
                    // FOER0000.
                    throw new XPST0017(m_name, m_args.length);
                }

                return getDocuments(uris, baseURI, env, tcx);
            }
            else
            {
                // With one argument the base URI comes from the dynamic context and must be
                // non-null, otherwise the PreCondition check throws.
                URI baseURI = (URI) PreCondition.assertArgumentNotNull(env.getBaseURI(), "dynEnv.getBaseURI()");
                return getDocuments(uris, baseURI, env, tcx);
            }
        }
        else
        {
            // A call with no arguments is rejected as an arity error that carries the actual count
            // of zero.
            throw new XPST0017(m_name, m_args.length);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N,A> host, TypedContext<N, A> tcx) throws ExprException
    {
        // The raw NodeIterable is built over the node list from nodeSet, and the unchecked cast
        // restores the generic type.
        return (ItemIterable<N, A>) new ItemIterable.NodeIterable(nodeSet(focus, host, tcx));
    }

    public DocumentFunction(QName name, Expr[] args)
    {
        super(name, args);
    }

    /**
     * Returns the xml:base value nearest to the node, checking the node itself and then each
     * ancestor, and resolves a relative value against the base URI of the enclosing nodes. If
     * none is found, it returns the document URI of the topmost node reached. If that
     * is null, getDocuments rejects it.
     */
    private static <N, A> URI computeBaseURI(N node, Model<N> model) throws URISyntaxException
    {
        N attribute = model.getAttribute(node, "http://www.w3.org/XML/1998/namespace", "base");
        if (attribute != null)
        {
            URI base = new URI(model.getStringValue(attribute));
            // For example, an xml:base of "inc/" on a node whose parent resolves to
            // "/docs/main.xml" gives "/docs/inc/"; an absolute xml:base is returned as it is.
            if (!base.isAbsolute())
            {
                N outerNode = model.getParent(node);
                // Without a parent, the node's own document URI is the only outer base; if that is
                // also null, the relative xml:base is returned unresolved.
                URI outer = (outerNode != null) ? computeBaseURI(outerNode, model) : model.getDocumentURI(node);
                if (outer != null)
                {
                    return outer.resolve(base);
                }
            }
            return base;
        }

        N parent = model.getParent(node);
        if (parent != null)
        {
            return computeBaseURI(parent, model);
        }

        return model.getDocumentURI(node);
    }

    private <N, A> Iterable<N> getDocuments(Iterable<? extends A> atomSet, URI baseURI, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        // A null base reaches this point when neither the node chain nor the dynamic context
        // supplied one.
        PreCondition.assertArgumentNotNull(baseURI, "baseURI");

        final AtomBridge<A> atomBridge = tcx.getAtomBridge();
        final Emulation emulation = env.getEmulation();
        final ArrayList<N> result = new ArrayList<N>();
        
        for (A atom : atomSet)
        {
            // Each atom becomes a string under the current emulation mode, so the same URI value
            // can yield different strings in different modes.
            final String strval = XStringFnWidget.convertAtomToString(atom, env, emulation, atomBridge);
            final URI href;
            try
            {
                href = new URI(strval);
            }
            catch (final URISyntaxException e)
            {
                // Any string that java.net.URI cannot parse stops the whole call with FODC0005,
                // and documents already loaded are discarded.
                throw new ConcreteErrException(Err.FODC0005); // invalid argument to fn:doc
            }
            
            Resolver resolver = tcx.getProcessingContext().getDefaultResolver();
            if (href.isAbsolute())
            {
                // Absolute references are passed as the original string, not as a normalized URI.
                result.add(env.getDocument(strval, tcx.getProcessingContext(), resolver));
            }
            else
            {
                // An empty string is not resolved against the base; it goes to getDocument as the
                // empty string.
                if (strval.length() > 0)
                {
                    // For example, "inc/a.xml" against a base of "/docs/main.xml" loads
                    // "/docs/inc/a.xml".
                    result.add(env.getDocument(baseURI.resolve(strval).toString(), tcx.getProcessingContext(), resolver));
                }
                else
                {
                    result.add(env.getDocument(strval, tcx.getProcessingContext(), resolver));
                }
            }
        }
        // Each input atom adds exactly one entry, in input order, so repeated URIs add repeated
        // entries and an empty first argument gives an empty list.
        return result;
    }
}
