// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

import org.genxdm.processor.xpath.v20.widget.LazyLoadingFunctionGroup;
import org.genxdm.xpath.v20.functions.FunctionSignEx;
import org.genxdm.xpath.v20.namespace.XPathConstants;

/**
 * The fn: functions of XPath 2.0. Each is a class in this package named by the function
 * (UpperCamel local name + "FunctionSignature", e.g. StringLengthFunctionSignature for
 * string-length) with a public no-argument constructor; a name without a class is unknown here.
 */
public final class XQueryFunctionGroup extends LazyLoadingFunctionGroup {
    public XQueryFunctionGroup() {
        super(XPathConstants.XPATH_FUNCTIONS_NS_URI, "FunctionSignature");
    }

    @Override
    protected FunctionSignEx newInstance(final String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        try {
            return (FunctionSignEx) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (final ReflectiveOperationException e) {
            if (e instanceof ClassNotFoundException) {
                throw (ClassNotFoundException) e;
            }
            throw new InstantiationException(className);
        }
    }
}
