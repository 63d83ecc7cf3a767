// Stand-in for com.tibco.xml.datamodel.nodes: this project's replacement, written from its callers.
package com.tibco.xml.datamodel.nodes;

import com.tibco.xml.datamodel.XiNode;

/** A namespace node: its prefix is getPrefix(), its namespace getStringValue(). */
public interface Namespace extends XiNode {
}
