// Stand-in for org.genxdm.xslt.v20.model.parse: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.parse;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.SchemaResolver;

public interface TmModuleParserFactory {
    <N, A> TmModuleParser<N> newModuleParser(TypedContext<N, A> tcx);

    <N, A> TmModuleParser<N> newModuleParser(TypedContext<N, A> tcx, SchemaResolver schemaResolver);

    void setRestrictedMode(boolean restrictedMode);

    void setScriptingMode(boolean scriptingMode);
}
