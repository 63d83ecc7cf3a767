// Stand-in for org.genxdm.xslt.v20.model.parse: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.parse;

import java.util.HashMap;
import java.util.Map;
import org.genxdm.xslt.v20.model.TmNode;

/**
 * Where each model node came from in the stylesheet text, for error reports.
 */
public final class TmSourceXRef {
    public final Map<TmNode, TmLocation> expressionLocations = new HashMap<>();
}
