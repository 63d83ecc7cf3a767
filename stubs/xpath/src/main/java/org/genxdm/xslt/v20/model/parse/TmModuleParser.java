// Stand-in for org.genxdm.xslt.v20.model.parse: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.parse;

import java.util.Map;
import org.genxdm.xslt.v20.model.TmModule;

/**
 * Parses a stylesheet tree into the model.
 */
public interface TmModuleParser<N> {
    /** Parses a stylesheet document; node locations go to the map, expression locations to the cross-reference. */
    TmModule parse(N document, Map<Object, TmLocation> locations, TmSourceXRef sourceXRef);
}
