/*
 * Builds tree nodes from typed sequence events, using the inherited stack of open elements and the
 * nodes list for top-level results. Each startElement attaches the new element to the innermost
 * open element, or to nodes when none is open, then pushes it so later attributes, children and
 * text attach to it while it stays on the stack. Attributes and text follow the same rule: attach
 * to the top of the stack, else add to nodes.
 */
package com.tibco.genxdm.bridge.txdm.typed;

import com.tibco.genxdm.bridge.txdm.TxdmBuilder;
import com.tibco.genxdm.bridge.txdm.datamodel.tree.Nodes;
import com.tibco.genxdm.bridge.txdm.datamodel.tree.MutableNode;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.types.AtomBridge;

final class TreeSequenceBuilder
    extends TxdmBuilder
    implements SequenceBuilder<XmlTreeNode, XmlAtom>
{
    TreeSequenceBuilder(final AtomBridge<XmlAtom> atoms)
    {
        super(atoms);
    }
    
    public void attribute(final String uri, final String localName, final String prefix, final List<? extends XmlAtom> typedValue, final QName typeName)
        throws GenXDMException
    {
        final MutableNode attribute;
        
        // A null or empty URI builds a no-namespace attribute from the local name alone, dropping
        // the prefix; any other URI keeps the prefix in the QName.
        if (uri != null && !uri.isEmpty())
        {
            attribute = Nodes.forNameList(new QName(uri, localName, prefix), (List<XmlAtom>) typedValue, typeName);
        }
        else
        {
            attribute = Nodes.forLocalList(localName, (List<XmlAtom>) typedValue, typeName);
        }
        
        if (!stack.isEmpty())
        {
            // peekFirst is the most recently started element still on the stack.
            stack.peekFirst().addAttribute(attribute);
        }
        else
        {
            nodes.add(attribute);
        }
    }

    public void startElement(final String uri, final String localName, final String prefix, final QName typeName)
        throws GenXDMException
    {
        final MutableNode element = Nodes.forNames(new QName(uri, localName, prefix), typeName);
        
        if (!stack.isEmpty())
        {
            stack.peekFirst().appendChild(element);
        }
        else
        {
            nodes.add(element);
        }
        
        // Pushed after attaching, so the element is added to its parent rather than to itself.
        stack.addFirst(element);
    }
    
    public void text(final List<? extends XmlAtom> sequence)
        throws GenXDMException
    {
        // A null sequence creates no node.
        if (null != sequence)
        {
            final MutableNode text = Nodes.forList((List<XmlAtom>) sequence);

            if (!stack.isEmpty())
            {
                final MutableNode parent = stack.peekFirst();
                
                // Text with an empty string value is not attached to an element.
                if (!Nodes.joinC14N((List<XmlAtom>) sequence).isEmpty())
                {
                    parent.appendChild(text);
                }
            }
            else
            {
                // Top-level text is kept even when its string value is empty, unlike text inside
                // an element.
                nodes.add(text);
            }
        }
    }
}
