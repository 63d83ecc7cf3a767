// Stand-in for org.genxdm.xslt.v20.model.variparam: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.variparam;

import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSuppliedValue;
import org.genxdm.xslt.v20.model.common.TmHasTypeAttribute;

/**
 * xsl:with-param.
 */
public interface TmWithParam extends TmMarkup, TmHasSuppliedValue, TmHasTypeAttribute {
    QName getName();

    Boolean getTunnel();
}
