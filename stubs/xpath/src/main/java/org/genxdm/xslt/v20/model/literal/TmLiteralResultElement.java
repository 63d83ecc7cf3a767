// Stand-in for org.genxdm.xslt.v20.model.literal: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.literal;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.common.TmAVT;

/**
 * A literal result element.
 */
public interface TmLiteralResultElement extends TmInsideTemplateBody, TmHasTemplateBody {
    QName getName();

    void setName(QName name);

    List<TmLiteralResultElementAttribute> getLiteralAttributes();

    void setAttributeValue(QName name, TmAVT value);

    /** The namespace nodes the element copies to the result. */
    List<TmNamespaceBinding> getNamespaces();

    void setPrefixMapping(String prefix, String namespaceURI);

    boolean hasUseAttributeSets();

    List<QName> getUseAttributeSets();
}
