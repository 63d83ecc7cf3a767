/*
 * Type-checks one compiled XSLT module by walking its instruction tree with static contexts and
 * focus types and recording, per node, the inferred sequence type and the context it was analyzed
 * in. The public analyze entry builds the root XPath static context from the compile arguments and
 * module version. It then either analyzes the transform or evaluates a single literal result
 * element. Transform analysis chains global bindings into the context, then stylesheet functions,
 * prolog declarations and finally templates. Each node is entered through eval, which records the
 * node's context before dispatching to the matching visit method; that method reads the context
 * back, analyzes its XPath parts and child bodies, and records the resulting type.
 */
package com.tibco.genxdm.processor.xslt.build;

import com.tibco.genxdm.processor.xslt.XslNamespace;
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
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewCurrentGroup;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewCurrentItem;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewPrefixMapping;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewVariable;
import org.genxdm.processor.xpath.v20.widget.XTypeWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.common.FocusInfo;
import org.genxdm.xpath.v20.common.Ordering;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.expressions.StaticContextArgs;
import org.genxdm.xpath.v20.model.QmExpr;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.LexicalContext;
import org.genxdm.xslt.v20.model.TmExpr;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmAVTPart;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.common.TmHasAsAttribute;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.common.TmHasSuppliedValue;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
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
import org.genxdm.xslt.v20.model.variparam.TmLocalScope;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

public final class TmModuleAnalyzer implements TmVisitor
{
    /**
     * Per-instruction store shared with the rest of the compiler: focus and static context written
     * by recordEnv, inferred types written by recordInfo, and errors reported through error.
     */
    private final ExprAnalysis<TmNode> m_tmAnalysis;
    /**
     * Per-XPath-expression store; every embedded expression gets its focus and context recorded
     * here before QmExprAnalyzer runs, and its error list decides whether analyze returns a type
     * or null.
     */
    private final ExprAnalysis<QmExpr> m_xpAnalysis;
    private final TmModule m_module;
    /**
     * Attribute sets registered by name while the prolog is walked; a later set with the same name
     * replaces an earlier entry, and analyzeAttributeSets only resolves names already put here.
     */
    private final Map<QName, TmAttributeSet> m_attributeSets = new HashMap<QName, TmAttributeSet>();

    public TmModuleAnalyzer(final TmModule module, final ExprAnalysis<TmNode> tmanalysis, final ExprAnalysis<QmExpr> xpanalysis)
    {
        m_module = PreCondition.assertNotNull(module, "module");
        m_tmAnalysis = PreCondition.assertNotNull(tmanalysis, "tmanalysis");
        m_xpAnalysis = PreCondition.assertNotNull(xpanalysis, "xpanalysis");
    }

    /**
     * Entry point: prepares the root static context, then analyzes either the full transform or
     * the lone literal result element that makes up the module. The focus must not be null.
     */
    public <N, A> void analyze(final FocusInfo focus, final XSLTCompileArgs args, final TypedContext<N, A> pcx)
    {
        // --------------------------------------------------
        // analyze XPath expressions
        // --------------------------------------------------

        // choose the appropriate emulation mode based on the TM version number
        final StaticContextArgs env = new XPath2Toolkit().newStaticContextArgs();
        // Registers each namespace's function implementations and, below, its signatures, so XPath
        // analysis can resolve extension calls.
        for ( String namespace : args.functionImpls.keySet() )
        {
            env.setFunctionImpls( namespace, args.functionImpls.get( namespace ) );
        }
        for ( String namespace : args.functionSigns.keySet() )
        {
            env.setFunctionSigns( namespace, args.functionSigns.get( namespace ) );
        }
        PreCondition.assertNotNull(focus, "focus");

        // Versions below 2 take the legacy branch: for version 1.0, TWO.compareTo(1.0) is 1, which
        // is greater than 0. Version 2.0 compares as 0 and takes the modern branch, where
        // compatibility and scripting modes come from the caller's arguments rather than being
        // forced on.
        if (TWO.compareTo(m_module.getTmVersion()) > 0)
        {
            env.setEmulation(Emulation.LEGACY);
            env.setCompatibleMode(true);
            env.setScriptingMode(true); //TODO: should we distinct auto script ?
        }
        else
        {
            env.setEmulation(Emulation.MODERN);
            env.setCompatibleMode(args.isCompatibleMode);
            env.setScriptingMode(args.isScriptingMode);
        }

        final TmTransform transform = m_module.getTransform();
        if (transform != null)
        {
            analyze(transform, focus, env, pcx);
        }
        else
        {
            final TmLiteralResultElement lre = m_module.getLRE();
            // A module without a transform is analyzed by evaluating its literal result element
            // directly, which records its context and dispatches to the LRE visitor.
            eval(lre, focus, env, pcx);
        }
    }

    @Override    
    public <N, A> void visit(TmComment commentNode, TypedContext<N, A> pcx) {
        // Like every visitor below, this reads the focus and context that eval or recordEnv stored
        // for the node; the node must have been recorded before accept is called.
        final FocusInfo focus = getFocus(commentNode);
        final StaticContext env = getEnv(commentNode);
        if (commentNode.getSelect() != null) {
            final TmExpression selectExpr = commentNode.getSelect();
            recordInfo(commentNode, this.analyze(selectExpr, focus, env, pcx));

            // Reports XTSE0940 when a select attribute is present together with a non-empty body;
            // the select's type is still recorded.
            if (commentNode.getTemplateBody().size() > 0) { // No template body
                error(commentNode, new XTSE0940());
            } 
        } else {
            recordInfo(commentNode, analyzeTemplateBody(commentNode.getTemplateBody(), focus, env, pcx));
        }
    }
    
    @Override
    public <N, A> void visit(TmSequence seq, TypedContext<N, A> pcx)
    {
        final StaticContext env = getEnv(seq);
        // The select is the whole content; if its analysis fails, analyze returns null and
        // recordInfo stores nothing.
        recordInfo(seq, analyze(seq.getSelect(), getFocus(seq), env, pcx));
    }

    @Override
    public <N, A> void visit(TmApplyTemplates applyTemplates, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(applyTemplates);
        final StaticContext env = getEnv(applyTemplates);
        if (applyTemplates.getSelect() != null)
        {
            SequenceInfo selectInfo = analyze(applyTemplates.getSelect(), focus, env, pcx);
            recordInfo(applyTemplates, selectInfo);   
        }
        else
        {
            // Without a select, the selected sequence is typed as any sequence of items, item()*.
            recordInfo(applyTemplates, new SequenceInfo(pcx.getTypesBridge().zeroOrMore(pcx.getTypesBridge().itemType()), Ordering.Forward, true, true));
        }      
        final List<TmSort> list = applyTemplates.getSortList();
        // Sort keys are checked in the same focus and context as the select; their types are not
        // recorded on the sort node.
        for (final TmSort sort : list)
        {
            if (sort.getSelect() != null)
            {
                analyze(sort.getSelect(), focus, env, pcx);
            }
        }
        final List<TmWithParam> withParamList = applyTemplates.getWithParamList();
        // Each with-param value is analyzed through its select or its body so that errors in it
        // are recorded.
        for (final TmWithParam param : withParamList)
        {
            final SequenceInfo argInfo = analyze(param, focus, env, pcx);
            final SequenceType type = argInfo.getType();
        }
    }

    @Override    
    public <N, A> void visit(TmResultDocument resultDocument, TypedContext<N, A> pcx) {
        final FocusInfo focus = getFocus(resultDocument);
        final StaticContext env = getEnv(resultDocument);
        recordInfo(resultDocument, analyzeTemplateBody(resultDocument.getTemplateBody(), focus, env, pcx));
    }
    
    @Override
    public <N, A> void visit(TmElement element, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(element);
        final StaticContext env = getEnv(element);

        // The element's content type is the attribute-set attributes followed by the body, joined
        // with concat. The element is built with a null name because the name is not taken from
        // the instruction here.
        final SequenceInfo attributeInfo = analyzeAttributeSets(element.getUseAttributeSets(), focus, env, pcx);
        final SequenceInfo templateBodyInfo = analyzeTemplateBody(element.getTemplateBody(), focus, env, pcx);

        final SequenceInfo contentInfo = new SequenceInfo(pcx.getTypesBridge().concat(attributeInfo.getType(), templateBodyInfo.getType()));
        final SequenceInfo elementInfo = new SequenceInfo(pcx.getTypesBridge().elementType(null, contentInfo.getType(), true));
        recordInfo(element, elementInfo);
    }

    @Override
    public <N, A> void visit(TmAttribute attributeNode, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(attributeNode);
        final StaticContext env = getEnv(attributeNode);
        final SequenceInfo type;
        // Reports XTSE0840 when the instruction has both a select and a non-empty body.
        if (checkSelectVsTemplateConflict(attributeNode))
        {
            error(attributeNode, new ConcreteErrException(Err.XTSE0840));
        }
        if (attributeNode.getSelect() != null)
        {
            // With a select, the attribute's type is the select's type; otherwise it is the type
            // of the body.
            type = analyze(attributeNode.getSelect(), focus, env, pcx);
            if (attributeNode.getTemplateBody().size() > 0 && !checkSelectVsTemplateConflict(attributeNode))
            {
                error(attributeNode, new XTSE0840());
            }
        }
        else
        {           
            type = analyzeTemplateBody(attributeNode.getTemplateBody(), focus, env, pcx);
        }
        recordInfo(attributeNode, type);
    }

    @Override
    public <N, A> void visit(TmText node, TypedContext<N, A> pcx)
    {
        recordInfo(node, new SequenceInfo(pcx.getTypesBridge().textType(), Ordering.Forward, false, true));
    }

    @Override
    public <N, A> void visit(TmProcessingInstruction pi, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(pi);
        final StaticContext env = getEnv(pi);
        final TmAVT avtName = pi.getName();
        // A constant name gives a processing-instruction type with that name; a name with
        // expressions passes null. The type is recorded before the select/body check so that it
        // stays in place even when the content fails to analyze.
        recordInfo(pi, new SequenceInfo(pcx.getTypesBridge().processingInstructionType(avtName.isConstant() ? avtName.constantValue() : null),
                Ordering.Forward, false, true));
        
        // Reports XTSE0880 when a select and a non-empty body are both present.
        if (checkSelectVsTemplateConflict(pi))
        {
            error(pi, new ConcreteErrException(Err.XTSE0880));
        }
        if (pi.getSelect() != null)
        {
            analyze(pi.getSelect(), focus, env, pcx);
        }
        else
        {
            analyzeTemplateBody(pi.getTemplateBody(), focus, env, pcx);
        }
    }

    @Override
    public <N, A> void visit(TmCopyOf copyOf, TypedContext<N, A> pcx)
    {
        final StaticContext env = getEnv(copyOf);
        if (copyOf.getSelect() != null)
        {
            recordInfo(copyOf, analyze(copyOf.getSelect(), getFocus(copyOf), env, pcx));
        }
        else
        {
            // Without a select, this reports XTSE0010B for the missing select attribute on
            // copy-of. It records the none type so that eval finds a type and does not add a
            // second FOER0000 error.
            error(copyOf, new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_SELECT,XslNamespace.ELEMENT_NAME_COPY_OF));
            recordInfo(copyOf, new SequenceInfo(pcx.getTypesBridge().noneType()));
        }
    }

    @Override
    public <N, A> void visit(TmValueOf valueOf, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(valueOf);
        final StaticContext env = getEnv(valueOf);

        // Reports XTSE0870 for a select combined with a non-empty body.
        if (checkSelectVsTemplateConflict(valueOf))
        {
            error(valueOf, new ConcreteErrException(Err.XTSE0870));
        }
        if (valueOf.getSelect() != null)
        {
            final TmExpression select = valueOf.getSelect();

            try
            {
                analyze(select, focus, env, pcx);
            }
            catch (ErrException e)
            {
                // An ErrException from the select is reported against the value-of node instead of
                // ending the walk.
                error(valueOf, e);
            }
        }
        else
        {
            analyzeTemplateBody(valueOf.getTemplateBody(), focus, env, pcx);
        }
        // The result is always a text node, whatever the select or body produced.
        recordInfo(valueOf, new SequenceInfo(pcx.getTypesBridge().textType(), Ordering.Forward, false, true));
    }

    @Override
    public <N, A> void visit(TmVariable variable, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(variable);
        final StaticContext env = getEnv(variable);

        final QName name = variable.getName();
        // The declared as-type is read but not used: the variable is bound with the type actually
        // inferred from its select or body.
        final SequenceType type = variable.getAsType();
        SequenceInfo actualType;
        if (variable.getSelect() != null)
        {
            actualType = analyze(variable.getSelect(), focus, env, pcx);
        }
        else
        {
            actualType = analyzeTemplateBody(variable.getTemplateBody(), focus, env, pcx);
        }

        recordInfo(variable, actualType);

        // The extended context, with this variable added, is stored against the variable node
        // itself, paired with the outer focus.
        final XStatEnvWithNewVariable newEnv = new XStatEnvWithNewVariable(name, actualType, env);
        recordEnv(variable, focus, newEnv);
    }

    @Override
    public <N, A> void visit(TmIf node, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);
        analyze(node.getTest(), focus, env, pcx);
        recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, env, pcx));
    }

    @Override
    public <N, A> void visit(TmChoose n, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(n);
        final StaticContext env = getEnv(n);

        final List<TmWhen> whenList = n.getWhenList();
        // Folds the branches into a choice, starting from the none type. Two whens typed text()
        // and element() give choice(choice(none, text()), element()), plus one more choice step if
        // an otherwise exists.
        SequenceType result = pcx.getTypesBridge().noneType();
        for (final TmWhen when : whenList)
        {
            analyze(when.getTest(), focus, env, pcx);
            SequenceInfo whenInfo = analyzeTemplateBody(when.getTemplateBody(), focus, env, pcx);
            result = pcx.getTypesBridge().choice(result, whenInfo.getType());
        }
        final TmOtherwise otherwise = n.getOtherwise();
        if (otherwise != null)
        {
            final SequenceInfo otherwiseInfo = analyzeTemplateBody(otherwise.getTemplateBody(), focus, env, pcx);
            result = pcx.getTypesBridge().choice(result, otherwiseInfo.getType());
        }
        recordInfo(n, new SequenceInfo(result));
    }

    @Override
    public <N, A> void visit(TmForEach node, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);

        SequenceInfo selectInfo = analyze(node.getSelect(), focus, env, pcx);
        // A failed select leaves the for-each without a recorded type, so eval on it reports
        // FOER0000.
        if (selectInfo != null)
        {
            final SequenceType selectType = selectInfo.getType();
            // The body runs once per selected item, so its focus and current item are the item
            // type of the select (its prime type), not the whole sequence.
            final SequenceType primeType = pcx.getTypesBridge().prime(selectType);
            final FocusInfo innerFocus = new FocusInfo(primeType);
            final StaticContext innerEnv = new XStatEnvWithNewCurrentItem(primeType, env);
            final Ordering ordering = selectInfo.getOrdering();
            SequenceInfo innerInfo = analyzeTemplateBody(node.getTemplateBody(), innerFocus, innerEnv, pcx);

            // The result is the body's type repeated by the select's quantifier. The ordering
            // comes from the body.
            final SequenceType returnType = pcx.getTypesBridge().multiply(innerInfo.getType(), pcx.getTypesBridge().quantifier(selectType));
            final SequenceInfo returnInfo = new SequenceInfo(returnType, innerInfo.getOrdering(), true, true);

            recordInfo(node, returnInfo);
        }
    }

    @Override
    public <N, A> void visit(TmForEachGroup node, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);

        final SequenceInfo selectInfo = analyze(node.getSelect(), focus, env, pcx);
        // Group-by and group-adjacent are analyzed in the outer focus. When either is absent,
        // analyze(TmExpression) returns null without doing anything.
        analyze(node.getGroupBy(), focus, env, pcx);
        analyze(node.getGroupAdjacent(), focus, env, pcx);
        if (selectInfo == null)
        {
            return;
        }

        final SequenceType selectType = selectInfo.getType();
        // The body keeps the outer focus but gains a current-group binding typed as the whole
        // select sequence.
        final StaticContext newEnv = new XStatEnvWithNewCurrentGroup(selectType, env);
        pcx.getTypesBridge().prime(selectType);

        recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, newEnv, pcx));
    }

    @Override
    public <N, A> void visit(TmLiteralResultElement lre, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(lre);
        StaticContext env = getEnv(lre);
        final List<TmNamespaceBinding> namespaces = lre.getNamespaces();
        // Each namespace declared on the literal element wraps the context in a prefix mapping, so
        // its attribute sets and body see these prefixes.
        for (final TmNamespaceBinding namespace : namespaces)
        {
            final String prefix = namespace.getPrefix();
            final String namespaceURI = namespace.getNamespaceURI();
            env = new XStatEnvWithNewPrefixMapping(prefix, namespaceURI, env);
        }

        final SequenceInfo attributeInfo = analyzeAttributeSets(lre.getUseAttributeSets(), focus, env, pcx);

        final List<TmLiteralResultElementAttribute> attributes = lre.getLiteralAttributes();
        for (final TmLiteralResultElementAttribute attribute : attributes)
        {
            final TmAVT value = attribute.getValue();
            final List<TmAVTPart> parts = value.getParts();
            for (final TmAVTPart part : parts)
            {
                if (part.isExpression())
                {
                    part.expressionValue();
                }
            }
        }

        final SequenceInfo templateBodyInfo = analyzeTemplateBody(lre.getTemplateBody(), focus, env, pcx);
        // As for xsl:element, the content is the attribute-set attributes followed by the body.
        // Here the element type carries the literal element's own name.
        final SequenceInfo contentInfo = new SequenceInfo(pcx.getTypesBridge().concat(attributeInfo.getType(), templateBodyInfo.getType()));
        final SequenceType elementType = pcx.getTypesBridge().elementType(lre.getName(), contentInfo.getType(), false);
        recordInfo(lre, new SequenceInfo(elementType, Ordering.Forward, false, true));
    }

    @Override
    public <N, A> void visit(TmLocalScope localVar, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(localVar);
        final StaticContext env = getEnv(localVar);
        // The bound value's type is taken from the first of these that yields one: the select,
        // then a non-empty sequence constructor, then a default chosen by emulation mode.
        SequenceInfo boundInfo = null;
        if (localVar.getSelect() != null)
        {
            boundInfo = analyze(localVar.getSelect(), focus, env, pcx);
        }

        if (boundInfo == null)
        {
            final List<TmInsideTemplateBody> sc = localVar.getSequenceConstructor();
            if (sc != null && sc.size() > 0)
            {
                boundInfo = analyzeTemplateBody(sc, focus, env, pcx);
            }
        }

        if (boundInfo == null)
        {
            // Legacy mode types an unbound scope variable as a string. Modern mode types it as the
            // empty sequence.
            switch (env.getEmulation())
            {
            case LEGACY:
                boundInfo = new SequenceInfo(pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING), Ordering.Unknown, false, false);
                break;
            default:
                boundInfo = new SequenceInfo(pcx.getTypesBridge().emptyType(), Ordering.Unknown, true, false);
                break;
            }
        }

        StaticContext newEnv;
        final SequenceType type = localVar.getAsType();
        // A declared as-type takes precedence over the inferred bound type for references to the
        // variable inside the scope.
        if (type != null)
        {
            newEnv = new XStatEnvWithNewVariable(localVar.getName(), new SequenceInfo(type), env);
        }
        else
        {
            newEnv = new XStatEnvWithNewVariable(localVar.getName(), boundInfo, env);
        }

        // The scope's own result is its body analyzed with the variable in context; with no body
        // it is the empty sequence.
        if (localVar.getTemplateBody() != null)
        {
            recordInfo(localVar, analyzeTemplateBody(localVar.getTemplateBody(), focus, newEnv, pcx));
        }
        else
        {
            recordInfo(localVar, new SequenceInfo(pcx.getTypesBridge().emptyType(), Ordering.Unknown, false, false));
        }
    }
    
    @Override
    public <N, A> void visit(TmMessage message, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(message);
        final StaticContext env = getEnv(message);
        
        if (message.getSelect() != null)
        {
            recordInfo(message, analyze(message.getSelect(), focus, env, pcx));
        }
        else
        {
            final List<TmInsideTemplateBody> insiders = message.getTemplateBody();
            recordInfo(message, analyzeTemplateBody(insiders, focus, env, pcx));
        }
    }
    
    @Override
    public <N, A> void visit(TmNumber n, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(n);
        final StaticContext env = getEnv(n);
        
        if (n.getSelect() != null)
        {
            analyze(n.getSelect(), focus, env, pcx);
        }

        if (n.getValue() != null)
        {
            // Select, level, count and from are not checked against value here; value is analyzed
            // whenever present.
            if (n.getSelect() != null || n.getLevel() != null || n.getCount() != null || n.getFrom() != null)
            {
                // ignoring when value is set error XTSE0975
            }
            analyze(n.getValue(), focus, env, pcx);            
        }

        // The result is typed as a string in every case.
        recordInfo(n, new SequenceInfo(pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING), Ordering.Unknown, false, false));
    }

    @Override
    public <N, A> void visit(TmCharacters n, TypedContext<N, A> pcx)
    {
        recordInfo(n, new SequenceInfo(pcx.getTypesBridge().textType(), Ordering.Forward, false, true));
    }
    
    @Override
    public <N, A> void visit(TmCopy copyNode, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(copyNode);
        final StaticContext env = getEnv(copyNode);
        final SequenceInfo attributeInfo = analyzeAttributeSets(copyNode.getUseAttributeSets(), focus, env, pcx);
        final SequenceInfo templateBodyInfo = analyzeTemplateBody(copyNode.getTemplateBody(), focus, env, pcx);
        // The content type of the copy is the attribute-set attributes followed by the body. The
        // copied item's own type is not added.
        final SequenceInfo contentInfo = new SequenceInfo(pcx.getTypesBridge().concat(attributeInfo.getType(), templateBodyInfo.getType()));
        recordInfo(copyNode, contentInfo);
    }

    @Override
    public <N, A> void visit(TmCallTemplate callTemplateNode, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(callTemplateNode);
        final StaticContext env = getEnv(callTemplateNode);

        final QName name = callTemplateNode.getName();
        TmTemplate template = null;
        final TmTransform transform = m_module.getTransform();
        // Finds the first template in the transform whose name equals the called name. A null name
        // never matches, so only named templates qualify.
        List<TmTemplate> templates = transform.getTemplates();
        for (final TmTemplate t : templates)
        {
            if (name.equals(t.getName()))
            {
                template = t;
                break;
            }
        }
        if (template == null)
        {
            // Reports XTSE0650 when no template has this name. The with-params are still analyzed,
            // and the result falls back to the wild type.
            error(callTemplateNode, new XTSE0650(name));
        }
        final List<TmWithParam> withParamList = callTemplateNode.getWithParamList();
        for (final TmWithParam param : withParamList)
        {
            final SequenceInfo paramInfo = analyze(param, focus, env, pcx);
            final SequenceType paramType = paramInfo.getType();
        }

        final SequenceType type = template != null ? template.getAsType() : null;
        final SequenceType returnType;
        if (type != null)
        {
            returnType = type;
        }
        else
        {
            // Without a declared as-type on the target template, the call is typed with the wild
            // type for the current emulation.
            returnType = XTypeWidget.wildType(env.getEmulation(), pcx.getTypesBridge(), pcx.getSchema().getComponentProvider());
        }
        recordInfo(callTemplateNode, new SequenceInfo(returnType, Ordering.Forward, true, true));
    }

    @Override
    public <N, A> void visit(TmTiming node, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);
        recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, env, pcx));
    }

    @Override
    public <N, A> void visit(TmTrace node, TypedContext<N, A> pcx)
    {
        final FocusInfo focus = getFocus(node);
        final StaticContext env = getEnv(node);
        recordInfo(node, analyzeTemplateBody(node.getTemplateBody(), focus, env, pcx));
    }
    
    /**
     * Builds the module-level context in order: bindings, then functions, then prolog checks, then
     * templates. Templates therefore see every binding and function, and every attribute set that
     * appears in the prolog.
     */
    private <N, A> void analyze(final TmTransform transform, final FocusInfo focus, final StaticContext staticContext, final TypedContext<N, A> pcx)
    {
        // -----------------------------------------------------
        // analyze top-level declarations
        // -----------------------------------------------------

        StaticContext env = staticContext;
        // -----------------------------------------------------
        // analyze bindings
        // -----------------------------------------------------
        final List<TmBinding> bindings = transform.getBindings();
        // Each binding is analyzed in the context built so far, so it can refer to the bindings
        // before it. A binding whose analysis returns null is left out of the context.
        final List<TmFunction> functions = transform.getFunctions();
        for (final TmBinding binding : bindings)
        {
            // A binding may call the stylesheet functions, so their signatures are in its context.
            final SequenceInfo bindingInfo = evalBinding(binding, focus, functions.isEmpty() ? env : new ModuleStatEnvWithFunctions(functions, env), pcx);
            if (bindingInfo != null)
            {
                env = new XStatEnvWithNewVariable(binding.getName(), bindingInfo, env);
            }
        }
        // Once all bindings are in, every binding node and every instruction already in the
        // analysis store is re-recorded with the complete module context, keeping the focus each
        // instruction already had.
        for (final TmNode expr : bindings)
        {
            recordEnv(expr, focus, env);
        }
        for (final TmNode expr : m_tmAnalysis.getExpressions())
        {
            final FocusInfo fi = m_tmAnalysis.getFocus(expr);
            recordEnv(expr, fi, env);
        }
        
        if (!functions.isEmpty())
        {
            // add a stat env which is defined wth calling downstair stat env but within function signature
            env = new ModuleStatEnvWithFunctions(functions, env);

            // record func, arg, statEnv, focus type
            for (final TmFunction function : transform.getFunctions())
            {
                // A function body has no context item, so its focus is the empty type.
                FocusInfo emptyFocus = new FocusInfo(pcx.getTypesBridge().emptyType());
                recordEnv(function, emptyFocus, env);
                StaticContext functionEnv = env;
                // Parameters are chained: each parameter's type is computed in a context holding
                // only the earlier parameters, then added for the ones after it and for the body.
                for (final TmParam param : function.getArguments())
                {
                    recordEnv(param, emptyFocus, functionEnv);
                    SequenceInfo boundType = computeBoundType(param, focus, functionEnv, pcx);
                    functionEnv = new XStatEnvWithNewVariable(param.getName(), boundType, functionEnv);
                }

                for (final TmInsideTemplateBody insider : function.getTemplateBody())
                {
                    eval(insider, emptyFocus, functionEnv, pcx);
                }
            }
        }

        // -----------------------------------------------------
        // analyze XSLT prolog
        // -----------------------------------------------------
        for (final TmDeclarationElement child : transform.getProlog())
        {
            // Prolog declarations are checked one by one. Bindings and functions are skipped here
            // because they were handled above.
            if (child instanceof TmBinding || child instanceof TmOutputElement)
            {
                // bindings were analyzed above; output elements are not analyzed
                continue;
            }
            else if (child instanceof TmKey)
            {
                final TmKey key = (TmKey) child;
                // Reports XTSE0080 when a key's name is in one of the reserved namespaces.
                String result = checkForNameInReservedNamespace(key.getName(), false);
                if (result != null)
                {
                    error(key, new ConcreteErrException(Err.XTSE0080));
                }

                boolean use = key.getUse() != null;
                boolean content = key.getTemplateBody() != null;
                boolean contentNotEmpty = content && !key.getTemplateBody().isEmpty();
                // Reports XTSE1205 when a key has both a use attribute and a non-empty body.
                if (use && contentNotEmpty)
                {
                    error(key, new ConcreteErrException(Err.XTSE1205));
                }
            }
            else if (child instanceof TmDecimalFormat)
            {
                final TmDecimalFormat decimalFormat = (TmDecimalFormat) child;
                final BigDecimal version = decimalFormat.getTmVersion();
            }
            else if (child instanceof TmAttributeSet)
            {
                final TmAttributeSet attributeSet = (TmAttributeSet) child;
                // The set is registered before it is analyzed, so its own name resolves during the
                // analyzeAttributeSets call just below.
                m_attributeSets.put(attributeSet.getName(), attributeSet);
                final List<QName> attSetNames = new ArrayList<QName>(1);
                attSetNames.add(attributeSet.getName());
                analyzeAttributeSets(attSetNames, focus, env, pcx);
            }
            else if (child instanceof TmCharacterMap)
            {
                final TmCharacterMap characterMap = (TmCharacterMap) child;
                characterMap.getName();
            }
            else if (child instanceof TmImport)
            {
                final TmImport moduleRef = (TmImport) child;
                moduleRef.getHRef();
            }
            else if (child instanceof TmInclude)
            {
                final TmInclude moduleRef = (TmInclude) child;
                moduleRef.getHRef();
            }
            else if (child instanceof TmFunction)
            {
                continue;
            }
            else if (child instanceof TmNamespaceAlias)
            {
                final TmNamespaceAlias alias = (TmNamespaceAlias) child;
                alias.getTargetNamespaceBinding();
            }
            else if (child instanceof TmPreserveOrStripSpace)
            {
                final TmPreserveOrStripSpace preserveOrStrip = (TmPreserveOrStripSpace) child;
                preserveOrStrip.getElements();
            }
        }
        // -----------------------------------------------------
        // analyze templates in an arbitrary order
        // -----------------------------------------------------

        List<TmTemplate> templates = transform.getTemplates();
        // Each template is analyzed in the final module context; a template that fails gives null,
        // which is not stored.
        for (final TmTemplate template : templates)
        {
            analyze(template, env, pcx);
        }
    }

    /**
     * Picks the focus from the template kind: match with name gives item(), match only gives
     * node(), name only gives item(), and neither reports XTSE0500 and returns null. Parameters
     * are then added in order, and the body's type is returned.
     */
    private <N, A> SequenceInfo analyze(final TmTemplate template, final StaticContext outerEnv, final TypedContext<N, A> pcx)
    {

        final TmPattern match = template.getMatch();
        final QName name = template.getName();
        FocusInfo focus;
        StaticContext env;
        if (match != null)
        {
            if (name != null)
            {
                focus = new FocusInfo(pcx.getTypesBridge().itemType());
                env = new XStatEnvWithNewCurrentItem(pcx.getTypesBridge().itemType(), outerEnv);
            }
            else
            {
                focus = new FocusInfo(pcx.getTypesBridge().nodeType());
                env = new XStatEnvWithNewCurrentItem(pcx.getTypesBridge().nodeType(), outerEnv);
            }
        }
        else
        {
            if (name != null)
            {
                focus = new FocusInfo(pcx.getTypesBridge().itemType());
                env = new XStatEnvWithNewCurrentItem(pcx.getTypesBridge().itemType(), outerEnv);
            }
            else
            {
                // error XTSE0500
                error(template, new ConcreteErrException(Err.XTSE0500));
                return null;
            }
        }

        for (final TmParam param : template.getArguments())
        {
            recordEnv(param, focus, env);
            SequenceInfo boundType = computeBoundType(param, focus, env, pcx);
            env = new XStatEnvWithNewVariable(param.getName(), boundType, env);
        }

        return analyzeTemplateBody(template.getTemplateBody(), focus, env, pcx);
    }

    /**
     * Runs the XPath analyzer on one expression after recording its focus and context. Returns
     * null, not a partial type, when the analyzer recorded any error for that expression.
     */
    private <N, A> SequenceInfo analyze(final QmExpr expression, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> tctx)
    {
        m_xpAnalysis.recordEnv(expression, focus, env);
        final QmExprAnalyzer analyzer = new QmExprAnalyzer(m_xpAnalysis, tctx);

        final SequenceInfo sequenceInfo = analyzer.analyze(expression, focus, env, tctx);
        final Map<QmExpr, ? extends List<ExprException>> errorMap = m_xpAnalysis.getErrors();

        if (errorMap.get(expression) != null && !errorMap.get(expression).isEmpty())
        {
            // errors were recorded for this expression
            return null;
        }

        return sequenceInfo;
    }

    private <N, A> SequenceInfo analyze(final TmExpression expression, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> pcx) throws ErrException
    {
        // Absent optional expressions such as a missing group-by give null without being recorded.
        if (expression == null)
        {
            return null;
        }

        return analyze(expression.getExpression(), focus, env, pcx);
    }

    /**
     * A with-param's type comes from its select when present, otherwise from its body. It is null
     * when the select fails.
     */
    private <N, A> SequenceInfo analyze(final TmWithParam withParam, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> pcx)
    {

        SequenceInfo actualType;
        if (withParam.getSelect() != null)
        {
            actualType = analyze(withParam.getSelect(), focus, env, pcx);
        }
        else
        {
            actualType = analyzeTemplateBody(withParam.getTemplateBody(), focus, env, pcx);
        }

        return actualType;
    }

    /**
     * Evaluates the local attributes of each named set, in list order, and returns their combined
     * type. An unknown name reports XTSE0710 and adds nothing.
     */
    private <N, A> SequenceInfo analyzeAttributeSets(final List<QName> setNames, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> pcx)
    {
        final List<TmAttribute> atts = new ArrayList<TmAttribute>();
        for (final QName qname : setNames)
        {
            final TmAttributeSet attributeSet = m_attributeSets.get(qname);
            if (attributeSet == null)
            {
                // error XTSE0710
                error(attributeSet, new XTSE0710(qname));
            }
            else
            {
                for (final TmAttribute attribute : attributeSet.getLocalAttributes())
                {
                    // Each attribute is evaluated in the caller's focus and context, so the same
                    // set is re-analyzed at every element that uses it.
                    final SequenceInfo attSequenceInfo = eval(attribute, focus, env, pcx);
                    recordInfo(attribute, attSequenceInfo);
                    recordEnv(attribute, focus, env);
                    atts.add(attribute);
                }
            }
        }

        // The attributes collected from all sets are then run through analyzeTemplateBody again,
        // which evaluates them once more and returns their concatenated type.
        return analyzeTemplateBody(atts, focus, env, pcx);
    }

    /**
     * Evaluates each item of the template body and returns the concatenation of their types.
     */
    private <N, A> SequenceInfo analyzeTemplateBody(final List<? extends TmInsideTemplateBody> insiders, final FocusInfo focus, final StaticContext env,
            final TypedContext<N, A> pcx)
    {

        // Starts from the empty type and appends each item's type in document order. An item whose
        // evaluation returns null adds nothing, so an empty body has the empty type.
        SequenceType resultType = pcx.getTypesBridge().emptyType();
        for (final TmInsideTemplateBody insider : insiders)
        {
            final SequenceInfo info = eval(insider, focus, env, pcx);
            if (info != null)
            {
                recordInfo(insider, info);
                resultType = pcx.getTypesBridge().concat(resultType, info.getType());
            }
        }

        if (resultType != null)
        {
            return new SequenceInfo(resultType, Ordering.Forward, false, true);
        }

        return null;
    }

    /**
     * Returns the reserved namespace URI that the name belongs to, or null when it belongs to
     * none. A null name is treated as having no namespace.
     */
    private String checkForNameInReservedNamespace(final QName name, final boolean isTemplate)
    {
        // XTSE0080
        String[] reservedNS = { "http://www.w3.org/1999/XSL/Transform", "http://www.w3.org/2005/xpath-functions", "http://www.w3.org/XML/1998/namespace",
                "http://www.w3.org/2001/XMLSchema", "http://www.w3.org/2001/XMLSchema-instance" };

        String ns = name == null ? "" : name.getNamespaceURI();
        if (ns != null)
        {
            for (String reserved : reservedNS)
            {
                if (reserved.equals(ns))
                {
                    // For templates, the local name initial-template is allowed even inside a
                    // reserved namespace.
                    if (isTemplate && "initial-template".equals(name.getLocalPart()))
                    {
                        // this neednt it as reserved
                        continue;
                    }
                    return reserved;
                }
            }
        }

        return null;
    }

    /**
     * True only for an instruction that has a template body and has both a select and a non-null,
     * non-empty body.
     */
    private boolean checkSelectVsTemplateConflict(final TmHasSelectAttribute expr)
    {
        if (expr instanceof TmHasTemplateBody)
        {
            boolean hasSelect = (expr).getSelect() != null;
            boolean hasBody = ((TmHasTemplateBody) expr).getTemplateBody() != null;
            boolean bodyNotEmpty = hasBody && !((TmHasTemplateBody) expr).getTemplateBody().isEmpty();
            if (hasSelect && bodyNotEmpty)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A declared as-type wins. Otherwise a select gives its analyzed type, or null when analysis
     * throws. Otherwise the body is analyzed and the parameter is typed item()*.
     */
    private <N, A> SequenceInfo computeBoundType(final TmParam param, final FocusInfo focus, final StaticContext outerEnv, final TypedContext<N, A> pcx) throws ExprException
    {
        final SequenceType type = param.getAsType();
        if (type != null)
        {
            return new SequenceInfo(type);
        }

        // compute the xslt-specific static context
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(param);
        // The lexical context adds the parameter's in-scope XML declarations on top of the outer
        // context; only the body analysis below uses it.
        StaticContext env = new TmLexicalContextStatEnv(xmlContext, outerEnv);

        final TmExpression select = param.getSelect();
        if (select != null)
        {
            try
            {
                return analyze(select, focus, outerEnv, pcx);
            }
            catch (ExprException e)
            {
                error(param, e);

                // for now, return to the caller to the failure became known
                return null;
            }
        }

        analyzeTemplateBody(param.getTemplateBody(), focus, env, pcx);
        // the inferred type is any sequence of items
        return new SequenceInfo(pcx.getTypesBridge().zeroOrMore(pcx.getTypesBridge().itemType()), Ordering.Forward, true, true);
    }

    private void error(final TmNode node, final ExprException e)
    {
        m_tmAnalysis.error(node, e);
    }

    /**
     * Records the node's focus and context before calling accept, because visit methods read them
     * back through getFocus and getEnv. Reports FOER0000 when the visitor left no type for the
     * node.
     */
    private <N, A> SequenceInfo eval(final TmExpr expression, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> tcx)
    {
        recordEnv(expression, focus, env);
        expression.accept(this, tcx);

        final SequenceInfo returnInfo = m_tmAnalysis.getType(expression);
        if (returnInfo == null)
        {
            // There was an error/warning.
            // so we neddnt return out the error here. but should consider XTSE
            // direction
            error(expression, new ConcreteErrException(Err.FOER0000));
        }
        return returnInfo;
    }

    /**
     * Types a global variable or parameter from its select or body, then from a declared as-type,
     * then from the external flag. When none of these applies, the binding is typed as a string.
     */
    private <N, A> SequenceInfo evalBinding(final TmBinding binding, final FocusInfo focus, final StaticContext outerEnv, final TypedContext<N, A> pcx) throws ExprException
    {
        /**
         * the only binding which really needs analysis is variable, otherwise
         * it's statically declared
         */
        if (hasExpression(binding))
        {

            final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(binding);
            final StaticContext env = new TmLexicalContextStatEnv(xmlContext, outerEnv);
            final TmExpression select = binding.getSelect();
            SequenceInfo actualInfo;
            if (select != null)
            {
                try
                {
                    actualInfo = analyze(select, focus, outerEnv, pcx);
                }
                catch (ExprException e)
                {
                    error(binding, e);
                    return null;
                }
            }
            else
            {
                actualInfo = analyzeTemplateBody(binding.getTemplateBody(), focus, env, pcx);
            }

            if (hasTypeDeclaration(binding) && actualInfo != null)
            {
                // A declared type replaces the inferred one, but the ordering and traversal flags
                // of the actual value are kept.
                return new SequenceInfo(binding.getAsType(), actualInfo.getOrdering(), actualInfo.isMultiLevel(), actualInfo.canTraverseOutsideSubtree());
            }
            else
            {
                return actualInfo;
            }

        }
        else if (hasTypeDeclaration(binding))
        {
            return new SequenceInfo(binding.getAsType());
        }

        if (binding.isExternal())
        {
            // An external binding without a type or value may be supplied with anything, so it is
            // typed item()*.
            return new SequenceInfo(pcx.getTypesBridge().zeroOrMore(pcx.getTypesBridge().itemType()));
        }

        return new SequenceInfo(pcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING));

    }

    private FocusInfo getFocus(final TmExpr expression)
    {
        return m_tmAnalysis.getFocus(expression);
    }

    private StaticContext getEnv(final TmNode node)
    {
        return m_tmAnalysis.getEnv(node);
    }

    /**
     * Version threshold: modules whose version is below this are analyzed in legacy emulation.
     */
    private static final BigDecimal TWO = new BigDecimal("2");

    /**
     * True when a select is present or the body has at least one item. The body must not be null.
     */
    private boolean hasExpression(final TmHasSuppliedValue hsv)
    {
        if (hsv.getSelect() != null)
        {
            return true;
        }
        if (hsv.getTemplateBody().size() > 0)
        {
            return true;
        }
        return false;
    }

    private boolean hasTypeDeclaration(final TmHasAsAttribute hta)
    {
        if (hta.getAsType() != null)
        {
            return true;
        }
        return false;
    }

    private void recordEnv(final TmNode node, final FocusInfo focus, final StaticContext env)
    {
        m_tmAnalysis.recordEnv(node, focus, env);
    }

    /**
     * Null types are dropped, so a failed analysis leaves the node without a type; eval then
     * reports FOER0000 for that node.
     */
    private void recordInfo(final TmExpr expression, final SequenceInfo info)
    {
        if (info != null)
        {
            m_tmAnalysis.recordInfo(expression, info);
        }
    }

    private void warning(final TmNode node, final ExprException e)
    {
        m_tmAnalysis.warning(node, e);
    }
}
