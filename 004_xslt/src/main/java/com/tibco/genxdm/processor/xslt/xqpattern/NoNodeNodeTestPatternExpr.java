package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A node test pattern for the no-node node().
 * 
 * This is a theoretical node test that matches no nodes.
 */
final class NoNodeNodeTestPatternExpr extends AbstractXPathPatternExpr
{
	public NoNodeNodeTestPatternExpr()
	{
		super( new ItemTestNoNodeNodeTest() );
	}

	/**
	 * Both overloads return false for every focus, whatever item test was passed to the
	 * superclass.
	 */
	public <N, A> boolean matches(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
	{
		return false;
	}

	public <N, A> boolean matches(final Focus<N, A> focus, Model<N> model, final DynamicContext<N, A> env,
			final TypedContext<N, A> tcx)
	{
		return false;
	}

	/**
	 * -0.5 is the XSLT default priority for a kind test such as node().
	 */
	public double getPriority()
	{
		return -0.5;
	}
}
