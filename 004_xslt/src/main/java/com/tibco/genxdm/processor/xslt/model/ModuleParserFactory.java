/*
 * Creates ModuleParser instances configured with restricted and scripting mode flags. Each
 * newModuleParser call copies the current flags into a fresh ModuleParseArgs, so a later setter
 * call affects only parsers created after it. Every parser from one factory shares the single
 * expression factory and NameSource.SINGLETON. Restricted mode starts off and scripting mode
 * starts on.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.names.NameSource;
import org.genxdm.processor.xpath.v20.factories.ExprFactory;
import org.genxdm.processor.xpath.v20.sa.model.QmExprFactory;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.SchemaResolver;
import org.genxdm.xslt.v20.model.parse.TmModuleParser;
import org.genxdm.xslt.v20.model.parse.TmModuleParserFactory;

public final class ModuleParserFactory implements TmModuleParserFactory
{
    /**
     * One expression factory instance shared by all parsers this factory creates.
     */
    private final QmExprFactory m_exprFactory = new ExprFactory();
    private boolean restrictedMode = false;
    private boolean scriptingMode = true;

    public boolean isRestrictedMode()
    {
        return restrictedMode;
    }

    public boolean isScriptingMode()
    {
        return scriptingMode;
    }

    @Override
    public <N, A> TmModuleParser<N> newModuleParser(final TypedContext<N, A> pcx)
    {
        // Snapshot of the flags taken at creation time; the parser does not see later changes.
        final ModuleParseArgs args = new ModuleParseArgs(restrictedMode, scriptingMode);
        return new ModuleParser<N, A>(args, m_exprFactory, pcx, NameSource.SINGLETON);
    }

    @Override
    public <N, A> TmModuleParser<N> newModuleParser(final TypedContext<N, A> pcx, final SchemaResolver schemaResolver)
    {
        final ModuleParseArgs args = new ModuleParseArgs(restrictedMode, scriptingMode);
        // Same as the other overload but also passes the SchemaResolver through.
        return new ModuleParser<N, A>(args, m_exprFactory, pcx, NameSource.SINGLETON, schemaResolver);
    }

    @Override
    public void setRestrictedMode(final boolean restrictedMode)
    {
        this.restrictedMode = restrictedMode;
    }

    @Override
    public void setScriptingMode(final boolean scriptingMode)
    {
        this.scriptingMode = scriptingMode;
    }
}
