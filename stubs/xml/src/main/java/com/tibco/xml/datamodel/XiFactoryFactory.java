// Stand-in for com.tibco.xml.datamodel: this project's replacement, written from its callers.
package com.tibco.xml.datamodel;

import com.tibco.xml.datamodel.nodes.Factory;

public final class XiFactoryFactory {
    private XiFactoryFactory() {
    }

    public static XiFactory newInstance() {
        return new Factory();
    }
}
