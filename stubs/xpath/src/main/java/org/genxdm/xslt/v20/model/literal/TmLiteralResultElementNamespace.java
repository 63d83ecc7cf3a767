// Stand-in for org.genxdm.xslt.v20.model.literal: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.literal;

public interface TmLiteralResultElementNamespace {
}
