// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.namespace.PrefixMappingStack;

public interface ParseContextArgs extends ParseContext {
    PrefixMappingStack getInScopeNamespaces();

    void setEmulation(Emulation emulation);

    void setScriptingMode(boolean scriptingMode);
}
