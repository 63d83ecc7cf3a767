// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.List;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.ElementNodeType;
import org.genxdm.xs.types.PrimeChoiceType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xs.types.SimpleType;

/**
 * expr instance of type (an xs:boolean), or expr treat as type (the value, XPDY0050 when it does
 * not match). Items match by kind, element name and atomic type; content types are not checked.
 */
public final class TypeTestExpr extends AbstractGxPullExpr {
    private final Expr m_expr;
    private final SequenceType m_type;
    private final boolean m_treat;

    TypeTestExpr(final Expr expr, final SequenceType type, final boolean treat) {
        m_expr = expr;
        m_type = type;
        m_treat = treat;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final List<Item<N, A>> items = GxSupport.list(m_expr.evaluate(focus, env, tcx));
        final boolean matches = matches(items, tcx);
        if (!m_treat) {
            return ExprSupport.one(new Item.AtomItem<N, A>(tcx.getAtomBridge().createBoolean(matches)));
        }
        if (!matches) {
            throw new ConcreteErrException("the value does not match the type of treat as", Err.XPDY0050);
        }
        return ItemSequence.of(items);
    }

    private <N, A> boolean matches(final List<Item<N, A>> items, final TypedContext<N, A> tcx) {
        final Quantifier quantifier = m_type.quantifier();
        if (items.isEmpty() || quantifier == Quantifier.EMPTY || quantifier == Quantifier.NONE) {
            return items.isEmpty() && quantifier.isOptional();
        }
        if (items.size() > 1 && !quantifier.isMany()) {
            return false;
        }
        for (final Item<N, A> item : items) {
            if (!matches(item, m_type.prime(), tcx)) {
                return false;
            }
        }
        return true;
    }

    private static <N, A> boolean matches(final Item<N, A> item, final PrimeType type, final TypedContext<N, A> tcx) {
        switch (type.getKind()) {
            case ITEM:
                return true;
            case CHOICE:
                return matches(item, ((PrimeChoiceType) type).getLHS(), tcx) || matches(item, ((PrimeChoiceType) type).getRHS(), tcx);
            case ATOM:
                return item.isAtom() && (!(type instanceof SimpleType) || tcx.getAtomBridge().getNativeType(item.atom()).isA(((SimpleType) type).getNativeType()));
            case ANY_ATOMIC_TYPE:
            case ANY_SIMPLE_TYPE:
                return item.isAtom();
            case NONE:
            case EMPTY:
                return false;
            default:
                return item.isNode() && matchesNode(item.node(), type, tcx.getModel());
        }
    }

    private static <N> boolean matchesNode(final N node, final PrimeType type, final Model<N> model) {
        final NodeKind kind = model.getNodeKind(node);
        switch (type.getKind()) {
            case NODE:
                return true;
            case DOCUMENT:
                return kind == NodeKind.DOCUMENT;
            // schema-element(N) is matched here like element(N), by name alone; XPath 2.0 also
            // accepts members of N's substitution group and requires the declared type annotation.
            case ELEMENT:
            case SCHEMA_ELEMENT:
                if (kind != NodeKind.ELEMENT) {
                    return false;
                }
                if (type instanceof ElementNodeType && ((ElementNodeType) type).getName() != null) {
                    final String uri = model.getNamespaceURI(node);
                    return ((ElementNodeType) type).getName().getNamespaceURI().equals(uri == null ? "" : uri) && ((ElementNodeType) type).getName().getLocalPart().equals(model.getLocalName(node));
                }
                return true;
            // Only the node kind is tested, so attribute(name) and schema-attribute(name) match
            // any attribute here, while XPath 2.0 also requires the attribute's name to match.
            case ATTRIBUTE:
            case SCHEMA_ATTRIBUTE:
                return kind == NodeKind.ATTRIBUTE;
            case TEXT:
                return kind == NodeKind.TEXT;
            case COMMENT:
                return kind == NodeKind.COMMENT;
            // processing-instruction(target), like document-node(element(...)) above, matches on
            // node kind alone here; XPath 2.0 also checks the target or the document's element.
            case PROCESSING_INSTRUCTION:
                return kind == NodeKind.PROCESSING_INSTRUCTION;
            case NAMESPACE:
                return kind == NodeKind.NAMESPACE;
            default:
                return false;
        }
    }
}
