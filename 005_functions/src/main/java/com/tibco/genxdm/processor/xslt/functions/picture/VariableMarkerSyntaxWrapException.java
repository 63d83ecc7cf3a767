/*
 * Lets a picture handler report a failure inside a variable marker through one checked exception
 * while the real error travels as the culprit. Its message and stack traces come from the culprit,
 * so PictureParser can wrap it in PictureParserVariableMarkerSyntaxException without losing the
 * detail.
 */
package com.tibco.genxdm.processor.xslt.functions.picture;

import java.io.PrintStream;
import java.io.PrintWriter;

@SuppressWarnings("serial")
public class VariableMarkerSyntaxWrapException extends Exception
{
    protected Throwable culprit;

    public VariableMarkerSyntaxWrapException(Throwable culprit)
    {
        super();
        this.culprit = culprit;
    }

    /**
     * Joins this exception's own message and the culprit's with ":\n" only when both exist; since
     * the constructor passes no message, the result is the culprit's message or an empty string,
     * never null.
     */
    @Override
    public String getMessage()
    {
        StringBuilder result = new StringBuilder();

        String message = super.getMessage();
        if (message != null)
        {
            result.append(message);
        }

        if (culprit != null)
        {
            String more = culprit.getMessage();
            if (more != null)
            {
                if (message != null)
                {
                    result.append(":\n");
                }
                result.append(more);
            }
        }

        return result.toString();
    }

    public Throwable getCulprit()
    {
        return culprit;
    }

    /**
     * With a culprit, only an optional local message and the culprit's trace are printed, not this
     * wrapper's own frames.
     */
    @Override
    public void printStackTrace(PrintWriter output)
    {
        if (culprit != null)
        {
            String localMessage = super.getMessage();

            if (localMessage != null)
            {
                output.println(localMessage);
            }
            culprit.printStackTrace(output);
        }
        else
        {
            super.printStackTrace(output);
        }
    }

    @Override
    public void printStackTrace(PrintStream output)
    {
        if (culprit != null)
        {
            String localMessage = super.getMessage();

            if (localMessage != null)
            {
                output.println(localMessage);
            }
            culprit.printStackTrace(output);
        }
        else
        {
            super.printStackTrace(output);
        }
    }

    /**
     * Routes through the PrintStream overload so the culprit's trace is used here too.
     */
    @Override
    public void printStackTrace()
    {
        printStackTrace(System.err);
    }
}
