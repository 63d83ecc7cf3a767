// Stand-in for org.genxdm.processor.xpath.v20.datatype: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.datatype;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import javax.xml.namespace.QName;
import org.genxdm.Model;
import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xs.types.NativeType;

/**
 * Helpers on nodes, atoms and sequences shared by the widgets and compiled expressions.
 */
public final class GxSupport {
    private GxSupport() {
    }

    /** The first item, or null for an empty (or null) sequence. */
    public static <T> T getFirst(final Iterable<T> items) {
        if (items != null) {
            final Iterator<T> it = items.iterator();
            if (it.hasNext()) {
                return it.next();
            }
        }
        return null;
    }

    /** The values in a new list (none for null). */
    public static <T> List<T> list(final Iterable<? extends T> values) {
        final List<T> list = new ArrayList<>();
        if (values != null) {
            for (final T value : values) {
                list.add(value);
            }
        }
        return list;
    }

    /** The only item, null for an empty (or null) sequence; more than one is XPTY0004. */
    public static <T> T getSingle(final Iterable<T> items) {
        if (items != null) {
            final Iterator<T> it = items.iterator();
            if (it.hasNext()) {
                final T first = it.next();
                if (it.hasNext()) {
                    throw new ConcreteErrException("a sequence of more than one item is not allowed here", Err.XPTY0004);
                }
                return first;
            }
        }
        return null;
    }

    /** The nodes of a sequence (empty for null); an atom in it is XPTY0019. */
    public static <N, A> Iterable<N> getNodes(final ItemIterable<N, A> items) {
        if (items == null) {
            return Collections.emptyList();
        }
        if (items.isNodeIterable()) {
            return items.nodeIterable();
        }
        final List<N> nodes = new ArrayList<>();
        for (final Item<N, A> item : items) {
            if (!item.isNode()) {
                throw new ConcreteErrException("an atomic value where a node is required", Err.XPTY0019);
            }
            nodes.add(item.node());
        }
        return nodes;
    }

    public static boolean equalStrings(final String one, final String two) {
        return Objects.equals(one, two);
    }

    public static <N> boolean isSameNode(final N one, final N two, final Model<N> model) {
        return one == two || (one != null && two != null && model.getNodeId(one).equals(model.getNodeId(two)));
    }

    /** Document order of two nodes. */
    public static <N> CompareKind compareNodes(final N one, final N two, final Model<N> model) {
        return CompareKind.of(model.compare(one, two));
    }

    public static <N> CompareKind compareNodes(final N one, final N two, final ProcessingContext<N> pcx) {
        return compareNodes(one, two, pcx.getModel());
    }

    /** The element with this ID in the document of the node, or null. */
    public static <N, A> N getElementByID(final String id, final N node, final TypedModel<N, A> model) {
        return model.getElementById(node, id);
    }

    public static <A> String atomToString(final A atom, final Emulation emulation, final AtomBridge<A> atomBridge) {
        return emulation.atomToString(atom, atomBridge);
    }

    public static <A> String atomsToString(final List<? extends A> atoms, final Emulation emulation, final AtomBridge<A> atomBridge) {
        return emulation.atomsToString(atoms, atomBridge);
    }

    /** An atom of one bridge as an atom of another (the same atom when the bridges are one). */
    @SuppressWarnings("unchecked")
    public static <A, Ao> Ao convertAtom(final A atom, final AtomBridge<A> from, final AtomBridge<Ao> to) {
        if ((Object) from == to) {
            return (Ao) atom;
        }
        final NativeType type = from.getNativeType(atom);
        if (type == NativeType.UNTYPED_ATOMIC) {
            return to.createUntypedAtomic(from.getC14NForm(atom));
        }
        try {
            return to.compile(from.getC14NForm(atom), type);
        } catch (final AtomCastException e) {
            throw new ConcreteErrException(e, Err.FORG0001);
        }
    }

    public static <N, A, Ao> List<Ao> convertAtomIterable(final Iterable<? extends A> atoms, final AtomBridge<A> from, final AtomBridge<Ao> to) {
        final List<Ao> result = new ArrayList<>();
        if (atoms != null) {
            for (final A atom : atoms) {
                result.add(convertAtom(atom, from, to));
            }
        }
        return result;
    }

    /** Sends each item to the handler: nodes as deep copies, atoms (converted) to atom(). */
    public static <N, A, No, Ao> void streamItems(final ItemIterable<N, A> items, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        if (items != null) {
            for (final Item<N, A> item : items) {
                if (item.isNode()) {
                    deepCopyNode(item.node(), tcx, true, true, output, tcxOut);
                } else {
                    output.atom(convertAtom(item.atom(), tcx.getAtomBridge(), tcxOut.getAtomBridge()));
                }
            }
        }
    }

    /**
     * Writes the namespaces in scope on the node's ancestors that the node does not bind itself,
     * so a copied element keeps the prefixes it may use.
     */
    public static <N, No, Ao> void copyAncestorPrefixMappings(final N node, final Model<N> model, final XPathSequenceHandler<No, Ao> output) {
        final Map<String, String> inherited = new LinkedHashMap<>();
        for (N ancestor = model.getParent(node); ancestor != null; ancestor = model.getParent(ancestor)) {
            for (final NamespaceBinding binding : model.getNamespaceBindings(ancestor)) {
                inherited.putIfAbsent(binding.getPrefix(), binding.getNamespaceURI());
            }
        }
        for (final NamespaceBinding binding : model.getNamespaceBindings(node)) {
            inherited.remove(binding.getPrefix());
        }
        inherited.remove("xml");
        for (final Map.Entry<String, String> entry : inherited.entrySet()) {
            if (!entry.getValue().isEmpty() || !entry.getKey().isEmpty()) {
                output.namespace(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Writes a node and its subtree as events. A document writes startDocument/endDocument
     * around its children. Without copyNamespaces only the namespaces the names use are written;
     * without copyTypeAnnotations elements and attributes are written untyped.
     */
    public static <N, A, No, Ao> void deepCopyNode(final N node, final TypedContext<N, A> tcx, final boolean copyNamespaces, final boolean copyTypeAnnotations, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        final TypedModel<N, A> model = tcx.getModel();
        switch (model.getNodeKind(node)) {
            case DOCUMENT:
                output.startDocument(model.getDocumentURI(node), null);
                for (final N child : model.getChildAxis(node)) {
                    deepCopyNode(child, tcx, copyNamespaces, copyTypeAnnotations, output, tcxOut);
                }
                output.endDocument();
                break;
            case ELEMENT:
                final String prefix = model.getPrefix(node);
                if (copyTypeAnnotations) {
                    output.startElement(model.getNamespaceURI(node), model.getLocalName(node), prefix, model.getTypeName(node));
                } else {
                    output.startElement(model.getNamespaceURI(node), model.getLocalName(node), prefix);
                }
                if (copyNamespaces) {
                    for (final N ns : model.getNamespaceAxis(node, true)) {
                        if (!"xml".equals(model.getLocalName(ns))) {
                            output.namespace(model.getLocalName(ns), model.getStringValue(ns));
                        }
                    }
                } else if (prefix != null) {
                    output.namespace(prefix, model.getNamespaceURI(node));
                }
                for (final N attribute : model.getAttributeAxis(node, false)) {
                    deepCopyNode(attribute, tcx, copyNamespaces, copyTypeAnnotations, output, tcxOut);
                }
                for (final N child : model.getChildAxis(node)) {
                    deepCopyNode(child, tcx, copyNamespaces, copyTypeAnnotations, output, tcxOut);
                }
                output.endElement();
                break;
            case ATTRIBUTE:
                final QName type = copyTypeAnnotations ? model.getTypeName(node) : null;
                if (type != null && !NativeType.UNTYPED_ATOMIC.toQName().equals(type)) {
                    output.attribute(model.getNamespaceURI(node), model.getLocalName(node), model.getPrefix(node), convertAtomIterable(model.getValue(node), tcx.getAtomBridge(), tcxOut.getAtomBridge()), type);
                } else {
                    output.attribute(model.getNamespaceURI(node), model.getLocalName(node), model.getPrefix(node), model.getStringValue(node), null);
                }
                break;
            case NAMESPACE:
                output.namespace(model.getLocalName(node), model.getStringValue(node));
                break;
            case TEXT:
                output.text(model.getStringValue(node));
                break;
            case COMMENT:
                output.comment(model.getStringValue(node));
                break;
            case PROCESSING_INSTRUCTION:
                output.processingInstruction(model.getLocalName(node), model.getStringValue(node));
                break;
            default:
                throw new AssertionError(model.getNodeKind(node));
        }
    }
}
