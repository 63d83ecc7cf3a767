// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractBooleanTypeFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * The fn: functions whose result is one xs:boolean, by local name.
 */
final class BooleanFunctions extends AbstractBooleanTypeFunction {
    BooleanFunctions(final QName name, final Expr[] args) {
        super(name, args);
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Expr[] a = m_args;
        switch (m_name.getLocalPart()) {
        // In this stub, the third, collation argument that the signatures of contains, starts-with
        // and ends-with admit is never evaluated, so strings are always compared char by char.
        // XPath 2.0 instead compares under the named collation and raises FOCH0002 for an
        // unsupported one.
        case "contains":
            return FnSupport.string(a, 0, focus, env, tcx).contains(FnSupport.string(a, 1, focus, env, tcx));
        case "starts-with":
            return FnSupport.string(a, 0, focus, env, tcx).startsWith(FnSupport.string(a, 1, focus, env, tcx));
        case "ends-with":
            return FnSupport.string(a, 0, focus, env, tcx).endsWith(FnSupport.string(a, 1, focus, env, tcx));
        case "not":
            return !a[0].booleanFunction(focus, env, tcx);
        case "boolean":
            return a[0].booleanFunction(focus, env, tcx);
        case "true":
            return true;
        case "false":
            return false;
        case "empty":
        case "exists": {
            final ItemIterable<N, A> items = a[0].evaluate(focus, env, tcx);
            return (items != null && items.iterator().hasNext()) == m_name.getLocalPart().equals("exists");
        }
        case "lang": {
            final String lang = FnSupport.string(a, 0, focus, env, tcx).toLowerCase(Locale.ROOT);
            final Model<N> model = tcx.getModel();
            for (N node = FnSupport.node(a, 1, focus, env, tcx); node != null; node = model.getParent(node)) {
                final String value = model.getNodeKind(node) == NodeKind.ELEMENT ? model.getAttributeStringValue(node, XMLConstants.XML_NS_URI, "lang") : null;
                if (value != null) {
                    final String v = value.trim().toLowerCase(Locale.ROOT);
                    return v.equals(lang) || v.startsWith(lang + "-");
                }
            }
            return false;
        }
        case "matches":
            return FnSupport.regex(FnSupport.string(a, 1, focus, env, tcx), a.length > 2 ? FnSupport.string(a, 2, focus, env, tcx) : "")
                .matcher(FnSupport.string(a, 0, focus, env, tcx)).find();
        case "doc-available": {
            final String uri = a[0].stringValue(focus, env, tcx);
            return uri != null && env.isDocumentAvailable(FnSupport.resolve(uri, env), tcx.getProcessingContext(), tcx.getProcessingContext().getDefaultResolver());
        }
        // deep-equal here also ignores a third, collation argument, whereas XPath 2.0 compares
        // strings inside the sequences under that collation.
        case "deep-equal": {
            final List<Item<N, A>> one = GxSupport.list(a[0].evaluate(focus, env, tcx));
            final List<Item<N, A>> two = GxSupport.list(a[1].evaluate(focus, env, tcx));
            if (one.size() != two.size()) {
                return false;
            }
            for (int i = 0; i < one.size(); i++) {
                final Item<N, A> x = one.get(i);
                final Item<N, A> y = two.get(i);
                if (x.isNode() != y.isNode() || (x.isNode() ? !deepEqual(x.node(), y.node(), tcx.getModel()) : !equalAtoms(x.atom(), y.atom(), env, tcx))) {
                    return false;
                }
            }
            return true;
        }
        default:
            throw new XPST0017(m_name, a.length);
        }
    }

    private static <N, A> boolean equalAtoms(final A x, final A y, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        try {
            final CompareKind kind = FnSupport.OPERATORS.compare(x, y, env, tcx);
            final AtomBridge<A> ab = tcx.getAtomBridge();
            return kind == CompareKind.EQUAL || kind == CompareKind.INDETERMINATE && ab.getNativeType(x).isNumeric() && ab.getNativeType(y).isNumeric()
                && Double.isNaN(ab.getDouble(x)) && Double.isNaN(ab.getDouble(y));
        } catch (final ExprException e) {
            return false;
        }
    }

    /** Nodes of one kind and name with equal attributes and equal element and text children (comments and PIs ignored). */
    private static <N> boolean deepEqual(final N x, final N y, final Model<N> model) {
        final NodeKind kind = model.getNodeKind(x);
        if (kind != model.getNodeKind(y) || !Objects.equals(model.getLocalName(x), model.getLocalName(y)) || !Objects.equals(model.getNamespaceURI(x), model.getNamespaceURI(y))) {
            return false;
        }
        if (kind != NodeKind.ELEMENT && kind != NodeKind.DOCUMENT) {
            return model.getStringValue(x).equals(model.getStringValue(y));
        }
        int attributes = 0;
        for (final N attribute : model.getAttributeAxis(x, false)) {
            attributes++;
            if (!model.getStringValue(attribute).equals(model.getAttributeStringValue(y, FnSupport.nonNull(model.getNamespaceURI(attribute)), model.getLocalName(attribute)))) {
                return false;
            }
        }
        for (final N attribute : model.getAttributeAxis(y, false)) {
            attributes--;
        }
        final List<N> one = children(x, model);
        final List<N> two = children(y, model);
        if (attributes != 0 || one.size() != two.size()) {
            return false;
        }
        for (int i = 0; i < one.size(); i++) {
            if (!deepEqual(one.get(i), two.get(i), model)) {
                return false;
            }
        }
        return true;
    }

    private static <N> List<N> children(final N node, final Model<N> model) {
        final List<N> children = new ArrayList<>();
        for (final N child : model.getChildAxis(node)) {
            final NodeKind kind = model.getNodeKind(child);
            if (kind == NodeKind.ELEMENT || kind == NodeKind.TEXT) {
                children.add(child);
            }
        }
        return children;
    }
}
