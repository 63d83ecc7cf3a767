package com.tibco.genxdm.extras.helpers;

import java.util.HashSet;
import java.util.Set;

import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.mutable.MutableModel;

/**
 * Static helpers for namespace declarations on mutable trees.
 */
public final class NamespaceHelper
{
    /**
     * Make sure the namespace context of a parented element is fully resolved, by declaring on the element every in-scope
     * namespace whose prefix it does not declare itself.
     * 
     * @param context - the processing context
     * @param element - the node (N)
     */
    public static <N> void ensureNSContext4Serialization(ProcessingContext<N> context, N element) {
        PreCondition.assertNotNull(context, "Processing Context");
        PreCondition.assertNotNull(element, "element");
        PreCondition.assertTrue(context.getModel().isElement(element), "node must be element");

        MutableModel<N> mModel = context.getMutableContext().getModel();

        // An element with no parent is left unchanged.
        if (mModel.hasParent(element)) {
            Set<String> attribPrefix = new HashSet<String>();
            // Collects the prefixes declared on the element itself (false excludes inherited
            // ones), so an outer binding never overrides or duplicates them.
            for (String prefix : mModel.getNamespaceNames(element, false)) {
                attribPrefix.add(prefix);
            }
                                        
            // Walks all in-scope namespaces, including inherited ones, and copies each missing
            // prefix onto the element so it carries every binding it uses.
            for (N ns: mModel.getNamespaceAxis(element, true)) {
                String prefix = mModel.getLocalName(ns);
                String uri = mModel.getStringValue(ns);
                if (attribPrefix.contains(prefix)) {
                    continue;
                }
                mModel.insertNamespace(element, prefix, uri);
            }
        }

    }
}
