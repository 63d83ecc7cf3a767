/*
 * Yields, one at a time, the local names of the nodes from an in-scope namespace iterable that a
 * StringValueTest built from the given URI accepts. It reads one match ahead: advance runs in the
 * constructor and after each next, so nextNode always holds the upcoming match or null. hasNext
 * just checks that field, and the source iterator is used only in the forward direction.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.StringValueTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

import org.genxdm.exceptions.PreCondition;

/**
 * Iterates over the local names (prefixes) of the in-scope namespace nodes
 * that are bound to a given namespace URI.
 */
public class MatchingLocalNameIterator implements Iterator<String>
{
    MatchingLocalNameIterator(final Iterable<XmlTreeNode> namespacesInScope, final String namespaceUri)
    {
        // Both arguments are required, and the source iterator is taken once here and shared by
        // every later advance call.
        this.sourceIterator = PreCondition.assertNotNull(namespacesInScope, "namespaces in scope").iterator();
        this.matcher = new StringValueTest(PreCondition.assertNotNull(namespaceUri, "namespace uri"));
        // Primes the look-ahead, so hasNext is right before the first next call.
        nextNode = advance();
    }

    public boolean hasNext()
    {
        if (nextNode != null)
        {
            return true;
        }
        return false;
    }

    public String next()
    {
        // Past the end this returns null rather than throwing, and advance keeps returning null.
        String next = (nextNode != null) ? nextNode.getLocalName() : null;
        nextNode = advance();
        return next;
    }

    public void remove()
    {
        throw new UnsupportedOperationException("As required by interface definition");
    }

    private XmlTreeNode advance()
    {
        // Consumes source nodes until one matches, and skipped nodes are not seen again.
        while (sourceIterator.hasNext())
        {
            final XmlTreeNode node = sourceIterator.next();
            if (matcher.matches(node))
            {
                return node;
            }
            // continue looking
        }

        // gone through all namespaces without finding a match
        return null;
    }

    private final Iterator<XmlTreeNode> sourceIterator;
    private final XmlNodeTest matcher;
    private XmlTreeNode nextNode;
}
