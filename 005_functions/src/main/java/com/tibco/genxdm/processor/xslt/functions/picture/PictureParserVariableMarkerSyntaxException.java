/*
 * Reports a variable marker whose content the picture handler rejected; the index is the marker's
 * first character and the handler's exception is kept to supply the detail text.
 */
package com.tibco.genxdm.processor.xslt.functions.picture;

@SuppressWarnings("serial")
public class PictureParserVariableMarkerSyntaxException extends PictureParserException
{
    private final Throwable m_cause;

    public PictureParserVariableMarkerSyntaxException(final String picture, final char lhs, final char rhs, final int index, final Throwable cause)
    {
        super(picture, lhs, rhs, index);
        m_cause = cause;
    }

    @Override
    public String getMessageFormatKey()
    {
        return PictureParserVariableMarkerSyntaxException.class.getSimpleName();
    }

    @Override
    public Object[] getArguments()
    {
        // The cause's localized message is the fifth argument; for a
        // VariableMarkerSyntaxWrapException, Throwable falls back to its getMessage, which is the
        // culprit's text.
        return new Object[]{ getPicture(), String.valueOf(getLeftTag()), String.valueOf(getRightTag()), Integer.toString(getIndex() + 1), m_cause.getLocalizedMessage(), };
    }
}
