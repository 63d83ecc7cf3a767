package com.tibco.genxdm.processor.xslt.functions.picture;

/**
 * Splits a picture into literal characters and tagged markers, with a doubled tag standing for the
 * tag itself.
 */
public class PictureParser
{
    /**
     * PARSING_LTAG and PARSING_RTAG mean one tag has been seen and the parser is waiting to learn
     * whether it is doubled.
     */
    private static final int PARSING_LITERAL = 1;
    private static final int PARSING_LTAG = 2;
    private static final int PARSING_RTAG = 3;
    private static final int PARSING_MARKER = 4;

    /**
     * Parses the picture by iterating through each character and taking the appropriate action for the parsing state.
     * 
     * @param picture
     *            The picture.
     * @param lhs
     *            The left tag.
     * @param rhs
     *            The right tag.
     * @param handler
     *            The handler to receive the callbacks.
     * @throws PictureParserException
     */
    @SuppressWarnings("fallthrough")
    public static void parse(String picture, char lhs, char rhs, PictureHandler handler) throws PictureParserException
    {
        StringBuilder markersb = new StringBuilder();
        int state = PARSING_LITERAL;
        char ch;
        // Starts at -1 because the loop pre-increments, so the first character read is at 0.
        int index = -1;
        // Position of the current marker's first character, used to report marker syntax errors.
        int mark = index;

        while (++index < picture.length())
        {
            ch = picture.charAt(index);
            // The left tag is tested first, so if both tags are the same character the right-tag
            // branch is never reached.
            if (ch == lhs)
            {
                switch (state)
                {
                case PARSING_LITERAL:
                    // If previous state is literal then transition;
                    state = PARSING_LTAG;
                    break;
                case PARSING_LTAG:
                    // If previous state is start of tag then this is an escaped left tag;
                    state = PARSING_LITERAL;
                    handler.literal(lhs);
                    break;
                case PARSING_RTAG:
                    // A lone right tag followed by a left tag, as in "a][b" with '[' and ']', is
                    // rejected.
                    throw new PictureParserClosingTagMustBeDoubledException(picture, lhs, rhs, index);
                case PARSING_MARKER:
                    throw new PictureParserVariableMarkerContainsOpeningTagException(picture, lhs, rhs, index);
                default:
                    throw new RuntimeException();
                }
            }
            else if (ch == rhs)
            {
                switch (state)
                {
                case PARSING_LITERAL:
                    // If previous state is literal then transition;
                    state = PARSING_RTAG;
                    break;
                // An empty marker such as "[]" falls through and is passed to the handler as "".
                case PARSING_LTAG:
                case PARSING_MARKER:
                    try
                    {
                        handler.marker(markersb.toString());
                    }
                    catch (VariableMarkerSyntaxWrapException e)
                    {
                        throw new PictureParserVariableMarkerSyntaxException(picture, lhs, rhs, mark, e);   
                    }
                    // Cleared so the next marker does not start with this one's text.
                    markersb.setLength(0);
                    state = PARSING_LITERAL;
                    break;
                case PARSING_RTAG:
                    // If previous state is end of tag then this is an escaped right tag;
                    state = PARSING_LITERAL;
                    handler.literal(rhs);
                    break;
                default:
                    throw new RuntimeException();
                }
            }
            else
            {
                switch (state)
                {
                case PARSING_LITERAL:
                    // If previous state is an literal then all is OK;
                    handler.literal(ch);
                    break;
                case PARSING_LTAG:
                    // If previous state is a start of tag then all is OK;
                    mark = index;
                    state = PARSING_MARKER;
                    markersb.append(ch);
                    break;
                case PARSING_MARKER:
                    // If previous state is a marker then all is OK;
                    markersb.append(ch);
                    break;
                case PARSING_RTAG:
                    // If previous state is an end of tag then run away!;
                    throw new PictureParserClosingTagMustBeDoubledException(picture, lhs, rhs, index);
                default:
                    throw new RuntimeException();
                }
            }
        }

        // Catches a tag left open or a right tag left single at the end of the picture.
        switch (state)
        {
        case PARSING_LITERAL:
            // If previous state is an literal then normal exit
            break;
        case PARSING_LTAG:
        case PARSING_MARKER:
            // If previous state is a start of tag or a marker then error
            throw new PictureParserContainsOpeningTagWithNoClosingTagException(picture, lhs, rhs, index - 1);
        case PARSING_RTAG:
            // If previous state is an end of tag then error
            throw new PictureParserClosingTagMustBeDoubledException(picture, lhs, rhs, index - 1);
        default:
            throw new RuntimeException();
        }
    }
}
