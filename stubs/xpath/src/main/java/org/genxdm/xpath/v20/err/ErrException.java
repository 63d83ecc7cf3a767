// Stand-in for org.genxdm.xpath.v20.err: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.err;

/**
 * An error with a code and message arguments; subclasses add arguments and pick the message key.
 */
public class ErrException extends ExprException {
    private final Err m_code;

    public ErrException(final Err code) {
        this(code, null, null);
    }

    protected ErrException(final Err code, final String message, final Throwable cause) {
        super(message, cause);
        m_code = code;
    }

    @Override
    public Err getCode() {
        return m_code;
    }

    public Object[] getArguments() {
        return new Object[]{m_code};
    }

    public String getMessageFormatKey() {
        return m_code.getLocalPart();
    }

    /**
     * The message key, then the arguments other than the code, then the detail or the cause's message.
     */
    @Override
    public String getMessage() {
        final StringBuilder sb = new StringBuilder(getMessageFormatKey());
        String sep = ": ";
        for (final Object arg : getArguments()) {
            if (arg != m_code && !m_code.getLocalPart().equals(arg)) {
                sb.append(sep).append(arg);
                sep = ", ";
            }
        }
        final String detail = super.getMessage() != null ? super.getMessage() : (getCause() != null ? getCause().getMessage() : null);
        if (detail != null) {
            sb.append(" - ").append(detail);
        }
        return sb.toString();
    }
}
