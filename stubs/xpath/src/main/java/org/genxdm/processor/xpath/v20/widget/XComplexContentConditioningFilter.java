// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Turns a sequence into the content of a node (XSLT complex content): adjacent atoms become text
 * separated by single spaces, empty text is dropped, and a document inside content contributes
 * only its children. Nothing is held back (callers may end the document downstream), so merging
 * adjacent text is left to the builder.
 */
public final class XComplexContentConditioningFilter<N, A> implements XPathSequenceHandler<N, A> {
    private final XPathSequenceHandler<N, A> m_output;
    private final AtomBridge<A> m_atomBridge;
    /** For each open document or element: whether it is passed on (false: a dropped inner document). */
    private final ArrayDeque<Boolean> m_open = new ArrayDeque<>();
    private boolean m_afterAtom;

    public XComplexContentConditioningFilter(final XPathSequenceHandler<N, A> output, final TypedContext<N, A> tcx) {
        m_output = output;
        m_atomBridge = tcx.getAtomBridge();
    }

    @Override
    public void startDocument(final URI documentURI, final String docTypeDecl) {
        m_afterAtom = false;
        final boolean pass = m_open.isEmpty();
        m_open.push(pass);
        if (pass) {
            m_output.startDocument(documentURI, docTypeDecl);
        }
    }

    @Override
    public void endDocument() {
        m_afterAtom = false;
        if (m_open.pop()) {
            m_output.endDocument();
        }
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String prefix) {
        m_afterAtom = false;
        m_open.push(true);
        m_output.startElement(namespaceURI, localName, prefix);
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String prefix, final QName type) {
        m_afterAtom = false;
        m_open.push(true);
        m_output.startElement(namespaceURI, localName, prefix, type);
    }

    @Override
    public void endElement() {
        m_afterAtom = false;
        m_open.pop();
        m_output.endElement();
    }

    @Override
    public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind type) {
        m_afterAtom = false;
        m_output.attribute(namespaceURI, localName, prefix, value, type);
    }

    @Override
    public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends A> data, final QName type) {
        m_afterAtom = false;
        m_output.attribute(namespaceURI, localName, prefix, data, type);
    }

    @Override
    public void namespace(final String prefix, final String namespaceURI) {
        m_afterAtom = false;
        m_output.namespace(prefix, namespaceURI);
    }

    @Override
    public void text(final String data) {
        m_afterAtom = false;
        if (data != null && !data.isEmpty()) {
            m_output.text(data);
        }
    }

    @Override
    public void text(final List<? extends A> data) {
        text(Emulation.MODERN.atomsToString(data, m_atomBridge));
    }

    @Override
    public void atom(final A atom) {
        final String value = Emulation.MODERN.atomToString(atom, m_atomBridge);
        m_output.text(m_afterAtom ? " " + value : value);
        m_afterAtom = true;
    }

    @Override
    public void comment(final String value) {
        m_afterAtom = false;
        m_output.comment(value);
    }

    @Override
    public void processingInstruction(final String target, final String data) {
        m_afterAtom = false;
        m_output.processingInstruction(target, data);
    }

    @Override
    public void close() throws IOException {
        m_output.close();
    }

    @Override
    public void flush() throws IOException {
        m_output.flush();
    }

    @Override
    public ItemIterable<N, A> getItems() {
        return m_output.getItems();
    }

    @Override
    public void reset() {
        m_open.clear();
        m_afterAtom = false;
        m_output.reset();
    }
}
