// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import org.genxdm.xs.types.NativeType;

public class XmlUntypedAtomic extends XmlString {
    public XmlUntypedAtomic(String value) {
        super(value, NativeType.UNTYPED_ATOMIC);
    }
}
