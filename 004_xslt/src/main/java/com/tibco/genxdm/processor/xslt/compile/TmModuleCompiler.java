/*
 * Compiles a parsed stylesheet model (Tm nodes) into executable expression objects, mostly Tx
 * expressions with XPath Expr trees inside them. The static compile builds the XPath and pattern
 * compilers and a static context whose emulation depends on the stylesheet version, then hands the
 * module to a fresh instance. Instructions use double dispatch: compile(TmExpr) calls accept, the
 * matching visit builds an expression and stores it in m_exprs keyed by node, and compile reads it
 * back. Each visit takes its focus and environment from the earlier tree analysis and layers the
 * node's own lexical namespace context on top. XPath errors are reported to that analysis, and the
 * failing node is usually left unrecorded. Apply-templates and call-template expressions are
 * collected during the visits and given their module by fixup once the module expression exists.
 */
package com.tibco.genxdm.processor.xslt.compile;

import com.tibco.genxdm.processor.xslt.SerializationPropertiesImpl;
import com.tibco.genxdm.processor.xslt.err.XTSE0870;
import com.tibco.genxdm.processor.xslt.exprimpl.DefaultAtomicValueExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.DefaultModuleLiteralExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.DefaultModuleTransformExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.DefaultTransformExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.RestrictedModuleTransformExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxApplyTemplatesExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxArgName;
import com.tibco.genxdm.processor.xslt.exprimpl.TxAttributeUsingBodyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxAttributeUsingNameExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxAttributeUsingSelectExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxBinding;
import com.tibco.genxdm.processor.xslt.exprimpl.TxCallTemplateExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxCharactersExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxChooseExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxCommentUsingBodyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxCommentUsingSelectExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxCopyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxCopyOfExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxElementExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxElementNameExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxForEachExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxForEachExprSorting;
import com.tibco.genxdm.processor.xslt.exprimpl.TxForEachGroupExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxFunctionEmptyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxFunctionExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxFunctionUsingBodyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxIfExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxKeyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxLetUsingBodyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxLetUsingEmptyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxLetUsingSelectExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxLiteralResultElementExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxMessageUsingBodyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxMessageUsingEmptyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxMessageUsingSelectExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxModuleExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxOrderSpecCompiled;
import com.tibco.genxdm.processor.xslt.exprimpl.TxParam;
import com.tibco.genxdm.processor.xslt.exprimpl.TxPattern;
import com.tibco.genxdm.processor.xslt.exprimpl.TxProcessingInstructionUsingBodyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxProcessingInstructionUsingSelectExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxResultDocumentExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxSequenceExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxSuppliedValueUsingContentExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxSuppliedValueUsingEmptyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxSuppliedValueUsingSelectAtomExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxSuppliedValueUsingSelectNodeSetExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxTemplateExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxTextOptimizedLegacyWithDisableOutputEscaping;
import com.tibco.genxdm.processor.xslt.exprimpl.TxTextOverExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxTimingExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxTraceExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxValueOfExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.TxValueOfLegacyExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.XslContentExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.number.PlaceMarkerFormatterTemplate;
import com.tibco.genxdm.processor.xslt.exprimpl.number.TxAnyLevelNumberExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.number.TxMultipleLevelNumberExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.number.TxSingleLevelNumberExpr;
import com.tibco.genxdm.processor.xslt.exprimpl.number.TxValueNumberExpr;
import com.tibco.genxdm.processor.xslt.model.TmLexicalContextStatEnv;
import com.tibco.genxdm.processor.xslt.model.TmSupport;
import com.tibco.genxdm.processor.xslt.xqpattern.PatternCompiler;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.names.DefaultNamespaceBinding;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.processor.xpath.v20.XPath2Toolkit;
import org.genxdm.processor.xpath.v20.XQExecuteToolkit;
import org.genxdm.processor.xpath.v20.expr.EmptySequenceExpr;
import org.genxdm.processor.xpath.v20.expr.ForExpr;
import org.genxdm.processor.xpath.v20.expr.QmExprCompiler;
import org.genxdm.processor.xpath.v20.factories.DefaultStaticContext;
import org.genxdm.processor.xpath.v20.factories.ExprFactory;
import org.genxdm.processor.xpath.v20.factories.XPathQmExprCompiler;
import org.genxdm.processor.xpath.v20.operators.XPath2OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.GxExprQmExprCompiler;
import org.genxdm.processor.xpath.v20.sa.model.GxPatternCompiler;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmExprFactory;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.processor.xpath.v20.shared.util.Pair;
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.processor.xpath.v20.widget.GxSnapshotExpr;
import org.genxdm.processor.xpath.v20.widget.StringLiteralExpr;
import org.genxdm.processor.xpath.v20.widget.VariantKind;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewPrefixMappings;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewVariable;
import org.genxdm.processor.xpath.v20.widget.XTypeWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.common.Ordering;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.ExprResult;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.expressions.StaticContextArgs;
import org.genxdm.xpath.v20.keys.KeyDefinition;
import org.genxdm.xpath.v20.match.PatternExpr;
import org.genxdm.xpath.v20.namespace.XPathConstants;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.LexicalContext;
import org.genxdm.xslt.v20.SerializationProperties;
import org.genxdm.xslt.v20.model.TmExpr;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmModuleVisitor;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.common.TmHasSuppliedValue;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
import org.genxdm.xslt.v20.model.instruction.conditional.TmFor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEach;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEachGroup;
import org.genxdm.xslt.v20.model.instruction.conditional.TmIf;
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
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputProperties;
import org.genxdm.xslt.v20.model.variparam.TmIn;
import org.genxdm.xslt.v20.model.variparam.TmLet;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.NameExpr;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

/**
 * Each instance keeps per-compilation state in its maps and lists, so one instance serves one
 * module. The public static compile creates a new instance on every call, and the private
 * constructor allows no other way in.
 */
public class TmModuleCompiler implements TmModuleVisitor, XPathConstants
{

    /**
     * Threshold for choosing legacy emulation. A stylesheet version of 1.0 gives
     * TWO.compareTo(1.0) == 1, which is above zero, so the stylesheet is legacy. A version of 2.0
     * gives 0 and is treated as modern.
     */
    private static final BigDecimal TWO = new BigDecimal("2");

    /**
     * Copies the list into a new array whose runtime component type is componentType. Callers
     * therefore get a real Expr[] or TxParam[] rather than an Object[], which a plain cast would
     * fail on. An empty list gives a zero-length array.
     */
    private static <X> X[] compress(Class<?> componentType, List<X> list)
    {
        @SuppressWarnings("unchecked")
        X[] compressed = (X[])Array.newInstance(componentType, list.size());
        for (int i = 0; i < compressed.length; i++)
        {
            compressed[i] = list.get(i);
        }
        return compressed;
    }

    /**
     * Null input gives null and an empty list gives an immutable empty map, so callers can tell
     * "no bindings" from "none declared". Otherwise the result is a prefix-to-URI HashMap, and a
     * later binding with the same prefix overwrites an earlier one.
     */
    private static Map<String, String> convert(List<NamespaceBinding> bindings)
    {
        if (bindings != null)
        {
            if (bindings.size() > 0)
            {
                Map<String, String> map = new HashMap<String, String>();
                for (NamespaceBinding binding : bindings)
                {
                    map.put(binding.getPrefix(), binding.getNamespaceURI());
                }
                return map;
            }
            else
            {
                return Collections.emptyMap();
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * The first argument must be non-null or this throws. The level checks in visit(TmNumber) pass
     * the literal first, so a null level simply compares false there.
     */
    private static boolean equalsString(String one, String two)
    {
        return one.equals(two);
    }

    /**
     * Keeps, in their original order, only the bindings whose URI is neither an excluded result
     * namespace nor an extension element namespace for this element. The result is a new list and
     * the input is left as it is.
     */
    private static <N,A> List<TmNamespaceBinding> filterExcludedMappings(TmLiteralResultElement element, List<TmNamespaceBinding> prefixMapping)
    {
        final List<TmNamespaceBinding> filtrate = new LinkedList<TmNamespaceBinding>();
        for (TmNamespaceBinding namespace : prefixMapping)
        {
            final String uri = namespace.getNamespaceURI();
            if (!TmSupport.isExcludedResultNamespace(element, uri) && !TmSupport.isExtensionElementNamespace(element, uri))
            {
                filtrate.add(namespace);
            }
        }
        return filtrate;
    }

    /**
     * Each literal attribute's name is run through the namespace alias lookup. Index i of the
     * result belongs to attribute i, and visit(TmLiteralResultElement) relies on this when it
     * pairs names with values compiled in the same order.
     */
    private static <N,A> QName[] getAliasedAttributeNames(List<TmLiteralResultElementAttribute> attributes, TmModule principalModule)
    {
        final QName[] names = new QName[attributes.size()];
        for (int i = 0; i < attributes.size(); i++)
        {
            final TmLiteralResultElementAttribute attribute = attributes.get(i);
            final QName name = attribute.getName();
            names[i] = getNamespaceAlias(name, principalModule);
        }
        return names;
    }

    /**
     * Returns the URI each binding resolves to after aliasing, in list order. The array is
     * parallel to getNamespaceNames on the same list, so the prefixes stay those of the stylesheet
     * while the URIs may be alias targets.
     */
    private static <N,A> String[] getAliasedNamespaceValues(List<TmNamespaceBinding> prefixMappings, TmModule principalModule)
    {
        final int size = prefixMappings.size();
        final String[] values = new String[size];
        for (int i = 0; i < size; i++)
        {
            final TmNamespaceBinding namespace = prefixMappings.get(i);

            // A binding with no matching namespace alias comes back with its own URI unchanged.
            values[i] = getResultNamespaceBinding(namespace.getNamespaceURI(), namespace.getPrefix(), principalModule).getNamespaceURI();
        }
        return values;
    }

    /**
     * Keeps the local part and takes both the prefix and the URI from the result binding. With an
     * alias whose literal URI matches, p:foo becomes foo in the target namespace under the target
     * binding's prefix. Without such an alias the name is rebuilt unchanged.
     */
    private static <N,A> QName getNamespaceAlias(QName name, TmModule module)
    {
        NamespaceBinding resultNsBinding = getResultNamespaceBinding(name.getNamespaceURI(), name.getPrefix(), module);
        return new QName(resultNsBinding.getNamespaceURI(), name.getLocalPart(), resultNsBinding.getPrefix());
    }

    /**
     * Returns null when the node declares no bindings rather than an empty list, so convert passes
     * null through and visit(TmValueOf) can check for absence. The entries are new
     * TxNamespaceBindingImpl copies in declaration order.
     */
    private static <N,A> List<NamespaceBinding> getNamespaceBindings(TmNode node)
    {
        if (node.hasNamespaceBindings())
        {
            final List<NamespaceBinding> mappings = new LinkedList<NamespaceBinding>();
            for (TmNamespaceBinding binding : node.getNamespaceBindings())
            {
                mappings.add(new TxNamespaceBindingImpl(binding.getPrefix(), binding.getNamespaceURI()));
            }
            return mappings;
        } else
        {
            return null;
        }
    }

    /**
     * Returns the prefixes in list order. The array is parallel to getAliasedNamespaceValues over
     * the same filtered list.
     */
    private static String[] getNamespaceNames(List<TmNamespaceBinding> namespaces)
    {
        final LinkedList<String> temp = new LinkedList<String>();
        for (TmNamespaceBinding namespace : namespaces)
        {
            String prefix = namespace.getPrefix();
            temp.add(prefix);
        }
        return temp.toArray(new String[temp.size()]);
    }

    /**
     * Collects every element name listed by a preserve-space declaration (isStripSpace false) and
     * stores a fresh QName copy of each. A name listed several times collapses to one entry in the
     * set.
     */
    private static <N,A> Set<QName> getPreserveSpaceElementNames(TmTransform transform)
    {
        final Set<QName> set = new HashSet<QName>();
        for (TmPreserveOrStripSpace instruction : transform.getPreserveOrStripSpace())
        {
            if (!instruction.isStripSpace())
            {
                for (QName element : instruction.getElements())
                {
                    set.add(gname(element));
                }
            }
        }
        return set;
    }

    /**
     * A module without a transform (a simplified literal-result-element module) has no prolog to
     * hold namespace aliases, so the stylesheet binding is returned unchanged.
     */
    private static <N,A> NamespaceBinding getResultNamespaceBinding(String stylesheetNamespaceURI, String stylesheetPrefix, TmModule module)
    {
        final TmTransform transform = module.getTransform();
        if (transform != null)
        {
            return getResultNamespaceBinding(stylesheetNamespaceURI, stylesheetPrefix, transform);
        }
        else
        {
            return new DefaultNamespaceBinding(stylesheetPrefix, stylesheetNamespaceURI);
        }
    }

    /**
     * Scans the prolog in order, and the first namespace alias whose literal URI equals the
     * stylesheet URI decides the result. Both prefix and URI come from that alias's target
     * binding. With no match, the binding is rebuilt from the arguments as they are.
     */
    private static <N,A> NamespaceBinding getResultNamespaceBinding(String stylesheetNamespaceURI, String stylesheetPrefix, TmTransform transform)
    {
        for (TmDeclarationElement element : transform.getProlog())
        {
            if (element instanceof TmNamespaceAlias)
            {
                final TmNamespaceAlias alias = (TmNamespaceAlias)element;
                final String aliasNS = alias.getLiteralNamespaceBinding().getNamespaceURI();
                // The alias's literal namespace URI must be non-null here, since it is the
                // receiver of the comparison.
                if (equalsString(aliasNS.toString(), stylesheetNamespaceURI))
                {
                    return alias.getTargetNamespaceBinding();
                }
            }
        }
        return new DefaultNamespaceBinding(stylesheetPrefix, stylesheetNamespaceURI);
    }

    /**
     * The strip-space counterpart of getPreserveSpaceElementNames. Its names go into the set as
     * they are rather than as copies.
     */
    private static <N,A> Set<QName> getStripSpaceElementNames(TmTransform transform)
    {
        final Set<QName> set = new HashSet<QName>();
        for (TmPreserveOrStripSpace instruction : transform.getPreserveOrStripSpace())
        {
            if (instruction.isStripSpace())
            {
                for (QName element : instruction.getElements())
                {
                    set.add(element);
                }
            }
        }
        return set;
    }

    /**
     * A field-by-field copy of the name, used so the preserve-space set holds its own QName
     * instances.
     */
    private static QName gname(QName name)
    {
        return new QName(name.getNamespaceURI(), name.getLocalPart(), name.getPrefix());
    }

    /**
     * Entry point. It builds the XPath and pattern compilers from the configured operators and
     * fills a new static context with the version-dependent emulation, the default function
     * namespace and the supplied function and operator tables. It then compiles the module on a
     * fresh instance. tmAnalysis must already hold the focus and environment of every instruction
     * node, because each visit looks them up and asserts they exist.
     */
    public static<N,A> TxModuleExpr compile(TmModule module, SequenceType focus, ExprAnalysis<TmNode> tmAnalysis, ExprAnalysis<QmExpr> xpAnalysis, TypedContext<N,A> pcx, XSLTCompileArgs compileArgs)
    {
        final GxExprQmExprCompiler gxec = new XPathQmExprCompiler(compileArgs.operators);
        final GxPatternCompiler gxpc = new PatternCompiler(compileArgs.operators);
        final TmModuleCompiler compiler = new TmModuleCompiler(tmAnalysis, xpAnalysis, compileArgs, gxec, gxpc);
        final StaticContextArgs env = new XPath2Toolkit().newStaticContextArgs();
        if (TWO.compareTo(module.getTmVersion()) > 0)
        {
            // stylesheets below version 2.0 run in legacy emulation
            env.setEmulation(Emulation.LEGACY);
            // Legacy stylesheets get compatible and scripting mode switched on whatever
            // compileArgs says. Only modern stylesheets take these two flags from compileArgs.
            env.setCompatibleMode(true);
            env.setScriptingMode(true);
        }
        else
        {
            env.setEmulation(Emulation.MODERN);
            env.setCompatibleMode(compileArgs.isCompatibleMode);
            env.setScriptingMode(compileArgs.isScriptingMode);
        }
        // Unprefixed function names in XPath resolve against the standard XPath functions
        // namespace.
        env.setDefaultNamespaceForFunctionNames("http://www.w3.org/2005/xpath-functions");
        // Function signatures and implementations are registered per namespace URI, so extension
        // functions in any number of namespaces become visible to every expression compiled below.
        for (String namespaceURI : compileArgs.functionSigns.keySet())
        {
            env.setFunctionSigns(namespaceURI, compileArgs.functionSigns.get(namespaceURI));
        }
        for (String namespaceURI : compileArgs.functionImpls.keySet())
        {
            env.setFunctionImpls(namespaceURI, compileArgs.functionImpls.get(namespaceURI));
        }
        ((DefaultStaticContext)env).setOperatorSigns(compileArgs.operatorSigns);
        ((DefaultStaticContext)env).setOperatorImpls(compileArgs.operatorImpls);

        // From here on, the instance fields collect state for this one module: recorded
        // expressions, interned parameter names and the apply-templates and call-template lists
        // used by fixup.
        return compiler.compile(module, focus, env, pcx);
    }

    /**
     * Every apply-templates expression built by a visit, in visit order. fixup later gives each of
     * them the finished module expression.
     */
    private final List<TxApplyTemplatesExpr> m_applyTemplates = new ArrayList<TxApplyTemplatesExpr>();

    /**
     * Global variables and parameters compiled by visit(TmBinding), keyed by node, and read back
     * at once by compile(TmTransform). A binding whose select fails to compile gets no entry, so
     * its slot in the bindings array is null.
     */
    private final HashMap<TmBinding, TxBinding> m_bindings = new HashMap<TmBinding, TxBinding>();

    /**
     * Every call-template expression built by a visit, kept so fixup can give each the module.
     */
    private final List<TxCallTemplateExpr> m_callTemplates = new ArrayList<TxCallTemplateExpr>();

    /**
     * Carries the restricted-mode flag read when the module is compiled.
     */
    private final XSLTCompileArgs m_compileArgs;

    /**
     * Result slots for the double dispatch in compile(TmExpr). A value can be null (for example a
     * for-each without content), and a node whose visit returned early after an error has no
     * entry. Both give null from compile(TmExpr).
     */
    private final HashMap<TmExpr, Expr> m_exprs = new HashMap<TmExpr, Expr>();

    /**
     * Interns parameter names into TxArgName ids. The first name seen gets 0, the next new name 1,
     * and a repeated name reuses its id. With-param names and declared param names share this
     * table, so the same QName gets the same id on both sides.
     */
    private final HashMap<QName, TxArgName> m_names = new HashMap<QName, TxArgName>();

    private final GxPatternCompiler m_patternCompiler;

    /**
     * Supplies the per-node focus and static environment, and receives every ExprException through
     * error.
     */
    private final ExprAnalysis<TmNode> m_tmAnalysis;

    /**
     * Handed to QmExprCompiler when compiling global binding selects.
     */
    private final ExprAnalysis<QmExpr> m_xpAnalysis;

    /**
     * Compiles select, test and use expressions, and is also used by TmAVTHelper for attribute
     * value templates.
     */
    private final GxExprQmExprCompiler m_xpathCompiler;

    /**
     * The two analyses and compileArgs are checked for null. The two compilers are stored without
     * a check.
     */
    private TmModuleCompiler(ExprAnalysis<TmNode> tmAnalysis, ExprAnalysis<QmExpr> xpAnalysis, XSLTCompileArgs compileArgs, GxExprQmExprCompiler xpathCompiler, GxPatternCompiler patternCompiler)
    {
        m_tmAnalysis = PreCondition.assertArgumentNotNull(tmAnalysis, "xpAnalysis");
        m_xpAnalysis = PreCondition.assertArgumentNotNull(xpAnalysis, "xpAnalysis");
        m_compileArgs = PreCondition.assertArgumentNotNull(compileArgs, "compileArgs");
        m_xpathCompiler = xpathCompiler;
        m_patternCompiler = patternCompiler;
    }

    /**
     * Null input gives null. Otherwise the expression goes through QmExprCompiler with the XPath
     * analysis and a new XPath2OperatorResolver. visit(TmBinding) uses this overload for global
     * selects.
     */
    private <N,A> Expr compile(QmExpr expression, FocusInfo focus, StaticContext env, TypedContext<N,A> tcx, LanguageToolkit m_xtk)
    {
        if (expression != null)
        {
            return QmExprCompiler.compile(expression, m_xpAnalysis, new XPath2OperatorResolver(), tcx);
        }
        else
        {
            return null;
        }
    }

    /**
     * Null input gives null. Otherwise the AVT's parts are compiled by TmAVTHelper with the XPath
     * compiler and a new ExprFactory. An ExprException from this is not caught here and reaches
     * the caller.
     */
    private <N,A> Expr compile(TmAVT avt, FocusInfo focus, StaticContext env, TypedContext<N,A> pcx)
        throws ExprException
    {

        if (avt != null)
        {
            final QmExprFactory exprFactory = new ExprFactory();
            return TmAVTHelper.compileAVT(avt.getParts(), focus, env, pcx, m_xpathCompiler, exprFactory);
        }
        else
        {
            return null;
        }
    }

    /**
     * Compiles the xsl:element name. The element's lexical namespace context is layered over the
     * given environment, so prefixes declared on the element are in scope for the name and
     * namespace AVTs.
     */
    private <N,A> NameExpr compile(TmElement element, FocusInfo focus, StaticContext original, TypedContext<N,A> pcx) throws ExprException
    {
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(element);
        final StaticContext env = new TmLexicalContextStatEnv(xmlContext, original);

        // The default namespace of that scope is looked up and handed to TxElementNameExpr. An
        // undeclared default becomes the empty string rather than null.
        String defaultNamespaceURI = env.getNamespace(""); // get the default
        if (defaultNamespaceURI == null)
        {
            // no default was declared
            defaultNamespaceURI = "";
        }

        if (element.getName() != null)
        {
            final TmAVT name = element.getName();
            final Expr qnameExpr = compile(name, focus, env, pcx);
            final Expr namespaceExpr;
            if (element.getNamespace() != null)
            {
                TmAVT namespace = element.getNamespace();
                if (namespace.isConstant())
                {
                    // A constant namespace AVT becomes a plain string literal and skips AVT
                    // compilation.
                    namespaceExpr = new StringLiteralExpr(namespace.constantValue());
                }
                else
                {
                    namespaceExpr = compile(namespace, focus, env, pcx);
                }
            }
            else
            {
                namespaceExpr = null;
            }

            return new TxElementNameExpr(qnameExpr, namespaceExpr, defaultNamespaceURI);

        }
        else
        {
            // An element with no name fails with FOER0000 instead of building a name expression.
            throw new ConcreteErrException(Err.FOER0000);
        }
    }

    /**
     * The accept call dispatches to the visit overload for the node's type, which stores its
     * result through record. The lookup then returns that result, or null when the visit stored
     * null or returned early after reporting an error.
     */
    private <N,A> Expr compile(TmExpr expression, TypedContext<N,A> tcx)
    {
        expression.accept(this, tcx);
        return m_exprs.get(expression);
    }

    /**
     * Parameters are compiled in declaration order, and each one is then added to the environment
     * as a variable. This lets a later parameter's select refer to an earlier one. Only the
     * parameter compilation sees the environment built here, because body instructions get theirs
     * from the analysis through getEnv.
     */
    private <N,A> TxFunctionExpr compile(TmFunction function, FocusInfo focus, StaticContext env, TypedContext<N,A> tcx) throws ExprException
    {
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(function);
        env = new TmLexicalContextStatEnv(xmlContext, env);

        final List<TmParam> paramNodes = function.getArguments();

        final TxParam[] params = new TxParam[paramNodes.size()];
        for (int i = 0; i < paramNodes.size(); i++)
        {
            TmParam paramNode = paramNodes.get(i);
            Pair<TxParam, SequenceInfo> paramCompiled = compile(paramNode, focus, env, tcx);
            params[i] = paramCompiled != null ? paramCompiled.getFirst() : null;
            // A parameter that failed to compile leaves a null slot in params and is declared with
            // type item()*. Otherwise it takes the SequenceInfo returned with it. For example, a
            // select typed xs:integer makes the next parameter see the variable as xs:integer.
            env = new XStatEnvWithNewVariable(paramNodes.get(i).getName(), paramCompiled != null ? paramCompiled.getSecond() : new SequenceInfo(tcx.getTypesBridge().zeroOrMore(tcx.getTypesBridge().itemType())), env);
        }

        List<TmInsideTemplateBody> insiders = function.getTemplateBody();

        // A null body (none, or every instruction failed) selects TxFunctionEmptyExpr below.
        Expr content = compileListOfTmInsideTemplateBody(insiders, tcx);

        if (content != null)
        {
            return new TxFunctionUsingBodyExpr(function.getName(), params, content);
        }
        else
        {
            return new TxFunctionEmptyExpr(function.getName(), params);
        }
    }

    /**
     * Restricted mode takes the transform path for a full transform and never runs fixup on it, so
     * its apply-templates and call-template expressions get no module set here. Otherwise a full
     * transform is preferred over a simplified literal-result-element stylesheet. A module with
     * neither is treated as impossible and fails with an AssertionError. fixup must come after the
     * body is compiled, because the body's visits are what fill the lists it walks.
     */
    private <N,A> TxModuleExpr compile(TmModule moduleNode, SequenceType focus, StaticContext env, TypedContext<N,A> tcx)
    {
        TmTransform transform = moduleNode.getTransform();

        // moduleEnv only reaches the module expression itself. The transform below is compiled
        // against the plain env.
        final StaticContext moduleEnv = new ModuleStatEnv(moduleNode, env);

        if (m_compileArgs.isRestrictedMode && transform != null)
        {
            final Pair<DefaultTransformExpr, SequenceType> result = compile(transform, focus, env, tcx);
            BigDecimal version = transform.getTmVersion();
            return new RestrictedModuleTransformExpr(version, result.getFirst(), moduleEnv, (convert(moduleNode.getOutputProperties(), tcx)));
        }
        else if (transform != null)
        {
            final Pair<DefaultTransformExpr, SequenceType> result = compile(transform, focus, env, tcx);
            BigDecimal version = transform.getTmVersion();
            final DefaultModuleTransformExpr module = new DefaultModuleTransformExpr(version, result.getFirst(), moduleEnv, (convert(moduleNode.getOutputProperties(), tcx)));
            fixup(module);
            return module;
        }
        else if (moduleNode.getLRE() != null)
        {
            TmLiteralResultElement lre = moduleNode.getLRE();
            final BigDecimal version = lre.getTmVersion();
            final Expr compiled = compile(lre, tcx);
            final DefaultModuleLiteralExpr module = new DefaultModuleLiteralExpr(version, compiled, moduleEnv);
            fixup(module);
            return module;
        }
        else
        {
            throw new AssertionError();
        }
    }

    /**
     * Returns the compiled parameter together with the type information to declare for it. A
     * select compile error is reported and gives null, and callers must handle that null. tcx is
     * needed for the type bridge used in the two branches without a select.
     */
    private <N,A> Pair<TxParam, SequenceInfo> compile(TmParam param, FocusInfo focus, StaticContext env, TypedContext<N,A> tcx) throws ExprException
    {
        TypesBridge m_metaBridge = null;

        if (tcx != null)
        {
            m_metaBridge = tcx.getTypesBridge();
        }

        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(param);

        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        TmExpression select = param.getSelect();

        if (select != null)
        {
            try
            {
                final ExprResult selectCompiled = m_xpathCompiler.compile(select.getExpression(), focus, context, tcx);

                // The name is interned through indexedName, so a caller's with-param of the same
                // QName gets the same id.
                return new Pair<TxParam, SequenceInfo>(new TxParam(indexedName(param.getName()), TxParam.Mode.SELECT, selectCompiled.getExpr()), selectCompiled.getInfo());
            }
            catch (ExprException e)
            {
                error(param, e);
                return null;
            }
        }
        else
        {
            final Expr templateBody = compileListOfTmInsideTemplateBody(param.getTemplateBody(), tcx);
            if (templateBody != null)
            {
                // A body parameter is paired with SequenceInfo built from the empty type.
                return new Pair<TxParam, SequenceInfo>(new TxParam(indexedName(param.getName()), TxParam.Mode.BODY, templateBody),
                    new SequenceInfo(m_metaBridge.emptyType(), Ordering.Unknown, false, false));
            }

            // A parameter with neither select nor body gets mode EMPTY, a null expression and the
            // type item()*.
            return new Pair<TxParam, SequenceInfo>(new TxParam(indexedName(param.getName()), TxParam.Mode.EMPTY, null),
                new SequenceInfo(m_metaBridge.zeroOrMore(m_metaBridge.itemType())));
        }
    }

    /**
     * Compiles one template in its own lexical namespace context. The match pattern is compiled
     * against an item()* focus, and name, mode and priority are passed on as they are.
     */
    private <N,A> TxTemplateExpr compile(TmTemplate template, StaticContext env, TypedContext<N,A> pcx) throws ExprException
    {
        LexicalContext xmlContext = TmXmlBridge.getLexicalContext(template);
        
        env = new TmLexicalContextStatEnv(xmlContext, env);

        final QName name = template.getName();

        final TxPattern match;
        if (template.getMatch() != null)
        {
            match = new TxPattern(template.getMatch().getSource(), m_patternCompiler.compile(template.getMatch().getPattern(), pcx.getTypesBridge().zeroOrMore(pcx.getTypesBridge().itemType()), env, pcx));
        }
        else
        {
            match = null;
        }

        final QName mode = template.getMode();

        final Number priority = template.getPriorityOverride();

        final List<TmParam> parameters = template.getArguments();

        final List<TxParam> params = new ArrayList<TxParam>(parameters.size());

        for (TmParam param : parameters)
        {
            // Parameters are compiled with a focus of item()?. One that fails is left out of
            // params entirely, so array positions can differ from declaration positions. Functions
            // keep a null slot instead.
            final Pair<TxParam, SequenceInfo> paramCompiled = compile(param, new FocusInfo(pcx.getTypesBridge().optional(pcx.getTypesBridge().itemType())), env, pcx);

            if (paramCompiled != null)
            {
                params.add(paramCompiled.getFirst());
            }

            final SequenceInfo sequenceInfo = paramCompiled != null ? paramCompiled.getSecond() : null;

            // Every template parameter is declared in the environment as item()?, whatever type
            // its select was inferred to have.
            env = new XStatEnvWithNewVariable(param.getName(), pcx.getTypesBridge().optional(pcx.getTypesBridge().itemType()), env);
        }

        final List<TmInsideTemplateBody> insiders = template.getTemplateBody();

        // The body's instructions take their environments from the analysis, not from the env
        // built above.
        final Expr content = compileListOfTmInsideTemplateBody(insiders, pcx);

        return new TxTemplateExpr(match, name, priority, mode, compressParams(params), content);
    }

    /**
     * The order of steps decides what each part can see. Functions join the environment first,
     * keys are compiled next, global bindings are then added one by one, and templates and
     * functions are compiled after all the globals.
     */
    private <N,A> Pair<DefaultTransformExpr, SequenceType> compile(TmTransform transform, SequenceType focus, StaticContext env, TypedContext<N,A> pcx)
    {
        LanguageToolkit xtk = new XQExecuteToolkit();

        env = new ModuleStatEnvWithFunctions(transform.getFunctions(), env);

        // Keys are compiled before any global binding joins the environment, so key patterns and
        // use expressions are compiled without the globals in scope.
        final KeyDefinition[] keys = compileListOfTmKey(transform.getKeys(), focus, env, pcx);

        final List<TmBinding> bindingNodes = transform.getBindings();

        final TxBinding[] bindings = new TxBinding[bindingNodes.size()];

        for (int i = 0; i < bindingNodes.size(); i++)
        {
            final TmBinding bindingNode = bindingNodes.get(i);
            // The visit stores its result in m_bindings, which is read back right away. A failed
            // binding leaves a null slot.
            visit(bindingNode, pcx, xtk);
            bindings[i] = m_bindings.get(bindingNode);
            // Each global is declared with the module focus type as its variable type. It becomes
            // visible to later bindings and to the templates and functions compiled below.
            env = new XStatEnvWithNewVariable(bindingNode.getName(), focus, env);
        }

        final List<TmTemplate> templateNodes = transform.getTemplates();

        final TxTemplateExpr[] templates = new TxTemplateExpr[templateNodes.size()];
        for (int i = 0; i < templateNodes.size(); i++)
        {
            templates[i] = compile(templateNodes.get(i), env, pcx);
        }

        final List<TmFunction> functionNodes = transform.getFunctions();
        final TxFunctionExpr[] functions = new TxFunctionExpr[functionNodes.size()];
        for (int i = 0; i < functionNodes.size(); i++)
        {
            // functions are compiled against an empty focus
            functions[i] = compile(functionNodes.get(i), new FocusInfo(pcx.getTypesBridge().emptyType()), env, pcx);
        }

        final List<TmAttributeSet> transformAttribSets = transform.getAttributeSets();
        final Map<QName, List<Expr>> attributeSets = new HashMap<QName, List<Expr>>(transformAttribSets.size());
        for (TmAttributeSet attributeSet : transformAttribSets)
        {
            final QName name = attributeSet.getName();
            final List<Expr> attribs = new ArrayList<Expr>(attributeSet.getLocalAttributes().size());
            // Attribute-set members are compiled through the same double dispatch as instructions,
            // so a member whose visit failed adds a null entry to its list.
            for (TmAttribute attribute : attributeSet.getLocalAttributes())
            {
                attribs.add(compile(attribute, pcx));
            }
            // A later attribute set with the same name replaces an earlier one in the map.
            attributeSets.put(name, attribs);
        }

        final URI baseURI = transform.getBaseURI();

        // The declared result type is a document node type with a null argument. The strip-space
        // and preserve-space sets are computed from the prolog at this point.
        return new Pair<DefaultTransformExpr, SequenceType>(new DefaultTransformExpr(keys, bindings, templates, functions, attributeSets, getNamespaceBindings(transform), baseURI,
            getStripSpaceElementNames(transform), getPreserveSpaceElementNames(transform)), pcx.getTypesBridge().documentType(null));
    }

    /**
     * Avoids creating XslContent if there is one or no Expr.
     *
     * @return null if no content; not a XslContentExpr if only a single expression;
     *         otherwise a XslContentExpr.
     */
    private <N,A> Expr compileListOfTmInsideTemplateBody(final List<? extends TmInsideTemplateBody> expressions, final TypedContext<N,A> pcx) throws ExprException
    {
        if (0 == expressions.size())
        {
            return null;
        }
        else if (1 == expressions.size())
        {
            // A single instruction is returned straight from dispatch, so the result may be null
            // if it failed or recorded nothing.
            return compile(expressions.get(0), pcx);
        }
        else
        {
            ArrayList<Expr> exprs = new ArrayList<Expr>();
            for (TmInsideTemplateBody insider : expressions)
            {
                // Instructions that compile to null are dropped. Three instructions with one
                // failure give an XslContentExpr of two, and two instructions with one failure
                // give the surviving expression by itself.
                final Expr compiled = compile(insider, pcx);
                if (compiled != null)
                {
                    exprs.add(compiled);
                }
            }
            int size = exprs.size();
            if (size > 0)
            {
                if (1 == size)
                {
                    return exprs.get(0);
                }
                else
                {
                    return new XslContentExpr(compressExprs(exprs));
                }
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Each key is compiled in its own lexical context against the given focus and environment. On
     * the first error the array is returned at once, so that slot and every later one stay null.
     * For example, three keys with a bad match pattern in the second give [key0, null, null].
     */
    private <N,A> KeyDefinition[] compileListOfTmKey(List<TmKey> keyNodes, SequenceType focus, StaticContext env, TypedContext<N,A> tcx) throws ExprException
    {
        final KeyDefinition[] keys = new KeyDefinition[keyNodes.size()];
        for (int i = 0; i < keyNodes.size(); i++)
        {
            final TmKey keyNode = keyNodes.get(i);
            LexicalContext xmlContext = TmXmlBridge.getLexicalContext(keyNode);
            
            StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

            PatternExpr match;
            try
            {
                match = m_patternCompiler.compile(keyNode.getMatch().getPattern(), focus, context, tcx);
            }
            catch (ExprException e)
            {
                error(keyNode, e);
                return keys;
            }

            Expr use;
            try
            {
                use = m_xpathCompiler.compile(keyNode.getUse().getExpression(), focus, context, tcx).getExpr();
            } catch (ExprException e)
            {
                error(keyNode, e);
                return keys;
            }

            keys[i] = new TxKeyExpr(keyNode.getName(), match, use);
        }

        return keys;
    }

    /**
     * Each sort is compiled in its own lexical context. An error in a select returns the array at
     * once with that slot and all later ones null, as in compileListOfTmKey.
     */
    private <N,A> TxOrderSpecCompiled[] compileListOfTmSort(List<TmSort> sorts, FocusInfo focus, StaticContext env, TypedContext<N,A> pcx) throws ExprException
    {
        TxOrderSpecCompiled[] result = new TxOrderSpecCompiled[sorts.size()];

        for (int i = 0; i < sorts.size(); i++)
        {
            final TmSort sortNode = sorts.get(i);
            final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(sortNode);
            
            final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

            final Expr sortSelect;
            try
            {
                final TmExpression select = sorts.get(i).getSelect();
                if (select != null)
                {
                    sortSelect = m_xpathCompiler.compile(select.getExpression(), focus, context, pcx).getExpr();
                }
                else
                {
                    // With no select attribute, the sort key is a DefaultAtomicValueExpr.
                    sortSelect = new DefaultAtomicValueExpr();
                }
            }
            catch (ExprException e)
            {
                error(sortNode, e);
                return result;
            }
            // The order, case-order, lang and data-type AVTs each give null when the attribute is
            // absent.
            final Expr sortOrder = compile(sorts.get(i).getOrder(), focus, context, pcx);
            final Expr sortCaseOrder = compile(sorts.get(i).getCaseOrder(), focus, context, pcx);
            final Expr sortLang = compile(sorts.get(i).getLang(), focus, context, pcx);
            final Expr sortDataType = compile(sorts.get(i).getDataType(), focus, context, pcx);

            result[i] = new TxOrderSpecCompiled(sortSelect, sortOrder, sortCaseOrder, sortLang, sortDataType);
        }
        return result;
    }

    /**
     * Values come out in with-param order, parallel to getNames over the same list. A failed value
     * adds a null entry rather than being skipped, which keeps every value at the same index as
     * its name.
     */
    private <N,A> Expr[] compileListOfTmWithParam(List<TmWithParam> withParams, FocusInfo focus, StaticContext env, TypedContext<N,A> pcx) throws ExprException
    {
        final ArrayList<Expr> exprs = new ArrayList<Expr>(withParams.size());

        for (TmWithParam withParam : withParams)
        {
            final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(withParam);
            
            final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

            final Expr valueExpr = compileSuppliedValue(withParam, focus, context, pcx);

            exprs.add(valueExpr);
        }

        return compressExprs(exprs);
    }

    /**
     * Compiles a with-param value. A select compile error is reported and gives null. Without a
     * select, the body is used, and an empty or missing body gives TxSuppliedValueUsingEmptyExpr.
     */
    private <N,A> Expr compileSuppliedValue(final TmHasSuppliedValue node, final FocusInfo focus, StaticContext env, TypedContext<N,A> pcx) throws ExprException
    {
        final TmExpression selectBundle = node.getSelect();

        final List<TmInsideTemplateBody> templateBody = node.getTemplateBody();

        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(node);
        
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        if (selectBundle != null)
        {
            final ExprResult selectExpr;

            try
            {
                selectExpr = m_xpathCompiler.compile(selectBundle.getExpression(), focus, context, pcx);
            }
            catch (ExprException e)
            {
                error(node, e);
                return null;
            }

            if (selectExpr != null)
            {
                final SequenceInfo selectInfo = selectExpr.getInfo();
                final SequenceType selectType = selectInfo.getType();
                // The static type of the select decides the wrapper: NODES gives a node-set
                // wrapper, ATOM gives an atom wrapper, and any other kind returns the bare
                // expression. For example, a select typed element()* takes the NODES path.
                final VariantKind nature = XTypeWidget.getNature(selectType, pcx.getTypesBridge(), pcx.getSchema().getComponentProvider());               
                switch (nature)
                {
                case NODES:
                    return new TxSuppliedValueUsingSelectNodeSetExpr(selectExpr.getExpr());
                case ATOM:
                    return new TxSuppliedValueUsingSelectAtomExpr(selectExpr.getExpr());
                default:
                    return selectExpr.getExpr();
                }
            }

            return new TxSuppliedValueUsingEmptyExpr();
        }
        else if (templateBody != null)
        {
            Expr contentExpr = compileListOfTmInsideTemplateBody(node.getTemplateBody(), pcx);
            if (contentExpr != null)
            {
                return new TxSuppliedValueUsingContentExpr(contentExpr);
            }
            else
            {
                return new TxSuppliedValueUsingEmptyExpr();
            }
        }
        else
        {
            return new TxSuppliedValueUsingEmptyExpr();
        }
    }

    private Expr[] compressExprs(List<Expr> list)
    {
        return compress(Expr.class, list);
    }

    private TxParam[] compressParams(List<TxParam> list)
    {
        return compress(TxParam.class, list);
    }

    /**
     * Copies only the output definition stored under the null key, and only the eight properties
     * set below, into a new SerializationPropertiesImpl. The returned map holds that single
     * null-keyed entry. The null-keyed definition must exist, because outputMap is dereferenced
     * straight away.
     */
    private <N,A> Map<QName, SerializationProperties> convert(TmOutputProperties outputProperties, TypedContext<N,A> pcx)
    {
        SerializationProperties result = new SerializationPropertiesImpl();
        SerializationProperties outputMap = outputProperties.get(null);
        result.getCdataSectionElements().addAll(outputMap.getCdataSectionElements());
        result.setDoctypePublic(outputMap.getDoctypePublic());
        result.setDoctypeSystem(outputMap.getDoctypeSystem());
        result.setEncoding(outputMap.getEncoding());
        result.setIndent(outputMap.getIndent());
        result.setMethod(outputMap.getMethod());
        result.setOmitXmlDecl(outputMap.getOmitXmlDecl());
        result.setVersion(outputMap.getVersion());
        
        Map<QName, SerializationProperties> converted = new HashMap<QName, SerializationProperties>();
        converted.put(null, result);
        
        return converted;
    }

    /**
     * Without content the result is null, so a for-each-group with no body records nothing usable
     * and drops out of its enclosing content.
     */
    private Expr createTmForEachGroupExpr(Expr select,
        Expr groupBy,
        Expr groupAdjacent,
        PatternExpr groupStartingWith,
        PatternExpr groupEndingWith,
        TxOrderSpecCompiled[] sorts,
        Expr content)
    {
        if (content != null)
        {
            return new TxForEachGroupExpr(select, groupBy, groupAdjacent, groupStartingWith, groupEndingWith, sorts, content);
        }
        else
        {
            return null;
        }

    }

    /**
     * Reports the exception to the analysis and returns. Callers then decide whether to stop or go
     * on.
     */
    private void error(TmNode expression, ExprException e)
    {
        m_tmAnalysis.error(expression, e);
    }

    /**
     * Gives every apply-templates and call-template expression collected during this compilation
     * the finished module. It must run after the body is compiled, because the visits are what
     * fill the two lists.
     */
    private void fixup(DefaultModuleLiteralExpr module)
    {
        for (TxApplyTemplatesExpr applyTemplates : m_applyTemplates)
        {
            applyTemplates.setModule(module);
        }

        for (TxCallTemplateExpr callTemplate : m_callTemplates)
        {
            callTemplate.setModule(module);
        }
    }

    /**
     * Same as the literal-module overload, but for a full transform module.
     */
    private void fixup(DefaultModuleTransformExpr module)
    {
        for (TxApplyTemplatesExpr applyTemplates : m_applyTemplates)
        {
            applyTemplates.setModule(module);
        }

        for (TxCallTemplateExpr callTemplate : m_callTemplates)
        {
            callTemplate.setModule(module);
        }
    }

    private StaticContext getEnv(TmNode node)
    {
        // Fails on a node the analysis has no environment for. Every visit that calls this
        // therefore needs an analyzed node.
        return PreCondition.assertArgumentNotNull(m_tmAnalysis.getEnv(node), "env");
    }

    private FocusInfo getFocus(TmExpr node)
    {
        // May return null. The visits wrap it in assertArgumentNotNull so a missing focus fails at
        // once.
        return m_tmAnalysis.getFocus(node);
    }

    /**
     * Names are interned in with-param order, parallel to the values from
     * compileListOfTmWithParam.
     */
    private TxArgName[] getNames(List<TmWithParam> parms)
    {
        final TxArgName[] names = new TxArgName[parms.size()];
        for (int i = 0; i < parms.size(); i++)
        {
            names[i] = indexedName(parms.get(i).getName());
        }
        return names;
    }

    /**
     * The new id is the map size before insertion, so ids are dense from 0. With $a, $b and $a
     * again, the calls return ids 0, 1 and 0.
     */
    private TxArgName indexedName(QName name)
    {
        if (m_names.containsKey(name))
        {
            return m_names.get(name);
        }
        else
        {
            int id = m_names.size();
            TxArgName indexed = new TxArgName(id, name);
            m_names.put(name, indexed);
            return indexed;
        }
    }

    /**
     * A second record for the same node replaces the first.
     */
    private void record(TmExpr node, Expr compiled)
    {
        m_exprs.put(node, compiled);
    }

    /**
     * The select, the sorts and the with-params are all compiled in the instruction's lexical
     * context. A missing select gives a null selectExpr.
     */
    public <N,A> void visit(TmApplyTemplates applyTemplates, TypedContext<N,A> tcx)
    {
        FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(applyTemplates), "focus");
        StaticContext env = getEnv(applyTemplates);

        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(applyTemplates);
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final Expr selectExpr;

        try
        {
            selectExpr = applyTemplates.getSelect() != null ? m_xpathCompiler.compile(applyTemplates.getSelect().getExpression(), focus, context, tcx).getExpr() : null;
        }
        catch (ExprException e)
        {
            error(applyTemplates, e);
            // On a select error the expression is neither recorded nor registered for fixup.
            return;
        }

        final TxOrderSpecCompiled[] sorts = compileListOfTmSort(applyTemplates.getSortList(), focus, context, tcx);

        final List<TmWithParam> withParams = applyTemplates.getWithParamList();

        final TxArgName[] pnames = getNames(withParams);

        final Expr[] pvalues = compileListOfTmWithParam(withParams, focus, context, tcx);

        final TxApplyTemplatesExpr applyTemplatesExpr = new TxApplyTemplatesExpr(selectExpr, applyTemplates.getMode(), pnames, pvalues, sorts);

        // Registered so fixup can give it the module after the whole module has been compiled.
        m_applyTemplates.add(applyTemplatesExpr);

        record(applyTemplates, applyTemplatesExpr);
    }

    /**
     * The name and namespace AVTs are compiled first, outside any try, so their ExprExceptions
     * reach the caller. A select takes priority over content. An empty body, or one that compiles
     * to null, gives the name-only form.
     */
    public <N,A> void visit(TmAttribute attribute, TypedContext<N,A> pcx)
    {
        FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(attribute), "focus");
        StaticContext env = getEnv(attribute);
        
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(attribute);
        
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);
        
        final Expr name = compile(attribute.getName(), focus, context, pcx);

        final Expr namespace;

        if (attribute.getNamespaceURI() != null)
        {
            namespace = compile(attribute.getNamespaceURI(), focus, context, pcx);
        }
        else
        {
            namespace = null;
        }

        if (attribute.getSelect() != null)
        {
            // single select
            final ExprResult selectCompiled;

            try
            {
                selectCompiled = m_xpathCompiler.compile(attribute.getSelect().getExpression(), focus, context, pcx);
            }
            catch (ExprException e)
            {
                error(attribute, e);
                return;
            }

            record(attribute, new TxAttributeUsingSelectExpr(name, namespace, selectCompiled.getExpr()));
        }
        else
        {
            // content
            final List<TmInsideTemplateBody> insiders = attribute.getTemplateBody();

            if (insiders.size() > 0)
            {
                final Expr value = compileListOfTmInsideTemplateBody(attribute.getTemplateBody(), pcx);

                if (value != null)
                {
                    record(attribute, new TxAttributeUsingBodyExpr(name, namespace, value));
                }
                else
                {
                    record(attribute, new TxAttributeUsingNameExpr(name, namespace));
                }
            }
            else
            {
                record(attribute, new TxAttributeUsingNameExpr(name, namespace));
            }
        }
    }

    /**
     * Attribute sets are compiled directly in compile(TmTransform), so reaching this visit throws.
     */
    public void visit(TmAttributeSet attributeSet)
    {
        throw new UnsupportedOperationException("visit");
    }

    /**
     * Compiles a global variable or parameter into m_bindings. The select is compiled with a
     * none-type focus, so it has no context item. A select error is reported and leaves no entry.
     * Without a select, the body is compiled and may be null.
     */
    public <N,A> void visit(TmBinding binding, TypedContext<N,A> pcx, LanguageToolkit m_xtk)
    {
        StaticContext env = getEnv(binding);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(binding);
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final QName name = binding.getName();

        final SequenceType type = binding.getType();

        if (binding.getSelect() != null)
        {
            // single select
            final Expr select;

            try
            {
                // This uses the QmExprCompiler overload rather than m_xpathCompiler.
                select = compile(binding.getSelect().getExpression(), new FocusInfo(pcx.getTypesBridge().noneType()), context, pcx, m_xtk);
            }
            catch (ExprException e)
            {
                error(binding, e);
                return;
            }

            m_bindings.put(binding, new TxBinding(name, select, type, null, binding.isExternal()));
        }
        else
        {
            final Expr content = compileListOfTmInsideTemplateBody(binding.getTemplateBody(), pcx);

            m_bindings.put(binding, new TxBinding(name, null, type, content, binding.isExternal()));
        }
    }

    /**
     * There is no select here to fail, so the expression is always registered for fixup and
     * recorded. Argument names and values are parallel arrays in with-param order.
     */
    public <N,A> void visit(TmCallTemplate callTemplate, TypedContext<N,A> pcx)
    {
        FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(callTemplate), "focus");
        StaticContext env = getEnv(callTemplate);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(callTemplate);
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final List<TmWithParam> parameters = callTemplate.getWithParamList();

        final TxArgName[] argn = getNames(parameters);

        final Expr[] argv = compileListOfTmWithParam(parameters, focus, context, pcx);

        final TxCallTemplateExpr callTemplateExpr = new TxCallTemplateExpr(callTemplate.getName(), argn, argv);

        m_callTemplates.add(callTemplateExpr);

        record(callTemplate, callTemplateExpr);
    }

    /**
     * Throws if reached.
     */
    public void visit(TmCharacterMap characterMap)
    {
        throw new UnsupportedOperationException("visit");
    }

    public <N,A> void visit(TmCharacters chars, TypedContext<N,A> pcx)
    {
        // Literal text becomes a characters expression holding its string value.
        record(chars, new TxCharactersExpr(chars.getStringValue()));
    }

    /**
     * Each xsl:when is compiled to a test and body at the same index.
     */
    public <N,A> void visit(TmChoose choose, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(choose), "focus");
        final StaticContext env = getEnv(choose);
        final Expr otherwiseBody;
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(choose);
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final List<TmWhen> whens = choose.getWhenList();

        final Expr[] whenTest = new Expr[whens.size()];
        final Expr[] whenBody = new Expr[whens.size()];

        for (int i = 0; i < whens.size(); i++)
        {
            TmWhen when = whens.get(i);

            try
            {
                whenTest[i] = m_xpathCompiler.compile(when.getTest().getExpression(), focus, context, pcx).getExpr();
            }
            catch (ExprException e)
            {
                // Unlike most visits, a failed test does not stop the compilation. Its slot stays
                // null, the body is still compiled, and the choose is recorded.
                error(when, e);
            }

            // Note that this method returns null if there is no body.
            whenBody[i] = compileListOfTmInsideTemplateBody(when.getTemplateBody(), pcx);
        }

        if (choose.getOtherwise() != null)
        {
            // A missing otherwise, or one whose body compiles to null, leaves otherwiseBody null.
            otherwiseBody = compileListOfTmInsideTemplateBody(choose.getOtherwise().getTemplateBody(), pcx);
        }
        else
        {
            otherwiseBody = null;
        }

        record(choose, new TxChooseExpr(whenTest, whenBody, otherwiseBody));
    }

    public <N,A> void visit(TmComment comment, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(comment), "focus");
        final StaticContext env = getEnv(comment);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(comment);
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        // A select takes priority over content. A select error is reported and the comment is not
        // recorded.
        if (comment.getSelect() != null)
        {
            final Expr expr;
            try
            {
                expr = m_xpathCompiler.compile(comment.getSelect().getExpression(), focus, context, pcx).getExpr();
            }
            catch (ExprException e)
            {
                error(comment, e);
                return;
            }
            if (expr != null)
            {
                record(comment, new TxCommentUsingSelectExpr(expr));
            }
            else
            {
                record(comment, new TxCommentUsingSelectExpr(null));
            }
        }
        else
        {
            // Content may be null when the body is empty.
            final Expr contentExpr = compileListOfTmInsideTemplateBody(comment.getTemplateBody(), pcx);
            record(comment, new TxCommentUsingBodyExpr(contentExpr));
        }

    }

    /**
     * The content is compiled whenever the body list is non-null. The use-attribute-sets names are
     * copied into a new list.
     */
    public <N,A> void visit(TmCopy copy, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(copy), "focus");
        final StaticContext env = getEnv(copy);

        final Expr templateBody = compileListOfTmInsideTemplateBody(copy.getTemplateBody(), pcx);

        final Expr content = copy.getTemplateBody() != null ? templateBody : null;
        final List<QName> attSetNames = new ArrayList<QName>();
        for (QName qname : copy.getUseAttributeSets())
        {
            attSetNames.add(qname);
        }
        record(copy, new TxCopyExpr(attSetNames, content));
    }

    public <N,A> void visit(TmCopyOf copyOf, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(copyOf), "focus");
        final StaticContext env = getEnv(copyOf);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(copyOf);
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);
        final Expr selectExpr;
        try
        {
            // select is required here, and its compile error stops the visit before anything is
            // recorded.
            selectExpr = m_xpathCompiler.compile(copyOf.getSelect().getExpression(), focus, context, pcx).getExpr();
        }
        catch (ExprException e)
        {
            error(copyOf, e);
            return;
        }
        record(copyOf, new TxCopyOfExpr(selectExpr));
    }

    /**
     * Throws if reached.
     */
    public void visit(TmDecimalFormat decimalFormat)
    {
        throw new UnsupportedOperationException("visit");
    }

    /**
     * The body is compiled before the name. Name errors, including FOER0000 for a missing name,
     * are not caught and reach the caller.
     */
    public <N,A> void visit(TmElement element, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(element), "focus");
        final StaticContext env = getEnv(element);

        final Expr contentExpr;

        if (element.getTemplateBody() != null)
        {
            contentExpr = compileListOfTmInsideTemplateBody(element.getTemplateBody(), pcx);
        }
        else
        {
            contentExpr = null;
        }

        final NameExpr nameExpr = compile(element, focus, env, pcx);
        final List<QName> attSetNames = new ArrayList<QName>();
        for (QName qname : element.getUseAttributeSets())
        {
            attSetNames.add(qname);
        }
        record(element, new TxElementExpr(nameExpr, attSetNames, contentExpr));
    }

    /**
     * Binds the for's variable name to the select and uses the compiled body as the return part. A
     * null body is passed on as is.
     */
    public <N,A> void visit(TmFor forNode, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(forNode), "focus");
        final StaticContext env = getEnv(forNode);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(forNode);
        final StaticContext c1 = new TmLexicalContextStatEnv(xmlContext, env);

        final Expr select;
        try
        {
            select = m_xpathCompiler.compile(forNode.getSelect().getExpression(), focus, c1, pcx).getExpr();
        }
        catch (ExprException e)
        {
            error(forNode, e);
            return;
        }

        final Expr returnExpr = compileListOfTmInsideTemplateBody(forNode.getTemplateBody(), pcx);

        record(forNode, new ForExpr(forNode.getName(), select, returnExpr));
    }

    /**
     * Without content the recorded value is null, so the instruction drops out of its parent's
     * content.
     */
    public <N,A> void visit(TmForEach forEachNode, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(forEachNode), "focus");
        final StaticContext env = getEnv(forEachNode);

        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(forEachNode);

        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final ExprResult select;

        try
        {
            select = m_xpathCompiler.compile(forEachNode.getSelect().getExpression(), focus, context, pcx);
        }
        catch (ExprException e)
        {
            error(forEachNode, e);
            return;
        }

        final TxOrderSpecCompiled[] sorts = compileListOfTmSort(forEachNode.getSortList(), focus, context, pcx);

        final Expr content = compileListOfTmInsideTemplateBody(forEachNode.getTemplateBody(), pcx);

        final Expr result;
        if (content != null)
        {
            // The sorting variant is chosen only when at least one sort is declared. The sorts
            // array may contain null slots after a sort error.
            if (sorts.length > 0)
                result = new TxForEachExprSorting(select.getExpr(), content, sorts);
            else
                result = new TxForEachExpr(select.getExpr(), content);
        }
        else
        {
            result = null;
        }

        record(forEachNode, result);
    }

    /**
     * Errors in select, group-by and group-adjacent are reported and stop the visit. Errors in the
     * starting-with and ending-with patterns are not caught and reach the caller.
     */
    public <N,A> void visit(TmForEachGroup forEachGroupNode, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(forEachGroupNode), "focus");
        final StaticContext env = getEnv(forEachGroupNode);

        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(forEachGroupNode);
        
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final Expr select;
        try
        {
            select = m_xpathCompiler.compile(forEachGroupNode.getSelect().getExpression(), focus, context, pcx).getExpr();
        }
        catch (ExprException e)
        {
            error(forEachGroupNode, e);
            return;
        }

        final Expr groupBy;
        
        try
        {
            groupBy = forEachGroupNode.getGroupBy() != null ? m_xpathCompiler.compile(forEachGroupNode.getGroupBy().getExpression(), focus, context, pcx).getExpr() : null;
        }
        catch (ExprException e)
        {
            error(forEachGroupNode, e);
            return;
        }

        final Expr groupAdjacent;
        
        try
        {
            groupAdjacent = forEachGroupNode.getGroupAdjacent() != null ? m_xpathCompiler.compile(forEachGroupNode.getGroupAdjacent().getExpression(), focus, context, pcx).getExpr() : null;
        }
        catch (ExprException e)
        {
            error(forEachGroupNode, e);
            return;
        }

        final PatternExpr groupStartingWith;

        if (forEachGroupNode.getGroupStartingWith() != null)
        {
            groupStartingWith = m_patternCompiler.compile(forEachGroupNode.getGroupStartingWith().getPattern(), focus, context, pcx);
        }
        else
        {
            groupStartingWith = null;
        }

        final PatternExpr groupEndingWith;

        if (forEachGroupNode.getGroupEndingWith() != null)
        {
            groupEndingWith = m_patternCompiler.compile(forEachGroupNode.getGroupEndingWith().getPattern(), focus, context, pcx);
        }
        else
        {
            groupEndingWith = null;
        }

        final TxOrderSpecCompiled[] sorts = compileListOfTmSort(forEachGroupNode.getSortList(), focus, context, pcx);

        final Expr content = compileListOfTmInsideTemplateBody(forEachGroupNode.getTemplateBody(), pcx);

        record(forEachGroupNode, createTmForEachGroupExpr(select, groupBy, groupAdjacent, groupStartingWith, groupEndingWith, sorts, content));
    }

    /**
     * Functions are compiled directly in compile(TmTransform), so reaching this visit throws.
     */
    public <N,A> void visit(TmFunction function, TypedContext<N,A> tcx)
    {
        throw new UnsupportedOperationException("visit");
    }

    /**
     * A test error is reported and the visit stops. A null body is still recorded.
     */
    public <N,A> void visit(TmIf node, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(node), "focus");
        final StaticContext env = getEnv(node);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(node);
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final Expr testExpr;
        try
        {
            testExpr = m_xpathCompiler.compile(node.getTest().getExpression(), focus, context, pcx).getExpr();
        }
        catch (ExprException e)
        {
            error(node, e);
            return;
        }

        final Expr contentExpr = compileListOfTmInsideTemplateBody(node.getTemplateBody(), pcx);

        if (contentExpr != null)
        {
            record(node, new TxIfExpr(testExpr, contentExpr));
        }
        else
        {
            record(node, new TxIfExpr(testExpr, contentExpr));
        }
    }

    /**
     * Imports are not compiled through this visitor and throw if reached.
     */
    public void visit(TmImport module)
    {
        throw new UnsupportedOperationException("visit");
    }

    public void visit(TmInclude module)
    {
        throw new UnsupportedOperationException("visit");
    }

    /**
     * Keys are compiled in compileListOfTmKey, so reaching this visit throws.
     */
    public <N,A> void visit(TmKey key, TypedContext<N,A> tcx)
    {
        throw new UnsupportedOperationException("visit");
    }

    public <N,A> void visit(TmLet letNode, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(letNode), "focus");
        final StaticContext env = getEnv(letNode);

        // An empty let body gives an empty sequence without the select or the in part being
        // compiled at all.
        if (letNode.getTemplateBody().size() == 0)
        {
            record(letNode, new EmptySequenceExpr());
        }
        else
        {
            final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(letNode);

            // This lexical context is used only for the select. The body and the in part take
            // their environments from the analysis.
            final StaticContext c1 = new TmLexicalContextStatEnv(xmlContext, env);

            final Expr returnExpr = compileListOfTmInsideTemplateBody(letNode.getTemplateBody(), pcx);

            if (letNode.getSelect() != null)
            {
                // single select
                final ExprResult compiled = m_xpathCompiler.compile(letNode.getSelect().getExpression(), focus, c1, pcx);
                final SequenceInfo boundInfo = compiled.getInfo();

                if (returnExpr != null)
                {
                    if (compiled.getExpr() != null)
                    {
                        // The select is wrapped in a snapshot tagged with its type nature from the
                        // inferred static type. Errors from the select compilation above are not
                        // caught here.
                        final GxSnapshotExpr selectExpr = new GxSnapshotExpr(compiled.getExpr(), XTypeWidget.getNature(boundInfo.getType(), pcx.getTypesBridge(), pcx.getSchema().getComponentProvider()));
                        record(letNode, new TxLetUsingSelectExpr(letNode.getName(), selectExpr, returnExpr));
                    }
                    else
                    {
                        record(letNode, new TxLetUsingEmptyExpr(letNode.getName(), returnExpr));
                    }
                }
                else
                {
                    // empty return expression: trimmed at compile time
                    record(letNode, new EmptySequenceExpr());
                }

            }
            else
            {
                // content
                final TmIn in = letNode.getIn();
                // An in part that is missing or empty gives TxLetUsingEmptyExpr with the let body.
                // The returnExpr passed there may be null.
                if (in != null && in.getTemplateBody().size() > 0)
                {
                    final Expr inExpr = compileListOfTmInsideTemplateBody(letNode.getIn().getTemplateBody(), pcx);

                    if (returnExpr != null)
                    {

                        if (inExpr != null)
                        {

                            record(letNode, new TxLetUsingBodyExpr(letNode.getName(), inExpr, returnExpr));
                        }
                        else
                        {
                            record(letNode, new TxLetUsingEmptyExpr(letNode.getName(), returnExpr));
                        }
                    }
                    else
                    {
                        // empty return expression: trimmed at compile time
                        record(letNode, new EmptySequenceExpr());
                    }
                }
                else
                {
                    record(letNode, new TxLetUsingEmptyExpr(letNode.getName(), returnExpr));
                }
            }
        }
    }

    /**
     * Builds a literal result element. The in-scope namespaces are filtered, then split into
     * prefixes and aliased URIs, and attribute names are aliased in the same order as their
     * compiled values. Attribute AVTs are compiled in the analysis environment with no lexical
     * layering.
     */
    public <N,A> void visit(TmLiteralResultElement lre, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(lre), "focus");

        final StaticContext env = getEnv(lre);

        final TmModule principalModule = lre.getModule();

        List<TmNamespaceBinding> prefixMapping = lre.getNamespaces();

        // The excluded-result and extension-element namespaces are removed before the parallel
        // prefix and URI arrays are built from this list.
        prefixMapping = filterExcludedMappings(lre, prefixMapping);

        final String[] prefixes = getNamespaceNames(prefixMapping);

        final String[] uris = getAliasedNamespaceValues(prefixMapping, principalModule);

        final List<QName> attSetNames = new ArrayList<QName>();
        for (QName qname : lre.getUseAttributeSets())
        {
            attSetNames.add(qname);
        }

        final QName[] attributeNames = getAliasedAttributeNames(lre.getLiteralAttributes(), principalModule);

        final List<TmLiteralResultElementAttribute> attributes = lre.getLiteralAttributes();

        final List<Expr> attributeValues = new ArrayList<Expr>(attributes.size());
        for (TmLiteralResultElementAttribute attribute : attributes)
        {
            TmAVT value = attribute.getValue();
            final Expr expr = compile(value, focus, env, pcx);
            attributeValues.add(expr);
        }

        // The element name goes through the same alias lookup as its attributes and namespaces.
        final QName elementName = getNamespaceAlias(lre.getName(), principalModule);

        final Expr content = compileListOfTmInsideTemplateBody(lre.getTemplateBody(), pcx);

        record(lre, new TxLiteralResultElementExpr(elementName, attSetNames, prefixes, uris, attributeNames, compressExprs(attributeValues), content));
    }

    /**
     * The terminate AVT is compiled first, outside any try. A select takes priority over content.
     * A select error is reported and stops the visit.
     */
    public <N,A> void visit(TmMessage message, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(message), "focus");
        final StaticContext env = getEnv(message);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(message);
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final TmAVT terminate = message.getTerminate();

        final Expr terminateExpr;
        if (terminate != null)
        {
            terminateExpr = compile(terminate, focus, context, pcx);
        }
        else
        {
            terminateExpr = null;
        }

        if (message.getSelect() != null)
        {
            final Expr selectExpr;

            try
            {
                selectExpr = m_xpathCompiler.compile(message.getSelect().getExpression(), focus, context, pcx).getExpr();
            }
            catch (ExprException e)
            {
                error(message, e);
                return;
            }
            record(message, new TxMessageUsingSelectExpr(selectExpr, terminateExpr));
        }
        else
        {
            // no select attribute: use the content
            final List<TmInsideTemplateBody> insiders = message.getTemplateBody();
            if (insiders.size() > 0)
            {
                final Expr content = compileListOfTmInsideTemplateBody(insiders, pcx);
                record(message, new TxMessageUsingBodyExpr(content, terminateExpr));
            }
            else
            {
                // no select or content
                record(message, new TxMessageUsingEmptyExpr(terminateExpr));
            }
        }
    }

    public void visit(TmNamespaceAlias namespaceAlias)
    {
        throw new UnsupportedOperationException("visit");
    }

    /**
     * value, select and the format options are compiled in the instruction's lexical context. An
     * error in value is not caught and reaches the caller, while a select error is reported and
     * stops the visit.
     */
    public <N,A> void visit(TmNumber numberNode, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(numberNode), "focus");
        final StaticContext env = getEnv(numberNode);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(numberNode);
        
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final Expr value = numberNode.getValue() != null ? m_xpathCompiler.compile(numberNode.getValue().getExpression(), focus,
            context, pcx).getExpr() : null;

        final Expr select;

        try
        {
            select = numberNode.getSelect() != null ? m_xpathCompiler.compile(numberNode.getSelect().getExpression(), focus,
                    context, pcx).getExpr() : null;
        }
        catch (ExprException e)
        {
            error(numberNode, e);
            return;
        }

        // Only the options present on the instruction are put into the map that is handed to the
        // formatter template.
        final HashMap<FormatOption, Expr> options = new HashMap<FormatOption, Expr>();

        if (numberNode.getFormat() != null)
        {
            options.put(FormatOption.FORMAT, compile(numberNode.getFormat(), focus, context, pcx));
        }

        if (numberNode.getLang() != null)
        {
            options.put(FormatOption.LANG, compile(numberNode.getLang(), focus, context, pcx));
        }
        if (numberNode.getLetterValue() != null)
        {
            options.put(FormatOption.LETTER_VALUE, compile(numberNode.getLetterValue(), focus, context, pcx));
        }
        if (numberNode.getOrdinal() != null)
        {
            options.put(FormatOption.ORDINAL, compile(numberNode.getOrdinal(), focus, context, pcx));
        }
        if (numberNode.getGroupingSeparator() != null)
        {
            options.put(FormatOption.GROUPING_SEPARATOR, compile(numberNode.getGroupingSeparator(), focus, context, pcx));
        }
        if (numberNode.getGroupingSize() != null)
        {
            options.put(FormatOption.GROUPING_SIZE, compile(numberNode.getGroupingSize(), focus, context, pcx));
        }

        final PlaceMarkerFormatterTemplate formatter = new PlaceMarkerFormatterTemplate(options);

        // A value attribute takes priority, and count, from and level are not compiled in that
        // case.
        if (value != null)
        {
            record(numberNode, new TxValueNumberExpr(value, formatter));
        }
        else
        {
            final PatternExpr count;
            if (numberNode.getCount() != null)
            {
                count = m_patternCompiler.compile(numberNode.getCount().getPattern(), focus, context, pcx);
            }
            else
            {
                count = null;
            }
            final PatternExpr from;
            if (numberNode.getFrom() != null)
            {
                from = m_patternCompiler.compile(numberNode.getFrom().getPattern(), focus, context, pcx);
            }
            else
            {
                // An absent from attribute becomes a NoMatchPatternExpr rather than null.
                from = new NoMatchPatternExpr();
            }

            // The level must be exactly single, multiple or any. Any other value, including null,
            // throws a RuntimeException.
            if (equalsString("single", numberNode.getLevel()))
            {
                record(numberNode, new TxSingleLevelNumberExpr(select, count, from, formatter));
            }
            else if (equalsString("multiple", numberNode.getLevel()))
            {
                record(numberNode, new TxMultipleLevelNumberExpr(select, count, from, formatter));
            }
            else if (equalsString("any", numberNode.getLevel()))
            {
                record(numberNode, new TxAnyLevelNumberExpr(select, count, from, formatter));
            }
            else
            {
                throw new RuntimeException();
            }
        }
    }

    /**
     * Output declarations are read through getOutputProperties in convert, so reaching this visit
     * throws.
     */
    public void visit(TmOutputElement output)
    {
        throw new UnsupportedOperationException("visit");
    }

    /**
     * Strip and preserve declarations are read by getStripSpaceElementNames and
     * getPreserveSpaceElementNames, so reaching this visit throws.
     */
    public void visit(TmPreserveOrStripSpace preserveOrStripSpace)
    {
        throw new UnsupportedOperationException("visit");
    }

    public <N,A> void visit(TmProcessingInstruction pi, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(pi), "focus");
        final StaticContext env = getEnv(pi);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(pi);
        
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        // The name AVT is compiled before the select, outside any try, so its errors reach the
        // caller.
        final Expr nameExpr = compile(pi.getName(), focus, context, pcx);
        if (pi.getSelect() != null)
        {
            final Expr expr;
            try
            {
                expr = m_xpathCompiler.compile(pi.getSelect().getExpression(), focus, context, pcx).getExpr();
            }
            catch (ExprException e)
            {
                error(pi, e);
                return;
            }
            if (expr != null)
            {
                record(pi, new TxProcessingInstructionUsingSelectExpr(nameExpr, expr));
            }
            else
            {
                record(pi, new TxProcessingInstructionUsingSelectExpr(nameExpr, null));
            }
        }
        else
        {
            // Without a select the body is compiled, and it may be null when the body is empty.
            final Expr contentExpr = compileListOfTmInsideTemplateBody(pi.getTemplateBody(), pcx);
            record(pi, new TxProcessingInstructionUsingBodyExpr(nameExpr, contentExpr));
        }
    }

    /**
     * The format name is passed on as a QName, the href AVT is optional and null when absent, and
     * the body is compiled in the analysis environment.
     */
    public <N,A> void visit(TmResultDocument resultDocument, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(resultDocument), "focus");
        final StaticContext env = getEnv(resultDocument);
        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(resultDocument);
        
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final QName formatName = resultDocument.getFormatName();
        
        final TmAVT href = resultDocument.getHRef();
        
        final Expr hrefExpr;
        
        if (href != null)
        {
            hrefExpr = compile(href, focus, context, pcx);
        }
        else
        {
            hrefExpr = null;
        }
        
        final Expr templateBody = compileListOfTmInsideTemplateBody(resultDocument.getTemplateBody(), pcx);
        
        record(resultDocument, new TxResultDocumentExpr(formatName, hrefExpr, templateBody));
    }

    /**
     * Only the select is compiled here, and a missing select gives a null selectExpr.
     */
    public <N,A> void visit(TmSequence sequenceNode, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(sequenceNode), "focus");

        final StaticContext env = getEnv(sequenceNode);

        final LexicalContext xmlContext = TmXmlBridge.getLexicalContext(sequenceNode);
        
        final StaticContext context = new TmLexicalContextStatEnv(xmlContext, env);

        final Expr selectExpr;

        try
        {
            selectExpr = (sequenceNode.getSelect() != null) ? m_xpathCompiler.compile(sequenceNode.getSelect().getExpression(), focus, context, pcx)
                .getExpr() : null;
        }
        catch (ExprException e)
        {
            error(sequenceNode, e);
            return;
        }
        record(sequenceNode, new TxSequenceExpr(selectExpr));
    }

    public <N,A> void visit(TmTemplate template, TypedContext<N,A> tcx)
    {
        throw new UnsupportedOperationException("visit");
    }

    /**
     * The body is compiled first. When it is non-null, the effective disable-output-escaping flag
     * picks the legacy optimized form. A null body gives TxTextOverExpr(null).
     */
    public <N,A> void visit(TmText node, TypedContext<N,A> pcx)
    {
        final Expr expr = compileListOfTmInsideTemplateBody(node.getTemplateBody(), pcx);

        if (expr != null)
        {
            final boolean disableOutputEscaping = node.getEffectiveDisableOutputEscaping();

            if (disableOutputEscaping)
            {
                record(node, new TxTextOptimizedLegacyWithDisableOutputEscaping(expr));
            }
            else
            {
                record(node, new TxTextOverExpr(expr));
            }
        }
        else
        {
            record(node, new TxTextOverExpr(null));
        }
    }

    public <N,A> void visit(TmTiming timing, TypedContext<N,A> pcx)
    {
        // The content may be null and is wrapped as it is.
        final Expr content = compileListOfTmInsideTemplateBody(timing.getTemplateBody(), pcx);
        record(timing, new TxTimingExpr(content));
    }

    public <N,A> void visit(TmTrace trace, TypedContext<N,A> pcx)
    {
        // The content may be null and is wrapped as it is.
        final Expr content = compileListOfTmInsideTemplateBody(trace.getTemplateBody(), pcx);
        record(trace, new TxTraceExpr(content));
    }

    /**
     * The instruction's own namespace bindings are layered over the analysis environment as prefix
     * mappings, and both the select and the separator are compiled in that scope. An instruction
     * with neither a select nor content is rejected with XTSE0870 before anything is compiled.
     */
    public <N,A> void visit(TmValueOf source, TypedContext<N,A> pcx)
    {
        final FocusInfo focus = PreCondition.assertArgumentNotNull(getFocus(source), "focus");

        final StaticContext env = getEnv(source);

        // mappings stays null when the instruction declares no bindings of its own, and it is
        // passed as is to the recorded expression.
        final Map<String, String> mappings;
        final Object scope;

        if (source.hasNamespaceBindings())
        {
            mappings = convert(getNamespaceBindings(source));
            scope = new XStatEnvWithNewPrefixMappings(mappings, env);
        }
        else
        {
            mappings = null;
            scope = env;
        }

        // This check runs before the emulation is examined, so legacy stylesheets are rejected for
        // the same case.
        if (source.getSelect() == null && source.getTemplateBody().isEmpty())
        {
            throw new XTSE0870();
        }

        Expr selectExpr;
        final TmExpression select = source.getSelect();
        if (select != null)
        {
            try
            {
                QmExpr expression = PreCondition.assertArgumentNotNull(select.getExpression());
                selectExpr = m_xpathCompiler.compile(expression, focus, (StaticContext) scope, pcx).getExpr();
            }
            catch (ExprException e)
            {
                error(source, e);
                return;
            }
        }
        else
        {
            selectExpr = null;
        }

        Expr separatorExpr;
        // The separator is compiled in both emulations, but only the modern expressions receive
        // it.
        if (source.getSeparator() != null)
            separatorExpr = compile(source.getSeparator(), focus, (StaticContext) scope, pcx);
        else
            separatorExpr = null;

        /*
         * Emulation & content
         */
        switch (env.getEmulation())
        {
            // Legacy takes only the select and the mappings. The separator and any content are not
            // used, and selectExpr is null when only content is present.
            case LEGACY:
                record(source, new TxValueOfLegacyExpr(selectExpr, mappings));
                break;
            default:
                final List<TmInsideTemplateBody> insiders = source.getTemplateBody();
                // In modern emulation, a select together with content is rejected. Without a select,
                // the content is compiled.
                if (selectExpr != null)
                {
                    // In modern mode a select with an empty body is the only select case that is
                    // recorded.
                    if (insiders.size() == 0)
                    {
                        record(source, new TxValueOfExpr(selectExpr, separatorExpr, mappings, null));
                    }
                    else
                    {
                        // select together with content is not supported
                        throw new UnsupportedOperationException();
                    }
                }
                else
                {
                    if (insiders.size() > 0)
                    {
                        Expr contentExpr = compileListOfTmInsideTemplateBody(source.getTemplateBody(), pcx);

                        if (contentExpr != null)
                        {
                            record(source, new TxValueOfExpr(null, separatorExpr, mappings, contentExpr));
                        }
                        else
                        {
                            // Content with at least one instruction that compiles to null throws
                            // here rather than being recorded.
                            throw new AssertionError();
                        }
                    }
                    else
                    {
                        throw new UnsupportedOperationException();
                    }
                }
                break;
        }
    }

    /**
     * Nothing is recorded, so compiling a variable through compile(TmExpr) gives null, and a
     * content list with several instructions drops it.
     */
    public <N,A> void visit(TmVariable variable, TypedContext<N,A> pcx)
    {
        // nothing is compiled for a plain variable declaration
    }

}
