/*
 * Reports a picture that ends while an opening tag or variable marker is still open; PictureParser
 * raises it after its loop with the index of the last character.
 */
package com.tibco.genxdm.processor.xslt.functions.picture;

@SuppressWarnings("serial")
public class PictureParserContainsOpeningTagWithNoClosingTagException extends PictureParserException
{
    public PictureParserContainsOpeningTagWithNoClosingTagException(final String picture, final char lhs, final char rhs, final int index)
    {
        super(picture, lhs, rhs, index);
    }

    @Override
    public String getMessageFormatKey()
    {
        return PictureParserContainsOpeningTagWithNoClosingTagException.class.getSimpleName();
    }

    @Override
    public Object[] getArguments()
    {
        // Adding 1 makes the position 1-based: for "ab[c" the loop ends at 4, the parser passes 3
        // and the message shows "4".
        return new Object[]{ getPicture(), String.valueOf(getLeftTag()), String.valueOf(getRightTag()), Integer.toString(getIndex() + 1), };
    }
}
