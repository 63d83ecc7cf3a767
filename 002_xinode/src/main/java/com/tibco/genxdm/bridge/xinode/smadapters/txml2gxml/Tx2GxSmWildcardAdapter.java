/*
 * Adapts a TIBCO schema wildcard to the GenXDM SchemaWildcard view. The namespace constraint is
 * built on first request from the wildcard's allowed and prohibited namespace lists, then kept in
 * a field, so later calls return the same object without reading the lists again. The
 * process-contents mode is translated from the wildcard's numeric code on every call.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmWildcard;

import java.util.HashSet;
import java.util.Iterator;

import org.genxdm.xs.components.SchemaWildcard;
import org.genxdm.xs.constraints.NamespaceConstraint;
import org.genxdm.xs.enums.ProcessContentsMode;
import org.genxdm.xs.exceptions.WildcardIntersectionException;

public class Tx2GxSmWildcardAdapter extends Tx2GxSmComponentAdapter implements SchemaWildcard
{
    /**
     * Built lazily by getNamespaceConstraint; null means it has not been computed yet.
     */
    private NamespaceConstraint m_nsConstraint;

    public Tx2GxSmWildcardAdapter(SmWildcard component, SmAdapterCache cache)
    {
        super(component, cache);
    }

    protected SmWildcard getTxWildcard()
    {
        return (SmWildcard) getTxComponent();
    }

    /**
     * Each iterator is drained into a set, so a namespace listed twice counts once. For example,
     * no allowed entries and one prohibited namespace give Any intersected with an exclude of that
     * one namespace.
     */
    public NamespaceConstraint getNamespaceConstraint()
    {
        if (m_nsConstraint == null)
        {
            HashSet<String> yesSet = new HashSet<String>();
            Iterator it = getTxWildcard().getAllowedNamespaces();
            for (;;)
            {
                if (it.hasNext())
                {
                    yesSet.add((String) it.next());
                }
                else
                {
                    break;
                }
            }
            HashSet<String> noSet = new HashSet<String>();
            it = getTxWildcard().getProhibitedNamespaces();
            for (;;)
            {
                if (it.hasNext())
                {
                    noSet.add((String) it.next());
                }
                else
                {
                    break;
                }
            }
            if (yesSet.isEmpty() && noSet.isEmpty())
            {
                m_nsConstraint = NamespaceConstraint.Any();
            }
            else
            {
                // Otherwise the constraint starts as an include of the allowed set (or any, when
                // none are listed), and the prohibited names are built as an exclude constraint.
                m_nsConstraint = yesSet.isEmpty() ? NamespaceConstraint.Any() : NamespaceConstraint.include(yesSet);
                NamespaceConstraint disallowed = NamespaceConstraint.exclude(noSet);
                // A failed intersection is rethrown as an unchecked RuntimeException, so callers
                // of this method never see the checked WildcardIntersectionException.
                try
                {
                    m_nsConstraint = m_nsConstraint.intersection(disallowed);
                }
                catch (final WildcardIntersectionException wde)
                {
                    throw new RuntimeException(wde);
                }
            }
        }
        return m_nsConstraint;
    }

    public ProcessContentsMode getProcessContents()
    {
        // Codes 0, 1 and 2 map to lax, strict and skip; any other code throws instead of falling
        // back to a default mode.
        switch (getTxWildcard().getProcessContents())
        {
        case 0:
            return ProcessContentsMode.Lax;
        case 1:
            return ProcessContentsMode.Strict;
        case 2:
            return ProcessContentsMode.Skip;
        default:
            throw new IllegalStateException("No mapping for TIBCOxml SmWildcard process contents: " + getTxWildcard().getProcessContents());
        }
    }
}
