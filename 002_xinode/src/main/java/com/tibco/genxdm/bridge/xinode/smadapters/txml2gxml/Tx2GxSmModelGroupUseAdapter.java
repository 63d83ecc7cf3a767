/*
 * Pairs a TIBCO schema model group with occurrence bounds supplied by the caller, so it can be
 * used as a genxdm ModelGroupUse. The term is looked up in the shared adapter cache on each call.
 * A maximum equal to the sentinel -999 marks the use as unbounded, and getMaxOccurs then throws
 * IllegalStateException instead of returning the sentinel.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmModelGroup;

import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.constraints.ModelGroupUse;

public class Tx2GxSmModelGroupUseAdapter extends
        Tx2GxSmComponentAdapter implements ModelGroupUse
{
    /**
     * Sentinel for maxOccurs meaning unbounded; isMaxOccursUnbounded compares against exactly this
     * value.
     */
    public static final int MAX_OCCURS_UNBOUNDED = -999;
    private final int m_minOccurs;
    private final int m_maxOccurs;

    public Tx2GxSmModelGroupUseAdapter(SmModelGroup modelGroup,
            SmAdapterCache cache, int minOccurs, int maxOccurs)
    {
        super(modelGroup, cache);
        m_minOccurs = minOccurs;
        m_maxOccurs = maxOccurs;
    }

    public SmModelGroup getTxModelGroup()
    {
        return (SmModelGroup) getTxComponent();
    }

    public int getMaxOccurs()
    {
        // Callers must test isMaxOccursUnbounded first, because the sentinel is never returned as
        // a count.
        if (isMaxOccursUnbounded())
        {
            throw new IllegalStateException(
                    "Cannot call getMaxOccurs when max occurs is unbounded.");
        }
        return m_maxOccurs;
    }

    public int getMinOccurs()
    {
        return m_minOccurs;
    }

    public boolean isMaxOccursUnbounded()
    {
        if (m_maxOccurs == MAX_OCCURS_UNBOUNDED)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public ModelGroup getTerm()
    {
        // No adapter is kept in a field; the cache resolves the wrapped model group to its genxdm
        // adapter on every call.
        return getAdapterCache().getModelGroup(getTxModelGroup());
    }

    public boolean isEmptiable()
    {
        throw new UnsupportedOperationException(
                "Tx2GxSmModelGroupUse.isEmptiable()");
    }

}
