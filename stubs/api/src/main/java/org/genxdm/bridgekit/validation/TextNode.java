// Stand-in for org.genxdm.bridgekit.validation: this project's replacement, written from its callers.
package org.genxdm.bridgekit.validation;

/** A written text node. */
public class TextNode<N> implements ChildNode<N> {
    public final N content;

    public TextNode(N content) {
        this.content = content;
    }

    public boolean isStartTag() {
        return false;
    }

    public boolean isText() {
        return true;
    }
}
