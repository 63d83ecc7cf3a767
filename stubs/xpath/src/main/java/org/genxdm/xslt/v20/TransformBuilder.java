// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.functions.FunctionImpls;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xs.types.SequenceType;

/**
 * Compiles stylesheets.
 */
public interface TransformBuilder<N, A> {
    Transform prepareTransform(InputStream byteStream, URI systemId, LanguageToolkit toolkit) throws IOException;

    Transform prepareTransform(Reader characterStream, URI systemId, LanguageToolkit toolkit) throws IOException;

    TransformBuilderErrorHandler getErrorHandler();

    void setErrorHandler(TransformBuilderErrorHandler handler);

    boolean isCompatibleMode();

    void setCompatibleMode(boolean compatibleMode);

    boolean isRestrictedMode();

    void setRestrictedMode(boolean restrictedMode);

    boolean isScriptingMode();

    void setScriptingMode(boolean scriptingMode);

    /** The type of the initial context item (default: a document node). */
    void setFocus(SequenceType focus);

    void setFunctionSigns(String namespaceURI, FunctionSigns functionSigns);

    void setFunctionImpls(String namespaceURI, FunctionImpls functionImpls);

    void close();
}
