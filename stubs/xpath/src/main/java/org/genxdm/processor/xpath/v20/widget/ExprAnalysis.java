// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;

/**
 * What an analysis records per node (a Qm expression or a stylesheet node): its focus and static
 * context, its result, and the errors and warnings found. Keys are the nodes themselves.
 */
public final class ExprAnalysis<T> {
    private final Map<T, FocusInfo> m_focus = new LinkedHashMap<>();
    private final Map<T, StaticContext> m_env = new HashMap<>();
    private final Map<T, SequenceInfo> m_info = new HashMap<>();
    private final Map<T, List<ExprException>> m_errors = new LinkedHashMap<>();
    private final Map<T, List<ExprException>> m_warnings = new LinkedHashMap<>();

    public void recordEnv(final T node, final FocusInfo focus, final StaticContext env) {
        m_focus.put(node, focus);
        m_env.put(node, env);
    }

    public void recordInfo(final T node, final SequenceInfo info) {
        m_info.put(node, info);
    }

    /** The nodes whose context was recorded, in recording order. */
    public List<T> getExpressions() {
        return new ArrayList<>(m_focus.keySet());
    }

    public FocusInfo getFocus(final T node) {
        return m_focus.get(node);
    }

    public StaticContext getEnv(final T node) {
        return m_env.get(node);
    }

    /** The recorded result, or null. */
    public SequenceInfo getType(final T node) {
        return m_info.get(node);
    }

    public void error(final T node, final ExprException error) {
        m_errors.computeIfAbsent(node, k -> new ArrayList<>()).add(error);
    }

    public void warning(final T node, final ExprException warning) {
        m_warnings.computeIfAbsent(node, k -> new ArrayList<>()).add(warning);
    }

    public Map<T, ? extends List<ExprException>> getErrors() {
        return m_errors;
    }

    public Map<T, ? extends List<ExprException>> getWarnings() {
        return m_warnings;
    }
}
