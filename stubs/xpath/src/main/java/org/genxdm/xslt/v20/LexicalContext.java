// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

import java.net.URI;
import org.genxdm.names.NamespaceResolver;
import org.genxdm.names.PrefixResolver;

/**
 * Where a stylesheet node stands: its base URI, in-scope namespaces and source position.
 */
public interface LexicalContext extends PrefixResolver, NamespaceResolver {
    URI getBaseURI();
}
