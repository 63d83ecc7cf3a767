// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

import java.util.Map;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamWriter;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Runs a compiled stylesheet.
 */
public interface Transformer {
    /** The initial mode. */
    void setMode(QName mode);

    /** The named template to start with instead of the template rules. */
    void setEntryPoint(QName name);

    QName[] getArgumentNames();

    /** Runs the transform and returns the first result node. */
    <N, A, No, Ao> No transform(N contextNode, Map<QName, ItemIterable<N, A>> parameters, TypedContext<N, A> tcx, TypedContext<No, Ao> tcxOut, LanguageToolkit toolkit);

    <N, A, No, Ao> void transform(N contextNode, Map<QName, ItemIterable<N, A>> parameters, TypedContext<N, A> tcx, SequenceHandler<Ao> handler, TypedContext<No, Ao> tcxOut);

    /** Runs the transform and serializes the result as the stylesheet's xsl:output says. */
    <N, A> void transform(N contextNode, Map<QName, ItemIterable<N, A>> parameters, TypedContext<N, A> tcx, XMLStreamWriter writer);

    <N, A, No, Ao> void transform(N contextNode, Map<QName, ItemIterable<N, A>> parameters, TypedContext<N, A> tcx, XPathSequenceHandler<No, Ao> handler, TypedContext<No, Ao> tcxOut, LanguageToolkit toolkit);
}
