// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xs.types.SequenceType;

/**
 * Adds one variable to the static context.
 */
public final class XStatEnvWithNewVariable extends XStatEnvExtensible {
    private final QName m_name;
    private final SequenceInfo m_type;

    public XStatEnvWithNewVariable(final QName name, final SequenceInfo type, final StaticContext original) {
        super(original);
        m_name = name;
        m_type = type;
    }

    public XStatEnvWithNewVariable(final QName name, final SequenceType type, final StaticContext original) {
        this(name, new SequenceInfo(type), original);
    }

    @Override
    public SequenceInfo getVariableType(final QName name) {
        return m_name.equals(name) ? m_type : super.getVariableType(name);
    }
}
