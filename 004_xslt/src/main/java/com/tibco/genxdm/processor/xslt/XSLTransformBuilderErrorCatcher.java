package com.tibco.genxdm.processor.xslt;

import java.util.LinkedList;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xslt.v20.TransformBuilderErrorHandler;
import org.genxdm.xslt.v20.TransformLocation;

/**
 * A basic implementation of TransformBuilderErrorHandler that just
 * collects all the errors and warnings so they can be reported
 * together.
 */
public final class XSLTransformBuilderErrorCatcher implements TransformBuilderErrorHandler 
{

	/**
	 * A warning occurred while compiling the stylesheet.
	 * @param warning an exception
	 */
	@Override
	public void warning(final ExprException warning, final TransformLocation location) 
	{
		PreCondition.assertArgumentNotNull(warning, "warning");
		warnings.add(warning);
		warningLocations.add(location);
	}
    
    /**
     * An error occurred while compiling the stylesheet.
     * A source location for the error, if available, may be included using a {@code TransformLocation} in the second argument.
     * @param error an exception
     */
	@Override
    public void error(final ExprException error, final TransformLocation location) 
    {
		PreCondition.assertArgumentNotNull(error, "error");
		errors.add(error);
		errorLocations.add(location);
    }    

    /**
     * The lists are public and nothing here clears them. Reusing one catcher across several
     * builds accumulates entries from all of them. The location lists run parallel to the
     * exception lists: entry i is where errors (or warnings) entry i was found.
     */
    public final LinkedList<ExprException> errors = new LinkedList<ExprException>();
    public final LinkedList<ExprException> warnings = new LinkedList<ExprException>();
    public final LinkedList<TransformLocation> errorLocations = new LinkedList<TransformLocation>();
    public final LinkedList<TransformLocation> warningLocations = new LinkedList<TransformLocation>();
}
