// Stand-in for org.genxdm.xslt.v20.model.toplevel: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.common.TmHasTypeAttribute;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

/**
 * xsl:template.
 */
public interface TmTemplate extends TmTopLevelElement, TmHasTemplateBody, TmHasTypeAttribute {
    QName getName();

    void setName(QName name);

    List<TmParam> getArguments();

    TmPattern getMatch();

    void setMatch(TmPattern match);

    QName getMode();

    void setMode(QName mode);

    Number getPriorityOverride();

    void setPriorityOverride(Number priority);
}
