// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import java.net.URI;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.functions.FunctionImpls;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xpath.v20.namespace.PrefixMappingStack;

public interface StaticContextArgs extends StaticContext {
    PrefixMappingStack getInScopeNamespaces();

    void setBaseURI(URI baseURI);

    void setEmulation(Emulation emulation);

    void setCompatibleMode(boolean compatibleMode);

    void setScriptingMode(boolean scriptingMode);

    void setDefaultNamespaceForFunctionNames(String namespaceURI);

    void setFunctionSigns(String namespaceURI, FunctionSigns functions);

    void setFunctionImpls(String namespaceURI, FunctionImpls functions);
}
