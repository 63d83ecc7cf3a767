// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import org.genxdm.xs.types.NativeType;

public class XmlLanguage extends XmlString {
    public XmlLanguage(String value) {
        super(value, NativeType.LANGUAGE);
    }
}
