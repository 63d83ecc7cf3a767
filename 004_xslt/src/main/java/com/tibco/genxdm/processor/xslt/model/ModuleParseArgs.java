/*
 * Immutable pair of mode flags that ModuleParserFactory captures when it creates each
 * ModuleParser.
 */
package com.tibco.genxdm.processor.xslt.model;

final class ModuleParseArgs
{
    public final boolean isRestrictedMode;
    public final boolean isScriptingMode;

    public ModuleParseArgs(final boolean isRestrictedMode, final boolean isScriptingMode)
    {
        this.isRestrictedMode = isRestrictedMode;
        this.isScriptingMode = isScriptingMode;
    }
}
