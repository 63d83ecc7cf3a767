// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.build.MutableAttribute;
import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableType;

public final class DefaultComponentFactory implements MutableComponentFactory {
    private static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

    public static DefaultComponentFactory getInstance() {
        return INSTANCE;
    }

    public MutableType createType() {
        return new DefaultType(null, null, null, null);
    }

    public MutableAttribute createAttribute() {
        return new DefaultAttribute();
    }
}
