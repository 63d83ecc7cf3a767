// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.fnop.FunctionGroup;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.functions.FunctionSignEx;

/**
 * A function group whose signatures are classes found by name: the function local-name in
 * UpperCamel case (split at '-') plus a suffix, in the subclass's package; format-dateTime with
 * suffix "FunctionSignature" is FormatDateTimeFunctionSignature. The subclass makes the
 * instance (so it may be package-private). Signatures are cached; an unknown name, or one in
 * another namespace, gives null.
 */
public abstract class LazyLoadingFunctionGroup implements FunctionGroup {
    private final String m_namespaceURI;
    private final String m_suffix;
    private final Map<String, Optional<FunctionSignEx>> m_signs = new ConcurrentHashMap<>();

    protected LazyLoadingFunctionGroup(final String namespaceURI, final String suffix) {
        m_namespaceURI = namespaceURI;
        m_suffix = suffix;
    }

    protected abstract FunctionSignEx newInstance(String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException;

    @Override
    public String getNamespaceURI() {
        return m_namespaceURI;
    }

    @Override
    public FunctionSignEx resolveFunctionSign(final QName name, final int arity) {
        if (!m_namespaceURI.equals(name.getNamespaceURI())) {
            return null;
        }
        return m_signs.computeIfAbsent(name.getLocalPart(), this::load).orElse(null);
    }

    @Override
    public Expr resolveFunctionImpl(final QName name, final Expr[] args) {
        final FunctionSignEx sign = resolveFunctionSign(name, args.length);
        return sign == null ? null : sign.newImpl(name, args);
    }

    private Optional<FunctionSignEx> load(final String localName) {
        final StringBuilder className = new StringBuilder(getClass().getPackage().getName()).append('.');
        for (final String word : localName.split("-", -1)) {
            // Function names are lower-case words joined by '-'; any other name has no class.
            if (word.isEmpty() || !Character.isLowerCase(word.charAt(0))) {
                return Optional.empty();
            }
            className.append(Character.toUpperCase(word.charAt(0))).append(word, 1, word.length());
        }
        try {
            return Optional.of(newInstance(className.append(m_suffix).toString()));
        } catch (final ClassNotFoundException e) {
            return Optional.empty();
        } catch (final InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(className.toString(), e);
        }
    }
}
