// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

/**
 * xsl:key.
 */
public interface TmKey extends TmDeclarationElement {
    QName getName();

    void setName(QName name);

    TmPattern getMatch();

    void setMatch(TmPattern match);

    TmExpression getUse();

    void setUse(TmExpression use);
}
