/*
 * Compiles the stylesheet file in the first argument with XSLTransformBuilder and parses the XML
 * file in the second through a TxdmProcessingContext. It then writes the transform's result to
 * standard output as UTF-8. Before compiling, it sets a default resolver that opens each id
 * against its base URI, or as an absolute URI when there is no base, so relative references can
 * load.
 */
package example;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.io.Resolved;
import org.genxdm.processor.xpath.v20.XQExecuteToolkit;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.Transform;

import com.tibco.genxdm.bridge.txdm.TxdmProcessingContext;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.processor.xslt.XSLTransformBuilder;

/** Transforms an XML file with a stylesheet over the 001 bridge and prints the result. */
public final class TransformFile {
    public static void main(final String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: TransformFile <stylesheet.xsl> <input.xml>");
            System.exit(2);
        }
        final File xsl = new File(args[0]);
        final File xml = new File(args[1]);
        final TxdmProcessingContext pcx = new TxdmProcessingContext();
        // xsl:include, xsl:import and document() read through the context's resolver.
        pcx.setDefaultResolver((base, id, publicId) -> new Resolved<InputStream>(id, (base == null ? URI.create(id) : base.resolve(id)).toURL().openStream()));
        final TypedContext<XmlTreeNode, XmlAtom> tcx = pcx.getTypedContext(null);
        final Transform transform;
        try (InputStream in = new FileInputStream(xsl)) {
            // The stylesheet's own URI is the base for its relative references; the stream is
            // closed once prepareTransform returns.
            transform = new XSLTransformBuilder<XmlTreeNode, XmlAtom>(tcx).prepareTransform(in, xsl.toURI(), new XQExecuteToolkit());
        }
        final XmlTreeNode input;
        try (InputStream in = new FileInputStream(xml)) {
            input = pcx.newDocumentHandler().parse(in, xml.toURI().toString());
        }
        final XMLStreamWriter out = XMLOutputFactory.newInstance().createXMLStreamWriter(System.out, "UTF-8");
        transform.newTransformer().transform(input, null, tcx, out);
        // The writer may buffer, so it is flushed before the trailing newline goes straight to
        // System.out.
        out.flush();
        System.out.println();
    }
}
