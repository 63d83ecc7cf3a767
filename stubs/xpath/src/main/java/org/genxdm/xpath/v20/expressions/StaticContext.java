// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import java.net.URI;
import javax.xml.namespace.QName;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.functions.FunctionImpls;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xpath.v20.namespace.NamespaceConvention;
import org.genxdm.xs.types.SequenceType;

/**
 * The static context of an expression: language level, base URI, in-scope prefixes, default
 * namespaces, functions, variable types and the types of the XSLT current group and grouping key.
 */
public interface StaticContext extends PrefixResolver, NamespaceConvention, FunctionSigns, FunctionImpls {
    Emulation getEmulation();

    boolean isCompatibleMode();

    boolean isScriptingMode();

    URI getBaseURI();

    /** The analysed type of an in-scope variable, or null when no such variable is in scope. */
    SequenceInfo getVariableType(QName name);

    SequenceType getCurrentGroupType();

    SequenceType getCurrentGroupingKeyType();
}
