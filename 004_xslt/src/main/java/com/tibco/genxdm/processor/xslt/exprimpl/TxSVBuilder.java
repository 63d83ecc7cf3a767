/*
 * Builds a string value from a stream of sequence events into a caller-supplied StringBuilder.
 * Top-level text is appended until an element starts after text has been collected. If an element
 * comes first, text inside it is collected until that element closes back to depth zero. Once any
 * element starts or any text is appended, attributes, namespaces, comments and
 * processing-instruction data no longer contribute. Document events, atoms and prefix mappings
 * throw UnsupportedOperationException, and getItems returns null, so callers read the result from
 * their StringBuilder.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

final class TxSVBuilder<N, A> implements XPathSequenceHandler<N, A>
{
    private final AtomBridge<A> m_atomBridge;
    /**
     * Set once any text has been appended; a later top-level element start then ends collection.
     */
    private boolean m_collectedText = false;
    /**
     * Starts true and is only ever set false (reset does nothing), so once collection ends no
     * later event can add text.
     */
    private boolean m_collectingText = true;
    /**
     * Element nesting depth, raised by each element start and lowered by each end; zero means top
     * level.
     */
    private int m_depth;
    private final Emulation m_emulation;
    /**
     * Becomes true on the first element start or the first appended text, after which non-text
     * events are skipped.
     */
    private boolean m_ignoreNonTextNodes = false;
    private final StringBuilder m_sb;

    public void reset()
    {
    }

    public TxSVBuilder(final StringBuilder sb, final AtomBridge<A> atomBridge, final Emulation emulation)
    {
        this.m_sb = sb;
        this.m_emulation = emulation;
        this.m_atomBridge = atomBridge;
    }

    /**
     * Every contribution passes through here, so the collecting flag gates all of them.
     */
    private void addText(final String text)
    {
        if (m_collectingText)
        {
            m_sb.append(text);
            m_collectedText = true;
            m_ignoreNonTextNodes = true;
        }
    }

    public void atom(final A atom) 
    {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unused")
    public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends A> typedValue, final QName dataType)
    {
        // A typed attribute value adds each atom's string form with no separator; for example,
        // atoms 1 and 2 give "12".
        if (!m_ignoreNonTextNodes)
        {
            if (!typedValue.isEmpty())
            {
                final List<? extends A> atoms = typedValue;
                for (final A atom : atoms)
                {
                    addText(m_atomBridge.getString(atom));
                }
                return;
            }
        }
    }

    /**
     * An untyped attribute value is added as-is, but only while non-text events are still
     * accepted.
     */
    @SuppressWarnings("unused")
    public void attribute(final String namespaceURI, final String localName, final String prefix, final String untypedAtomic, final DtdAttributeKind dtdKind)
    {
        if (!m_ignoreNonTextNodes)
        {
            addText(untypedAtomic);
        }
    }

    public void close()
    {
    }

    public void comment(final String value)
    {
        if (!m_ignoreNonTextNodes)
        {
            addText(value);
        }
    }

    public void endDocument()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * For the events text "x", element start, text "y", element end, collection stops at the
     * element start and the result is "x". For element start, text "y", element end, the depth
     * returns to zero here and the result is "y".
     */
    public void endElement()
    {
        m_depth--;
        // if we reach this condition, ignore further computation
        if (m_depth == 0)
        {
            m_collectingText = false;
        }
    }

    public void endSequence()
    {
        // Do nothing!
    }

    public void flush()
    {
    }

    public void namespace(final String prefix, final String namespace)
    {
        // The null check comes before the ignore test, so a null namespace is rejected even when
        // it would be skipped.
        PreCondition.assertArgumentNotNull(namespace, "uri");
        if (!m_ignoreNonTextNodes)
        {
            addText(namespace.toString());
        }
    }

    public void prefixMapping(final String prefix, final String namespaceURI)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Only the data is added; the target is never part of the string value.
     */
    public void processingInstruction(final String target, final String data)
    {
        if (!m_ignoreNonTextNodes)
        {
            addText(data);
        }
    }

    public void startDocument(final URI baseURI, final String docTypeDecl) 
    {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unused")
    public void startElement(final String namespaceURI, final String uri, final String name, final QName typeName)
    {
        // The typed and untyped element starts apply the same depth and stop rules.
        m_ignoreNonTextNodes = true;
        if (m_depth == 0 && m_collectedText)
        {
            // if we reach this condition, ignore further computation
            m_collectingText = false;
        }
        m_depth++;
    }

    public void startElement(final String namespaceURI, final String maybePrefixed, final String unPrefixed)
    {
        m_ignoreNonTextNodes = true;
        if (m_depth == 0 && m_collectedText)
        {
            // if we reach this condition, ignore further computation
            m_collectingText = false;
        }
        m_depth++;
    }

    public void startSequence()
    {
    }

    @SuppressWarnings("unused")
    public void text(final List<? extends A> src)
    {
        // Typed text is turned into one string by GxSupport.atomsToString using the emulation,
        // then added like plain text. Text is not subject to the non-text ignore flag.
        addText(GxSupport.atomsToString(src, m_emulation, m_atomBridge));
    }

    public void text(final String untypedAtomic)
    {
        addText(untypedAtomic);
    }

    public ItemIterable<N, A> getItems()
    {
        return null;
    }
}
