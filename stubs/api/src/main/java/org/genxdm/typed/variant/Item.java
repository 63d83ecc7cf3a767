// Stand-in for org.genxdm.typed.variant: this project's replacement, written from its callers.
package org.genxdm.typed.variant;

/** One item of a sequence: a node or an atom. */
public interface Item<N, A> {
    boolean isNode();

    boolean isAtom();

    N node();

    A atom();

    final class NodeItem<N, A> implements Item<N, A> {
        private final N node;

        public NodeItem(N node) {
            this.node = node;
        }

        public boolean isNode() {
            return true;
        }

        public boolean isAtom() {
            return false;
        }

        public N node() {
            return node;
        }

        public A atom() {
            return null;
        }
    }

    final class AtomItem<N, A> implements Item<N, A> {
        private final A atom;

        public AtomItem(A atom) {
            this.atom = atom;
        }

        public boolean isNode() {
            return false;
        }

        public boolean isAtom() {
            return true;
        }

        public N node() {
            return null;
        }

        public A atom() {
            return atom;
        }
    }
}
