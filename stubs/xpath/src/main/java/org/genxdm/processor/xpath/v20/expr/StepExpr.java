// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.processor.xpath.v20.expr.itr.IterableAxis;
import org.genxdm.processor.xpath.v20.expr.itr.IterableAxisLookup;
import org.genxdm.processor.xpath.v20.sa.model.Axis;
import org.genxdm.processor.xpath.v20.widget.AbstractNodeSetExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * axis::test[predicates] from the context node: the nodes of the axis that pass the node test
 * (kind, namespace URI and local name, each null for any), filtered by the predicates in axis
 * order (nearest first on a reverse axis), returned in document order.
 */
public final class StepExpr extends AbstractNodeSetExpr {
    private final IterableAxis m_axis;
    private final boolean m_reverse;
    private final NodeKind m_kind;
    private final String m_namespaceURI;
    private final String m_localName;
    private final Predicates m_predicates;

    StepExpr(final Axis axis, final NodeKind kind, final String namespaceURI, final String localName, final Predicates predicates) {
        m_axis = IterableAxisLookup.lookupAxis(axis);
        m_reverse = axis.isReverse();
        m_kind = kind;
        m_namespaceURI = namespaceURI;
        m_localName = localName;
        m_predicates = predicates;
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Item<N, A> item = focus.getContextItem();
        if (!item.isNode()) {
            throw new ConcreteErrException("the context item of an axis step is not a node", Err.XPTY0020);
        }
        final Model<N> model = tcx.getModel();
        List<N> nodes = new ArrayList<>();
        for (final N node : m_axis.iterable(item.node(), model)) {
            if (node != null && matches(node, model)) {
                nodes.add(node);
            }
        }
        if (m_predicates != null) {
            nodes = m_predicates.apply(nodes, Item.NodeItem<N, A>::new, env, tcx);
        }
        if (m_reverse && nodes.size() > 1) {
            Collections.reverse(nodes);
        }
        return nodes;
    }

    private <N> boolean matches(final N node, final Model<N> model) {
        if (m_kind != null && model.getNodeKind(node) != m_kind) {
            return false;
        }
        if (m_namespaceURI != null) {
            final String uri = model.getNamespaceURI(node);
            if (!m_namespaceURI.equals(uri == null ? "" : uri)) {
                return false;
            }
        }
        return m_localName == null || m_localName.equals(model.getLocalName(node));
    }
}
