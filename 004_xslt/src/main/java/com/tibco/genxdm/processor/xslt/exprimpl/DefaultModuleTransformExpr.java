/*
 * Runs an XSLT stylesheet module against an initial focus and writes the result to a sequence
 * handler. document first builds the dynamic context from the static context and the transform.
 * That context holds namespaces, keys, global variables evaluated in declaration order, stylesheet
 * functions and precomputed attribute sets. It then applies template rules in a mode, or calls one
 * named template, between startDocument and endDocument. Template application has two families of
 * overloads: streaming ones push events to an output handler, and materializing ones return an
 * item sequence. Both pick the highest-priority matching template of the current mode, or fall
 * back to built-in rules that recurse into the children of elements and documents, setting each
 * visited item as the environment's current item and restoring it afterwards.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import com.tibco.genxdm.processor.xslt.err.XTSE0650;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.processor.xpath.v20.widget.XDynEnvWithNewMode;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.DynamicContextArgs;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xpath.v20.namespace.PrefixMappingStack;
import org.genxdm.xslt.v20.SerializationProperties;

/**
 * Module expression backed by one transform; all templates, bindings, functions, keys and
 * attribute sets come from m_transform, while emulation and modes come from m_statEnv.
 */
public final class DefaultModuleTransformExpr
    extends DefaultModuleExpr
{
    /**
     * Output definitions keyed by name, looked up by getOutputProperties.
     */
    private final Map<QName,SerializationProperties> m_props;
    private final DefaultTransformExpr m_transform;
    /**
     * Supplies emulation, compatible mode and scripting mode to every dynamic context built in
     * document.
     */
    private final StaticContext m_statEnv;
    private final BigDecimal version;

    public DefaultModuleTransformExpr(
        final BigDecimal version,
        final DefaultTransformExpr transform,
        final StaticContext statEnv,
        final Map<QName,SerializationProperties> props)
    {
        // Only the version is checked for null; the transform, static context and properties map
        // are stored as given.
        this.version = PreCondition.assertArgumentNotNull(version, "version");
        m_transform = transform;
        m_props = props;
        m_statEnv = statEnv;
    }

    @Override
    public BigDecimal getVersion() {
    	return version;
    }

    /**
     * Evaluates every attribute-set expression once and returns, per attribute-set name, a map
     * from attribute name to attribute value. Each expression is streamed into a fresh
     * MySequenceHandler, which records the name and value of the attribute it emits.
     */
    private <N,A> Map<QName,Map<QName,List<A>>> createAttributeSetValues(
        final Map<QName,List<Expr>> attSetMap,
        final TypedContext<N,A> pcx,
        final DynamicContext<N,A> env,
        final Focus<N,A> focus)
    {
        final Map<QName,Map<QName,List<A>>> attSetNameToNameValueMap = new HashMap<QName,Map<QName,List<A>>>();
        for (QName attSetName : attSetMap.keySet())
        {
            final List<Expr> attList = attSetMap.get(attSetName);

            Map<QName,List<A>> nameValueMap = attSetNameToNameValueMap.get(attSetName);
            if (nameValueMap == null)
            {
                // A LinkedHashMap keeps attributes in the order they were first emitted; if two
                // expressions in one set emit the same attribute name, the later value replaces
                // the earlier but keeps the earlier position.
                nameValueMap = new LinkedHashMap<QName,List<A>>();
                attSetNameToNameValueMap.put(attSetName, nameValueMap);
            }

            for (final Expr attExpr : attList)
            {
                // A new handler per expression, so no name or value carries over from the previous
                // attribute.
                final MySequenceHandler<N,A> msh = new MySequenceHandler<N,A>(pcx.getAtomBridge());
                // The handler accepts only attribute events; any element, text, comment or other
                // event raises AssertionError, so each expression must produce exactly attribute
                // output. If one expression emits several attributes, only the last is recorded.
                attExpr.stream(focus, env, pcx, msh, pcx);
                nameValueMap.put(msh.getName(), msh.getValue());
                msh.clear();
            }
        }

        return attSetNameToNameValueMap;
    }

    @Override
    public <N,A,No,Ao> void document(
        final Focus<N,A>                           focus,
        final Map<QName,ItemIterable<N, A>>        args,
        final XPathSequenceHandler<No,Ao>          handler,
        final TypedContext<No,Ao>                  tcxOut,
        final TypedContext<N,A>                    tcx,
        final LanguageToolkit                       xtk)
    	throws ExprException
    {
    	// No named template and no mode, so template rules are applied to the initial focus in the
    	// default mode.
    	document(focus, args, handler, tcxOut, tcx, xtk, null, null);
    }

    @Override
    public <N,A,No,Ao> void document(
        final Focus<N,A>                           focus,
        final Map<QName,ItemIterable<N, A>>        args,
        final XPathSequenceHandler<No,Ao>          handler,
        final TypedContext<No,Ao>                  tcxOut,
        final TypedContext<N,A>                    tcx,
        final LanguageToolkit                       xtk,
        final QName                                namedTemplateName,
        final QName                                mode)
        throws ExprException
    {
        // All stylesheet-level settings are gathered into these args before any global variable is
        // evaluated, since bindings below are evaluated against an environment built on them.
        final DynamicContextArgs<N,A> dargs = xtk.newDynamicContextArgs(tcx);
        dargs.setEmulation(m_statEnv.getEmulation());
        dargs.setCompatibleMode(m_statEnv.isCompatibleMode());
        dargs.setScriptingMode(m_statEnv.isScriptingMode());
        // This base URI is overwritten below by the transform's own base URI, which is the one in
        // effect when evaluation starts.
        dargs.setBaseURI(m_statEnv.getBaseURI());
        final PrefixMappingStack inScopeNamespaces = dargs.getInScopeNamespaces();
        for (NamespaceBinding binding : m_transform.getNamespaceBindings())
        {
            // Each namespace binding of the transform becomes an in-scope prefix for XPath
            // evaluated in this context.
            inScopeNamespaces.declarePrefix(binding.getPrefix(), binding.getNamespaceURI());
        }
        dargs.setBaseURI(m_transform.getBaseURI());
        dargs.setKeys(m_transform.getKeys());
        // The environment starts with the initial focus's context item as its current item.
        dargs.setCurrentItem(focus.getContextItem());
        // Every event from here on goes to this filter, not to the caller's handler directly.
        final XPathSequenceHandler<No, Ao> filter = getMethodHandler(handler, m_statEnv.getEmulation(), tcx, tcxOut);
        final Map<QName,TxBinding> unresolvedBindings = new HashMap<QName,TxBinding>();
        for (TxBinding binding : m_transform.getBindings())
        {
            // Keyed by name; if two bindings share a name, the later one replaces the earlier in
            // this map.
            unresolvedBindings.put(binding.getName(), binding);
        }
        // Built over dargs and given every binding by name, along with tcx and focus, so global
        // expressions are evaluated in an environment that knows all declared bindings, including
        // those not yet bound.
        final DynamicContextWithUnresolvedVariables<N,A> dargsWithVars = new DynamicContextWithUnresolvedVariables<N,A>(dargs, unresolvedBindings, tcx, focus);
        // The stylesheet functions wrap that environment, so a global variable may call them.
        final TxFunctionExpr[] functions = m_transform.getFunctions();
        // With no stylesheet functions, globals are evaluated directly in dargsWithVars.
        final DynamicContext<N,A> globalsEnv = functions != null && functions.length > 0 ? new XDynEnvWithTxFunctions<N,A>(functions, dargsWithVars, tcx.getProcessingContext()) : dargsWithVars;
        
        // Bindings are bound into dargs in declaration order. An external binding takes the
        // caller's value when args (may be null) has a non-null entry for its name, and falls
        // back to its own expression otherwise.
        for (TxBinding binding : m_transform.getBindings())
        {
            final QName name = binding.getName();
            if (binding.isExternal())
            {
                if (args != null && args.get(name) != null)
                {
                    dargs.bindVariableValue(name, args.get(name));
                }
                else
                {
                    dargs.bindVariableValue(name, binding.evaluate(focus, globalsEnv, tcx));
                }
            }
            else
            {
                // A non-external binding is always computed from its own expression, even when
                // args holds a value under its name.
                dargs.bindVariableValue(name, binding.evaluate(focus, globalsEnv, tcx));
            }
        }
        // Templates run over dargs itself, where every global is now bound, rather than over the
        // wrapper used while the globals were being evaluated.
        DynamicContext<N,A> dynEnv = dargs;

        if (functions != null && functions.length > 0)
        {
            // Functions are wrapped again, this time around the fully bound context, so template
            // code can call them too.
            dynEnv = new XDynEnvWithTxFunctions<N,A>(functions, dynEnv, tcx.getProcessingContext());
        }
        
        final Map<QName,List<Expr>> attSets = m_transform.getAttributeSets();
        if (attSets != null && !attSets.isEmpty())
        {
            // Attribute sets are evaluated once, eagerly, before any template runs, with globals
            // and functions already available; the resulting values are then supplied through a
            // further wrapper.
            final Map<QName,Map<QName,List<A>>> nameToValueMap = createAttributeSetValues(attSets, tcx, dynEnv, focus);
            dynEnv = new XDynEnvWithAttributeSets<N,A>(nameToValueMap, dynEnv, tcx.getProcessingContext());
        }

        // No base URI and no doctype declaration are passed; the finally block below guarantees
        // the matching endDocument even when a template throws or the named template is missing.
        filter.startDocument(null, null);
        try
        {
            // With no template name, templates are applied to the initial focus in the mode set
            // by the caller (the default mode when none). Otherwise only the named template is run
            // with that focus.
            if (namedTemplateName == null)
            {
                // The empty name array and null value list mean no template parameters are passed
                // to the first template.
                executeMatchingOrBuiltInTemplateRule(EMPTY_TXNAME_ARRAY, null, m_transform.getTemplates(), focus,
                    tcx.getModel(), mode == null ? dynEnv : new XDynEnvWithNewMode<N,A>(mode, dynEnv), tcx, filter, tcxOut);
            }
            else
            {
                // First template whose name equals namedTemplateName; templates with no name are
                // never found this way.
                TxTemplateExpr template = getTemplate(namedTemplateName);
                if (template == null)
                {
                    // Thrown inside the try, so endDocument is still sent to the filter.
                    throw new XTSE0650(namedTemplateName);
                }
                template.stream(EMPTY_TXNAME_ARRAY, null, focus, dynEnv, filter, tcxOut, tcx);
            }
        }
        finally
        {
            filter.endDocument();
        }       
    }

    /**
     * Result of applying templates to each of the children, joined in order.
     */
    public <N,A> ItemIterable<N,A> executeMatchingOrBuiltInTemplateRule(
        final ItemIterable<N,A> children,
        final TxArgName[] pnames,
        final List<ItemIterable<N,A>> pvalues,
        final DynamicContext<N,A> env,
        final TypedContext<N,A> tcx
        )
        throws ExprException
    {
        // Delegates to the materializing static overload with the current model and the
        // transform's templates; a null children argument yields an empty sequence there.
        return executeMatchingOrBuiltInTemplateRule(children, tcx.getModel(), pnames, pvalues, env, m_transform.getTemplates(), tcx);
    }

    /**
     * Streaming form: each child becomes the focus in turn and the chosen template or built-in
     * rule writes straight to output. A null or empty children argument writes nothing.
     */
    public <N, A, No, Ao> void executeMatchingOrBuiltInTemplateRule(
        final ItemIterable<N,A> children,
        final TxArgName[] pnames,
        final List<ItemIterable<N,A>> pvalues,
        final DynamicContext<N,A> env,
        final XPathSequenceHandler<No,Ao> output,
        final TypedContext<No,Ao> tcxOut,
        final TypedContext<N,A> tcx
        )
        throws ExprException, ExprException
    {
        // Nodes are tried first; a node iterable that is empty returns without trying the atom
        // branch, because the two branches are exclusive.
        if (children != null && children.isNodeIterable())
        {
            final Iterator<N> kids = children.nodeIterable().iterator();
            if (kids.hasNext())
            {
                // One focus object is reused for the whole loop; only its position and item change
                // per child.
                final LazySizeFocus<N,A> focus = new LazySizeFocus<N,A>(children);
                final TxTemplateExpr[] templates = m_transform.getTemplates();
                while (kids.hasNext())
                {
                    // put this in the loop to allow short iterations and dodge size
                    focus.position++;
                    final Item<N,A> currentItem = new Item.NodeItem<N,A>(kids.next());
                    focus.item = currentItem;
                    // setCurrentItem returns the previous current item, and the finally block puts
                    // it back, so the caller's environment is unchanged after each child, even
                    // when a template throws.
                    final Item<N,A> existing = env.setCurrentItem(currentItem);
                    try
                    {
                        executeMatchingOrBuiltInTemplateRule(pnames, pvalues, templates, focus, tcx.getModel(), env, tcx, output, tcxOut);
                    }
                    finally
                    {
                        env.setCurrentItem(existing);
                    }
                }
                return;
            }
        }
        else if (children != null && children.isAtomIterable())
        {
            final Iterator<A> kids = children.atomIterable().iterator();
            if (kids.hasNext())
            {
                final LazySizeFocus<N,A> focus = new LazySizeFocus<N,A>(children);
                final TxTemplateExpr[] templates = m_transform.getTemplates();
                while (kids.hasNext())
                {
                    // put this in the loop to allow short iterations and dodge size
                    focus.position++;
                    // Each atom is wrapped as an item so it can serve as focus and current item
                    // like a node.
                    final Item<N,A> currentItem = new Item.AtomItem<N,A>(kids.next());
                    focus.item = currentItem;
                    final Item<N,A> existing = env.setCurrentItem(currentItem);
                    try
                    {
                        executeMatchingOrBuiltInTemplateRule(pnames, pvalues, templates, focus, tcx.getModel(), env, tcx, output, tcxOut);
                    }
                    finally
                    {
                        env.setCurrentItem(existing);
                    }
                }
                return;
            }
        }
    }

    /**
     * Captures a single attribute emitted by an attribute-set expression; it accepts only the two
     * attribute events and raises AssertionError on any other event.
     */
    class MySequenceHandler<N,A>
        implements XPathSequenceHandler<N,A>
    {
        final AtomBridge<A> m_atomBridge;

        /**
         * Name parts of the last attribute seen; null until an attribute event arrives or after
         * clear.
         */
        String m_namespaceURI;
        String m_localName;
        String m_prefix;
        /**
         * Set only by the untyped attribute event; used by getValue when no typed data arrived.
         */
        String m_untypedAtomic;
        /**
         * Set only by the typed attribute event; takes precedence over m_untypedAtomic in
         * getValue.
         */
        List<A> m_data;

        public MySequenceHandler(final AtomBridge<A> atomBridge)
        {
            m_atomBridge = atomBridge;
        }

        @Override
		public void atom(A atom) throws ExprException
        {
            throw new AssertionError();
        }

        @Override
        public void attribute(String namespaceURI, String localName, String prefix, List<? extends A> data, QName type) throws ExprException
        {
            m_namespaceURI = namespaceURI;
            m_localName = localName;
            m_prefix = prefix;
            // The passed list is kept as is, not copied, and returned later by getValue.
            m_data = (List<A>)data;
        }

        @Override
        public void attribute(String namespaceURI, String localName, String prefix, String untypedAtomic, DtdAttributeKind kind)  throws ExprException
        {
            m_namespaceURI = namespaceURI;
            m_localName = localName;
            m_prefix = prefix;
            // m_data is left untouched here, so a typed value recorded earlier would still take
            // precedence.
            m_untypedAtomic = untypedAtomic;
        }

        /**
         * Resets every captured field to null.
         */
        public void clear()
        {
            m_namespaceURI = null;
            m_localName = null;
            m_prefix = null;
            m_untypedAtomic = null;
            m_data = null;
        }

        @Override
        public void close() throws IOException
        {
            // do nothing
        }

        @Override
		public void comment(String value) throws ExprException
        {
            throw new AssertionError();
        }

        @Override
		public void endDocument() throws ExprException
        {
            throw new AssertionError();
        }

        @Override
		public void endElement() throws ExprException
        {
            throw new AssertionError();
        }

        public void endSequence() throws ExprException
        {
            throw new AssertionError();
        }

        @Override
        public void flush() throws IOException
        {
            // do nothing
        }

        /**
         * Must follow an attribute event: the QName constructor rejects a null local name or
         * prefix, while a null namespace becomes the empty namespace.
         */
        public QName getName()
        {
            return new QName(m_namespaceURI, m_localName, m_prefix);
        }

        /**
         * Typed data wins when present. Otherwise the untyped string is wrapped as one untyped
         * atomic; for example "42" becomes a one-item list holding untypedAtomic "42", and with no
         * string at all the value is an untyped atomic of the empty string.
         */
        public List<A> getValue()
        {
            if (m_data != null)
            {
                return m_data;
            }
            else
            {
                final String val = (m_untypedAtomic != null) ? m_untypedAtomic : "";
                final A atom = m_atomBridge.createUntypedAtomic(val);
                return m_atomBridge.wrapAtom(atom);
            }
        }

        @Override
		public void namespace(String prefix, String namespaceURI) throws ExprException
        {
            throw new AssertionError();
        }

        @Override
		public void processingInstruction(String target, String data) throws ExprException
        {
            throw new AssertionError();
        }

        @Override
		public void startDocument(URI baseURI, String docTypeDecl) throws ExprException
        {
            throw new AssertionError();
        }

        @Override
		public void startElement(String namespaceURI, String localName, String prefix, QName type)
			throws ExprException
        {
            throw new AssertionError();
        }

        @Override
		public void startElement(String namespaceURI, String localName, String prefix)
        	throws ExprException
        {
            throw new AssertionError();
        }

        public void startSequence() throws ExprException
        {
            throw new AssertionError();
        }

        @Override
		public void text(List<? extends A> value) throws ExprException
        {
            throw new AssertionError();
        }

        @Override
		public void text(String untypedAtomic) throws ExprException
        {
            throw new AssertionError();
        }

		/**
		 * Items are never collected; the handler keeps only the attribute fields.
		 */
		@Override
		public ItemIterable<N, A> getItems()
		{
			return null;
		}

		/**
		 * Does nothing; clear is the method that empties this handler.
		 */
		public void reset()
		{
		}
    }

    /**
     * Materializing built-in rule for a focus no template matched. The focus must have a context
     * item; an item whose node is null, such as an atom, gives null, meaning an empty result.
     */
    private static <N,A> ItemIterable<N,A> executeBuiltInTemplateRule(
        final Focus<N,A> focus,
        final Model<N> model,
        final TxArgName[] pnames,
        final List<ItemIterable<N,A>> pvalues,
        final DynamicContext<N,A> env,
        final TxTemplateExpr[] templates,
        final TypedContext<N,A> tcx
        ) 
        throws ExprException
    {
        final Item<N,A> contextItem = focus.getContextItem();
        if (contextItem.node() == null)
        {
            return null;
        }
        switch (model.getNodeKind(contextItem.node()))
        {
            case ELEMENT:
            case DOCUMENT:
            {
                // Recurses over the child axis, which in the XDM excludes attributes and
                // namespaces, so the built-in rule never visits them from here.
                final ItemIterable<N,A> children = new ItemIterable.NodeIterable<N,A>(model.getChildAxis(contextItem.node()));
                return executeMatchingOrBuiltInTemplateRule(children, model, pnames, pvalues, env, templates, tcx);
            }
            case TEXT:
            case ATTRIBUTE:
            {
                // The node is returned unchanged as a one-item sequence; the atom case applies
                // only to an item that reports both a node and an atom.
                if (contextItem != null && contextItem.isAtom())
                {
                    return new ItemIterable.AtomIterable<N,A>(new UnaryIterable<A>(contextItem.atom()));
                }
                else if (contextItem != null && contextItem.isNode())
                {
                    return new ItemIterable.NodeIterable<N,A>(new UnaryIterable<N>(contextItem.node()));
                }
                return null;
            }
            case NAMESPACE:
            case PROCESSING_INSTRUCTION:
            case COMMENT:
            {
                // Namespaces, processing instructions and comments produce nothing.
                return null;
            }
            default:
            {
                // Any node kind not listed above is treated as impossible.
                throw new AssertionError(model.getNodeKind(contextItem.node()));
            }
        }
    }

    /**
     * Streaming built-in rule: elements and documents recurse into their children, text and
     * attribute nodes write their string value as one text event, and every other case writes
     * nothing.
     */
    private static <N,A,No,Ao> void executeBuiltInTemplateRule(
        final TxArgName[] pnames,
        final List<ItemIterable<N,A>> pvalues,
        final TxTemplateExpr[] templates,
        final Emulation emulation,
        final Focus<N,A> focus,
        final DynamicContext<N,A> env,
        final TypedContext<N,A> pcx,
        final XPathSequenceHandler<No,Ao> output,
        final TypedContext<No,Ao> pcxOut)
        throws ExprException, ExprException
    {
        final Item<N,A> contextItem = focus.getContextItem();
        final N contextNode = contextItem.node();
        // An item without a node, such as an atom, writes nothing.
        if (contextNode != null)
        {
            final Model<N> model = pcx.getModel();
            final NodeKind nk = model.getNodeKind(contextNode);
    
            switch (nk)
            {
                case ELEMENT:
                case DOCUMENT:
                {
                    executeMatchingOrBuiltInTemplateRule(model.getChildAxis(contextNode), pnames, pvalues, templates, env, pcx, output, pcxOut);
                    break;
                }
                case TEXT:
                case ATTRIBUTE:
                {
                    // The string value is written as untyped text, so an attribute reached here
                    // appears in the output as text, not as an attribute.
                    output.text(model.getStringValue(contextNode));
                    break;
                }
                case NAMESPACE:
                case PROCESSING_INSTRUCTION:
                case COMMENT:
                {
                    break;
                }
                default:
                {
                    throw new AssertionError(model.getNodeKind(contextNode));
                }
            }
        }
    }

    /**
     * Materializing template selection for one focus. A template is a candidate only when its mode
     * equals the environment's mode, both null counting as equal, and its match pattern accepts
     * the focus.
     */
    private static <N,A> ItemIterable<N,A> executeMatchingOrBuiltInTemplateRule(
        final Focus<N,A> focus,
        final Model<N> model,
        final TxArgName[] argn,
        final List<ItemIterable<N,A>> argv,
        final DynamicContext<N,A> env,
        final TxTemplateExpr[] templates,
        final TypedContext<N,A> tcx)
        throws ExprException
    {
        final QName mode = env.getMode();
        TxTemplateExpr firstMatch = null;
        ArrayList<TxTemplateExpr> otherMatch = null;
        for (TxTemplateExpr template : templates)
        {
            // For example, with env mode m, a template of mode m qualifies, while a template with
            // no mode and one of mode n do not; with env mode null, only templates without a mode
            // qualify.
            if (mode == null ? template.mode == null : (template.mode != null && template.mode.equals(mode)))
            {
                final TxPattern match = template.getMatch();
                // Templates without a match pattern, for example those called only by name, are
                // never chosen here.
                if (match != null)
                {
                    if (match.getPattern().matches(focus, env, tcx))
                    {
                        if (firstMatch == null)
                        {
                            // The first match is kept apart so the common single-match case needs
                            // no list.
                            firstMatch = template;
                        }
                        else
                        {
                            if (otherMatch == null)
                            {
                                otherMatch = new ArrayList<TxTemplateExpr>();
                            }
                            otherMatch.add(template);
                        }
                    }
                }
            }
        }
        if (firstMatch == null)
        {
            // No candidate: the built-in rule decides, which may recurse back here for the
            // children.
            return executeBuiltInTemplateRule(focus, model, argn, argv, env, templates, tcx);
        }
        // Conflict resolution for template rules
        if (otherMatch == null)
        {   // fast path by avoiding iterator and grouping allocations
            return firstMatch.itemSet(argn, argv, focus, env, tcx);
        }
        
        {   // pick the candidate with the highest priority
            // Example: matches at array positions 0, 2 and 4 with priorities 1.0, 0.5 and 1.0
            // start selected at 0 with max 1.0; 0.5 is lower and skipped; the final 1.0 ties and
            // wins, so the template at position 4 runs.
            TxTemplateExpr selected = firstMatch;
            double maxPriority = firstMatch.getPriority();
            for (final Iterator<TxTemplateExpr> itr = otherMatch.iterator(); itr.hasNext();)
            {
                final TxTemplateExpr candidate = itr.next();
                final double priority = candidate.getPriority();
                // Ties use >=, so among equal-priority matches the one latest in the templates
                // array wins, as in the streaming variant.
                if (priority >= maxPriority)
                {
                    selected = candidate;
                    maxPriority = priority;
                }
            }
            return selected.itemSet(argn, argv, focus, env, tcx);
        }
    }

    /**
     * Applies template selection to each item of children as focus and concatenates every result
     * in document order into one sequence.
     */
    private static <N,A> ItemIterable<N,A> executeMatchingOrBuiltInTemplateRule(
        final ItemIterable<N,A> children,
        final Model<N> model,
        final TxArgName[] pnames,
        final List<ItemIterable<N,A>> pvalues,
        final DynamicContext<N,A> env,
        final TxTemplateExpr[] templates,
        final TypedContext<N,A> tcx
        )
        throws ExprException
    {
        // Each item in turn, the results joined in order.
        final List<Item<N,A>> results = new ArrayList<Item<N,A>>();
        // A null children argument gives an empty sequence, not null.
        if (children != null)
        {
            // Position is incremented before each item, so positions follow the iteration order of
            // children.
            final LazySizeFocus<N,A> focus = new LazySizeFocus<N,A>(children);
            for (final Item<N,A> item : children)
            {
                focus.position++;
                focus.item = item;
                final Item<N,A> existing = env.setCurrentItem(item);
                try
                {
                    final ItemIterable<N,A> result = executeMatchingOrBuiltInTemplateRule(focus, model, pnames, pvalues, env, templates, tcx);
                    // A null result from a rule counts as empty and adds nothing.
                    if (result != null)
                    {
                        for (final Item<N,A> r : result)
                        {
                            results.add(r);
                        }
                    }
                }
                finally
                {
                    // Restored even on exception, so nested applications leave the caller's
                    // current item in place.
                    env.setCurrentItem(existing);
                }
            }
        }
        return ItemSequence.of(results);
    }

    /**
     * Streaming application over a plain node iterable, used by the built-in rule for element and
     * document children. An empty iterable writes nothing.
     */
    private static <N,A,No,Ao> void executeMatchingOrBuiltInTemplateRule(
        final Iterable<N> nodes,
        final TxArgName[] pnames,
        final List<ItemIterable<N,A>> pvalues,
        final TxTemplateExpr[] templates,
        final DynamicContext<N,A> env,
        final TypedContext<N,A> pcx,
        final XPathSequenceHandler<No,Ao> output,
        final TypedContext<No,Ao> pcxOut
        )
        throws ExprException, ExprException
    {
        final ItemIterable<N,A> items = new ItemIterable.NodeIterable<N,A>(nodes);
        if (items != null && items.isNodeIterable())
        {
            final Iterator<N> kids = items.nodeIterable().iterator();
            if (kids.hasNext())
            {
            	// The position is counted locally and assigned each time; the third child, for
            	// example, has position 3.
            	int position = 0;
                final LazySizeFocus<N,A> focus = new LazySizeFocus<N,A>(items);
                while (kids.hasNext())
                {
                	position++;
                	focus.position = position;
                    final Item<N,A> item = new Item.NodeItem<N,A>(kids.next());
                    focus.item = item;
                    final Item<N,A> existing = env.setCurrentItem(item);
                    try
                    {
                        // Selects and runs the template for this child, which may recurse back
                        // here through the built-in rule.
                        executeMatchingOrBuiltInTemplateRule(pnames, pvalues, templates, focus, pcx.getModel(), env, pcx, output, pcxOut);
                    }
                    finally
                    {
                        env.setCurrentItem(existing);
                    }
                }
                return;
            }
        }
    }

    /**
     * Streaming counterpart of the materializing selection: same mode and pattern test, same
     * priority rule, but the chosen template streams to output.
     */
    private static <N,A,No,Ao> void executeMatchingOrBuiltInTemplateRule(
        final TxArgName[] pnames,
        final List<ItemIterable<N,A>> pvalues,
        final TxTemplateExpr[] templates,
        final Focus<N,A> focus,
        final Model<N> model,
        final DynamicContext<N,A> env,
        final TypedContext<N,A> pcx,
        final XPathSequenceHandler<No,Ao> output,
        final TypedContext<No,Ao> pcxOut
        )
        throws ExprException, ExprException
    {
        final QName mode = env.getMode();
        TxTemplateExpr firstMatch = null;
        ArrayList<TxTemplateExpr> otherMatch = null;
        // A null templates array leaves no candidates, so the built-in rule runs.
        if (templates != null)
        {
            for (TxTemplateExpr template : templates)
            {
                if (mode == null ? template.mode == null : (template.mode != null && template.mode.equals(mode)))
                {
                    final TxPattern match = template.getMatch();
                    if (match != null)
                    {
                        if (match.getPattern().matches(focus, model, env, pcx))
                        {
                            if (firstMatch == null)
                            {
                                firstMatch = template;
                            }
                            else
                            {
                                if (otherMatch == null)
                                {
                                    otherMatch = new ArrayList<TxTemplateExpr>();
                                }
                                otherMatch.add(template);
                            }
                        }
                    }
                }
            }
        }
        if (firstMatch == null)
        {
            // Emulation is taken from the environment at this point, not from the module's static
            // context.
            executeBuiltInTemplateRule(pnames, pvalues, templates, env.getEmulation(), focus, env, pcx, output, pcxOut);
        }
        else
        {
            // Several candidates: the highest priority wins, and later ones win ties.
            if (otherMatch != null) // conflict resolution for template rules
            {
                TxTemplateExpr selected = firstMatch;
                double maxPriority = firstMatch.getPriority();
                for (final Iterator<TxTemplateExpr> itr = otherMatch.iterator(); itr.hasNext();)
                {
                    final TxTemplateExpr candidate = itr.next();
                    final double priority = candidate.getPriority();
                    // Ties use >=, so among equal-priority matches the one latest in the templates
                    // array wins.
                    if (priority >= maxPriority)
                    {
                        selected = candidate;
                        maxPriority = priority;
                    }
                }
                selected.stream(pnames, pvalues, focus, env, output, pcxOut, pcx);
            }
            else
            {
                firstMatch.stream(pnames, pvalues, focus, env, output, pcxOut, pcx);
            }
        }
    }

    /**
     * Names of the external bindings in declaration order; for example, bindings a (external), b
     * and c (external) give [a, c].
     */
    @Override
	public QName[] getArgumentNames()
    {
        final TxBinding[] bindings = m_transform.getBindings();
        int argc = 0;
        // A first pass counts the external bindings so the array can be sized exactly.
        for (TxBinding binding : bindings)
        {
            if (binding.isExternal())
            {
                argc++;
            }
        }

        QName[] argn = new QName[argc];

        int idx = 0;
        // The second pass fills the array in the same order, so idx ends equal to argc.
        for (TxBinding binding : bindings)
        {
            if (binding.isExternal())
            {
                argn[idx] = binding.getName();
                idx++;
            }
        }

        return argn;
    }

    @Override
	public SerializationProperties getOutputProperties(QName name)
    {
        // Returns null when no output definition has this name.
        return m_props.get(name);
    }

    @Override
	public Set<QName> getPreserveSpaceElementNames()
    {
        // Delegates straight to the transform.
        return m_transform.getPreserveSpaceElementNames();
    }

    @Override
	public Set<QName> getStripSpaceElementNames()
    {
        // Delegates straight to the transform.
        return m_transform.getStripSpaceElementNames();
    }

    /**
     * Linear search that returns the first template whose name equals name; it returns null when
     * none matches or when the transform has no templates.
     */
    public TxTemplateExpr getTemplate(final QName name)
    {
        final TxTemplateExpr[] templates = m_transform.getTemplates();
        if (templates != null)
        {
            for (TxTemplateExpr template : templates)
            {
                final QName candidate = template.getName();
                if (candidate != null && candidate.equals(name))
                {
                    return template;
                }
            }
        }
        return null;
    }
}
