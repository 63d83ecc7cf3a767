// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

import java.math.BigDecimal;
import java.util.Set;
import javax.xml.namespace.QName;
import org.genxdm.xs.SchemaComponentCache;

/**
 * A compiled stylesheet.
 */
public interface Transform {
    QName[] getArgumentNames();

    String getOutputEncoding(QName name);

    QName getOutputMethod(QName name);

    SerializationProperties getOutputProperties(QName name);

    Set<QName> getPreserveSpaceElementNames();

    Set<QName> getStripSpaceElementNames();

    BigDecimal getVersion();

    Transformer newTransformer();

    /** The schemas the stylesheet imported, or null. */
    SchemaComponentCache getImportedSchema();
}
