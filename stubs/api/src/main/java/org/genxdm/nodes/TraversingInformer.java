// Stand-in for org.genxdm.nodes: this project's replacement, written from its callers.
package org.genxdm.nodes;

import org.genxdm.NodeKind;
import org.genxdm.io.ContentGenerator;

/** Read access to the node under a cursor or traverser. */
public interface TraversingInformer extends Comparable<TraversingInformer>, ContentGenerator {
    String getLocalName();
    NodeKind getNodeKind();
    String getPrefix();
    String getStringValue();
}
