// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import java.net.URI;
import javax.xml.namespace.QName;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.keys.KeyDefinition;
import org.genxdm.xpath.v20.namespace.PrefixMappingStack;

/**
 * A dynamic context being set up before a run.
 */
public interface DynamicContextArgs<N, A> extends DynamicContext<N, A> {
    PrefixMappingStack getInScopeNamespaces();

    void bindVariableValue(QName name, ItemIterable<N, A> value);

    void setKeys(KeyDefinition[] keys);

    void setBaseURI(URI baseURI);

    void setEmulation(Emulation emulation);

    void setCompatibleMode(boolean compatibleMode);

    void setScriptingMode(boolean scriptingMode);

    /** Sorts a value by the named sort definition. */
    ItemIterable<N, A> sortFunction(QName name, ItemIterable<N, A> value);
}
