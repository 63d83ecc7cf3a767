/*
 * Extends an expanded name with a prefix that takes part in equality, so two names with the same
 * namespace and local name but different prefixes are not equal.
 */
package com.tibco.genxdm.bridge.xinode.typed;

import com.tibco.xml.data.primitive.ExpandedName;

public class ExpandedNameWithPrefix extends ExpandedName
{
    private final String m_prefix;

    public ExpandedNameWithPrefix(String namespace, String localName, String prefix)
    {
        super(namespace, localName);
        // A null prefix is stored as the empty string, so a name built with null equals one built
        // with "" and getPrefix never returns null.
        m_prefix = (prefix == null) ? "" : prefix;
    }

    public String getPrefix()
    {
        return m_prefix;
    }

    @Override
    /*
     * Equal only if the expanded names are equal and the prefixes match as well.
     */
    public boolean equals(Object o)
    {
        if (o instanceof ExpandedNameWithPrefix && super.equals(o))
        {
            ExpandedNameWithPrefix ename = (ExpandedNameWithPrefix) o;
            if ((m_prefix == null) && (ename.m_prefix == null))
            {
                return true;
            }
            if (!m_prefix.equals(ename.m_prefix))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The prefix hash is mixed in so that names equal under equals, which also compares prefixes,
     * still hash alike.
     */
    @Override
    public int hashCode()
    {
        // hash collisions don't matter much, equals is the final arbiter
        if (m_prefix != null)
            return super.hashCode() ^ m_prefix.hashCode();
        else
            return super.hashCode();
    }
}
