// Stand-in for org.genxdm.xslt.v20.model.variparam: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.variparam;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.instruction.TmFallback;

/**
 * A variable that scopes the instructions after it.
 */
public interface TmLocalScope extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody {
    QName getName();

    void setName(QName name);

    SequenceType getAsType();

    void setAsType(SequenceType type);

    Iterable<TmFallback> getFallbacks();

    List<TmInsideTemplateBody> getSequenceConstructor();

    void setSequenceConstructor(List<TmInsideTemplateBody> constructor);

    void setScopeContent(List<TmInsideTemplateBody> content);
}
