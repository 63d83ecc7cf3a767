// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.common.helpers.GxNodeSorter;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractNodeSetFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * The fn: functions whose result is nodes: root, id (through Model.getElementById, in document
 * order) and doc (through the dynamic context).
 */
final class NodeFunctions extends AbstractNodeSetFunction {
    NodeFunctions(final QName name, final Expr[] args) {
        super(name, args);
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Model<N> model = tcx.getModel();
        final List<N> nodes = new ArrayList<>();
        switch (m_name.getLocalPart()) {
        case "root": {
            final N node = FnSupport.node(m_args, 0, focus, env, tcx);
            return node == null ? nodes : Collections.singletonList(model.getRoot(node));
        }
        case "id": {
            final N context = FnSupport.node(m_args, 1, focus, env, tcx);
            for (final A atom : m_args[0].atomSet(focus, env, tcx)) {
                for (final String id : FnSupport.string(atom, env, tcx).trim().split("[ \t\r\n]+")) {
                    final N element = id.isEmpty() ? null : model.getElementById(context, id);
                    if (element != null && !nodes.contains(element)) {
                        nodes.add(element);
                    }
                }
            }
            GxNodeSorter.sort(nodes, null, model);
            return nodes;
        }
        case "doc": {
            final String uri = m_args[0].stringValue(focus, env, tcx);
            if (uri != null) {
                nodes.add(env.getDocument(FnSupport.resolve(uri, env), tcx.getProcessingContext(), tcx.getProcessingContext().getDefaultResolver()));
            }
            return nodes;
        }
        default:
            throw new XPST0017(m_name, m_args.length);
        }
    }
}
