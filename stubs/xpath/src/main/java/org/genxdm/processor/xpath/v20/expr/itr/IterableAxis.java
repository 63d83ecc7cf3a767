// Stand-in for org.genxdm.processor.xpath.v20.expr.itr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr.itr;

import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.shared.util.UnaryIterable;

/**
 * The nodes of each axis from a node, through the Model.
 */
public enum IterableAxis {
    ANCESTOR {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getAncestorAxis(node);
        }
    },
    ANCESTOR_OR_SELF {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getAncestorOrSelfAxis(node);
        }
    },
    ATTRIBUTE {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getAttributeAxis(node, false);
        }
    },
    CHILD {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getChildAxis(node);
        }
    },
    DESCENDANT {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getDescendantAxis(node);
        }
    },
    DESCENDANT_OR_SELF {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getDescendantOrSelfAxis(node);
        }
    },
    FOLLOWING {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getFollowingAxis(node);
        }
    },
    FOLLOWING_SIBLING {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getFollowingSiblingAxis(node);
        }
    },
    NAMESPACE {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getNamespaceAxis(node, true);
        }
    },
    PARENT {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return new UnaryIterable<N>(model.getParent(node));
        }
    },
    PRECEDING {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getPrecedingAxis(node);
        }
    },
    PRECEDING_SIBLING {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return model.getPrecedingSiblingAxis(node);
        }
    },
    SELF {
        @Override
        public <N> Iterable<N> iterable(final N node, final Model<N> model) {
            return new UnaryIterable<N>(node);
        }
    };

    public abstract <N> Iterable<N> iterable(N node, Model<N> model);
}
