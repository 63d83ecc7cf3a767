// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.keys.ExprSortKey;
import org.genxdm.xpath.v20.policy.EmptyOrderPolicy;

/**
 * One evaluated xsl:sort: the key expression and the settings read from its attributes.
 */
public final class XExprSortKey implements ExprSortKey {
    private final Expr m_expr;
    private final QName m_dataType;
    private final boolean m_ascending;
    private final boolean m_caseOrderUpper;

    public XExprSortKey(final Expr expr, final QName dataType, final boolean ascending, final String language, final EmptyOrderPolicy emptyOrder, final boolean caseOrderUpper) {
        m_expr = expr;
        m_dataType = dataType;
        m_ascending = ascending;
        m_caseOrderUpper = caseOrderUpper;
    }

    @Override
    public Expr getKeyValueExpression() {
        return m_expr;
    }

    @Override
    public QName getDataType() {
        return m_dataType;
    }

    @Override
    public boolean isAscending() {
        return m_ascending;
    }

    @Override
    public boolean isCaseOrderUpper() {
        return m_caseOrderUpper;
    }
}
