// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import javax.xml.XMLConstants;

import org.genxdm.Model;
import org.genxdm.typed.types.AtomBridge;

public final class XsiNil {
    /** True when the node carries xsi:nil="true" (or "1"). */
    public static <N, A> boolean isNilledElement(Model<N> model, N node, AtomBridge<A> bridge) {
        final String nil = model.getAttributeStringValue(node, XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "nil");
        return nil != null && (nil.trim().equals("true") || nil.trim().equals("1"));
    }
}
