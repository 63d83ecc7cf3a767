// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

import javax.xml.namespace.QName;

/**
 * A compiled stylesheet.
 */
public interface Transform {
    QName[] getArgumentNames();

    QName getOutputMethod(QName name);

    SerializationProperties getOutputProperties(QName name);

    Transformer newTransformer();
}
