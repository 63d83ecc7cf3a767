// Stand-in for org.genxdm.typed.variant: this project's replacement, written from its callers.
package org.genxdm.typed.variant;

import java.util.Iterator;
import java.util.function.Function;

/** A sequence that holds only nodes or only atoms. */
public interface ItemIterable<N, A> extends Iterable<Item<N, A>> {
    boolean isNodeIterable();

    boolean isAtomIterable();

    Iterable<N> nodeIterable();

    Iterable<A> atomIterable();

    private static <T, R> Iterator<R> map(Iterator<T> it, Function<T, R> item) {
        return new Iterator<R>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public R next() {
                return item.apply(it.next());
            }
        };
    }

    final class NodeIterable<N, A> implements ItemIterable<N, A> {
        private final Iterable<N> nodes;

        @SuppressWarnings("unchecked")
        public NodeIterable(Iterable<? extends N> nodes) {
            this.nodes = (Iterable<N>) nodes;
        }

        public boolean isNodeIterable() {
            return true;
        }

        public boolean isAtomIterable() {
            return false;
        }

        public Iterable<N> nodeIterable() {
            return nodes;
        }

        public Iterable<A> atomIterable() {
            return null;
        }

        public Iterator<Item<N, A>> iterator() {
            return map(nodes.iterator(), Item.NodeItem<N, A>::new);
        }
    }

    final class AtomIterable<N, A> implements ItemIterable<N, A> {
        private final Iterable<A> atoms;

        @SuppressWarnings("unchecked")
        public AtomIterable(Iterable<? extends A> atoms) {
            this.atoms = (Iterable<A>) atoms;
        }

        public boolean isNodeIterable() {
            return false;
        }

        public boolean isAtomIterable() {
            return true;
        }

        public Iterable<N> nodeIterable() {
            return null;
        }

        public Iterable<A> atomIterable() {
            return atoms;
        }

        public Iterator<Item<N, A>> iterator() {
            return map(atoms.iterator(), Item.AtomItem<N, A>::new);
        }
    }
}
