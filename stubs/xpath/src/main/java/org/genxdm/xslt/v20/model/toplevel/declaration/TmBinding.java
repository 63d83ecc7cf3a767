// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.common.TmHasSuppliedValue;
import org.genxdm.xslt.v20.model.common.TmHasTypeAttribute;

/**
 * A global variable or stylesheet parameter.
 */
public interface TmBinding extends TmDeclarationElement, TmHasSuppliedValue, TmHasTypeAttribute {
    QName getName();

    Boolean isRequired();

    /** True for a stylesheet parameter, false for a global variable. */
    boolean isExternal();
}
