// Stand-in for org.genxdm.names: this project's replacement, written from its callers.
package org.genxdm.names;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.genxdm.xs.types.NativeType;

/** Names the built-in types. */
public class NameSource {
    public static final NameSource SINGLETON = new NameSource();

    /** The built-in type of this name, or null when the name is not an xs built-in. */
    public NativeType nativeType(QName name) {
        if (name == null || !XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(name.getNamespaceURI())) {
            return null;
        }
        return NativeType.getType(name.getLocalPart());
    }
}
