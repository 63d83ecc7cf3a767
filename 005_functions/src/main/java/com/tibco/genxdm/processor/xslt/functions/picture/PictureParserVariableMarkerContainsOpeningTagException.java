/*
 * Reports an opening tag found inside a variable marker; PictureParser raises it at that tag's
 * index instead of treating the tag as an escape.
 */
package com.tibco.genxdm.processor.xslt.functions.picture;

@SuppressWarnings("serial")
public class PictureParserVariableMarkerContainsOpeningTagException extends PictureParserException
{
    public PictureParserVariableMarkerContainsOpeningTagException(final String picture, final char lhs, final char rhs, final int index)
    {
        super(picture, lhs, rhs, index);
    }

    @Override
    public String getMessageFormatKey()
    {
        return PictureParserVariableMarkerContainsOpeningTagException.class.getSimpleName();
    }

    @Override
    public Object[] getArguments()
    {
        // Example: in "[a[" the second '[' at index 2 is reported as position "3".
        return new Object[]{ getPicture(), String.valueOf(getLeftTag()), String.valueOf(getRightTag()), Integer.toString(getIndex() + 1), };
    }
}
