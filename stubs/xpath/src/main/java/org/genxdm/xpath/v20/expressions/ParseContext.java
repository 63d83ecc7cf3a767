// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.namespace.NamespaceConvention;

/**
 * What the parser needs: in-scope prefixes, the default namespaces and the language level
 * (LEGACY emulation is XPath 1.0 compatibility).
 */
public interface ParseContext extends PrefixResolver, NamespaceConvention {
    Emulation getEmulation();
}
