/*
 * Receives, through one setter, the TxModule that an implementer works with.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

public interface TxModuleInvoker
{
    void setModule(TxModule module);
}
