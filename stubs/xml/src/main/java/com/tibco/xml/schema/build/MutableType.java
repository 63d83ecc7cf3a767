// Stand-in for com.tibco.xml.schema.build: this project's replacement, written from its callers.
package com.tibco.xml.schema.build;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;

public interface MutableType extends SmType {
    void setExpandedName(ExpandedName name);

    void setBaseType(SmType baseType);

    void setAtomicType(XmlUberType atomicType);

    void setValueType(String valueType);

    void addMemberType(SmType memberType);

    void setSchema(SmSchema schema);
}
