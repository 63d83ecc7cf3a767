/*
 * Item test for processing-instruction nodes, optionally restricted to one target name; other node
 * kinds and non-node items never match. An empty stored name accepts every processing instruction.
 * Otherwise the node's local name must equal the stored name by GxSupport.equalStrings.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class ItemTestProcessingInstructionNode implements ItemTest
{
    private final String m_name;

    public ItemTestProcessingInstructionNode(String name)
    {
        // The name goes through the precondition check before it is stored, so matching can read
        // its length.
        this.m_name = (String) PreCondition.assertArgumentNotNull(name, "name");
    }

    @Override
    public <N,A> boolean matches(N item, TypedContext<N,A> tcx, DynamicContext<N,A> env)
    {
        if (tcx.getProcessingContext().isNode(item))
        {
            final N node = tcx.getProcessingContext().node(item);
            final Model<N> model = tcx.getModel();
            return matches(node, model, tcx, env);
        }
        else
        {
            return false;
        }
    }

    @Override
    public <N,A> boolean matches(N node, Model<N> model, TypedContext<N,A> tcx, DynamicContext<N,A> env)
    {
        final NodeKind kind = model.getNodeKind(node);
        if (kind == NodeKind.PROCESSING_INSTRUCTION)
        {
            // With the name "", both <?a?> and <?b?> match; with the name "a", only <?a?> matches.
            if (0 == m_name.length())
            {
                return true;
            }
            else
            {
                final String name = model.getLocalName(node);
                return GxSupport.equalStrings(m_name, name);
            }
        }
        else
        {
            return false;
        }
    }
}
