// Stand-in for org.genxdm.bridgekit.validation: this project's replacement, written from its callers.
package org.genxdm.bridgekit.validation;

import java.util.List;
import java.util.Map;

/** A written element with the attributes and namespace bindings written with it (filled by the writer). */
public class StartTag<N> implements ChildNode<N> {
    public final N element;
    public List<N> attributes;
    public Map<String, String> bindings;

    public StartTag(N element) {
        this.element = element;
    }

    public boolean isStartTag() {
        return true;
    }

    public boolean isText() {
        return false;
    }
}
