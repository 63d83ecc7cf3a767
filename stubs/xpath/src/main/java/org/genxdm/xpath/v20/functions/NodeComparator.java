// Stand-in for org.genxdm.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.functions;

import org.genxdm.Model;

/**
 * Orders nodes, normally in document order.
 */
public interface NodeComparator<N> {
    int compare(N lhs, N rhs, Model<N> model);
}
