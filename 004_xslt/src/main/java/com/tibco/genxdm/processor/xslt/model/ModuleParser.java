/*
 * Builds an XSLT stylesheet model (a TmModule tree) from a document held in a GenXDM Model by
 * walking the source tree recursively. parse stores the caller's location map and cross-reference
 * in fields, then parseModule looks at the document element: xsl:stylesheet or xsl:transform is
 * built by parseTmTransform, and any other non-XSLT element is parsed as a simplified
 * literal-result stylesheet. Most element builders follow the same order: revise the parse context
 * with the element's namespace bindings, copy its namespaces and standard attributes, revise the
 * extension-element namespaces, read its own attributes, and recurse through parseChildren. m_at
 * tracks the element being worked on so parse can record where a thrown ExprException arose.
 * ModuleParseArgs.isRestrictedMode makes many builders refuse elements and attributes.
 */
package com.tibco.genxdm.processor.xslt.model;

import com.tibco.genxdm.processor.xslt.ChainedSchemaComponentCache;
import com.tibco.genxdm.processor.xslt.XslNamespace;
import com.tibco.genxdm.processor.xslt.err.XTSE0010B;
import com.tibco.genxdm.processor.xslt.err.XTSE0010D;
import com.tibco.genxdm.processor.xslt.err.XTSE0010R1;
import com.tibco.genxdm.processor.xslt.err.XTSE0010R2;
import com.tibco.genxdm.processor.xslt.err.XTSE0010R4;
import com.tibco.genxdm.processor.xslt.err.XTSE0020;
import com.tibco.genxdm.processor.xslt.err.XTSE0110;
import com.tibco.genxdm.processor.xslt.err.XTSE0130;
import com.tibco.genxdm.processor.xslt.err.XTSE0150;
import com.tibco.genxdm.processor.xslt.err.XTSE0280;
import com.tibco.genxdm.processor.xslt.err.XTSE0808;
import com.tibco.genxdm.processor.xslt.err.XTSE1430;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.bridgekit.names.DefaultNamespaceBinding;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.NameSource;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.processor.xpath.v20.XPath2Toolkit;
import org.genxdm.processor.xpath.v20.common.resolvers.PrefixResolverOnNode;
import org.genxdm.processor.xpath.v20.err.FONS0004;
import org.genxdm.processor.xpath.v20.factories.DefaultParseContext;
import org.genxdm.processor.xpath.v20.factories.PatternParserFactory;
import org.genxdm.processor.xpath.v20.factories.XPathParserFactory;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.processor.xpath.v20.sa.model.GxXPathParseToolkit;
import org.genxdm.processor.xpath.v20.sa.model.QmExprFactory;
import org.genxdm.processor.xpath.v20.sa.model.QmExprStringParser;
import org.genxdm.processor.xpath.v20.sa.model.QmPatternStringParser;
import org.genxdm.processor.xpath.v20.sa.model.QmPatternStringParserFactory;
import org.genxdm.processor.xpath.v20.shared.util.EmptyIterable;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.XParseEnvWithNewPrefixMapping;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.SequenceTypeParser;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.ParseContext;
import org.genxdm.xpath.v20.expressions.ParseContextArgs;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.SchemaResolver;
import org.genxdm.xslt.v20.model.TmExcludeResultNamespaces;
import org.genxdm.xslt.v20.model.TmExtensionElementNamespaces;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmSort;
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
import org.genxdm.xslt.v20.model.parse.TmLocation;
import org.genxdm.xslt.v20.model.parse.TmModuleParser;
import org.genxdm.xslt.v20.model.parse.TmSourceXRef;
import org.genxdm.xslt.v20.model.toplevel.TmTemplate;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmAttributeSet;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmBinding;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmCharacterMap;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmImport;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmInclude;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmKey;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmNamespaceAlias;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputCharacter;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputElement;
import org.genxdm.xslt.v20.model.variparam.TmLet;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

/**
 * Instances keep per-parse state in m_at, m_locations and m_xref, and every parse call on one
 * instance shares those fields. parse must be the entry point because the builders read m_xref and
 * m_locations, and only parse assigns them.
 */
final class ModuleParser<N, A> implements TmModuleParser<N>
{
    /**
     * Token in extension-element-prefixes and in the namespace-alias prefix attributes that stands
     * for the default namespace rather than a prefix spelled that way.
     */
    private static final String PREFIX_DEFAULT = "#default";

    /**
     * Processor version that isForwardsCompatibleEnabled compares against. new BigDecimal(2.0)
     * holds exactly 2, and compareTo ignores scale, so both 2 and 2.0 compare equal to it.
     */
    private static final BigDecimal TARGET_VERSION = new BigDecimal(2.0);

    /**
     * Compares a source local name with only the local part of an XslNamespace constant. The
     * constant's namespace is not compared, so callers check the namespace URI separately before
     * they dispatch on the result.
     */
    private static boolean equalLocal(final String one, final javax.xml.namespace.QName two)
    {
        return equalStrings(one, two.getLocalPart());
    }

    /**
     * Calls equals on the first argument, so that argument must not be null.
     */
    private static boolean equalStrings(String one, String two)
    {
        return one.equals(two);
    }

    /**
     * True only when the stylesheet version is strictly above the processor version. For example,
     * 3.0 against 2 gives compareTo 1 and returns true, while 2 against 2 gives 0 and returns
     * false.
     */
    private static boolean isForwardsCompatibleEnabled(final BigDecimal version, final BigDecimal processorVersion)
    {
        if (version.compareTo(processorVersion) > 0)
        {
        	return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Parse options. isRestrictedMode narrows the accepted elements and attributes, and
     * isScriptingMode is copied into the context built for a simplified stylesheet.
     */
    private final ModuleParseArgs m_parseArgs;
    /**
     * Pattern parser factory built over the expression factory given to the constructor.
     * getPatternAttribute asks it for a new parser on every call.
     */
    private final QmPatternStringParserFactory m_ppf;
    /**
     * Supplies the expression parsers for select, test and similar attributes. It is also handed
     * to TmAVT.parseAVT for the expressions inside attribute value templates.
     */
    private final GxXPathParseToolkit m_xpathToolkit;
    /**
     * Typed context that supplies the node model, the types bridge and the schema that parsed
     * expressions and imported schemas are bound to.
     */
    private final TypedContext<N, A> pcx;
    /**
     * Null when the four-argument constructor is used; doImportSchema then refuses
     * xsl:import-schema with an IllegalStateException.
     */
    private final SchemaResolver m_schemaResolver;
	/**
	 * XSLT namespace URI checked by parseModule. The other methods compare against the same URI
	 * written as a literal.
	 */
	private final String W3C_XSL_TRANSFORM_NS_URI;
    /**
     * Set by parse: the element being parsed (an error is located at it), the caller's location
     * map and the cross-reference that gets each model node's location.
     */
    private N m_at;
    private Map<java.lang.Object, TmLocation> m_locations;
    private TmSourceXRef m_xref;

    /**
     * Delegates with a null SchemaResolver, so a module parsed through this constructor cannot use
     * xsl:import-schema.
     */
    public ModuleParser(final ModuleParseArgs parseArgs, QmExprFactory exprFactory, final TypedContext<N, A> pcx, NameSource nameSource)
    {
    	this(parseArgs, exprFactory, pcx, nameSource, null);
    }
    
    public ModuleParser(final ModuleParseArgs parseArgs, QmExprFactory exprFactory, final TypedContext<N, A> pcx, NameSource nameSource, final SchemaResolver schemaResolver)
    {
        // parseArgs and pcx must be non-null; PreCondition rejects a null for either one.
        this.m_parseArgs = PreCondition.assertArgumentNotNull(parseArgs, "parseArgs");
        this.m_ppf = new PatternParserFactory(exprFactory);
        this.pcx = PreCondition.assertArgumentNotNull(pcx, "pcx");
        this.m_xpathToolkit = new XPathParserFactory();
        W3C_XSL_TRANSFORM_NS_URI = "http://www.w3.org/1999/XSL/Transform";
        m_schemaResolver = schemaResolver;
    }

    /**
     * Builds an apply-templates node. select becomes an expression, mode becomes a QName, and
     * child elements come through parseChildren under the revised context.
     */
    private TmApplyTemplates applyTemplates(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmApplyTemplatesNode target = new TmApplyTemplatesNode();
        // Most builders start like this: reviseVersion and reviseNamespaceBindings give the
        // context this element's attributes and children are parsed in, so prefixes declared on
        // the element resolve inside its own expressions. copyStandardAttributes runs before any
        // attribute that can fail, so m_at already points at this element when parse records an
        // error.
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        // Extension namespaces are revised here and passed to parseChildren, so an
        // extension-element-prefixes declared on this element affects how its descendants are
        // treated.
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        doSelectAttribute(target, source, model, env);
        try
        {
            // An unprefixed mode goes into no namespace, because "" is passed as the default. A
            // prefixed mode is resolved through env. A missing mode yields null, which is stored
            // as it is.
            QName mode = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_MODE, "", env);
            target.setMode (mode);
        }
        catch (final PrefixNotFoundException e)
        {
            // error turns this into a ConcreteErrException for Err.FOER0000 and throws it, so the
            // code after this catch runs only when no exception occurred.
            error(source, e);
        }
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:attribute. name is a required attribute value template and namespace an optional
     * one. A missing name raises XTSE0010B, which names the element carrying it.
     */
    private TmAttribute attribute(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmAttribute target = new TmAttributeNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        // select is handled only when an attribute with local name select is present.
        // doSelectAttribute then reads the unqualified select attribute itself.
        for (final N attribute : model.getAttributeAxis(source, false))
        {
            String localName = model.getLocalName(attribute);
            if (equalLocal(localName, XslNamespace.ATTRIBUTE_NAME_SELECT))
            {
                doSelectAttribute(target, source, model, env);
            }
        }
        TmAVT name;
        try
        {
            // name is parsed as an attribute value template, so any curly-brace expressions inside
            // it are parsed here with env.
            name = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        
        // A null name is reported with the element's own namespace, local name and prefix, so the
        // message shows the element as it was written.
        if (name == null)
        {
            javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                model.getLocalName(source), model.getPrefix(source));
            throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
        }
        else
        {
            target.setName (name);
        }

        TmAVT namespace;
        try
        {
            namespace = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAMESPACE, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        // namespace is optional, so null is stored when the attribute is absent.
        target.setNamespace(namespace);

        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:attribute-set from a required QName name, an optional use-attribute-sets list and
     * the children that parseChildren finds.
     */
    private TmAttributeSet attributeSet(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmAttributeSetNode target = new TmAttributeSetNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName (name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        final String value = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_USE_ATTRIBUTE_SETS);
        if (value != null)
        {
            try
            {
                // Each token becomes one QName. For example, use-attribute-sets="base my:extra"
                // gives base in the default element namespace and extra in the namespace bound to
                // my.
                target.getUseAttributeSets().addAll(getListOfQNames(value, env));
            }
            catch (final PrefixNotFoundException e)
            {
                error(source, e);
            }
        }
        parseChildren(target, env, source, model, extensions);
        return target;
    }
    
    /**
     * Builds a top-level xsl:param when external is true, or a top-level xsl:variable when it is
     * false. Only a param may carry required and tunnel as unqualified attributes. The as type is
     * parsed before the node exists because TmBindingImpl takes it in its constructor.
     */
    private TmBinding binding(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions, final boolean external) throws ExprException
    {
        if (external)
        {
            // The unqualified-attribute check runs first, before the context is revised or
            // anything is parsed, so a stray attribute is reported ahead of any expression error.
            checkUnqualifiedAttributesBelongTo(source, model, "name", "select", "as", "required", "tunnel");
        }
        else
        {
            checkUnqualifiedAttributesBelongTo(source, model, "name", "select", "as");
        }
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        SequenceType type = getTypeAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_AS, env);
        // type and the external flag go in through the constructor; name and select are set on the
        // built node further down.
        final TmBindingImpl target = new TmBindingImpl(null, null, type, null, null, external);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName (name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        doSelectAttribute(target, source, model, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:call-template with a required QName name. Any unqualified attribute other than
     * name is rejected before anything else is read, and the children arrive through
     * parseChildren.
     */
    private TmCallTemplate callTemplate(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        checkUnqualifiedAttributesBelongTo(source, model, "name");
        final TmCallTemplateNode target = new TmCallTemplateNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName(name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:character-map from a required QName name and an optional use-character-maps list.
     * Its children go through parseOutputCharacterChildren instead of parseChildren, which keeps
     * only xsl:output-character and literal result elements.
     */
    private TmCharacterMap characterMap(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmCharacterMapNode target = new TmCharacterMapNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName(name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        final String value = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_USE_CHARACTER_MAPS);
        if (value != null)
        {
            try
            {
                target.getUseCharacterMaps().addAll(getListOfQNames(value, env));
            }
            catch (final PrefixNotFoundException e)
            {
                error(source, e);
            }
        }
        parseOutputCharacterChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Rejects the first no-namespace attribute whose local name is not in names. Attributes in any
     * namespace pass untouched, so xsl:-qualified or foreign attributes are not checked here. For
     * example, with names {"select"}, an element carrying separator="," throws.
     */
    private void checkUnqualifiedAttributesBelongTo(final N source, final Model<N> model, final String ... names)
    {
        for (final N attribute : model.getAttributeAxis(source, false))
        {
            final String namespaceURI = model.getNamespaceURI(attribute);
            // An empty namespace URI marks an unqualified attribute, which is the only kind this
            // check covers.
            if (equalStrings("", namespaceURI))
            {
                boolean allowed = false;
                final String localName = model.getLocalName(attribute);
                for (final String name : names)
                {
                    if (equalStrings(name, localName))
                    {
                        allowed = true;
                        break;
                    }
                }
                if (!allowed)
                {
                    javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                        model.getLocalName(source), model.getPrefix(source));
                    javax.xml.namespace.QName attributeName = new javax.xml.namespace.QName(namespaceURI, localName, model.getPrefix(attribute));
                    // The same disallowed attribute is reported as XTSE0010R1 in restricted mode
                    // and as XTSE0010D otherwise. Both name the attribute and the element.
                    if (m_parseArgs.isRestrictedMode)
                    {
                        throw new XTSE0010R1(attributeName, elementName);
                    }
                    else
                    {
                        throw new XTSE0010D(attributeName, elementName);
                    }
                }
            }
        }
    }

    /**
     * Builds xsl:choose by walking its children directly instead of through parseChildren.
     * xsl:when and xsl:otherwise become children; text, comments and processing instructions are
     * dropped.
     */
    private TmChoose choose(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmChooseNode target = new TmChooseNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        for (final N childNode : model.getChildAxis(source))
        {
            final NodeKind childNodeKind = model.getNodeKind(childNode);
            if (childNodeKind == NodeKind.ELEMENT)
            {
                final String namespaceURI = model.getNamespaceURI(childNode);
                final String localName = model.getLocalName(childNode);
                // Namespace and local name are both checked, so an element with local name when in
                // another namespace is not accepted.
                if (equalStrings("http://www.w3.org/1999/XSL/Transform", namespaceURI))
                {
                    if (equalLocal(localName, XslNamespace.ELEMENT_NAME_WHEN))
                    {
                        target.addChild(when(env, childNode, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_OTHERWISE))
                    {
                        target.addChild(otherwise(env, childNode, model, extensions));
                    }
                    else
                    {
                        // An XSLT child other than when or otherwise, such as xsl:if, throws
                        // UnsupportedOperationException carrying its local name. A non-XSLT
                        // element does the same below.
                        throw new UnsupportedOperationException(localName);
                    }
                }
                else
                {
                    throw new UnsupportedOperationException(localName);
                }
            }
            else if (childNodeKind == NodeKind.TEXT ||
                    childNodeKind == NodeKind.COMMENT ||
                    childNodeKind == NodeKind.PROCESSING_INSTRUCTION)
            {
                // pass
            }
            else
            {
                // Any other node kind stops the parse with a RuntimeException holding the kind's
                // name.
                throw new RuntimeException(childNodeKind.toString());
            }
        }
        return target;
    }

    /**
     * Builds xsl:comment from an optional select expression and its child content.
     */
    private TmComment comment(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmCommentNode target = new TmCommentNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        doSelectAttribute(target, source, model, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Searches the extension namespace list by string equality. uri must be non-null. An empty
     * list gives false, so parseChildren then treats the element as a literal result element.
     */
    private boolean contains(final Iterable<String> extensions, final String uri)
    {
        PreCondition.assertArgumentNotNull(uri, "uri");
        for (final String extension : extensions)
        {
            if (extension.equals(uri.toString()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds xsl:copy. The list given to the constructor starts empty, and the use-attribute-sets
     * QNames are then added through getUseAttributeSets.
     */
    private TmCopy copy(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final List<QName> attSetNames = new ArrayList<QName>();
        final TmCopyNode target = new TmCopyNode(attSetNames);
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        final String value = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_USE_ATTRIBUTE_SETS);
        if (value != null)
        {
            try
            {
                target.getUseAttributeSets().addAll(getListOfQNames(value, env));
            }
            catch (final PrefixNotFoundException e)
            {
                error(source, e);
            }
        }
        parseChildren(target, env, source, model, extensions);
        return target;
    }
    
    /**
     * Resolves the exclude-result-prefixes tokens against the namespaces in scope on the source
     * node itself, through PrefixResolverOnNode, not through the parse context. An unbound prefix
     * becomes XTSE0808 carrying that prefix.
     */
    private void copyExcludeResultPrefixesAttribute(final N source, final Model<N> model, final TmNode target)
        throws ExprException
    {
        final String strval = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_EXCLUDE_RESULT_PREFIXES);
        if (strval != null)
        {
            try
            {
                PrefixResolverOnNode<N, A> resolver = new PrefixResolverOnNode<N, A>(source, model);
                TmExcludeResultNamespaces exclude = DefaultExcludeResultNamespaces.parse(strval, resolver);
                target.setExcludeResultNamespaces(exclude); 
            }
            catch (final PrefixNotFoundException e)
            {
                throw new XTSE0808(e.getPrefix());
            }
        }
    }

    /**
     * Handles extension-element-prefixes the same way: prefixes resolve on the node, and an
     * unbound one becomes XTSE1430. reviseExtensionElementNamespaces reads the attribute again to
     * build the URI list that parseChildren uses.
     */
    private void copyExtensionElementNamespacesAttribute(final N source, final Model<N> model, final TmNode target)
        throws ExprException
    {
        final String strval = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_EXTENSION_ELEMENT_PREFIXES);
        if (strval != null)
        {
            try
            {
                PrefixResolverOnNode<N, A> resolver = new PrefixResolverOnNode<N, A>(source, model);
                TmExtensionElementNamespaces extensions = DefaultExtensionElementNamespaces.parse (strval, resolver); 
                target.setExtensionElementNamespaces(extensions); 
            }
            catch (final PrefixNotFoundException e)
            {
                throw new XTSE1430(e.getPrefix());
            }
        }
    }

    /**
     * Copies each namespace binding the model reports for node onto the markup node, with the URI
     * converted to a string.
     */
    private void copyLocalNamespaces(N node, Model<N> model, TmMarkup markup)
    {
        for (NamespaceBinding binding : model.getNamespaceBindings(node))
        {
            markup.setNamespaceBinding(binding.getPrefix(), binding.getNamespaceURI().toString());
        }
    }
    
    /**
     * Builds xsl:copy-of. It reads only select and copy-namespaces and parses no children.
     * copy-namespaces yields TRUE, FALSE, or null when absent.
     */
    private TmCopyOf copyOf(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        final TmCopyOf target = new TmCopyOfNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        // A select that fails to parse is rethrown at this element, because copyStandardAttributes
        // has just set m_at to it.
        doSelectAttribute(target, source, model, env);
        target.setCopyNamespaces(getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_COPYNAMESPACES));
        return target;
    }

    /**
     * Sets m_at to source first, so an error from any standard attribute is located at this
     * element. It then records source's location against the model node in the cross-reference.
     */
    private void copyStandardAttributes(final N source, final Model<N> model, final TmNode target)
        throws ExprException
    {
        m_at = source;
        // Uses m_xref and m_locations, which only parse assigns. If a builder runs before parse
        // has set them, m_xref is null and this line throws.
        m_xref.expressionLocations.put(target, getLocation(source, m_locations));
        copyVersionAttribute(source, model, target);
        copyExcludeResultPrefixesAttribute(source, model, target);
        copyExtensionElementNamespacesAttribute(source, model, target);
    }

    /**
     * Reads the version attribute into a BigDecimal. XSL elements use the unprefixed attribute and
     * other elements use xsl:version. "2.0" gives 2.0, while "two" fails and becomes XTSE0110. A
     * missing version is an error only on xsl:stylesheet and xsl:transform.
     */
    private void copyVersionAttribute(final N source, final Model<N> model, final TmNode target)
        throws ExprException
    {
        javax.xml.namespace.QName name;
        if (equalStrings("http://www.w3.org/1999/XSL/Transform", model.getNamespaceURI(source)))
        {
            name = XslNamespace.ATTRIBUTE_NAME_VERSION;
        }
        else
        {
            name = XslNamespace.XSL_ATTRIBUTE_NAME_VERSION;
        }
        final String strval = getAttributeStringValue(source, model, name);
        if (strval != null)
        {
            try
            {
                BigDecimal version = new BigDecimal(strval);
                target.setTmVersion(version);
            }
            catch (final RuntimeException e)
            {
                // NumberFormatException is a RuntimeException, so any unparsable version reaches
                // this line and is reported with its original text.
                throw new XTSE0110(strval);
            }
        }
        else 
        {
            javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source), model.getLocalName(source), model.getPrefix(source));
            // QName equality compares namespace and local part but not prefix, so an element
            // written with any prefix for the XSLT namespace matches.
            final boolean required = XslNamespace.ELEMENT_NAME_STYLESHEET.equals(elementName) || XslNamespace.ELEMENT_NAME_TRANSFORM.equals(elementName);
            if (required)
            {
                // The error names the attribute that was expected, so for a stylesheet element it
                // is the unprefixed version attribute.
                throw new XTSE0010B(name, elementName);
            }
        }
    }

    /**
     * Builds a literal result element. It keeps the element's own name, applies
     * xsl:use-attribute-sets, records in-scope and local prefix mappings, turns the other
     * attributes into AVTs and parses the children. parseModule also calls it, with an empty
     * extension list, for a simplified stylesheet's document element.
     */
    private TmLiteralResultElement directElementConstructor(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        final String strval = getAttributeStringValue(source, model, XslNamespace.XSL_ATTRIBUTE_NAME_USE_ATTRIBUTE_SETS);
        List<QName> useAttributeSets;
        if (strval != null)
        {
            try
            {
                // The attribute set list goes into the constructor, so it is resolved before the
                // node exists. An unbound prefix is reported as XTSE0280 rather than through
                // error.
                useAttributeSets = getListOfQNames(strval, env);
            }
            catch (final PrefixNotFoundException e)
            {
                throw new XTSE0280(e.getPrefix());
            }
        }
        else
        {
            useAttributeSets = Collections.emptyList();
        }
        final TmLiteralResultElement target = new TmLiteralResultElementNode(useAttributeSets);
        target.setName(new javax.xml.namespace.QName(
                    model.getNamespaceURI(source).toString(),
                    model.getLocalName(source).toString(),
                    model.getPrefix(source)));
        // There is no copyLocalNamespaces call here. setInScopePrefixMappings and
        // setLocalPrefixMappings below record the prefixes instead, after copyStandardAttributes
        // has set m_at.
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        // In-scope mappings are set first and local ones second, so a prefix declared on this
        // element is set again from its own binding.
        setInScopePrefixMappings(source, model, target, env);
        setLocalPrefixMappings(source, model, target);
        setAttributes(source, model, target, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:import. href is turned into a java.net.URI without being resolved against any
     * base. A missing href raises XTSE0010B. Text that is not a valid URI reference, for example
     * one containing a space, goes through error to FOER0000.
     */
    private TmImport doImport(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        final TmImport target = new TmImportNode();
        reviseVersion(source, model, original);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final String href = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_HREF);
        if (href != null)
        {
            try
            {
                // A relative href such as common.xsl is kept relative; resolution is left to
                // whoever reads the node.
                target.setHRef(new URI(href));
            }
            catch (final URISyntaxException e)
            {
                error(source, e);
            }
            return target;
        }
        javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
            model.getLocalName(source), model.getPrefix(source));
        throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_HREF, elementName);
    }
    
    /**
     * Handles xsl:include the same way as doImport: href must be present and must parse as a URI.
     */
    private TmInclude doInclude(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        final TmInclude target = new TmIncludeNode();
        reviseVersion(source, model, original);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final String href = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_HREF);
        if (href != null)
        {
            try
            {
                target.setHRef(new URI(href));
            }
            catch (final URISyntaxException e)
            {
                error(source, e);
            }
            return target;
        }
        javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
            model.getLocalName(source), model.getPrefix(source));
        throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_HREF, elementName);
    }

    /**
     * Handles xsl:import-schema by asking the resolver for a schema and merging the result into
     * the context's schema. It adds no node to the transform.
     */
    private void doImportSchema(final ParseContext original, final N source, final Model<N> model)
    	throws ExprException
    {
    	// The resolver is checked before any attribute is read, so a module with import-schema
    	// fails on this element even if its attributes are otherwise fine.
    	if (m_schemaResolver == null)
    	{
    		throw new IllegalStateException("For XSLT to parse schemas, it requires a SchemaResolver to be provided to the XSLTransformBuilder constructor.");
    	}
    	final String ns = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_NAMESPACE);
    	final String schemaLoc = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_SCHEMA_LOCATION);
    	final URI baseURI = model.getBaseURI(source);
    	// The base URI is passed as a string together with schema-location and namespace, each of
    	// which is null when absent. How they combine is up to the resolver.
    	SchemaComponentCache resolvedCache = m_schemaResolver.resolveSchema(baseURI.toString(), schemaLoc, ns);
    	
    	// A null result only prints a warning to standard output, and parsing goes on.
    	if (resolvedCache == null)
    	{
    		// An unresolved schema is reported as a warning rather than an error.
    		System.out.println("Warning: XSLT parser is unable to resolve schema: baseURI = " + baseURI.toString() +  "; location = " + schemaLoc + "; tns = " + ns);
    	}		
    	else if (pcx.getSchema() instanceof ChainedSchemaComponentCache)
    	{		
	    	// A chained cache takes the resolved cache as a new link. Any other schema gets the
	    	// resolved components registered into it directly.
	    	ChainedSchemaComponentCache scc = (ChainedSchemaComponentCache) pcx.getSchema();
	    	scc.insertLink(resolvedCache);
    	}
    	else 
    	{
    		pcx.getSchema().register(resolvedCache.getComponents());
    	}
    }

    /**
     * Parses select into an expression only when present, leaving the target's select unset
     * otherwise. A parse error is rethrown through error with element as the source.
     */
    private void doSelectAttribute(final TmHasSelectAttribute target, final N element, final Model<N> model, final ParseContext env)
        throws ExprException
    {
        try
        {
            final TmExpression select = getXPathExpressionAttribute(element, model, XslNamespace.ATTRIBUTE_NAME_SELECT, env);
            if (select != null)
            {
                target.setSelect(select);
            }
        }
        catch (final ExprException e)
        {
            error(element, e);
        }
    }

    /**
     * Builds xsl:element. use-attribute-sets is parsed first because TmElementNode takes the names
     * in its constructor. name is a required AVT and namespace an optional one.
     */
    private TmElement element(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        Iterable<QName> attributeSetNames = new EmptyIterable<QName>();
        final String value = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_USE_ATTRIBUTE_SETS);
        if (value != null)
        {
            try
            {
                // An unbound prefix in use-attribute-sets goes to error before the node is
                // created, so it is located at m_at as set by the caller.
                attributeSetNames = getListOfQNames(value, env);
            }
            catch (final PrefixNotFoundException e)
            {
                error(source, e);
            }
        }
        final TmElement target = new TmElementNode((List<QName>)attributeSetNames);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env); 
        TmAVT name;
        try
        {
            name = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        
        if (name != null)
        {
            target.setName (name);
        }
        else 
        {
            javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source), model.getLocalName(source), model.getPrefix(source));
            throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
        }
        TmAVT namespace;
        try
        {
            namespace = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAMESPACE, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        
        if (namespace != null)
        {
            target.setNamespace(namespace);
        }
        
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Calls two.toString(), so two must be non-null. In every call shown, one is a literal or
     * constant.
     */
    private boolean equalNamespace(String one, String two)
    {
        return one.equals(two.toString());
    }

    /**
     * Rethrows e unchanged; parse's catch then maps it to the location of m_at.
     */
    private void error(final N source, final ExprException e)
    {
        final NodeKind kind = pcx.getModel().getNodeKind(source);
        throw e;
    }

    /**
     * Replaces an unresolved prefix with a ConcreteErrException for Err.FOER0000. The prefix
     * itself is not carried into the new exception.
     */
    private void error(final N source, final PrefixNotFoundException e)
    {
        final NodeKind kind = pcx.getModel().getNodeKind(source);
        throw new ConcreteErrException (Err.FOER0000);
    }

    /**
     * An invalid href is reported the same way, as FOER0000.
     */
    private void error(final N source, final URISyntaxException e)
    {
        final NodeKind kind = pcx.getModel().getNodeKind(source);
        throw new ConcreteErrException (Err.FOER0000);
    }

    /**
     * Builds xsl:for-each from its select expression and its body.
     */
    private TmForEach forEach(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmForEach target = new TmForEachNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        doSelectAttribute(target, source, model, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:for-each-group. group-starting-with and group-ending-with are patterns; select,
     * group-by and group-adjacent are expressions. Each absent attribute is stored as null.
     */
    private TmForEachGroup forEachGroup(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmForEachGroup target = new TmForEachGroupNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env); 
        try
        {
            TmPattern groupStartingWith = getPatternAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_GROUP_STARTING_WITH, env);
            target.setGroupStartingWith(groupStartingWith);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        try
        {
            TmPattern groupEndingWith = getPatternAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_GROUP_ENDING_WITH, env);
            target.setGroupEndingWith(groupEndingWith);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        doSelectAttribute(target, source, model, env);
        try
        {
            TmExpression groupBy = getXPathExpressionAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_GROUP_BY, env);
            target.setGroupBy(groupBy);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        try
        {
            TmExpression groupAdjacent = getXPathExpressionAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_GROUP_ADJACENT, env);
            target.setGroupAdjacent(groupAdjacent);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }

        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds the for element from a required QName name, a select expression and its children. An
     * unprefixed name lands in no namespace.
     */
    private TmFor forExpr(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmForNode target = new TmForNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName(name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        doSelectAttribute(target, source, model, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }
    
    /**
     * Builds xsl:function from a required QName name, the override flag (TRUE, FALSE or null) and
     * the params and body that parseChildren finds.
     */
    private TmFunction function(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmFunction target = new TmFunctionNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName(name);                
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        target.setOverride(getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_OVERRIDE));
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Looks up an attribute by namespace URI and local part, ignoring prefix, and returns its
     * string value. An absent attribute gives null; an attribute written empty gives the empty
     * string.
     */
    private String getAttributeStringValue(final N node, final Model<N> model, final QName name)
    {
        final N attribute = model.getAttribute(node, name.getNamespaceURI(), name.getLocalPart());
        if (attribute != null)
        {
            return model.getStringValue(attribute);
        }
        else
        {
            return null;
        }
    }

    /**
     * Column of node in the location map, or -1 when the map has no entry for the node's id.
     */
    private int getColNumber(final N node, final Map<java.lang.Object, TmLocation> sourceLocations)
    {
        final TmLocation location = getLocation(node, sourceLocations);
        if (location != null)
        {
            return location.getColumnNumber();
        }
        else
        {
            return -1;
        }
    }

    /**
     * Splits value on whitespace with StringTokenizer and converts each token with parseNameTest.
     * Null or blank input gives an empty list. For example, "* p:item" gives the wildcard QName
     * and item in p's namespace.
     */
    private List<QName> getListOfNameTests(final String value, final ParseContext env)
        throws PrefixNotFoundException
    {
        List<javax.xml.namespace.QName> list = new ArrayList<QName>();
        if (value != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(value);
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                // Tokens are converted in order, so the first token with an unbound prefix throws,
                // and the names already collected are discarded with the list.
                list.add(parseNameTest(token, env));
            }
            return list;
        }
        else
        {
            return list;
        }
    }

    /**
     * Turns a whitespace-separated list of lexical QNames into QNames, keeping order and
     * duplicates. Unprefixed tokens get the context's default namespace for element and type
     * names. For example, "a x:b" with default urn:d and x bound to urn:x gives {urn:d}a and
     * {urn:x}b.
     */
    private List<QName> getListOfQNames(final String value, final ParseContext env)
        throws PrefixNotFoundException
    {
        ArrayList<QName> names = new ArrayList<QName>();
        if (value != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(value);
            while (tokenizer.hasMoreTokens())
            {
                final String token = tokenizer.nextToken();
                // The prefix is the empty string for an unprefixed token, which the next check
                // relies on.
                final String prefix = QNameSupport.getPrefix(token);
                final String uri;
                if (equalStrings("", prefix))
                {
                    uri = env.getDefaultNamespaceForElementAndTypeNames();
                }
                else
                {
                    uri = env.getNamespace(prefix);
                    if (uri == null)
                    {
                        throw new PrefixNotFoundException(prefix);
                    }
                }
                // The prefix stays on the QName, including the empty prefix of an unprefixed
                // token.
                final QName ename = new QName(uri.toString(), QNameSupport.getLocalName(token), prefix);
                names.add(ename);
            }
            return names;
        }
        else
        {
            return names;
        }
    }

    /**
     * Locations are keyed by the model's node id, not by the node object. node must be non-null,
     * and a node with no entry gives null.
     */
    private TmLocation getLocation(final N node, final Map<java.lang.Object, TmLocation> sourceLocations)
    {
        PreCondition.assertArgumentNotNull(node, "node");
        // The id comes from pcx's model, so nodes from another model would not find their entries.
        java.lang.Object nid = pcx.getModel().getNodeId(node);
        return sourceLocations.get(nid);
    }

    /**
     * Parses a pattern attribute with a new parser, the context's types bridge and the schema
     * components, and keeps the source text next to the parsed form. An absent attribute gives
     * null.
     */
    private TmPattern getPatternAttribute(final N node, final Model<N> model, final javax.xml.namespace.QName name, ParseContext env)
    {
        final String patternString = getAttributeStringValue(node, model, name);
        if (patternString != null)
        {
            QmPatternStringParser pp = m_ppf.newPatternStringParser();
            return new TmPattern(patternString, pp.parse(patternString, env, pcx.getTypesBridge(), pcx.getSchema().getComponentProvider()));
        }
        else
        {
            return null;
        }
    }

    /**
     * Exposes the typed context this parser binds expressions against.
     */
    public TypedContext<N, A> getProcessingContext()
    {
        return pcx;
    }

    /**
     * Resolves one lexical QName attribute. Without a prefix the name goes into
     * defaultNamespaceURI with an empty prefix. With one, env must bind it: mode="m:fast" with m
     * bound to urn:m gives {urn:m}fast with prefix m. An absent attribute gives null.
     */
    private javax.xml.namespace.QName getQNameAttribute(final N node, final Model<N> model,	final javax.xml.namespace.QName name, final String defaultNamespaceURI, ParseContext env)
        throws PrefixNotFoundException
    {
        final String value = getAttributeStringValue(node, model, name);
        if (value != null)
        {
            final String prefix = QNameSupport.getPrefix(value);
            if (prefix.length() == 0)
            {
                // The two-argument QName constructor leaves the prefix empty. Callers passing ""
                // put names such as mode="fast" into no namespace.
                return new javax.xml.namespace.QName(defaultNamespaceURI.toString(), QNameSupport.getLocalName(value));
            }
            else
            {
                final String uri = env.getNamespace(prefix);
                if (uri != null)
                {
                    return new javax.xml.namespace.QName(uri.toString(), QNameSupport.getLocalName(value), prefix);
                }
                else 
                {
                    // An unbound prefix is thrown to the caller, which reports it through error.
                    throw new PrefixNotFoundException(prefix);
                }
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Line of node in the location map, or -1 when it has no entry. parseModule passes this value
     * to XTSE0150.
     */
    private int getRowNumber(final N node, final Map<java.lang.Object, TmLocation> sourceLocations)
    {
        final TmLocation location = getLocation(node, sourceLocations);
        if (location != null)
        {
            return location.getLineNumber();
        }
        else
        {
            return -1;
        }
    }

    /**
     * Parses an attribute value template with the shared XPath toolkit. An absent attribute gives
     * null.
     */
    private TmAVT getTmAVTAttribute(final N node, final Model<N> model, final javax.xml.namespace.QName name, final ParseContext env)
    {
        final String value = getAttributeStringValue(node, model, name);
        if (value != null)
        {
            return TmAVT.parseAVT(value, env, pcx, m_xpathToolkit);
        }
        else
        {
            return null;
        }
    }

    /**
     * Parses the as attribute, for example xs:integer*, into a SequenceType with a new parser on
     * every call. An absent attribute gives null, so no declared type is recorded.
     */
    private SequenceType getTypeAttribute(final N node, final Model<N> model, final QName name, final ParseContext env)
        throws ExprException
    {
        final String value = getAttributeStringValue(node, model, name);
        if (value != null)
        {
            SequenceTypeParser parser = new XPath2Toolkit().newSequenceTypeParser();
            return parser.parse(value, env, pcx);
        }
        else
        {
            return null;
        }
    }

    /**
     * Parses an XPath attribute and keeps its source text alongside the parsed form. An absent
     * attribute gives null.
     */
    private TmExpression getXPathExpressionAttribute(final N element, final Model<N> model, final javax.xml.namespace.QName name, final ParseContext env)
        throws ExprException
    {
        final String value = getAttributeStringValue(element, model, name);
        if (value != null)
        {
            // A new parser is taken from m_xpathToolkit for each attribute and bound to the
            // context's types bridge and schema components.
            final QmExprStringParser parser = m_xpathToolkit.newExprStringParser();
            return new TmExpression(value, parser.parse(value, env, pcx.getTypesBridge(), pcx.getSchema().getComponentProvider()));
        }
        else
        {
            return null;
        }
    }

    /**
     * Maps yes to TRUE and no to FALSE by exact, case-sensitive comparison, and an absent
     * attribute to null.
     */
    private Boolean getYesOrNoAttributeValue(final N node, final Model<N> model, final javax.xml.namespace.QName name)
    {
        final String value = getAttributeStringValue(node, model, name);
        if (value != null)
        {
            if (equalStrings(value, "yes"))
            {
                return Boolean.TRUE;
            }
            else if (equalStrings(value, "no"))
            {
                return Boolean.FALSE;
            }
            else
            {
                // Any other value, such as Yes or true, becomes XTSE0020, which error throws.
                error(node, new XTSE0020(value));
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Builds xsl:if. test is required; a missing one raises XTSE0010B naming the element.
     */
    private TmIf ifExpr(final ParseContext original, final N source, final Model<N> model,	final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmIf target = new TmIfNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            TmExpression test = getXPathExpressionAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_TEST, env);
            if (test == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_TEST, elementName);
            }
            else
            {
                target.setTest(test);
            }
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * True only for element nodes in the XSLT namespace. setInScopePrefixMappings uses it to
     * decide how far up the ancestors it walks.
     */
    private boolean isXslElement(final N node, final Model<N> model)
    {
        final NodeKind kind = model.getNodeKind(node);
        if (NodeKind.ELEMENT == kind)
        {
            final String uri = model.getNamespaceURI(node);
            return equalStrings("http://www.w3.org/1999/XSL/Transform", uri);
        }
        return false;
    }

    /**
     * Builds xsl:key from three required parts checked in order: QName name, match pattern and use
     * expression. The first missing one raises XTSE0010B. No children are parsed.
     */
    private TmKey key(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        final TmKey target = new TmKeyNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        try
        {
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName(name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        try
        {
            final TmPattern match = getPatternAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_MATCH, env);
            if (match == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_MATCH, elementName);
            }
            else
            {
                target.setMatch(match);
            }
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        try
        {
            final TmExpression use = getXPathExpressionAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_USE, env);
            if (use == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_USE, elementName);
            }
            else
            {
                target.setUse(use);
            }
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        return target;
    }

    /**
     * Builds the let binding. name and as are read before the node exists because TmLetNode takes
     * them in its constructor.
     */
    private TmLet let(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        checkUnqualifiedAttributesBelongTo(source, model, "name", "select", "as");
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        QName name = null;
        try
        {
            // An unprefixed name here takes env's default namespace for element and type names,
            // not no namespace. With default urn:d, name="x" becomes {urn:d}x.
            name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, env.getDefaultNamespaceForElementAndTypeNames(), env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        SequenceType type = null;
        try
        {
            type = getTypeAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_AS, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        // name is non-null here, because a missing or unresolvable name has already thrown.
        final TmLet target = new TmLetNode(name, null, type);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        doSelectAttribute(target, source, model, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }
    
    /**
     * Builds xsl:message, allowing only select and terminate as unqualified attributes. terminate
     * is parsed as an AVT, and the body comes from parseChildren.
     */
    private TmMessage message(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException 
    {
        checkUnqualifiedAttributesBelongTo(source, model, "select", "terminate");
        final TmMessage target = new TmMessageNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        // Dispatch is by local name only. The check at the top has already rejected any other
        // unqualified name.
        for (final N attribute : model.getAttributeAxis(source, false))
        {
            String localName = model.getLocalName(attribute);
            if (equalLocal(localName, XslNamespace.ATTRIBUTE_NAME_SELECT))
            {
                doSelectAttribute(target, source, model, env);
            }
            else if (equalLocal(localName, XslNamespace.ATTRIBUTE_NAME_TERMINATE))
            {
                try 
                {
                    final TmAVT terminate = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_TERMINATE, env);
                    target.setTerminate(terminate);
                }
                catch (final ExprException e)
                {
                    error(source, e);
                }
            }
        }
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Copies node's namespace, local name and prefix into a QName.
     */
    private QName name(final N node, final Model<N> model)
    {
        return new QName(model.getNamespaceURI(node), model.getLocalName(node), model.getPrefix(node));
    }

    /**
     * Builds xsl:namespace-alias from stylesheet-prefix and result-prefix. It works in the context
     * passed in, the one built from the stylesheet element's bindings, and does not layer on its
     * own bindings.
     */
    private TmNamespaceAlias namespaceAlias(final ParseContext env, final N source, final Model<N> model)
        throws ExprException
    {
        checkUnqualifiedAttributesBelongTo(source, model, "stylesheet-prefix", "result-prefix");
        final TmNamespaceAlias target = new TmNamespaceAliasNode();
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final java.lang.String stylesheetNS;
        final java.lang.String stylesheetPrefix = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_STYLESHEET_PREFIX);
        // For example, stylesheet-prefix="#default" with no default namespace gives the binding
        // (#default, ""). stylesheet-prefix="a" with a bound to urn:a gives (a, urn:a). The prefix
        // token is stored as written.
        if (equalStrings(PREFIX_DEFAULT, stylesheetPrefix))
        {
            java.lang.String temp = env.getNamespace("");
            if (temp == null)
            {
                stylesheetNS = "";
            }
            else
            {
                stylesheetNS = temp;
            }
        }
        else
        {
            stylesheetNS = env.getNamespace(stylesheetPrefix);
            if (stylesheetNS == null) 
            {
              final PrefixNotFoundException e = new PrefixNotFoundException(stylesheetPrefix);
              // error always throws, so an unbound prefix stops the parse here before a binding is
              // built.
              error(source, e);
            }
        }
        if ("".equals(stylesheetNS))
        {
            target.setLiteralNamespaceBinding(new DefaultNamespaceBinding(stylesheetPrefix, ""));
        }
        else
        {
            target.setLiteralNamespaceBinding(new DefaultNamespaceBinding(stylesheetPrefix, stylesheetNS));
        }
        // The result side follows the same rules as the stylesheet side, including #default
        // mapping to the empty URI when nothing is bound.
        final java.lang.String resultPrefix = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_RESULT_PREFIX);
        final java.lang.String resultNS;
        if (equalStrings(PREFIX_DEFAULT, resultPrefix))
        {
            java.lang.String temp = env.getNamespace("");
            if (temp == null)
            {
                resultNS = "";
            }
            else
            {
                resultNS = temp;
            }
        }
        else
        {
            resultNS = env.getNamespace(resultPrefix);
            if (resultNS == null)
            {
          final PrefixNotFoundException e = new PrefixNotFoundException(resultPrefix);
          error(source, e);
            }
        }
        if ("".equals(resultNS))
        {
            target.setTargetNamespaceBinding(new DefaultNamespaceBinding(resultPrefix, ""));
        }
        else
        {
            target.setTargetNamespaceBinding(new DefaultNamespaceBinding(resultPrefix, resultNS));
        }
        return target;
    }

    /**
     * Builds xsl:number. level is kept as raw text, count and from are patterns, and value is an
     * expression. format, lang, letter-value, ordinal, grouping-separator and grouping-size are
     * AVTs. No children are parsed.
     */
    private TmNumber number(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        final TmNumber target = new TmNumberNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final String level = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_LEVEL);
        // level is stored unvalidated, so a value such as multiple or any other text goes into the
        // node as written.
        target.setLevel(level);
        try 
        {
            TmPattern count = getPatternAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_COUNT, env);
            target.setCount(count);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        try 
        {
            TmPattern from = getPatternAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_FROM, env);
            target.setFrom(from);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        TmAVT format;
        try
        {
            format = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_FORMAT, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        TmAVT lang;
        try
        {
            lang = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_LANG, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        TmAVT letterValue;
        try
        {
            letterValue = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_LETTER_VALUE, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        TmAVT ordinal; 
        try
        {
            ordinal = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_ORDINAL, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        TmAVT groupingSeparator;
        try
        {
            groupingSeparator = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_GROUPING_SEPARATOR, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        TmAVT groupingSize;
        try
        {
            groupingSize = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_GROUPING_SIZE, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        // Every AVT has been parsed before any is set, so a failing one leaves none of them on the
        // node.
        target.setFormat(format);
        target.setLang(lang);
        target.setLetterValue(letterValue);
        target.setOrdinal(ordinal);
        target.setGroupingSeparator(groupingSeparator);
        target.setGroupingSize(groupingSize);
        try
        {
            TmExpression value = getXPathExpressionAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_VALUE, env); 
            target.setValue(value);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        doSelectAttribute(target, source, model, env);
        return target;
    }

    /**
     * Builds xsl:otherwise from its body alone.
     */
    private TmOtherwise otherwise(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        TmOtherwise target = new TmOtherwiseNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }
    
    /**
     * Builds xsl:output. encoding, version and the doctype values are kept as raw strings, and
     * indent and omit-xml-declaration as yes/no flags.
     */
    private TmOutputElement output(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        final TmOutputElement target = new TmOutputNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final java.lang.String encoding = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_ENCODING);
        target.setIndent(getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_INDENT));
        // Unprefixed names in cdata-section-elements take the default namespace for element and
        // type names, while method below uses no namespace when unprefixed.
        String value = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_CDATA_SECTION_ELEMENTS);
        if (value != null)
        {
            try
            {
                // For example, cdata-section-elements="script h:style" gives script in the default
                // element namespace and style in h's namespace.
                target.getCdataSectionElements().addAll(getListOfQNames(value, env));
            }
            catch (final PrefixNotFoundException e)
            {
                error(source, e);
            }
        }
        target.setOmitXmlDecl(getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_OMIT_XML_DECLARATION));
        final java.lang.String docTypeSystem = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_DOCTYPE_SYSTEM);
        final java.lang.String docTypePublic = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_DOCTYPE_PUBLIC);
        // This output version is stored as text. copyVersionAttribute has already read the same
        // unprefixed attribute as a BigDecimal, so it must also parse as a number.
        final java.lang.String version = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_VERSION);
        target.setVersion(version);
        try 
        {
            QName method = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_METHOD, "", env);
            target.setMethod (method);
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        target.setEncoding(encoding);
        target.setDoctypeSystem(docTypeSystem);
        target.setDoctypePublic(docTypePublic);
        copyLocalNamespaces(source, model, target);
        return target;
    }

    /**
     * Builds xsl:output-character. character sets a code point only when it is one char, or two
     * chars forming a surrogate pair: "A" gives 0x41, and the pair 0xD834 0xDD1E gives 0x1D11E.
     * Any other length leaves the code point unset. string is stored raw.
     */
    private TmOutputCharacter outputCharacter(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        final TmOutputCharacter target = new TmOutputCharacterNode();
        reviseVersion(source, model, original);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final java.lang.String character = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_CHARACTER);
        // The switch counts UTF-16 chars, not code points, which is why a supplementary character
        // arrives as length 2.
        switch (character.length())
        {
        case 1 :
            target.setCodePoint(character.charAt(0));
            break;
        case 2 :
            if (Character.isSurrogatePair(character.charAt(0), character.charAt(1)))
            {
            	target.setCodePoint(Character.toCodePoint(character.charAt(0), character.charAt(1)));
            }
            break;
        default :
            break;
        }
        final java.lang.String strval = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_STRING);
        target.setString(strval);
        return target;
    }

    /**
     * Builds a local xsl:param. as, required and tunnel are read before the node is created
     * because TmParamImpl takes them in its constructor.
     */
    private TmParam param(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        // Restricted mode drops tunnel from the allowed unqualified attributes, so tunnel="yes" is
        // refused there.
        if (m_parseArgs.isRestrictedMode)
        {
            checkUnqualifiedAttributesBelongTo(source, model, "name", "select", "as", "required");
        }
        else
        {
            checkUnqualifiedAttributesBelongTo(source, model, "name", "select", "as", "required", "tunnel");
        }
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        final SequenceType type = getTypeAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_AS, env);
        // required and tunnel are TRUE, FALSE or null; any other text fails in
        // getYesOrNoAttributeValue.
        final Boolean required = getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_REQUIRED);
        final Boolean tunnel = getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_TUNNEL);        
        final TmParamImpl target = new TmParamImpl(null, null, type, required, tunnel);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName (name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        doSelectAttribute(target, source, model, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Entry point. The map and cross-reference must be stored before parseModule runs, because
     * copyStandardAttributes writes each model node's location through them.
     */
    @Override
    public TmModule parse(final N documentNode, final Map<java.lang.Object, TmLocation> sourceLocations, TmSourceXRef sourceXRef)
        throws ExprException
    {
        // sourceLocations serves both as the lookup of node locations and as the place where a
        // thrown exception's location is stored.
        m_locations = sourceLocations;
        m_xref = sourceXRef;
        try
        {
            return parseModule(documentNode, sourceLocations);
        }
        catch (final ExprException e)
        {
            // The caller finds where the error arose under the error itself.
            sourceLocations.put(e, getLocation(m_at, sourceLocations));
            throw e;
        }
    }

    /**
     * Checks that the input is a document node and creates the module with its document URI. Each
     * element child decides the module's kind. Non-element children are skipped.
     */
    private TmModule parseModule(final N documentNode, final Map<java.lang.Object, TmLocation> sourceLocations)
        throws ExprException
    {
        final Model<N> model = pcx.getModel();
        // Any other node kind is a caller error and is reported as IllegalArgumentException, not
        // as an ExprException.
        if (model.getNodeKind(documentNode) != NodeKind.DOCUMENT)
        {
            throw new IllegalArgumentException("source must be a document node.");
        }
        final TmModuleNode module = new TmModuleNode(model.getDocumentURI(documentNode));
        for (final N child : model.getChildAxis(documentNode))
        {
            switch(model.getNodeKind(child))
            {
            case ELEMENT:
            {
                // Set before the child is parsed, so an error raised before copyStandardAttributes
                // runs is still located at this element.
                m_at = child;
                final String namespaceURI = model.getNamespaceURI(child);
                // An element in the XSLT namespace must be xsl:stylesheet or xsl:transform, which
                // are built by parseTmTransform.
                if (W3C_XSL_TRANSFORM_NS_URI.equals(namespaceURI))
                {
                    final String localName = model.getLocalName(child);
                    if (equalLocal(localName, XslNamespace.ELEMENT_NAME_STYLESHEET)
                        || equalLocal(localName, XslNamespace.ELEMENT_NAME_TRANSFORM))
                    {
                        module.setTransform(parseTmTransform(child, model));
                    }
                    else 
                    {
                      // Any other XSLT element as the document element, such as xsl:template,
                      // raises ConcreteErrException for Err.FOER0000.
                      ConcreteErrException generalError = new ConcreteErrException (Err.FOER0000);
                      throw generalError;
                    }
                }
                else
                {
                    // A simplified stylesheet starts from a new default context, which gets only
                    // the scripting mode from the parse options.
                    final ParseContextArgs env = new DefaultParseContext();
                    env.setScriptingMode(m_parseArgs.isScriptingMode);
                    final TmLiteralResultElement lre = directElementConstructor(env, child, model, new EmptyIterable<String>());
                    // A simplified stylesheet must carry xsl:version, which copyVersionAttribute
                    // stored on the element.
                    if (lre.getTmVersion() != null)
                    {
                        module.setLRE(lre);
                    }
                    else
                    {
                        // XTSE0150 gets the element's name, the document URI and the document
                        // node's line, or -1 when no line was recorded.
                        throw new XTSE0150(lre.getName(), model.getDocumentURI(documentNode), getRowNumber(documentNode, sourceLocations));                        
                    }
                }
            }
            break;
            default:
                break;
            }
        }
        return module;        
    }

    /**
     * Builds a sequence constructor. Each XSLT instruction child goes to its builder and is added
     * to parent; comments and processing instructions are dropped. Children inherit env and
     * extensions as revised by the parent's builder.
     */
    private void parseChildren(final TmNode parent, final ParseContext env, final N source, final Model<N> model, final Iterable<String> extensions)
        throws ExprException
    {
        for (final N child : model.getChildAxis(source))
        {
            switch (model.getNodeKind(child))
            {
            case ELEMENT:
            {
                // m_at moves to each child before dispatch, so a failure in the builder or in the
                // restricted-mode checks is located at that child.
                m_at = child;
                final String namespaceURI = model.getNamespaceURI(child);
                final String localName = model.getLocalName(child);
                if (equalNamespace("http://www.w3.org/1999/XSL/Transform", namespaceURI) )
                {
                    if (equalLocal(localName, XslNamespace.ELEMENT_NAME_APPLY_TEMPLATES))
                    {
                        // In restricted mode apply-templates, call-template, number,
                        // result-document and with-param are refused with XTSE0010R2 before their
                        // builder runs.
                        if (m_parseArgs.isRestrictedMode)
                        {
                            throw new XTSE0010R2(XslNamespace.ELEMENT_NAME_APPLY_TEMPLATES);
                        }
                        parent.addChild(applyTemplates(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_ATTRIBUTE))
                    {
                        parent.addChild(attribute(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_CALL_TEMPLATE))
                    {
                        if (m_parseArgs.isRestrictedMode)
                        {
                            throw new XTSE0010R2(XslNamespace.ELEMENT_NAME_CALL_TEMPLATE);
                        }
                        parent.addChild(callTemplate(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_CHOOSE))
                    {
                        final TmChoose choose = choose(env, child, model, extensions);
                        parent.addChild(choose);
                        // Checks that addChild linked the choose node to parent; the assertion
                        // message names the parent's class.
                        PreCondition.assertNotNull(choose.getParent(), parent.getClass().getName());
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_COMMENT))
                    {
                        parent.addChild(comment(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_COPY))
                    {
                        parent.addChild(copy(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_COPY_OF))
                    {
                        parent.addChild(copyOf(env, child, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_ELEMENT))
                    {
                        parent.addChild(element(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_FOR))
                    {
                        parent.addChild(forExpr(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_FOR_EACH))
                    {
                        parent.addChild(forEach(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_FOR_EACH_GROUP))
                    {
                        parent.addChild(forEachGroup(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_IF))
                    {
                        parent.addChild(ifExpr(env, child, model, extensions)); 
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_LET))
                    {
                        parent.addChild(let(env, child, model, extensions)); 
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_MESSAGE))
                    {
                        parent.addChild(message(env, child, model, extensions)); 
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_NUMBER))
                    {
                        if (m_parseArgs.isRestrictedMode)
                        {
                            throw new XTSE0010R2(XslNamespace.ELEMENT_NAME_NUMBER);
                        }
                        parent.addChild(number(env, child, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_PARAM))
                    {
                        parent.addChild(param(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_PROCESSING_INSTRUCTION))
                    {
                        parent.addChild(processingInstruction(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_RESULT_DOCUMENT))
                    {
                        if (m_parseArgs.isRestrictedMode)
                        {
                            throw new XTSE0010R2(XslNamespace.ELEMENT_NAME_RESULT_DOCUMENT);
                        }
                        parent.addChild(resultDocument(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_SEQUENCE))
                    {
                        parent.addChild(sequence(env, child, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_SORT))
                    {
                        parent.addChild(sort(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_TEXT))
                    {
                        parent.addChild(text(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_TRACE))
                    {
                        parent.addChild(trace(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_VALUE_OF))
                    {
                        parent.addChild(valueOf(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_VARIABLE))
                    {
                        parent.addChild(variable(env, child, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_WITH_PARAM))
                    {
                        if (m_parseArgs.isRestrictedMode)
                        {
                            throw new XTSE0010R2(XslNamespace.ELEMENT_NAME_WITH_PARAM);
                        }
                        parent.addChild(withParam(env, child, model, extensions));
                    }
                    else
                    {
                        // "For all other instructions, if element 
                        // forwards compatibility is enabled, then the element must not 
                        // be one that is defined in this document, including extension 
                        // elements. If forwards compatibility is not enabled, then it is a 
                        // static error if the element is not one that is defined in this 
                        // document, including extension elements."
                        if (!isForwardsCompatibleEnabled(BigDecimal.valueOf(2), TARGET_VERSION))
                        {
                            // isForwardsCompatibleEnabled(2, 2) is false because 2 compares equal
                            // to TARGET_VERSION. An unlisted XSLT instruction such as xsl:fallback
                            // therefore reaches this line, and XTSE0010B names it together with
                            // the enclosing element.
                            throw new XTSE0010B(new javax.xml.namespace.QName(namespaceURI, localName), new javax.xml.namespace.QName(model.getNamespaceURI(source), model.getLocalName(source), model.getPrefix(source)));
                        }
                    }
                }
                else if (!contains(extensions, namespaceURI))
                {
                    // An element whose namespace is listed in extensions is left out of the model,
                    // and so are its children.
                    parent.addChild(directElementConstructor(env, child, model, extensions));
                }
            }
            break;
            case TEXT:
            {
                final String text = model.getStringValue(child);
                // Text becomes a characters node with its exact content. Whitespace-only text is
                // kept too; nothing in this loop strips it.
                parent.addChild(new TmCharactersNode(text));
            }
            break;
            case PROCESSING_INSTRUCTION:
            case COMMENT:
                break;
            default :
                // Any node kind other than element, text, processing instruction or comment stops
                // the parse with AssertionError.
                throw new AssertionError();
            }
        }
    }

    /**
     * Converts one token of an elements list into a QName. "*" gives a namespace and local part
     * that are both "*". "p:*" gives local part "*" in p's namespace. An unbound prefix throws
     * PrefixNotFoundException.
     */
    private QName parseNameTest(final String value, final ParseContext env)
        throws PrefixNotFoundException
    {
        // Trimming matters only for the wildcard test; tokens from getListOfNameTests contain no
        // whitespace anyway.
        final String trimmed = value.trim();
        if (equalStrings("*", trimmed))
        {
            return new QName("*", "*");
        }
        else
        {
            // Splits at the first colon, so "p:q:r" gives prefix p and local part "q:r".
            final int index = value.indexOf(':');
            if (index == -1)
            {
                final String uri = env.getDefaultNamespaceForElementAndTypeNames();
                return new QName(uri.toString(), value);
            }
            else
            {
                final String prefix = value.substring(0, index);
                final String uri;
                if (equalStrings("", prefix))
                {
                    uri = env.getDefaultNamespaceForElementAndTypeNames();
                }
                else
                {
                    uri = env.getNamespace(prefix); 
                    if (uri == null)
                    {
                        throw new PrefixNotFoundException(prefix);
                    }
                }
                // With no colon, or an empty prefix as in ":x", the name gets the default
                // namespace for element and type names; for ":x" the empty prefix is kept.
                final String localPart = value.substring(index + 1);
                return new QName(uri.toString(), localPart, prefix);
            }        
        }
    }

    /**
     * Reads the children of xsl:character-map. xsl:output-character is built and added, literal
     * result elements are added too, and text, comments and processing instructions are ignored.
     */
    private void parseOutputCharacterChildren(final TmCharacterMap target, final ParseContext env, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        for (final N childNode : model.getChildAxis(source))
        {
            final NodeKind childNodeKind = model.getNodeKind(childNode);
            if (childNodeKind == NodeKind.ELEMENT)
            {
                final String namespaceURI = model.getNamespaceURI(childNode);
                final String localName = model.getLocalName(childNode);
                if (equalStrings("http://www.w3.org/1999/XSL/Transform", namespaceURI))
                {
                    // Any other XSLT child falls to the version check below, which with the values
                    // passed raises XTSE0010B naming the character map.
                    if (equalLocal(localName, XslNamespace.ELEMENT_NAME_OUTPUT_CHARACTER))
                    {
                        final TmOutputCharacter outputCharacterTmNode = outputCharacter(env, childNode, model);
                        target.addChild(outputCharacterTmNode);
                    }
                    else
                    {
                        // Unknown XSLT elements are only tolerated under forwards compatibility.
                        if (!isForwardsCompatibleEnabled(BigDecimal.valueOf(2), TARGET_VERSION))
                        {
                            javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model
                                .getNamespaceURI(source), model.getLocalName(source), model.getPrefix(source));
                            throw new XTSE0010B(new javax.xml.namespace.QName(namespaceURI, localName), elementName);
                        }
                    }
                }
                else
                {
                    // Non-XSLT elements here are not checked against the extension namespaces;
                    // they go to directElementConstructor with inheritedExtensions.
                    target.addChild(directElementConstructor(env, childNode, model, inheritedExtensions));
                }
            }
            else if (childNodeKind == NodeKind.TEXT
             || childNodeKind == NodeKind.COMMENT
             || childNodeKind == NodeKind.PROCESSING_INSTRUCTION)
            {
                // pass
            }
            else
            {
                throw new AssertionError();
            }
        }
    }
    
    /**
     * Reads the children of xsl:text. Text nodes become characters nodes and xsl:value-of is
     * built. Any other element, XSLT or not, raises XTSE0010B naming both the child and the
     * xsl:text element.
     */
    private void parseTextChildren(final TmNode parent, final ParseContext env, final N source, final Model<N> model, final Iterable<String> extensions)
        throws ExprException
    {
        for (final N child : model.getChildAxis(source))
        {
            final NodeKind childNodeKind = model.getNodeKind(child);
            if (childNodeKind == NodeKind.TEXT)
            {
                final String data = model.getStringValue(child);
                TmCharacters chars = new TmCharactersNode(data);
                parent.addChild(chars);
            }
            else if (childNodeKind == NodeKind.ELEMENT)
            {
                final String namespaceURI = model.getNamespaceURI(child);
                final String localName = model.getLocalName(child);
                if (equalStrings("http://www.w3.org/1999/XSL/Transform", namespaceURI))
                {
                    // Only value-of is accepted here; for example an xsl:if inside xsl:text is an
                    // error.
                    if (equalLocal(localName, XslNamespace.ELEMENT_NAME_VALUE_OF))
                    {
                        parent.addChild(valueOf(env, child, model, extensions));
                    }
                    else
                    {
                        javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source), model.getLocalName(source), model.getPrefix(source));
                        throw new XTSE0010B(new javax.xml.namespace.QName(namespaceURI, localName), elementName);
                    }
                }
                else
                {
                    javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source), model.getLocalName(source), model.getPrefix(source));
                    throw new XTSE0010B(new javax.xml.namespace.QName(namespaceURI, localName), elementName);
                }
            }
            else if (childNodeKind == NodeKind.COMMENT || childNodeKind == NodeKind.PROCESSING_INSTRUCTION)
            {
                  // pass
            }
            else
            {
                throw new AssertionError(childNodeKind);
            }
        }
    }

    /**
     * Builds the transform from the stylesheet element and sends each XSLT top-level element to
     * its builder.
     */
    private TmTransform parseTmTransform(final N child, final Model<N> model)
        throws ExprException
    {
        final TmTransformNode transform = new TmTransformNode();
        final N root = model.getRoot(child);
        // The base URI recorded is the document URI of the tree's root.
        transform.setBaseURI(model.getDocumentURI(root));
        copyLocalNamespaces(child, model, transform);
        // Runs before the emulation choice below, so the version attribute has already been stored
        // on transform when transform is passed to getEffectiveVersion.
        copyStandardAttributes(child, model, transform);
        final ParseContextArgs env = new DefaultParseContext();
        // The context starts from a new default one seeded with the stylesheet element's namespace
        // bindings, and top-level builders layer their own bindings on top of these.
        for (final NamespaceBinding binding : model.getNamespaceBindings(child))
        {
            env.getInScopeNamespaces().declarePrefix(binding.getPrefix(), binding.getNamespaceURI());
        }
        // An effective version of 2 or above selects MODERN emulation and anything lower selects
        // LEGACY; for example 1.0 compares below 2 and gives LEGACY.
        BigDecimal version = TmSupport.getEffectiveVersion(transform, BigDecimal.valueOf(2));
        if (version.compareTo(BigDecimal.valueOf(2)) >= 0)
        {
            env.setEmulation(Emulation.MODERN);
        }
        else
        {
            env.setEmulation(Emulation.LEGACY);
        }
        final Iterable<String> extensions = reviseExtensionElementNamespaces(child, model, new EmptyIterable<String>(), env);
        // id is stored as raw text, and null when absent.
        final String id = getAttributeStringValue(child, model, XslNamespace.ATTRIBUTE_NAME_ID);
        transform.setId(id);
        for (final N childNode : model.getChildAxis(child))
        {
            switch (model.getNodeKind(childNode))
            {
            case ELEMENT:
                // m_at is set for each top-level element, so errors raised while it is built are
                // located there.
                m_at = childNode;
                final String namespaceURI = model.getNamespaceURI(childNode);
                if (equalStrings("http://www.w3.org/1999/XSL/Transform", namespaceURI))
                {
                    final String localName = model.getLocalName(childNode);
                    if (equalLocal(localName, XslNamespace.ELEMENT_NAME_OUTPUT))
                    {
                        transform.addChild(output(env, childNode, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_CHARACTER_MAP))
                    {
                        transform.addChild(characterMap(env, childNode, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_FUNCTION))
                    {
                        transform.addChild(function(env, childNode, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_TEMPLATE))
                    {                        
                        transform.addChild(template(env, childNode, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_PARAM))
                    {
                        // Top-level param and variable both go through binding; the boolean marks
                        // the param as external.
                        transform.addChild(binding(env, childNode, model, extensions, true));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_VARIABLE))
                    {
                        transform.addChild(binding(env, childNode, model, extensions, false));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_KEY))
                    {
                        transform.addChild(key(env, childNode, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_NAMESPACE_ALIAS))
                    {
                        transform.addChild(namespaceAlias(env, childNode, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_INCLUDE))
                    {
                        transform.addChild(doInclude(env, childNode, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_IMPORT))
                    {
                        transform.addChild(doImport(env, childNode, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_IMPORT_SCHEMA))
                    {
                    	// import-schema adds no child; it only merges the resolved schema into the
                    	// context.
                    	doImportSchema(env, childNode, model);
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_ATTRIBUTE_SET))
                    {
                        // Restricted mode refuses attribute-set, preserve-space and strip-space
                        // with XTSE0010R2. XSLT top-level elements matching none of these branches
                        // are passed over without a node.
                        if (m_parseArgs.isRestrictedMode)
                        {
                            throw new XTSE0010R2(XslNamespace.ELEMENT_NAME_ATTRIBUTE_SET);
                        }
                        transform.addChild(attributeSet(env, childNode, model, extensions));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_PRESERVE_SPACE))
                    {
                        if (m_parseArgs.isRestrictedMode)
                        {
                            throw new XTSE0010R2(XslNamespace.ELEMENT_NAME_PRESERVE_SPACE);
                        }
                        transform.addChild(preserveOrStripSpace(env, childNode, model));
                    }
                    else if (equalLocal(localName, XslNamespace.ELEMENT_NAME_STRIP_SPACE))
                    {
                        if (m_parseArgs.isRestrictedMode)
                        {
                            throw new XTSE0010R2(XslNamespace.ELEMENT_NAME_STRIP_SPACE);
                        }
                        else
                        {
                            transform.addChild(preserveOrStripSpace(env, childNode, model));
                        }
                    }
                }                
                else
                {
                    // "Any other element ... must not have a null namespace URI"
                    if (namespaceURI == null || namespaceURI.length() == 0)
                    {
                        // XTSE0130 carries only the local name. An element in any other foreign
                        // namespace is parsed by directElementConstructor, but its result is not
                        // added to transform.
                        throw new XTSE0130 (model.getLocalName(childNode));
                    }
                    else
                    {
                        // "it is treated as if it were a literal-result-element".
                        directElementConstructor(env, childNode, model, extensions);
                    }
                }
                break;
            case TEXT:
            case PROCESSING_INSTRUCTION:
            case COMMENT:
                break;
            default:
                // Any other node kind throws a RuntimeException.
                throw new RuntimeException();
            }
        }
        return transform;
    }

    /**
     * Builds xsl:preserve-space or xsl:strip-space, telling them apart by local name.
     */
    private TmPreserveOrStripSpace preserveOrStripSpace(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        // The constructor flag is true for strip-space and false for preserve-space.
        final TmPreserveOrStripSpace target = new TmPreserveOrStripSpaceNode(equalLocal(model.getLocalName(source), XslNamespace.ELEMENT_NAME_STRIP_SPACE));
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        
        final java.lang.String value = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_ELEMENTS);
        if (value != null)
        {
            try
            {
                // elements is required and becomes a list of name tests; for example elements="*
                // p:para" gives the wildcard and para in p's namespace.
                target.getElements().addAll(getListOfNameTests(value, env));
            }
            catch (final PrefixNotFoundException e)
            {
                error(source, e);
            }
            return target;
        }
        javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
            model.getLocalName(source), model.getPrefix(source));
        throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_ELEMENTS, elementName);
    }
    
    /**
     * Builds xsl:processing-instruction. name must be present and must parse to a non-null AVT,
     * otherwise XTSE0010B is raised.
     */
    private TmProcessingInstruction processingInstruction(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmProcessingInstruction target = new TmProcessingInstructionNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        final java.lang.String value = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_NAME);
        if (value != null)
        {
            // select and children are read only after the name is accepted, so a missing name is
            // reported before any of them is parsed.
            TmAVT name = TmAVT.parseAVT(value, env, pcx, m_xpathToolkit);
            if (name != null)
            {
                target.setName(name);
                doSelectAttribute(target, source, model, env);
                parseChildren(target, env, source, model, extensions);
            }
            else
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
        }
        else
        {
            javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                model.getLocalName(source), model.getPrefix(source));
            throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
        }
        return target;
    }

    /**
     * Builds xsl:result-document from format, a QName, and href, an AVT, with the body coming from
     * parseChildren.
     */
    private TmResultDocument resultDocument(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmResultDocument target = new TmResultDocumentNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            // An unprefixed format goes into no namespace, and an absent one is stored as null.
            QName format = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_FORMAT, "", env);
            target.setFormatName (format);
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        TmAVT href;
        try
        {
            href = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_HREF, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        
        target.setHRef(href);
        parseChildren(target, env, source, model, extensions);
        return target;
    }
    
    /**
     * Returns the extension namespace URIs in force for node's children: the inherited list plus
     * one URI per prefix in extension-element-prefixes. When the attribute is absent, the
     * inherited list itself is returned.
     */
    private Iterable<String> reviseExtensionElementNamespaces(final N node, final Model<N> model, final Iterable<String> original, ParseContext env)
        throws ExprException
    {
        final String strval;
        if (equalNamespace("http://www.w3.org/1999/XSL/Transform", model.getNamespaceURI(node)))
        {
            strval = getAttributeStringValue(node, model, XslNamespace.ATTRIBUTE_NAME_EXTENSION_ELEMENT_PREFIXES);
        }
        else
        {
            // Literal result elements use the xsl:-qualified attribute and XSL elements the
            // unprefixed one, matching how the version attribute is chosen.
            strval = getAttributeStringValue(node, model, XslNamespace.XSL_ATTRIBUTE_NAME_EXTENSION_ELEMENT_PREFIXES);
        }
        if (strval != null)
        {
            final ArrayList<String> uris = new ArrayList<String>();
            for (final String uri : original)
            {
                uris.add(uri);
            }
            // For example, inherited [urn:a] with "#default x", default namespace urn:d and x
            // bound to urn:x gives [urn:a, urn:d, urn:x]. Duplicates are not removed.
            final StringTokenizer tokenizer = new StringTokenizer(strval);
            while (tokenizer.hasMoreTokens())
            {
                final String prefix = tokenizer.nextToken();
                if (equalStrings(prefix, PREFIX_DEFAULT))
                {
                    final String namespaceURI = env.getNamespace("");
                    if (namespaceURI != null)
                    {
                        // #default adds nothing when no default namespace is bound.
                        uris.add(namespaceURI.toString());
                    }
                }
                else
                {
                    final String namespaceURI = env.getNamespace(prefix);
                    if (namespaceURI == null)
                    {
                        // An unbound prefix raises FONS0004 with the prefix as both arguments.
                        throw new FONS0004(prefix, prefix);
                    }
                    uris.add(namespaceURI.toString());
                }
            }
            return uris;
        }
        return original;
    }    

    /**
     * Wraps original once for each namespace binding declared on node, with the newest wrapper
     * outermost. With no bindings, the original context comes back.
     */
    private ParseContext reviseNamespaceBindings(final N node, final Model<N> model, final ParseContext original)
    {
        Object scoped = original;
        for (final NamespaceBinding binding : model.getNamespaceBindings(node))
        {
            // Each wrapper takes the previous context, so bindings from outer elements stay
            // reachable through the chain.
            scoped = new XParseEnvWithNewPrefixMapping(binding.getPrefix(), binding.getNamespaceURI(), (ParseContext) scoped);
        }
        if (equalNamespace("http://www.w3.org/1999/XSL/Transform", model.getNamespaceURI(node)))
        {
            final String strval = getAttributeStringValue(node, model, XslNamespace.ATTRIBUTE_NAME_XPATH_DEFAULT_NAMESPACE);
            if (strval != null)
            {
                return (ParseContext) scoped;
            }
            else
            {
                return (ParseContext) scoped;
            }
        }
        else
        {
            final String strval = getAttributeStringValue(node, model, XslNamespace.XSL_ATTRIBUTE_NAME_XPATH_DEFAULT_NAMESPACE);
            if (strval != null)
            {
                return (ParseContext) scoped;
            }
            else
            {
                return (ParseContext) scoped;
            }
        }
    }

    /**
     * Picks the version attribute by element kind, unprefixed on XSL elements and xsl:version on
     * others, and returns env as given in either case.
     */
    private ParseContext reviseVersion(final N node, final Model<N> model, final ParseContext env)
    {
        final String versionStr;
        if (equalNamespace("http://www.w3.org/1999/XSL/Transform", model.getNamespaceURI(node)))
        {
            versionStr = getAttributeStringValue(node, model, XslNamespace.ATTRIBUTE_NAME_VERSION);
        }
        else
        {
            versionStr = getAttributeStringValue(node, model, XslNamespace.XSL_ATTRIBUTE_NAME_VERSION);
        }
        if (versionStr != null)
        {
            return env;
        }
        else
        {
            return env;
        }
    }
    

    /**
     * Builds xsl:sequence from its select expression only; children are not parsed.
     */
    private TmSequence sequence(final ParseContext original, final N source, final Model<N> model)
        throws ExprException
    {
        final TmSequence target = new TmSequenceNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        doSelectAttribute(target, source, model, env);
        return target;
    }

    /**
     * Walks a literal result element's attributes. In the XSLT namespace only
     * exclude-result-prefixes and extension-element-prefixes are read; other xsl: attributes are
     * not added as output attributes.
     */
    private void setAttributes(final N element, final Model<N> model, final TmLiteralResultElement lreTmNode, ParseContext env)
        throws ExprException
    {
        for (final N attribute : model.getAttributeAxis(element, false))
        {
            final String strval = model.getStringValue(attribute);
            final String namespaceURI = model.getNamespaceURI(attribute);
            final boolean inXSLTnamespace;
            // Attributes in no namespace or in a foreign namespace are output attributes; for
            // example class="item-{position()}" is stored under class.
            if (equalNamespace("", namespaceURI))
            {
                inXSLTnamespace = false;
            }
            else if (equalNamespace("http://www.w3.org/1999/XSL/Transform", namespaceURI))
            {
                inXSLTnamespace = true;
                final String localName = model.getLocalName(attribute);
                if (equalLocal(localName, XslNamespace.XSL_ATTRIBUTE_NAME_EXCLUDE_RESULT_PREFIXES))
                {
                    try
                    {
                        // The prefixes are resolved through env, the element's revised context, so
                        // a prefix declared on the element itself can be named.
                        TmExcludeResultNamespaces specification = DefaultExcludeResultNamespaces.parse(strval, env);
                        lreTmNode.setExcludeResultNamespaces(specification);
                    }
                    catch (final PrefixNotFoundException e)
                    {
                        error(element, e);
                    }
                }
                else if (equalLocal(localName, XslNamespace.XSL_ATTRIBUTE_NAME_EXTENSION_ELEMENT_PREFIXES))
                {
                    try
                    {
                        TmExtensionElementNamespaces specification = DefaultExtensionElementNamespaces.parse(strval, env);
                        lreTmNode.setExtensionElementNamespaces(specification);
                    }
                    catch (final PrefixNotFoundException e)
                    {
                        error(element, e);
                    }
                }
                // else skip
            }
            else
            {
                inXSLTnamespace = false;
            }

            // The full QName, prefix included, is kept as the key, so a foreign attribute such as
            // x:lang keeps its prefix in the output.
            if (!inXSLTnamespace)
            {
                // Attributes outside the XSL namespace become attribute value templates of the literal result element.
                final TmAVT avt = TmAVT.parseAVT(strval, env, pcx, m_xpathToolkit); 
                lreTmNode.setAttributeValue(new javax.xml.namespace.QName(
                    namespaceURI.toString(),
                    model.getLocalName(attribute).toString(),
                    model.getPrefix(attribute)), avt);
            }
        }
    }

    /**
     * Records the namespaces in scope for a literal result element. The nearest binding of each
     * prefix wins, URIs come from env, and the XSLT and XML namespaces are not recorded.
     */
    private void setInScopePrefixMappings(final N source, final Model<N> model, final TmLiteralResultElement target, ParseContext env)
    {
        Map<String, String> dejaVu = new HashMap<String, String>();
        // The walk starts at the element itself, continues only through XSLT ancestors, and stops
        // at the first ancestor that is not one, such as an enclosing literal result element or
        // the document node.
        final Iterator<N> ancestorsOrSelfAxis = model.<N> getAncestorOrSelfAxis(source).iterator();
        boolean first = true;
        while (ancestorsOrSelfAxis.hasNext())
        {
            N node = ancestorsOrSelfAxis.next();    
            // first forces the element itself in even though it is not an XSL element.
            if (first || isXslElement(node, model))
            {
                first = false;
                for (final NamespaceBinding binding : model.getNamespaceBindings(node))
                {
                    final String prefix = binding.getPrefix();
                    // dejaVu keeps the first, innermost sighting of a prefix; if a is bound to
                    // urn:1 on the element and to urn:2 on the template, urn:1 is recorded.
                    if (!dejaVu.containsKey(prefix))
                    {
                        final String uri;
                        uri = env.getNamespace(prefix);
                        if (uri != null)
                        {
                            // A prefix bound to the XSLT or XML namespace is not added to dejaVu,
                            // so it is checked again if it appears on an outer ancestor.
                            if (!equalNamespace("http://www.w3.org/1999/XSL/Transform", uri) &&
                                !equalNamespace(XMLConstants.XML_NS_URI, uri))
                            {
                                dejaVu.put(prefix, uri);
                                target.setPrefixMapping(prefix, uri.toString());
                            }
                        }
                        else
                        {
                          // A prefix the model reports but env cannot resolve throws
                          // AssertionError.
                          throw new AssertionError();
                        }
                    }
                }
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Records the bindings declared on the element itself, skipping the XSLT namespace.
     */
    private void setLocalPrefixMappings(final N source, final Model<N> model, final TmLiteralResultElement target)
    {
        for (final NamespaceBinding binding : model.getNamespaceBindings(source))
        {
            final String prefix = binding.getPrefix();
            final String uri = binding.getNamespaceURI();
        	
            // A binding to the XML namespace throws AssertionError instead of being recorded.
            if (!equalNamespace ("http://www.w3.org/1999/XSL/Transform", uri))
            {
                if (equalNamespace(XMLConstants.XML_NS_URI, uri))
                {
                    throw new AssertionError();
                }
                target.setPrefixMapping(prefix, uri.toString());
            }
        }
    }

    /**
     * Builds xsl:sort from a select expression, then order, case-order, lang and data-type as
     * AVTs, and finally its children through parseChildren.
     */
    private TmSort sort(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
            throws ExprException
    {
        final TmSort target = new TmSortNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env); 
        // The four AVTs are parsed before any is set, so a failure in any one leaves all four
        // unset.
        doSelectAttribute(target, source, model, env);
        
        TmAVT order;
        try
        {
            order = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_ORDER, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        TmAVT caseOrder;
        try
        {
            caseOrder = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_CASE_ORDER, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        TmAVT lang;
        try
        {
            lang = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_LANG, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        TmAVT dataType;
        try
        {
            dataType = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_DATA_TYPE, env);
        }
        catch (final ExprException e)
        {
            error(source, e);
            return target;
        }
        target.setOrder(order);
        target.setCaseOrder(caseOrder);
        target.setLang(lang);
        target.setDataType(dataType);
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:template. Outside restricted mode, match, name, priority, mode and as are the
     * allowed unqualified attributes.
     */
    private TmTemplate template(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        if (m_parseArgs.isRestrictedMode)
        {
            checkUnqualifiedAttributesBelongTo(source, model, "match");
            // In restricted mode match must be exactly "/". An absent match is null, which is
            // unequal to "/", so it raises XTSE0010R4 just as match="item" does.
            String match = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_MATCH);
            if (!"/".equals(match))
            {
                throw new XTSE0010R4(XslNamespace.ATTRIBUTE_NAME_MATCH, match, XslNamespace.ELEMENT_NAME_TEMPLATE);
            }
        }
        else
        {
            checkUnqualifiedAttributesBelongTo(source, model, "match", "name", "priority", "mode", "as");
        }
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        // The as type goes into the constructor, so it is parsed before the node exists.
        final SequenceType type = getTypeAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_AS, env);
        final TmTemplateNode target = new TmTemplateNode(type);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            // name is optional here; a null result is stored for a template that has only a match.
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            target.setName (name);
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        try
        {
            final TmPattern match = getPatternAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_MATCH, env);
            target.setMatch(match);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        try
        {
            javax.xml.namespace.QName mode = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_MODE, "", env);
            target.setMode(mode);
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        
        final String value = getAttributeStringValue(source, model, XslNamespace.ATTRIBUTE_NAME_PRIORITY);
        if (value != null)
        {
            double p = Double.parseDouble (value);
            // priority is parsed with Double.parseDouble: "0.5" gives 0.5 and "-1" gives -1.0,
            // while a non-numeric value throws NumberFormatException, which is not an
            // ExprException.
            target.setPriorityOverride(new Double(p));
        }
        
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:text with its disable-output-escaping flag and with content from
     * parseTextChildren, which accepts only text and xsl:value-of.
     */
    private TmText text(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmText target = new TmTextNode ();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env); 
        // The flag is TRUE, FALSE, or null when the attribute is absent.
        target.setDisableOutputEscaping(getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_DISABLE_OUTPUT_ESCAPING));
        parseTextChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds the trace element from its children; apart from the standard attributes, none of its
     * attributes are read.
     */
    private TmTrace trace(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmTrace target = new TmTraceNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env); 
        parseChildren(target, env, source, model, extensions);
        return target;
    }
    
    /**
     * Builds xsl:value-of. Only select, separator and disable-output-escaping are allowed as
     * unqualified attributes. separator is an AVT, and any body comes from parseChildren.
     */
    private TmValueOf valueOf(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        checkUnqualifiedAttributesBelongTo(source, model, "select", "separator", "disable-output-escaping");
        final TmValueOf valueOf = new TmValueOfNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, valueOf);
        copyStandardAttributes(source, model, valueOf);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env); 
        // select is parsed before separator, so when both are invalid the select error is the one
        // reported.
        doSelectAttribute(valueOf, source, model, env);
        try 
        {
            TmAVT separator = getTmAVTAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_SEPARATOR, env);
            valueOf.setSeparator (separator);
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        valueOf.setDisableOutputEscaping(getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_DISABLE_OUTPUT_ESCAPING));
        parseChildren(valueOf, env, source, model, extensions);
        return valueOf;
    }

    /**
     * Builds a local xsl:variable with a required QName name, a select expression, an optional as
     * type and a body.
     */
    private TmVariable variable(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        checkUnqualifiedAttributesBelongTo(source, model, "name", "select", "as");
        final TmVariableImpl target = new TmVariableImpl();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env); 
        try
        {
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source), model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName (name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        doSelectAttribute(target, source, model, env);
        // The as type is set after construction, once select has been read.
        SequenceType type = getTypeAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_AS, env);
        target.setType(type);
        parseChildren(target, env, source, model, extensions);
        return target;
    }
    
    /**
     * Builds xsl:when. test is required, and the body comes from parseChildren.
     */
    private TmWhen when(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        final TmWhen target = new TmWhenNode();
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env); 
        try
        {
            final TmExpression test = getXPathExpressionAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_TEST, env);
            if (test == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_TEST, elementName);
            }
            else
            {
                target.setTest(test);
            }
        }
        catch (final ExprException e)
        {
            error(source, e);
        }
        parseChildren(target, env, source, model, extensions);
        return target;
    }

    /**
     * Builds xsl:with-param. as and tunnel are read first, then the required name, select and
     * body.
     */
    private TmWithParam withParam(final ParseContext original, final N source, final Model<N> model, final Iterable<String> inheritedExtensions)
        throws ExprException
    {
        ParseContext env = reviseVersion(source, model, original);
        env = reviseNamespaceBindings(source, model, env);
        final SequenceType type = getTypeAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_AS, env);
        final Boolean tunnel = getYesOrNoAttributeValue(source, model, XslNamespace.ATTRIBUTE_NAME_TUNNEL);
        // TmWithParamNode takes the type and tunnel flag in its constructor; the name is set on it
        // afterwards.
        final TmWithParamNode target = new TmWithParamNode(null, type, tunnel);
        copyLocalNamespaces(source, model, target);
        copyStandardAttributes(source, model, target);
        final Iterable<String> extensions = reviseExtensionElementNamespaces(source, model, inheritedExtensions, env);
        try
        {
            javax.xml.namespace.QName name = getQNameAttribute(source, model, XslNamespace.ATTRIBUTE_NAME_NAME, "", env);
            if (name == null)
            {
                javax.xml.namespace.QName elementName = new javax.xml.namespace.QName(model.getNamespaceURI(source),
                    model.getLocalName(source), model.getPrefix(source));
                throw new XTSE0010B(XslNamespace.ATTRIBUTE_NAME_NAME, elementName);
            }
            else
            {
                target.setName(name);
            }
        }
        catch (final PrefixNotFoundException e)
        {
            error(source, e);
        }
        doSelectAttribute(target, source, model, env);
        parseChildren(target, env, source, model, extensions);
        return target;
    }
}
