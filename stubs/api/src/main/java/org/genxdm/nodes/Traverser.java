// Stand-in for org.genxdm.nodes: this project's replacement, written from its callers.
package org.genxdm.nodes;

/** Walks a sequence of nodes; the informer methods read the current one. */
public interface Traverser extends TraversingInformer {
}
