/*
 * Presents a TIBCO identity-constraint path as a genxdm RestrictedXPath whose answers are fixed:
 * no steps, no alternate, not relocatable, not an attribute, and null names for any step. The path
 * and cache are checked non-null at construction.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmIdentityConstraint;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.constraints.RestrictedXPath;

public class Tx2GxSmRestrictedPathAdapter implements RestrictedXPath
{
    private final SmIdentityConstraint.Path m_txPath;
    private final SmAdapterCache m_cache;

    public Tx2GxSmRestrictedPathAdapter(final SmIdentityConstraint.Path txPath, final SmAdapterCache cache)
    {
        m_txPath = (SmIdentityConstraint.Path) PreCondition.assertArgumentNotNull(txPath);
        m_cache = (SmAdapterCache) PreCondition.assertArgumentNotNull(cache);
    }

    @Override
    public boolean isRelocatable()
    {
        return false;
    }

    @Override
    public boolean isAttribute()
    {
        return false;
    }

    @Override
    public int getStepLength()
    {
        // A length of zero describes a path with no steps, so the per-step accessors below have no
        // valid index to answer for.
        return 0;
    }

    public int getUBoundStep()
    {
        return 0;
    }

    @Override
    public String getStepNamespace(int step)
    {
        return null;
    }

    @Override
    public String getStepLocalName(int step)
    {
        return null;
    }

    public boolean isWildcardNamespace(int step)
    {
        return false;
    }

    public boolean isWildcardLocalName(int step)
    {
        return false;
    }

    public boolean isContextNode(int step)
    {
        return false;
    }

    @Override
    public RestrictedXPath getAlternate()
    {
        // Null means there is no alternate path to follow.
        return null;
    }

}
