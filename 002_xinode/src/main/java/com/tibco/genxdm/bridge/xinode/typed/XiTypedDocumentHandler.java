/*
 * Adds typed reading to the untyped XiNode document handler: it reuses that handler's processing
 * context and supplies schema validators that yield XmlAtomicValue atoms, built from the typed
 * context given at construction.
 */
package com.tibco.genxdm.bridge.xinode.typed;

import com.tibco.genxdm.bridge.xinode.XiDocumentHandler;
import com.tibco.genxdm.bridge.xinode.XiProcessingContext;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.datamodel.XiNode;

import org.genxdm.processor.w3c.xs.validation.ValidatorFactory;
import org.genxdm.typed.Validator;
import org.genxdm.typed.io.TypedDocumentHandler;

public class XiTypedDocumentHandler extends XiDocumentHandler implements TypedDocumentHandler<XiNode, XmlAtomicValue> {

    private final XiTypedContext m_typedContext;

    XiTypedDocumentHandler(final XiTypedContext context) {
        // The cast throws ClassCastException if the typed context's processing context is not an
        // XiProcessingContext.
        super((XiProcessingContext) context.getProcessingContext());
        m_typedContext = context;
    }

    @Override
    public Validator<XmlAtomicValue> getValidator() {
        // Each call builds a new factory and validator, so callers get independent validators.
        ValidatorFactory<XiNode, XmlAtomicValue> factory = new ValidatorFactory<XiNode, XmlAtomicValue>(m_typedContext);
        return factory.newXdmContentValidator();
    }

}
