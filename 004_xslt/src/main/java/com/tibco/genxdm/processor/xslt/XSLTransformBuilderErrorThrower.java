package com.tibco.genxdm.processor.xslt;

import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xslt.v20.TransformBuilderErrorHandler;
import org.genxdm.xslt.v20.TransformLocation;

/**
 * A basic implementation of TransformBuilderErrorHandler that throws
 * the first error encountered and ignores warnings.
 */
public final class XSLTransformBuilderErrorThrower 
	implements org.genxdm.xslt.v20.TransformBuilderErrorHandler 
{

	/**
	 * The handler holds no state, so one shared instance serves every builder.
	 */
	public static org.genxdm.xslt.v20.TransformBuilderErrorHandler getInstance()
	{
		return SINGLETON;
	}
    
    // Ignore warnings
    @Override
    public void warning(final ExprException thrown, final TransformLocation location) 
    {
    	// Ignore.
    }

    // Throw an error.
    @Override
    public void error(final ExprException error, final TransformLocation location) 
    {
        // The same exception is rethrown, which stops compilation at the first reported error.
        throw error;
    }    

    private final static TransformBuilderErrorHandler SINGLETON = new XSLTransformBuilderErrorThrower();

}
