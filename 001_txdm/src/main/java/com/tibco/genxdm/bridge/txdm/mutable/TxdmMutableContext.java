/*
 * Gathers the mutable-tree services for XmlTreeNode. The constructor creates one TxdmNodeFactory
 * and one TxdmMutableModel built on it, and the getters return those same instances for the
 * context's whole life. Every cursor from newCursor is given that model, so edits through any
 * cursor go through one shared model and factory.
 */
package com.tibco.genxdm.bridge.txdm.mutable;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.mutable.MutableContext;
import org.genxdm.mutable.MutableCursor;
import org.genxdm.mutable.MutableModel;
import org.genxdm.mutable.NodeFactory;

public final class TxdmMutableContext
        implements MutableContext<XmlTreeNode>
{
    private final ProcessingContext<XmlTreeNode> processingContext;
    private final TxdmNodeFactory nodeFactory;
    private final TxdmMutableModel model;

    public TxdmMutableContext(final ProcessingContext<XmlTreeNode> processingContext)
    {
        this.processingContext = processingContext;
        this.nodeFactory = new TxdmNodeFactory();
        this.model = new TxdmMutableModel(nodeFactory);
    }

    public NodeFactory<XmlTreeNode> getNodeFactory()
    {
        return nodeFactory;
    }

    public MutableModel<XmlTreeNode> getModel()
    {
        return model;
    }

    public ProcessingContext<XmlTreeNode> getProcessingContext()
    {
        return processingContext;
    }

    public MutableCursor<XmlTreeNode> newCursor(final XmlTreeNode node)
    {
        // A null node is rejected before any cursor is built.
        return new TxdmMutableCursor(PreCondition.assertNotNull(node, "node"), model);
    }
}
