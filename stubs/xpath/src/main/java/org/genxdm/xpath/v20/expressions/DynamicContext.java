// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import java.io.IOException;
import java.io.Writer;
import java.math.MathContext;
import java.net.URI;
import java.util.List;
import java.util.Map;
import javax.xml.namespace.QName;
import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.io.Resolver;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.functions.FunctionImpls;
import org.genxdm.xpath.v20.functions.NodeComparator;
import org.genxdm.xpath.v20.namespace.NamespaceConvention;

/**
 * The dynamic context of an evaluation: language level, prefixes, variables, function
 * implementations, the XSLT mode, current item and group, keys, documents and the clock.
 */
public interface DynamicContext<N, A> extends PrefixResolver, NamespaceConvention, CastingContext, FunctionImpls {
    Emulation getEmulation();

    boolean isCompatibleMode();

    URI getBaseURI();

    QName getMode();

    /** The value bound to a variable, or null when it is not bound. */
    ItemIterable<N, A> resolveVariable(QName name);

    /** A context that adds one variable binding to this one. */
    DynamicContext<N, A> varValue(QName name, ItemIterable<N, A> value, ProcessingContext<N> pcx);

    Item<N, A> getCurrentItem();

    /** Sets the item current() returns and gives back the previous one. */
    Item<N, A> setCurrentItem(Item<N, A> item);

    ItemIterable<N, A> getCurrentGroup();

    A getCurrentGroupKey();

    Map<QName, List<A>> getAttributeSetValues(QName attributeSetName);

    NodeComparator<N> getNodeComparator();

    SpillagePolicy getSpillagePolicy();

    MathContext getMathContext();

    /** The implicit timezone, in minutes east of UTC. */
    int getImplicitTimeZone();

    A getCurrentDateTime();

    String getSystemProperty(QName name);

    Iterable<N> keyFunction(QName keyName, Iterable<? extends A> keyValues, N topNode, TypedContext<N, A> tcx);

    N getDocument(String uri, ProcessingContext<N> pcx, Resolver resolver);

    boolean isDocumentAvailable(String uri, ProcessingContext<N> pcx, Resolver resolver);

    Writer getWriter(String href, URI baseURI) throws IOException;
}
