/*
 * Compiles and runs stylesheets for the tests, all of them sharing one processing context (PCX)
 * and the typed context taken from it (TCX). The static block installs a resolver on PCX, so it
 * must run before any stylesheet that includes or imports another. compile builds a Transform from
 * a string, against BASE or a given base URI. serialize parses the input, runs the transform into
 * a StAX writer and returns the text. run chains compile and serialize without parameters.
 */
package com.tibco.genxdm.processor.xslt;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.io.Resolved;
import org.genxdm.processor.xpath.v20.XQExecuteToolkit;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xslt.v20.Transform;

import com.tibco.genxdm.bridge.txdm.TxdmProcessingContext;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

/** Test helper: compiles stylesheets and runs them over 001's bridge, as a caller would. */
final class Stylesheets {
    static final TxdmProcessingContext PCX = new TxdmProcessingContext();
    static final TypedContext<XmlTreeNode, XmlAtom> TCX = PCX.getTypedContext(null);
    /**
     * Relative hrefs in a stylesheet compiled without an explicit base are resolved against this
     * URI by the resolver above.
     */
    static final URI BASE = URI.create("file:///test/main.xsl");

    static {
        // The context has no resolver of its own; xsl:include, xsl:import and document() need one.
        PCX.setDefaultResolver((base, id, publicId) -> new Resolved<InputStream>(id, (base == null ? URI.create(id) : base.resolve(id)).toURL().openStream()));
    }

    private Stylesheets() {
    }

    static XSLTransformBuilder<XmlTreeNode, XmlAtom> builder() {
        return new XSLTransformBuilder<XmlTreeNode, XmlAtom>(TCX);
    }

    static Transform compile(final String xsl) throws Exception {
        return builder().prepareTransform(new StringReader(xsl), BASE, new XQExecuteToolkit());
    }

    /**
     * The base passed here reaches the resolver as its base argument, so a resource's own URI lets
     * sibling modules be found next to it.
     */
    static Transform compile(final String xsl, final URI base) throws Exception {
        return builder().prepareTransform(new StringReader(xsl), base, new XQExecuteToolkit());
    }

    static XmlTreeNode parse(final String xml) throws Exception {
        return PCX.newDocumentHandler().parse(new StringReader(xml), null);
    }

    /** Runs the transform to an XMLStreamWriter and returns what it wrote, without an XML declaration. */
    static String serialize(final Transform transform, final String xml, final Map<QName, ItemIterable<XmlTreeNode, XmlAtom>> params) throws Exception {
        final StringWriter out = new StringWriter();
        final XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
        // A null xml gives the transform no source document.
        transform.newTransformer().transform(xml == null ? null : parse(xml), params, TCX, writer);
        // Flushing before reading the buffer makes sure everything the writer buffered is in it.
        writer.flush();
        // Only a declaration at the very start is removed, for example "<?xml version=\"1.0\"
        // ?><r></r>" becomes "<r></r>".
        return out.toString().replaceFirst("^<\\?xml[^>]*\\?>", "");
    }

    static String run(final String xsl, final String xml) throws Exception {
        return serialize(compile(xsl), xml, null);
    }
}
