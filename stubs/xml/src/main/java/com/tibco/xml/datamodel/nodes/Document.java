// Stand-in for com.tibco.xml.datamodel.nodes: this project's replacement, written from its callers.
package com.tibco.xml.datamodel.nodes;

import com.tibco.xml.datamodel.XiNode;

/** A document node. */
public interface Document extends XiNode {
}
