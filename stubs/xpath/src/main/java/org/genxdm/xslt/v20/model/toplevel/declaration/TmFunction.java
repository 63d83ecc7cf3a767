// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.variparam.TmParam;

/**
 * xsl:function.
 */
public interface TmFunction extends TmDeclarationElement, TmHasTemplateBody {
    QName getName();

    void setName(QName name);

    List<TmParam> getArguments();

    Boolean getOverride();

    void setOverride(Boolean override);

    String getReturnType();

    void setReturnType(String returnType);
}
