/*
 * Creates sequence builders that all share the one adapter cache given at construction, while each
 * call returns a new builder with its own state.
 */
package com.tibco.genxdm.bridge.xinode.typed;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;

import org.genxdm.typed.types.Emulation;

public final class XiSequenceBuilderFactory
{
    private final SmAdapterCache m_cache;

    public XiSequenceBuilderFactory(SmAdapterCache cache)
    {
        m_cache = cache;
    }

    public XiSequenceBuilder newSequenceBuilder(Emulation emulation)
    {
        return new XiSequenceBuilder(m_cache, emulation);
    }
}
