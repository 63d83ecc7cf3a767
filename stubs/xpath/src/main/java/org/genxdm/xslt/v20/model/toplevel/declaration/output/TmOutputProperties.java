// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration.output: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration.output;

import java.util.Set;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.SerializationProperties;

/**
 * The output definitions of a stylesheet, by name.
 */
public interface TmOutputProperties {
    /** The properties of the named output definition (null name: the unnamed one), or null. */
    SerializationProperties get(QName name);

    Set<QName> keySet();
}
