/*
 * Infers static sequence types for a compiled XSLT module tree and records, for every node it
 * reaches, a focus, a static context and a SequenceInfo in the shared tree analysis. The public
 * analyze entry builds an XPath static context and picks legacy or modern emulation from the
 * module version. It then walks global bindings, stylesheet functions, prolog declarations and
 * templates in that order, or evaluates the module's literal result element when there is no
 * transform. Each instruction goes through eval, which records its environment before dispatching
 * to the matching visit method; that method reads the environment back and records the node's
 * type. Embedded XPath is handed to QmExprAnalyzer, and the first error it records is rethrown.
 */
package com.tibco.genxdm.processor.xslt;

import com.tibco.genxdm.processor.xslt.compile.ModuleStatEnvWithFunctions;
import com.tibco.genxdm.processor.xslt.compile.TmXmlBridge;
import com.tibco.genxdm.processor.xslt.compile.XSLTCompileArgs;
import com.tibco.genxdm.processor.xslt.err.XTSE0010B;
import com.tibco.genxdm.processor.xslt.err.XTSE0650;
import com.tibco.genxdm.processor.xslt.err.XTSE0710;
import com.tibco.genxdm.processor.xslt.err.XTSE0840;
import com.tibco.genxdm.processor.xslt.err.XTSE0940;
import com.tibco.genxdm.processor.xslt.model.TmLexicalContextStatEnv;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.XPath2Toolkit;
import org.genxdm.processor.xpath.v20.factories.QmExprAnalyzer;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewCurrentGroup;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewCurrentItem;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewPrefixMapping;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewVariable;
import org.genxdm.processor.xpath.v20.widget.XTypeWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.common.Ordering;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.expressions.StaticContextArgs;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.LexicalContext;
import org.genxdm.xslt.v20.model.TmExpr;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmAVTPart;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.common.TmHasSuppliedValue;
import org.genxdm.xslt.v20.model.common.TmHasTypeAttribute;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
import org.genxdm.xslt.v20.model.instruction.conditional.TmFor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEach;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEachGroup;
import org.genxdm.xslt.v20.model.instruction.conditional.TmIf;
import org.genxdm.xslt.v20.model.instruction.conditional.TmOtherwise;
import org.genxdm.xslt.v20.model.instruction.conditional.TmWhen;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopy;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopyOf;
import org.genxdm.xslt.v20.model.instruction.debug.TmMessage;
import org.genxdm.xslt.v20.model.instruction.debug.TmTiming;
import org.genxdm.xslt.v20.model.instruction.debug.TmTrace;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmAttribute;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmComment;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmElement;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmProcessingInstruction;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmText;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmValueOf;
import org.genxdm.xslt.v20.model.instruction.rules.TmApplyTemplates;
import org.genxdm.xslt.v20.model.instruction.rules.TmCallTemplate;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElementAttribute;
import org.genxdm.xslt.v20.model.toplevel.TmTemplate;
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
import org.genxdm.xslt.v20.model.variparam.TmLet;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

/**
 * Visitor over the XSLT instruction tree; each visit method reads the focus and environment
 * recorded for its node and must record a SequenceInfo for it, because eval requires one after
 * dispatch.
 */
final class TmModuleAnalyzer implements TmVisitor
{
    /**
     * Per-node store for the XSLT tree: focus, static context, inferred type and errors are
     * written and read here by every method of this class.
     */
    private final ExprAnalysis<TmNode> m_tmAnalysis;
    /**
     * XPath-level analysis shared with each QmExprAnalyzer; its error map is cleared before every
     * expression, so it holds only the current expression's errors.
     */
    private final ExprAnalysis<QmExpr> m_xpAnalysis;
    /**
     * The module being analyzed; its transform is also searched by name when a call-template is
     * visited.
     */
    private final TmModule m_module;
    /**
     * Attribute sets keyed by name, filled in prolog order; analyzeAttributeSets finds a set only
     * if it was put here earlier.
     */
    private final Map<QName, TmAttributeSet> m_attributeSets = new HashMap<QName, TmAttributeSet>();
    /**
     * Version threshold: modules whose version compares below it get legacy emulation.
     */
    private final static BigDecimal TWO = new BigDecimal("2");

    /**
     * Null module or null analyses are rejected through PreCondition; the typed context is taken
     * only to bind the generic parameters.
     */
    public <N, A> TmModuleAnalyzer(TmModule module, TypedContext<N, A> pcx, ExprAnalysis<TmNode> tmanalysis, ExprAnalysis<QmExpr> xpanalysis)
    {
        m_module = PreCondition.assertArgumentNotNull(module, "module");
        m_tmAnalysis = PreCondition.assertArgumentNotNull(tmanalysis, "tmanalysis");
        m_xpAnalysis = PreCondition.assertArgumentNotNull(xpanalysis, "xpanalysis");
    }

    /**
     * Builds a fresh static context and copies every function implementation and signature from
     * the compile args into it, one namespace at a time. It then picks the emulation mode and
     * analyzes either the transform or the literal result element. A null focus is rejected, but
     * only after the function tables have been copied.
     */
    public <N, A> void analyze(FocusInfo focus, XSLTCompileArgs args, TypedContext<N, A> m_pcx)
    {
        StaticContextArgs env = new XPath2Toolkit().newStaticContextArgs();

        for (String namespace : args.functionImpls.keySet()) 
            env.setFunctionImpls(namespace, args.functionImpls.get(namespace));

        for (String namespace : args.functionSigns.keySet()) 
            env.setFunctionSigns(namespace, args.functionSigns.get(namespace));

        PreCondition.assertArgumentNotNull(focus, "focus");

        // modules below version 2.0 are analyzed in legacy mode
        if (TWO.compareTo(m_module.getTmVersion()) > 0)
        {
            // For a module version of 1.0, TWO.compareTo gives 1, so legacy emulation is used and
            // compatible and scripting mode are forced on whatever the args say. compareTo ignores
            // scale, so a version of 2.0 compares equal to TWO and takes the modern branch.
            env.setEmulation(Emulation.LEGACY);
            env.setCompatibleMode(true);
            env.setScriptingMode(true);
        }
        else
        {
            // Modern emulation takes compatible and scripting mode from the compile args.
            env.setEmulation(Emulation.MODERN);
            env.setCompatibleMode(args.isCompatibleMode);
            env.setScriptingMode(args.isScriptingMode);
        }

        // A module with no transform element is rooted at a literal result element, which is
        // evaluated directly with the caller's focus and this environment.
        final TmTransform transform = m_module.getTransform();
        if (transform != null)
        {
            analyze(transform, focus, env, m_pcx);
        }
        else
        {
            TmLiteralResultElement lre = m_module.getLRE();
            eval(lre, focus, env, m_pcx);
        }
    }

    /**
     * The environment grows in a fixed order: global bindings first, then the signatures of the
     * stylesheet functions. Function bodies, prolog declarations and templates are then analyzed
     * against it. Templates come last, so they see every global variable and function, plus any
     * attribute sets registered during the prolog loop.
     */
    private <N, A> void analyze(TmTransform transform, FocusInfo focus, StaticContext env, TypedContext<N, A> m_pcx)
    {
        final List<TmBinding> bindings = transform.getBindings();
        final List<TmFunction> functions = transform.getFunctions();

        // Bindings are typed in document order. Because env is extended after each one, a
        // binding's value can refer only to bindings declared before it.
        for (TmBinding binding : bindings)
        {
            // A binding may call the stylesheet functions, so their signatures are in its context.
            SequenceInfo bindingInfo = evalBinding(binding, focus, functions.isEmpty() ? env : new ModuleStatEnvWithFunctions(functions, env), m_pcx);

            // The inferred or declared type of the binding becomes a variable in the environment
            // used by all later steps.
            env = new XStatEnvWithNewVariable(binding.getName(), bindingInfo, env);
        }

        // Each binding node is re-recorded with the final environment, which holds all global
        // variables, not just the earlier ones.
        for (TmNode expr : bindings)
        {
            recordEnv(expr, focus, env);
        }

        // Every expression the tree analysis already holds is recorded again with the complete
        // global environment, keeping the focus it was recorded with.
        for (TmNode expr : m_tmAnalysis.getExpressions())
        {
            FocusInfo fi = m_tmAnalysis.getFocus(expr);
            recordEnv(expr, fi, env);
        }

        // With at least one function, the signatures wrap the environment, so function bodies can
        // call themselves and each other.
        if (false == functions.isEmpty())
        {
            env = new ModuleStatEnvWithFunctions(functions, env);

            // Saved so that each function's parameters are dropped again at the end of its
            // iteration, before the next function is analyzed.
            final StaticContext functionsEnv = env;
            for (TmFunction function : transform.getFunctions())
            {
                // Function bodies have no context item, so their focus is the empty type.
                FocusInfo emptyFocus = new FocusInfo(m_pcx.getTypesBridge().emptyType());
                recordEnv(function, emptyFocus, env);
                // Each parameter's environment is recorded before the parameter is bound, so a
                // parameter's default value sees only the parameters before it. computeBoundType
                // is given the module focus, not emptyFocus.
                for (TmParam param : function.getArguments())
                {
                    recordEnv(param, emptyFocus, env);
                    SequenceInfo boundType = computeBoundType(param, focus, env, m_pcx);
                    env = new XStatEnvWithNewVariable(param.getName(), boundType, env);
                }

                // The body is evaluated for its records and errors; its type is not compared with
                // the function's declared type here.
                for (TmInsideTemplateBody insider : function.getTemplateBody())
                {
                    eval(insider, emptyFocus, env, m_pcx);
                }
                // Restores the signatures-only environment, dropping this function's parameters.
                env = functionsEnv;
            }
        }
        // Only attribute sets produce records in this loop. The other declaration kinds are read
        // and left alone, and output elements or any unknown kind raise an AssertionError.
        for (TmDeclarationElement child : transform.getProlog())
        {
            if (child instanceof TmBinding)
            {
                // a binding was processed above
            }
            else if (child instanceof TmOutputElement)
            {
                // Output declarations are not expected in the prolog list that reaches this
                // analysis.
                throw new AssertionError(child);
            }
            else if (child instanceof TmKey)
            {
                TmKey key = (TmKey)child;
                key.getName();
            }
            else if (child instanceof TmDecimalFormat)
            {
                TmDecimalFormat decimalFormat = (TmDecimalFormat)child;
                decimalFormat.getTmVersion();
            }
            else if (child instanceof TmAttributeSet)
            {
                TmAttributeSet attributeSet = (TmAttributeSet)child;

                // Registering the set before the check below is what lets that lookup succeed; a
                // later set that references this one by name will also find it.
                m_attributeSets.put(attributeSet.getName(), attributeSet);

                attributeSet.getName();

                { // check the reference to the set just registered
                    // A one-name list makes analyzeAttributeSets evaluate this set's local
                    // attributes with the module focus and the global environment.
                    List<QName> attSetNames = new ArrayList<QName>(1);
                    attSetNames.add(attributeSet.getName());
                    analyzeAttributeSets(attSetNames, focus, env, m_pcx);
                }
            }
            else if (child instanceof TmCharacterMap)
            {
                TmCharacterMap characterMap = (TmCharacterMap)child;
                characterMap.getName();
            }
            else if (child instanceof TmImport)
            {
                TmImport moduleRef = (TmImport)child;
                moduleRef.getHRef();
            }
            else if (child instanceof TmInclude)
            {
                TmInclude moduleRef = (TmInclude)child;
                moduleRef.getHRef();
            }
            else if (child instanceof TmFunction)
            {
                // functions were handled above
            }
            else if (child instanceof TmNamespaceAlias)
            {
                TmNamespaceAlias alias = (TmNamespaceAlias)child;
                alias.getTargetNamespaceBinding();
            }
            else if (child instanceof TmPreserveOrStripSpace)
            {
                TmPreserveOrStripSpace preserveOrStrip = (TmPreserveOrStripSpace)child;
                preserveOrStrip.getElements();
            }
            else
            {
                // Any declaration type not handled above is treated as impossible.
                throw new AssertionError(child);
            }
        }

        // Each template's returned type is discarded; the useful output is what each template's
        // nodes record in the tree analysis.
        for (TmTemplate template : transform.getTemplates())
        {
            analyze(template, env, m_pcx);
        }
    }

    /**
     * Types a global binding. A select is analyzed as XPath; otherwise a non-empty body is
     * analyzed as a template body inside the binding's lexical context. A declared type replaces
     * the inferred type but keeps its ordering and flags. With no value at all, the declared type
     * is used if there is one; else an external binding is item* and any other binding is
     * xs:string.
     */
    private <N, A> SequenceInfo evalBinding(TmBinding binding, FocusInfo focus, StaticContext env, TypedContext<N, A> m_pcx) throws ExprException
    {
        if (hasExpression(binding))
        {
            // The lexical context supplies the binding element's own namespace scope; it is used
            // for the template-body branch.
            LexicalContext xmlContext = TmXmlBridge.getLexicalContext(binding);
            StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

            TmExpression select = binding.getSelect();
            SequenceInfo actualInfo;
            if (select != null)
            {
                try
                {
                    actualInfo = analyze(select, focus, env, m_pcx);
                }
                catch (ExprException e)
                {
                    // The XPath error is recorded against the binding node instead of being
                    // thrown, and the caller receives null info.
                    error(binding, e);
                    return null;
                }
            }
            else
            {
                actualInfo = analyzeTemplateBody(binding.getTemplateBody(), focus, context, m_pcx);
            }
            // For example, as="xs:integer" over a select typed xs:decimal gives xs:integer, with
            // the select's ordering, multi-level and traversal flags.
            if (hasTypeDeclaration(binding))
                return new SequenceInfo(binding.getType(), actualInfo.getOrdering(), actualInfo.isMultiLevel(), actualInfo.canTraverseOutsideSubtree());
            else
                return actualInfo;
        }
        else
        {
            // No select and an empty body: only a declared type or the external flag can supply a
            // type.
            if (hasTypeDeclaration(binding))
                return new SequenceInfo(binding.getType());
            else
            {
                // External bindings get their value from outside, so nothing narrower than item*
                // is known; a non-external binding with no content gets the xs:string type
                // definition.
                if (binding.isExternal())
                    return new SequenceInfo(m_pcx.getTypesBridge().zeroOrMore(m_pcx.getTypesBridge().itemType()));
                else 
                    return new SequenceInfo(m_pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING));
            }

        }

    }

    /**
     * A body that is present but has no children counts as having no value.
     */
    private boolean hasExpression(TmHasSuppliedValue hsv)
    {
        if (hsv.getSelect() != null)
            return true;
        else if (hsv.getTemplateBody().size() > 0)
            return true;
        else
            return false;
    }

    private boolean hasTypeDeclaration(TmHasTypeAttribute hta)
    {
        if (hta.getType() != null)
            return true;
        else
            return false;
    }

    /**
     * A declared type wins and the default value is not analyzed at all. Without one, a select
     * gives its inferred type. A body is analyzed for its records and errors, but item* is
     * returned with Forward ordering and both flags true.
     */
    private <N, A> SequenceInfo computeBoundType(TmParam param, FocusInfo focus, StaticContext env, TypedContext<N, A> m_pcx) throws ExprException
    {
        SequenceType type = param.getType();
        if (type != null)
            return new SequenceInfo(type);
        else
        {
            // This lexical context is used only when the default comes from the template body.
            LexicalContext xmlContext = TmXmlBridge.getLexicalContext(param);
            StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

            TmExpression select = param.getSelect();
            if (select != null)
            {
                try
                {
                    return analyze(select, focus, env, m_pcx);
                }
                catch (ExprException e)
                {
                    // The error is recorded against the parameter and null is returned, which then
                    // becomes the bound variable's info.
                    error(param, e);
                    return null;
                }
            }
            else
                analyzeTemplateBody(param.getTemplateBody(), focus, context, m_pcx); // the body is analyzed, but 'item*' is returned
            return new SequenceInfo(m_pcx.getTypesBridge().zeroOrMore(m_pcx.getTypesBridge().itemType()), Ordering.Forward, true, true);
        }
    }

    /**
     * Picks the template's focus from its match and name: match only gives node(); any named
     * template, with or without a match, gives item(); neither raises an AssertionError.
     * Parameters are then bound in order, and the body's concatenated type is returned.
     */
    private <N, A> SequenceInfo analyze(TmTemplate template, StaticContext env, TypedContext<N, A> m_pcx)
    {
        final TmPattern match = template.getMatch();
        final QName name = template.getName();

        final FocusInfo focus;

        if (match != null)
        {
            if (name != null)
            {
                // A template that has both a match and a name can also be called by name, so its
                // context item can be any item.
                focus = new FocusInfo(m_pcx.getTypesBridge().itemType());
                env = new XStatEnvWithNewCurrentItem(m_pcx.getTypesBridge().itemType(), env);
            }
            else
            {
                // A match-only template is entered through a pattern match, so its context item is
                // a node.
                focus = new FocusInfo(m_pcx.getTypesBridge().nodeType());
                env = new XStatEnvWithNewCurrentItem(m_pcx.getTypesBridge().nodeType(), env);
            }
        }
        else
        {
            if (name != null)
            {
                // A named template without a match keeps whatever context item the caller has, so
                // it is typed as item().
                focus = new FocusInfo(m_pcx.getTypesBridge().itemType());
                env = new XStatEnvWithNewCurrentItem(m_pcx.getTypesBridge().itemType(), env);
            }
            else
            {
                // A template must have a match or a name; reaching here means the tree is
                // malformed.
                throw new AssertionError();
            }
        }

        // Each parameter's environment is recorded before it is bound, so its default sees only
        // the earlier parameters.
        for (TmParam param : template.getArguments())
        {
            recordEnv(param, focus, env);
            SequenceInfo boundType = computeBoundType(param, focus, env, m_pcx);
            env = new XStatEnvWithNewVariable(param.getName(), boundType, env);
        }

        return analyzeTemplateBody(template.getTemplateBody(), focus, env, m_pcx);
    }

    /**
     * Records the select's type when there is a select, otherwise the body's type. A select
     * together with a non-empty body records XTSE0940 against the node instead of throwing, and
     * the select's type stays recorded.
     */
    public <N, A> void visit(TmComment commentNode, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(commentNode);
        StaticContext env = getEnv(commentNode);

        if (commentNode.getSelect() != null)
        {
            TmExpression selectExpr = commentNode.getSelect();
            recordInfo(commentNode, analyze(selectExpr, focus, env, m_pcx));
            if (commentNode.getTemplateBody().size() > 0)
                error(commentNode, new XTSE0940());
        }
        else
            recordInfo(commentNode, analyzeTemplateBody(commentNode.getTemplateBody(), focus, env, m_pcx));
    }

    /**
     * The recorded type is exactly the select expression's inferred type.
     */
    public <N, A> void visit(TmSequence n, TypedContext<N, A> m_pcx)
    {
        StaticContext env = getEnv(n);
        recordInfo(n, analyze(n.getSelect(), getFocus(n), env, m_pcx));
    }

    /**
     * The with-param values are analyzed for their records and errors only; their types are not
     * checked against any template's parameters.
     */
    public <N, A> void visit(TmApplyTemplates applyTemplates, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(applyTemplates);
        StaticContext env = getEnv(applyTemplates);

        // Without a select, the result is typed item*. Sort keys are analyzed on both branches.
        if (applyTemplates.getSelect() != null)
        {
            // The select's inferred type is recorded as the instruction's type.
            SequenceInfo selectInfo = analyze(applyTemplates.getSelect(), focus, env, m_pcx);
            recordInfo(applyTemplates, selectInfo);
        }
        else
        {
            // Without a select, nothing is known about what the matched templates return, so item*
            // with Forward ordering and both flags true is recorded.
            recordInfo(applyTemplates, new SequenceInfo(m_pcx.getTypesBridge().zeroOrMore(m_pcx.getTypesBridge().itemType()), Ordering.Forward, true, true));
        }
        final List<TmSort> list = applyTemplates.getSortList();
        for (TmSort sort : list)
        {
            // Sort keys are analyzed only when they have a select; their types are not used.
            if (sort.getSelect() != null)
                analyze(sort.getSelect(), focus, env, m_pcx);
        }

        for (TmWithParam param : applyTemplates.getWithParamList())
        {
            final SequenceInfo argInfo = analyze(param, focus, env, m_pcx);
            argInfo.getType();
        }
    }

    /**
     * The recorded type is the body's type.
     */
    public <N, A> void visit(TmResultDocument resultDocument, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(resultDocument);
        StaticContext env = getEnv(resultDocument);
        recordInfo(resultDocument, analyzeTemplateBody(resultDocument.getTemplateBody(), focus, env, m_pcx));
    }

    /**
     * Content type is the attribute-set attributes followed by the body, e.g. one attribute from a
     * set and a text body give attribute(), text(). The element type is built with a null name and
     * marked global, unlike literal result elements.
     */
    public <N, A> void visit(TmElement element, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(element);
        StaticContext env = getEnv(element);
        SequenceInfo attributeInfo = analyzeAttributeSets(element.getUseAttributeSets(), focus, env, m_pcx);
        SequenceInfo templateBodyInfo = analyzeTemplateBody(element.getTemplateBody(), focus, env, m_pcx);
        SequenceInfo contentInfo = new SequenceInfo(m_pcx.getTypesBridge().concat(attributeInfo.getType(), templateBodyInfo.getType()));
        final SequenceInfo elementInfo = new SequenceInfo(m_pcx.getTypesBridge().elementType(null, contentInfo.getType(), /* global= */true));
        recordInfo(element, elementInfo);
    }

    /**
     * A select gives the type; otherwise the body's type is used. A select with a non-empty body
     * records XTSE0840 against the node and keeps the select's type.
     */
    public <N, A> void visit(TmAttribute attributeNode, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(attributeNode);
        StaticContext env = getEnv(attributeNode);
        SequenceInfo type;
        if (attributeNode.getSelect() != null)
        {
            type = analyze(attributeNode.getSelect(), focus, env, m_pcx);
            if (attributeNode.getTemplateBody().size() > 0)
                error(attributeNode, new XTSE0840());
        }
        else
        {
            type = analyzeTemplateBody(attributeNode.getTemplateBody(), focus, env, m_pcx);
        }

        recordInfo(attributeNode, type);
    }

    /**
     * The focus must have been recorded before this visit, otherwise PreCondition fails. The type
     * is text() whatever the content is.
     */
    public <N, A> void visit(TmText node, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(node);
        PreCondition.assertArgumentNotNull(focus, "focus");

        final SequenceType type = m_pcx.getTypesBridge().textType();
        recordInfo(node, new SequenceInfo(type, Ordering.Forward, false, true));
    }

    public <N, A> void visit(TmProcessingInstruction pi, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(pi);
        final StaticContext env = getEnv(pi);
        final TmAVT avtName = pi.getName();

        // A constant name AVT is passed as the processing-instruction name; a name with embedded
        // expressions gives null. The type is recorded before the content is analyzed, and the
        // content's type is not used.
        recordInfo(pi, new SequenceInfo(m_pcx.getTypesBridge().processingInstructionType(avtName.isConstant() ? avtName.constantValue() : null), Ordering.Forward, false, true));

        if (pi.getSelect() != null)
            analyze(pi.getSelect(), focus, env, m_pcx);
        else
            analyzeTemplateBody(pi.getTemplateBody(), focus, env, m_pcx);
    }

    public <N, A> void visit(TmCopyOf copyOf, TypedContext<N, A> m_pcx)
    {
        final StaticContext env = getEnv(copyOf);

        if (copyOf.getSelect() != null)
        {
            // The copy has the select's inferred type.
            recordInfo(copyOf, analyze(copyOf.getSelect(), getFocus(copyOf), env, m_pcx));
        }
        else
        {
            // A missing select is recorded as XTSE0010B, and the none type is recorded so that
            // eval still finds a type for the node.
            error(copyOf, new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_SELECT, XslNamespace.ELEMENT_NAME_COPY_OF));
            recordInfo(copyOf, new SequenceInfo(m_pcx.getTypesBridge().noneType()));
        }
    }

    public <N, A> void visit(TmValueOf valueOf, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(valueOf);
        StaticContext env = getEnv(valueOf);
        if (valueOf.getSelect() != null)
        {
            TmExpression select = valueOf.getSelect();
            try
            {
                // analyze(TmExpression) throws only ErrException, so this catch covers every XPath
                // failure; the error is recorded and analysis of the node continues.
                analyze(select, focus, env, m_pcx);
            }
            catch (ErrException e)
            {
                error(valueOf, e);
            }
        }
        else
            analyzeTemplateBody(valueOf.getTemplateBody(), focus, env, m_pcx);
        // value-of always produces one text node, so text() is recorded whether or not the select
        // failed.
        recordInfo(valueOf, new SequenceInfo(m_pcx.getTypesBridge().textType(), Ordering.Forward, false, true));
    }

    public <N, A> void visit(TmVariable variable, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(variable);
        StaticContext env = getEnv(variable);

        {
            final QName name = variable.getName();
            variable.getType();
            SequenceInfo actualType;
            // The inferred type comes from the select if present, otherwise from the body; the
            // declared type read above is not applied.
            if (variable.getSelect() != null)
                actualType = analyze(variable.getSelect(), focus, env, m_pcx);
            else
                actualType = analyzeTemplateBody(variable.getTemplateBody(), focus, env, m_pcx);

            recordInfo(variable, actualType);

            // The variable node's own recorded environment is replaced by one that also binds its
            // name to the inferred type.
            XStatEnvWithNewVariable newEnv = new XStatEnvWithNewVariable(name, actualType, env);
            recordEnv(variable, focus, newEnv);
        }
    }

    public <N, A> void visit(TmIf node, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(node);
        StaticContext env = getEnv(node);
        // The test is analyzed only for its records and errors; the recorded type is the body's
        // type.
        analyze(node.getTest(), focus, env, m_pcx);
        recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, env, m_pcx));
    }

    public <N, A> void visit(TmChoose n, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(n);
        final StaticContext env = getEnv(n);

        final List<TmWhen> whenList = n.getWhenList();
        // The starting point is the none type, so a choice with no branches stays none, and each
        // branch widens it through choice.
        SequenceType result = m_pcx.getTypesBridge().noneType();

        for (TmWhen when : whenList)
        {
            analyze(when.getTest(), focus, env, m_pcx);
            final SequenceInfo whenInfo = analyzeTemplateBody(when.getTemplateBody(), focus, env, m_pcx);
            // For example, a when producing text() and an otherwise producing element() give
            // choice(choice(none, text()), element()).
            result = m_pcx.getTypesBridge().choice(result, whenInfo.getType());
        }

        final TmOtherwise otherwise = n.getOtherwise();
        if (otherwise != null)
        {
            final SequenceInfo otherwiseInfo = analyzeTemplateBody(otherwise.getTemplateBody(), focus, env, m_pcx);
            result = m_pcx.getTypesBridge().choice(result, otherwiseInfo.getType());
        }
        recordInfo(n, new SequenceInfo(result));
    }

    /**
     * The recorded type is the body type multiplied by the cardinality of the select sequence.
     * For example, a select of element()+ gives quantifier +, so a body of text() gives text()+.
     * The ordering is also taken from the body.
     */
    public <N, A> void visit(TmForEach node, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);

        final SequenceInfo selectInfo = analyze(node.getSelect(), focus, env, m_pcx);

        final SequenceType selectType = selectInfo.getType();
        final SequenceType primeType = m_pcx.getTypesBridge().prime(selectType); // the inner focus is an item of the select sequence
        final FocusInfo innerFocus = new FocusInfo(primeType);
        // Inside the body, the context item type is one item of the select sequence, while the
        // variables stay those of the outer environment.
        StaticContext innerEnv = new XStatEnvWithNewCurrentItem(primeType, env);

        selectInfo.getOrdering();
        final SequenceInfo innerInfo = analyzeTemplateBody(node.getTemplateBody(), innerFocus, innerEnv, m_pcx);

        // The quantifier of the select type scales the body type. For example, a select typed
        // element()* gives *, so a body of text() becomes text()*.
        final SequenceType returnType = m_pcx.getTypesBridge().multiply(innerInfo.getType(), m_pcx.getTypesBridge().quantifier(selectType));
        final SequenceInfo returnInfo = new SequenceInfo(returnType, innerInfo.getOrdering(), /* multilevel = */true, /*canTraverseOutsideSubtree = */true);
        recordInfo(node, returnInfo);
    }

    public <N, A> void visit(TmForEachGroup node, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);

        final SequenceInfo selectInfo = analyze(node.getSelect(), focus, env, m_pcx);
        // A null group-by or group-adjacent is skipped, since analyze returns null for a missing
        // expression.
        analyze(node.getGroupBy(), focus, env, m_pcx);
        analyze(node.getGroupAdjacent(), focus, env, m_pcx);

        final SequenceType selectType = selectInfo.getType();
        // Only current-group is retyped, as the whole select type. The body keeps the outer focus,
        // and the prime type computed below is not used.
        final StaticContext innerEnv = new XStatEnvWithNewCurrentGroup(selectType, env);

        m_pcx.getTypesBridge().prime(selectType);

        // The recorded type is the body's type, not multiplied by the number of groups.
        recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, innerEnv, m_pcx));
    }

    public <N, A> void visit(TmLiteralResultElement lre, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(lre);
        StaticContext env = getEnv(lre);

        // Each namespace declared on the element is layered onto the environment in declaration
        // order, before the attribute sets and the body are analyzed, so their XPath can use these
        // prefixes.
        final List<TmNamespaceBinding> namespaces = lre.getNamespaces();
        for (TmNamespaceBinding namespace : namespaces)
        {
            String prefix = namespace.getPrefix();
            String namespaceURI = namespace.getNamespaceURI();

            env = new XStatEnvWithNewPrefixMapping(prefix, namespaceURI, env);
        }

        // Attribute-set attributes come first in the content type, before the body.
        SequenceInfo attributeInfo = analyzeAttributeSets(lre.getUseAttributeSets(), focus, env, m_pcx);

        // The expression parts of the literal attribute value templates are only read here; no
        // type or environment is recorded for them.
        List<TmLiteralResultElementAttribute> attributes = lre.getLiteralAttributes();// get all attributes
        for (TmLiteralResultElementAttribute attribute : attributes)
        {
            TmAVT value = attribute.getValue();
            List<TmAVTPart> parts = value.getParts();
            for (TmAVTPart part : parts)
                if (part.isExpression())
                    part.expressionValue();
        }

        SequenceInfo templateBodyInfo = analyzeTemplateBody(lre.getTemplateBody(), focus, env, m_pcx);
        SequenceInfo contentInfo = new SequenceInfo(m_pcx.getTypesBridge().concat(attributeInfo.getType(), templateBodyInfo.getType()));

        // Unlike xsl:element, the literal element's name is known, so it is passed in, and the
        // type is marked non-global.
        final SequenceType elementType = m_pcx.getTypesBridge().elementType(lre.getName(), contentInfo.getType(), /* global= */false);
        // A single constructed element: Forward ordering and not multi-level.
        recordInfo(lre, new SequenceInfo(elementType, Ordering.Forward, /* multiLevel= */false, /* canTraverseOutsideSubtree = */true));
    }

    public <N, A> void visit(TmMessage message, TypedContext<N, A> m_pcx)
    {
        // A message needs a recorded focus; a missing one fails through PreCondition.
        FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(message), "focus");
        StaticContext env = getEnv(message);

        if (message.getSelect() != null)
            recordInfo(message, analyze(message.getSelect(), focus, env, m_pcx));
        else
        {
            List<TmInsideTemplateBody> insiders = message.getTemplateBody();
            recordInfo(message, analyzeTemplateBody(insiders, focus, env, m_pcx));
        }
    }

    /**
     * The select and value expressions are analyzed for their records and errors. The result is
     * always the xs:string type definition, with Unknown ordering and both flags false.
     */
    public <N, A> void visit(TmNumber n, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(n);
        final StaticContext env = getEnv(n);

        if (n.getSelect() != null)
            analyze(n.getSelect(), focus, env, m_pcx);

        if (n.getValue() != null)
        {
            if (n.getSelect() == null && n.getLevel() == null && n.getCount() == null)
            {
                n.getFrom();
            }
            analyze(n.getValue(), focus, env, m_pcx);
        }

        recordInfo(n, new SequenceInfo(m_pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING), Ordering.Unknown, false, false));
    }

    /**
     * Literal character content always yields text().
     */
    public <N, A> void visit(TmCharacters n, TypedContext<N, A> m_pcx)
    {
        recordInfo(n, new SequenceInfo(m_pcx.getTypesBridge().textType(), Ordering.Forward, false, true));
    }

    /**
     * The recorded type is the concatenation of the attribute sets and the body, not wrapped in an
     * element type as xsl:element and literal elements are.
     */
    public <N, A> void visit(TmCopy copyNode, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = getFocus(copyNode);
        StaticContext env = getEnv(copyNode);
        SequenceInfo attributeInfo = analyzeAttributeSets(copyNode.getUseAttributeSets(), focus, env, m_pcx);
        SequenceInfo templateBodyInfo = analyzeTemplateBody(copyNode.getTemplateBody(), focus, env, m_pcx);

        SequenceInfo contentInfo = new SequenceInfo(m_pcx.getTypesBridge().concat(attributeInfo.getType(), templateBodyInfo.getType()));

        recordInfo(copyNode, contentInfo);
    }

    public <N, A> void visit(TmCallTemplate callTemplateNode, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(callTemplateNode);
        final StaticContext env = getEnv(callTemplateNode);

        final QName name = callTemplateNode.getName();

        // The target is found by a linear scan of the transform's templates; the first template
        // with an equal name wins.
        final TmTransform transform = m_module.getTransform();
        final List<TmTemplate> templates = transform.getTemplates();
        TmTemplate template = null;

        for (TmTemplate t : templates)
        {
            QName curName = t.getName();
            // Templates without a name give null here, and equals on a null argument returns
            // false, so they are never matched.
            if (name.equals(curName))
            {
                template = t;
                break;
            }
        }

        // Parameters are analyzed only when the target exists; their types are not compared with
        // the target's parameters.
        if (template != null)
        {
            for (TmWithParam param : callTemplateNode.getWithParamList())
            {
                final SequenceInfo paramInfo = analyze(param, focus, env, m_pcx);
                paramInfo.getType();
            }

            // A declared template type is used directly; otherwise the emulation's wild type
            // stands for anything the call could return.
            final SequenceType type = template.getType();
            final SequenceType returnType;
            if (type != null)
                returnType = type;
            else
                returnType = XTypeWidget.wildType(env.getEmulation(), m_pcx.getTypesBridge(), m_pcx.getSchema().getComponentProvider());

            // Forward ordering, with both the multi-level and traversal flags set.
            recordInfo(callTemplateNode, new SequenceInfo(returnType, Ordering.Forward, /*multilevel=*/true, /*canTraverseOutsideSubtree=*/true));
        }

        else
            throw new XTSE0650(name);
    }

    /**
     * The recorded type is the body's type.
     */
    public <N, A> void visit(TmTiming node, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);

        recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, env, m_pcx));
    }

    /**
     * The recorded type is the body's type.
     */
    public <N, A> void visit(TmTrace node, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);

        recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, env, m_pcx));
    }

    /**
     * Binds the named variable to one item of the select sequence. The focus is left unchanged, so
     * inside the body the context item is still the outer one.
     */
    public <N, A> void visit(TmFor node, TypedContext<N, A> m_pcx)
    {
        final FocusInfo focus = getFocus(node);
        StaticContext env = getEnv(node);

        final QName name = node.getName();
        final SequenceInfo selectInfo = analyze(node.getSelect(), focus, env, m_pcx);
        final SequenceType selectType = selectInfo.getType();

        // For example, a select typed element()* binds the variable to element().
        final SequenceType bindingType = m_pcx.getTypesBridge().prime(selectType);

        env = new XStatEnvWithNewVariable(name, new SequenceInfo(bindingType, Ordering.Forward, true, true), env);

        final SequenceInfo returnInfo = analyzeTemplateBody(node.getTemplateBody(), focus, env, m_pcx);

        // the body type is multiplied by the cardinality of the select sequence,
        // so an empty domain yields a possibly empty result
        final SequenceType returnType = m_pcx.getTypesBridge().multiply(returnInfo.getType(), m_pcx.getTypesBridge().quantifier(selectType));
        // For a select typed element()+ and a body typed text(), the result is text()+.
        recordInfo(node, new SequenceInfo(returnType, Ordering.Forward, /*multi-level*/true, /*outside subtree*/ true));
    }

    /**
     * The bound value comes from the select if present. Otherwise it comes from the in-block's
     * body when that body is non-empty. Otherwise it depends on the emulation: xs:string for
     * legacy, empty for modern. A declared type replaces the bound info for the body's
     * environment, and the body's type, or empty without a body, is what gets recorded.
     */
    public <N, A> void visit(TmLet node, TypedContext<N, A> m_pcx)
    {
        FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(node), "focus");
        StaticContext env = getEnv(node);
        SequenceInfo boundInfo;

        if (node.getSelect() != null)
        {
            boundInfo = analyze(node.getSelect(), focus, env, m_pcx);
        }
        else if (node.getIn() != null && node.getIn().getTemplateBody().size() > 0)
        {
            boundInfo = analyzeTemplateBody(node.getIn().getTemplateBody(), focus, env, m_pcx);
        }
        else
        {
            // The default label falls through to MODERN, so any emulation other than LEGACY gets
            // the empty type.
            switch (env.getEmulation())
            {
            case LEGACY:
                boundInfo = new SequenceInfo(m_pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING), Ordering.Unknown, false, false);
                break;
            default:
            case MODERN:
                boundInfo = new SequenceInfo(m_pcx.getTypesBridge().emptyType(), Ordering.Unknown, true, false);
                break;
            }
        }

        // With a declared type, the variable is typed by it alone, dropping the inferred ordering
        // and flags.
        final SequenceType type = node.getType();
        if (type != null)
            env = new XStatEnvWithNewVariable(node.getName(), new SequenceInfo(type), env);
        else
            env = new XStatEnvWithNewVariable(node.getName(), boundInfo, env);

        if (node.getTemplateBody() != null)
            recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, env, m_pcx));
        else
            // without a body the result is empty
            recordInfo(node, new SequenceInfo(m_pcx.getTypesBridge().emptyType(), Ordering.Unknown, false, false));
    }

    /**
     * Shared by apply-templates and call-template: the select's type if present, otherwise the
     * body's concatenated type.
     */
    public final <N, A> SequenceInfo analyze(TmWithParam withParam, FocusInfo focus, StaticContext env, TypedContext<N, A> m_pcx)
    {
        final SequenceInfo actualType;
        if (withParam.getSelect() != null)
        {
            actualType = analyze(withParam.getSelect(), focus, env, m_pcx);
        }
        else
            actualType = analyzeTemplateBody(withParam.getTemplateBody(), focus, env, m_pcx);

        return actualType;
    }

    /**
     * Every name must already be registered, otherwise XTSE0710 is thrown. Each local attribute of
     * each named set is evaluated, and its info and environment are recorded. The collected
     * attributes are then passed through analyzeTemplateBody, which evaluates each one again, and
     * the concatenated type is returned. An empty name list yields the empty type.
     */
    private <N, A> SequenceInfo analyzeAttributeSets(List<QName> setNames, FocusInfo focus, StaticContext env, TypedContext<N, A> m_pcx)
    {
        List<TmAttribute> atts = new ArrayList<TmAttribute>();
        for (QName qname : setNames)
        {
            TmAttributeSet attributeSet = m_attributeSets.get(qname);
            if (attributeSet == null)
                throw new XTSE0710(qname);
            for (TmAttribute attribute : attributeSet.getLocalAttributes())
            {
                // The attributes are evaluated with the caller's focus and environment, not with
                // the context of the attribute-set declaration.
                final SequenceInfo attSequenceInfo = eval(attribute, focus, env, m_pcx);
                recordInfo(attribute, attSequenceInfo);
                recordEnv(attribute, focus, env);
                atts.add(attribute);
            }
        }
        // For example, two sets with one attribute each give attribute(), attribute().
        return analyzeTemplateBody(atts, focus, env, m_pcx);
    }

    /**
     * Evaluates each child in order, records its info, and builds the result by concatenation from
     * the empty type. A body of a text node followed by an element gives empty, text(), element();
     * an empty list stays empty. The returned flags are fixed (Forward, not multi-level, can
     * traverse), whatever the children's own flags are.
     */
    private <N, A> SequenceInfo analyzeTemplateBody(List<? extends TmInsideTemplateBody> insiders, FocusInfo focus, StaticContext env, TypedContext<N, A> m_pcx)
    {
        SequenceType resultType = m_pcx.getTypesBridge().emptyType();
        for (TmInsideTemplateBody insider : insiders)
        {
            SequenceInfo info = eval(insider, focus, env, m_pcx);
            recordInfo(insider, info);
            // Concatenation keeps document order, so the body type lists its children's types in
            // sequence.
            resultType = m_pcx.getTypesBridge().concat(resultType, info.getType());
        }
        return new SequenceInfo(resultType, Ordering.Forward, /*multiLevel=*/false, /*canTraverseOutsideSubtree=*/true);
    }

    private <N, A> SequenceInfo analyze(QmExpr expression, FocusInfo focus, StaticContext env, TypedContext<N, A> tctx) throws ExprException
    {
        // An earlier expression's errors were thrown already; only this expression's count here.
        m_xpAnalysis.getErrors().clear();
        // The root expression's environment is recorded before analysis starts.
        m_xpAnalysis.recordEnv(expression, focus, env);

        // A new analyzer is built for each expression, but all of them share m_xpAnalysis and so
        // its error map.
        final QmExprAnalyzer analyzer = new QmExprAnalyzer(m_xpAnalysis, tctx);
        final SequenceInfo sequenceInfo = analyzer.analyze(expression, focus, env, tctx);

        // Errors are read from the analysis map, not from the analyzer's return value.
        final Map<QmExpr, ? extends List<ExprException>> errorMap = m_xpAnalysis.getErrors();
        if (errorMap.isEmpty())
        {
            return sequenceInfo;
        }
        else
        {
            // the first recorded error is rethrown
            for (QmExpr errorExpr : errorMap.keySet())
            {
                for (ExprException error : errorMap.get(errorExpr))
                {
                    throw error;
                }
            }
            // Reached only when the error map has keys but every list under them is empty.
            throw new AssertionError();
        }
    }

    private <N, A> SequenceInfo analyze(TmExpression expression, FocusInfo focus, StaticContext env, TypedContext<N, A> m_pcx) throws ErrException
    {
        // A missing expression yields null, so optional selects can be passed without checks.
        if (expression != null)
            try
            {
                return analyze(expression.getExpression(), focus, env, m_pcx);
            }
            catch (ExprException e)
            {
                // Any other ExprException is wrapped in a ConcreteErrException with the same code,
                // so callers catching ErrException see every failure.
                if (e instanceof ErrException)
                    throw (ErrException)e;
                throw new ConcreteErrException(e, e.getCode());
            }
        return null;
    }

    private <N, A> SequenceInfo eval(TmExpr expression, FocusInfo focus, StaticContext env, TypedContext<N, A> tcx)
    {
        // The environment must be recorded before dispatch, because every visit method reads its
        // focus and environment back through getFocus and getEnv.
        recordEnv(expression, focus, env);

        expression.accept(this, tcx); // the visitor records the type of the expression

        // A visit method that did not record a type for this node makes PreCondition fail here.
        final SequenceInfo returnInfo = PreCondition.assertArgumentNotNull(m_tmAnalysis.getType(expression), "returnType");
        return returnInfo;
    }

    /**
     * Returns the focus recorded for the node; visit methods expect it to have been recorded by
     * eval.
     */
    private FocusInfo getFocus(TmExpr expression)
    {
        return m_tmAnalysis.getFocus(expression);
    }

    /**
     * Returns the environment last recorded for the node.
     */
    private StaticContext getEnv(TmNode node)
    {
        return m_tmAnalysis.getEnv(node);
    }

    /**
     * Writes to the shared tree analysis, which every later getFocus and getEnv call reads.
     */
    private void recordEnv(TmNode node, FocusInfo focus, StaticContext env)
    {
        m_tmAnalysis.recordEnv(node, focus, env);
    }

    /**
     * Errors recorded here do not stop the analysis; only thrown exceptions do.
     */
    private void error(TmNode node, ExprException e)
    {
        m_tmAnalysis.error(node, e);
    }

    @SuppressWarnings("unused")
    private void warning(TmNode node, ExprException e)
    {
        m_tmAnalysis.warning(node, e);
    }

    /**
     * The info recorded here is what eval reads back and returns to its caller.
     */
    private void recordInfo(TmExpr expression, SequenceInfo info)
    {
        m_tmAnalysis.recordInfo(expression, info);
    }

}
