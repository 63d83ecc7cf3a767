/*
 * Base for the picture parser errors: it keeps the picture, both tag characters and the failing
 * position, and builds its localized message from a resource bundle entry named by each subclass's
 * key, filled in with that subclass's arguments.
 */
package com.tibco.genxdm.processor.xslt.functions.picture;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

@SuppressWarnings("serial")
public abstract class PictureParserException extends Exception
{
    /**
     * Bundle base name; every subclass key has to be an entry in this bundle for a formatted
     * message.
     */
    private static final String BASE_NAME = "com.tibco.genxdm.processor.xslt.functions.resources.PictureParserException";

    private final String m_picture;
    private final char m_lhs;
    private final char m_rhs;
    private final int m_index;

    public PictureParserException(String picture, char lhs, char rhs, int index)
    {
        super();
        m_picture = picture;
        m_lhs = lhs;
        m_rhs = rhs;
        m_index = index;
    }

    public String getPicture()
    {
        return m_picture;
    }

    public char getLeftTag()
    {
        return m_lhs;
    }

    public char getRightTag()
    {
        return m_rhs;
    }

    public int getIndex()
    {
        return m_index;
    }

    /**
     * Subclasses return their simple class name, so the bundle key matches the exception type.
     */
    protected abstract String getMessageFormatKey();

    public abstract Object[] getArguments();

    @Override
    public String getLocalizedMessage()
    {
        // A missing bundle or a missing key does not throw; each case returns plain text naming
        // the key instead of a formatted message.
        ResourceBundle bundle = null;
        try
        {
            bundle = ResourceBundle.getBundle(BASE_NAME, Locale.getDefault());
        }
        catch (MissingResourceException e)
        {
            return getMessageFormatKey() + " " + e.getMessage();
        }

        String formatPattern = getMessageFormatKey();
        try
        {
            formatPattern = bundle.getString(getMessageFormatKey());
        }
        catch (MissingResourceException e)
        {
            return formatPattern + ": message pattern not found.";
        }

        MessageFormat formatter = new MessageFormat(formatPattern);

        // MessageFormat fills the pattern's numbered placeholders with getArguments in order:
        // picture, left tag, right tag, 1-based position, and for the syntax error the cause's
        // message.
        return formatter.format(getArguments(), new StringBuffer(), null).toString();
    }
}
