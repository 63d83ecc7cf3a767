/*
 * Compiles XSLT stylesheet text into executable Transform objects. Each prepareTransform call
 * reads the whole input, parses it into a tree, and re-reads the same text with StAX to give each
 * element a line and column. parse turns the tree and these locations into a module;
 * prepareFromModule then expands, normalizes, analyzes and compiles it. The mode flags, function
 * tables, focus and error handler are held in m_args, m_focus and m_errors and are read at compile
 * time, so they must be set before prepareTransform. With a schema resolver, each compile runs
 * against a temporary typed context backed by a chained schema cache.
 */
package com.tibco.genxdm.processor.xslt;

import com.tibco.genxdm.processor.xslt.compile.TmModuleCompiler;
import com.tibco.genxdm.processor.xslt.compile.XSLTCompileArgs;
import com.tibco.genxdm.processor.xslt.exprimpl.TxModuleExpr;
import com.tibco.genxdm.processor.xslt.model.ModuleParserFactory;
import com.tibco.genxdm.processor.xslt.model.TmNodeFactoryImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.genxdm.bridgekit.xs.SchemaCacheFactory;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.processor.xpath.v20.fnop.FunctionGroup;
import org.genxdm.processor.xpath.v20.functions.schema.signatures.ConstructorFunctionGroup;
import org.genxdm.processor.xpath.v20.operators.XPath2OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.functions.FunctionImpls;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.SchemaResolver;
import org.genxdm.xslt.v20.TransformBuilder;
import org.genxdm.xslt.v20.TransformBuilderErrorHandler;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.parse.TmLocation;
import org.genxdm.xslt.v20.model.parse.TmModuleParser;
import org.genxdm.xslt.v20.model.parse.TmModuleParserFactory;
import org.genxdm.xslt.v20.model.parse.TmSourceXRef;

public final class XSLTransformBuilder<N, A> implements TransformBuilder<N, A>
{
    public XSLTransformBuilder(final TypedContext<N, A> pcx)
    {
        this(pcx, null);
    }

    /**
     * A null schemaResolver makes every compile use m_pcx directly and the plain module parser. A
     * resolver makes every compile use a chained cache and the resolver-aware parser.
     */
    public XSLTransformBuilder(final TypedContext<N, A> pcx, final SchemaResolver schemaResolver)
    {
        m_pcx = PreCondition.assertArgumentNotNull(pcx, "pcx");
        m_schemaResolver = schemaResolver;

        m_args = new XSLTCompileArgs(new XPath2OperatorResolver());

        // The raw Map casts store one composite group object in both the signature table and the
        // implementation table, skipping generic checks. Both entries sit under the group's own
        // namespace.
        final FunctionGroup functions = new XSLTCompositeFunctionGroup(pcx.getProcessingContext());
        ((Map) m_args.functionSigns).put(functions.getNamespaceURI(), functions);
        ((Map) m_args.functionImpls).put(functions.getNamespaceURI(), functions);

        // Each table gets its own ConstructorFunctionGroup instance for the XML Schema namespace.
        // A later setFunctionSigns or setFunctionImpls call for the same namespace replaces these
        // entries, because put overwrites.
        m_args.functionSigns.put(XS_NS, new ConstructorFunctionGroup());
        m_args.functionImpls.put(XS_NS, new ConstructorFunctionGroup());
    }

    @Override
    public void close()
    {
    }

    /**
     * A null focus stands for the document-node type. prepareFromModule calls this twice, so the
     * analyzer and the compiler see the same default.
     */
    private SequenceType ensureFocus(final SequenceType focus)
    {
        if (focus != null)
        {
            return focus;
        }
        else
        {
            return m_pcx.getTypesBridge().documentType(null);
        }
    }

    @Override
    public TransformBuilderErrorHandler getErrorHandler()
    {
        return m_errors;
    }

    @Override
    public boolean isCompatibleMode()
    {
        return m_args.isCompatibleMode;
    }

    @Override
    public boolean isRestrictedMode()
    {
        return m_args.isRestrictedMode;
    }

    @Override
    public boolean isScriptingMode()
    {
        return m_args.isScriptingMode;
    }

    /**
     * Expansion works on the module in place; normalization returns the module used from then on.
     * The analyzer fills tmAnalysis and xpAnalysis, and compile reads both. With the default
     * thrower, the first reported error throws out of here and compile is never reached. With a
     * collecting handler, compile still runs after errors.
     */
    private org.genxdm.xslt.v20.Transform prepareFromModule(final TmModule module, final TmSourceXRef sourceXRef, final LanguageToolkit m_xtk, final TypedContext<N, A> typedContext, final ChainedSchemaComponentCache ixcx) throws ExprException
    {
        final TmReferenceExpander<N, A> expander = new TmReferenceExpander<N, A>(typedContext, sourceXRef, m_errors);
        expander.expand(module, m_args.isRestrictedMode, m_args.isScriptingMode, typedContext, m_xtk);

        final TmModuleNormalizer normalizer = new TmModuleNormalizer(new TmNodeFactoryImpl(), sourceXRef.expressionLocations);
        final TmModule normalizedModule = normalizer.normalize(module, typedContext, m_xtk);

        final ExprAnalysis<TmNode> tmAnalysis = new ExprAnalysis<TmNode>();

        final ExprAnalysis<QmExpr> xpAnalysis = new ExprAnalysis<QmExpr>();

        final TmModuleAnalyzer analyzer = new TmModuleAnalyzer(normalizedModule, typedContext, tmAnalysis, xpAnalysis);
        analyzer.analyze(new FocusInfo(ensureFocus(m_focus)), m_args, typedContext);

        // All warnings are reported before any error. Each location is looked up by expression
        // node in the cross-reference that was filled during parsing.
        final Map<TmNode, ? extends List<ExprException>> warningMap = tmAnalysis.getWarnings();
        for (final TmNode expression : warningMap.keySet())
        {
            for (final ExprException warning : warningMap.get(expression))
            {
                m_errors.warning(warning, new LocationAdapter(sourceXRef.expressionLocations.get(expression)));
            }
        }

        final Map<TmNode, ? extends List<ExprException>> errorMap = tmAnalysis.getErrors();
        for (final TmNode expression : errorMap.keySet())
        {
            for (final ExprException error : errorMap.get(expression))
            {
                m_errors.error(error, new LocationAdapter(sourceXRef.expressionLocations.get(expression)));
            }
        }

        final TxModuleExpr moduleExpr = TmModuleCompiler.compile(normalizedModule, ensureFocus(m_focus), tmAnalysis, xpAnalysis, typedContext, m_args);
        // ixcx is non-null only when a resolver was given. isModified is true only if something
        // changed the cache after the reset in prepareTransform. Otherwise the Transform carries
        // no cache.
        if ((ixcx != null) && ixcx.isModified())
        {
            return new Transform(moduleExpr, ixcx.getNext());
        }

        return new Transform(moduleExpr);
    }

    /**
     * A null result means parse reported an error to a handler that did not throw. systemId must
     * be non-null, since toString is called on it.
     */
    @Override
    public org.genxdm.xslt.v20.Transform prepareTransform(final InputStream byteStream, final URI systemId, final LanguageToolkit m_xtk) throws IOException, ExprException
    {
        TypedContext<N, A> typedContext = m_pcx;

        ChainedSchemaComponentCache ixcx = null;
        if (m_schemaResolver != null)
        {
            // A fresh temporary typed context is made per call, so schema components loaded while
            // compiling stay out of m_pcx. The flag is reset after the context is made, so
            // isModified reflects only what parsing and compiling add.
            ixcx = new ChainedSchemaComponentCache(m_pcx.getSchema(), new SchemaCacheFactory().newSchemaCache());
            typedContext = m_pcx.getProcessingContext().getTempTypedContext(ixcx);
            ixcx.setIsModified(false);
        }

        // The text is read twice: into the tree, and by StAX for the elements' locations.
        final byte[] bytes = byteStream.readAllBytes();
        // The tree is built from one copy of the bytes and the location pass reads a second stream
        // over the same array. Both therefore see identical text, which locate needs to pair
        // elements.
        final N documentNode = typedContext.getProcessingContext().newDocumentHandler().parse(new ByteArrayInputStream(bytes), systemId.toString());
        final XSLTParseResult output = parse(documentNode, new StreamSource(new ByteArrayInputStream(bytes)), typedContext);
        return (output == null) ? null : prepareFromModule(output.getModule(), output.getSourceXRef(), m_xtk, typedContext, ixcx);
    }

    /**
     * The character variant buffers the whole text in a StringWriter. It then opens two
     * StringReaders over the same string, for the same two-pass reason as the byte variant.
     */
    @Override
    public org.genxdm.xslt.v20.Transform prepareTransform(final Reader characterStream, final URI systemId, final LanguageToolkit m_xtk) throws IOException, ExprException
    {
        TypedContext<N, A> typedContext = m_pcx;

        ChainedSchemaComponentCache ixcx = null;
        if (m_schemaResolver != null)
        {
            ixcx = new ChainedSchemaComponentCache(m_pcx.getSchema(), new SchemaCacheFactory().newSchemaCache());
            typedContext = m_pcx.getProcessingContext().getTempTypedContext(ixcx);
            ixcx.setIsModified(false);
        }

        final StringWriter text = new StringWriter();
        characterStream.transferTo(text);
        final N documentNode = typedContext.getProcessingContext().newDocumentHandler().parse(new StringReader(text.toString()), systemId.toString());
        final XSLTParseResult output = parse(documentNode, new StreamSource(new StringReader(text.toString())), typedContext);
        return (output == null) ? null : prepareFromModule(output.getModule(), output.getSourceXRef(), m_xtk, typedContext, ixcx);
    }

    @Override
    public void setCompatibleMode(final boolean compatibleMode)
    {
        // These setters write into m_args, so a change affects only prepareTransform calls made
        // after it.
        m_args.isCompatibleMode = compatibleMode;
    }

    @Override
    public void setErrorHandler(final TransformBuilderErrorHandler handler)
    {
        // A null handler is rejected; until one is set, XSLTransformBuilderErrorThrower is used.
        m_errors = PreCondition.assertArgumentNotNull(handler, "handler");
    }

    @Override
    public void setFocus(final SequenceType focus)
    {
        // Passing null restores the document-node default through ensureFocus.
        m_focus = focus;
    }

    @Override
    public void setFunctionImpls(final String namespaceURI, final FunctionImpls functionImpls)
    {
        PreCondition.assertArgumentNotNull(namespaceURI, "namespaceURI");
        PreCondition.assertArgumentNotNull(functionImpls, "functionImpls");

        // This replaces any table already registered for the namespace, including the
        // constructor's entries.
        m_args.functionImpls.put(namespaceURI, functionImpls);
    }

    @Override
    public void setFunctionSigns(final String namespaceURI, final FunctionSigns functionSigns)
    {
        PreCondition.assertArgumentNotNull(namespaceURI, "namespaceURI");
        PreCondition.assertArgumentNotNull(functionSigns, "functionSigns");

        m_args.functionSigns.put(namespaceURI, functionSigns);
    }

    @Override
    public void setRestrictedMode(final boolean restrictedMode)
    {
        m_args.isRestrictedMode = restrictedMode;
    }

    @Override
    public void setScriptingMode(final boolean scriptingMode)
    {
        m_args.isScriptingMode = scriptingMode;
    }

    /**
     * Turns the document tree into a module. The resolver-aware parser is used only when a resolver
     * was given. A parse error goes to the handler at the element it arose on; if the handler does
     * not throw, there is no module and null is returned.
     */
    private XSLTParseResult parse(final N documentNode, final Source text, final TypedContext<N, A> pcx) throws ExprException
    {
        // Locations are collected first, because the module parser takes them as input.
        final Map<Object, TmLocation> sourceLocations = locate(documentNode, text, pcx.getModel());
        final TmModuleParserFactory mpf = new ModuleParserFactory();
        // Restricted mode is set on the factory before the parser is created from it.
        mpf.setRestrictedMode(m_args.isRestrictedMode);
        final TmModuleParser<N> mp = (m_schemaResolver == null) ? mpf.newModuleParser(pcx) : mpf.newModuleParser(pcx, m_schemaResolver);

        // The parser fills sourceXRef with expression locations, which prepareFromModule later
        // uses to place warnings and errors.
        final TmSourceXRef sourceXRef = new TmSourceXRef();
        try
        {
            return new XSLTParseResult(mp.parse(documentNode, sourceLocations, sourceXRef), sourceXRef);
        }
        catch (final ExprException e)
        {
            m_errors.error(e, new LocationAdapter(sourceLocations.get(e)));
            return null;
        }
    }

    /**
     * The location of each element, keyed by node id as ModuleParser looks it up: where its start
     * tag ends, as StAX reports it. StAX meets the elements in the tree's document order.
     */
    private static <N> Map<Object, TmLocation> locate(final N documentNode, final Source text, final Model<N> model)
    {
        final Map<Object, TmLocation> locations = new HashMap<Object, TmLocation>();
        // One descendant-axis iterator is advanced in step with the StAX events, so the tree and
        // the text must list elements in the same order.
        final Iterator<N> nodes = model.getDescendantAxis(documentNode).iterator();
        try
        {
            final XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(text);
            while (reader.hasNext())
            {
                if (reader.next() == XMLStreamConstants.START_ELEMENT)
                {
                    // Each StAX start tag takes the next element from the tree, skipping text,
                    // comment and other non-element nodes. For example, for <a>x<b/></a>, start a
                    // pairs with tree node a; at start b the iterator yields text x, skips it,
                    // then pairs b.
                    N node = nodes.next();
                    while (model.getNodeKind(node) != NodeKind.ELEMENT)
                    {
                        node = nodes.next();
                    }
                    locations.put(model.getNodeId(node), new TmLocation(reader.getLocation().getLineNumber(), reader.getLocation().getColumnNumber()));
                }
            }
        }
        catch (final XMLStreamException e)
        {
            // The tree parser accepted the text; elements StAX did not reach have no location.
        }
        // After a stream error, this returns a partial map; elements missing from it get a null
        // TmLocation when looked up.
        return locations;
    }

    /**
     * Compile settings shared by every prepareTransform call on this builder.
     */
    private final XSLTCompileArgs m_args;
    private TransformBuilderErrorHandler m_errors = XSLTransformBuilderErrorThrower.getInstance();
    /**
     * Null means the document-node default.
     */
    private SequenceType m_focus;
    private final TypedContext<N, A> m_pcx;
    private final SchemaResolver m_schemaResolver;

    /**
     * The XML Schema namespace, under which the constructor function groups are registered.
     */
    private static final String XS_NS = "http://www.w3.org/2001/XMLSchema";

}
