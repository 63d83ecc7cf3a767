// Stand-in for org.genxdm.processor.xpath.v20.fnop: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.fnop;

import org.genxdm.xpath.v20.functions.FunctionImpls;
import org.genxdm.xpath.v20.functions.FunctionSigns;

/**
 * The functions of one namespace: signatures and implementations.
 */
public interface FunctionGroup extends FunctionSigns, FunctionImpls {
    String getNamespaceURI();
}
