// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmAttribute;

/**
 * xsl:attribute-set.
 */
public interface TmAttributeSet extends TmDeclarationElement {
    QName getName();

    void setName(QName name);

    List<QName> getUseAttributeSets();

    List<TmAttribute> getLocalAttributes();
}
