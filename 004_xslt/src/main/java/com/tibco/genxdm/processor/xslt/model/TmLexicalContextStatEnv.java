/*
 * Static context that takes everything from a wrapped original context except the base URI, which
 * comes from the lexical context given at construction.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.net.URI;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.XStatEnvExtensible;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xslt.v20.LexicalContext;

public final class TmLexicalContextStatEnv extends XStatEnvExtensible
{
    private final LexicalContext m_lexical;

    public TmLexicalContextStatEnv(final LexicalContext lexical, final StaticContext original)
    {
        super(original);
        // A null lexical context is refused here, so getBaseURI can use it without a null check.
        m_lexical = PreCondition.assertArgumentNotNull(lexical);
    }

    @Override
    public URI getBaseURI()
    {
        return m_lexical.getBaseURI();
    }
}
