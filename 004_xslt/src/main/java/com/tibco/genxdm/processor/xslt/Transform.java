/*
 * Exposes a compiled stylesheet module as the public Transform. The query methods forward to the
 * module, and each newTransformer call builds a fresh XSLTransformer over that same module. A
 * schema component cache gathered while parsing the stylesheet may be kept here; it is handed to
 * every transformer created and returned by getImportedSchema.
 */
package com.tibco.genxdm.processor.xslt;

import com.tibco.genxdm.processor.xslt.exprimpl.TxModuleExpr;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xslt.v20.SerializationProperties;
import org.genxdm.xslt.v20.Transformer;

final class Transform implements org.genxdm.xslt.v20.Transform
{

    public Transform(final TxModuleExpr module)
    {
        // With no cache, getImportedSchema returns null and transformers are created without one.
        this(module, null);
    }

    /**
     * Creates a new instance of Transform.
     * 
     * @param module
     *            the compiled module
     * @param moduleSCC
     *            the schema component cache from parsing the stylesheet, may be null
     */
    public Transform(final TxModuleExpr module, final SchemaComponentCache moduleSCC)
    {
        this.module = PreCondition.assertArgumentNotNull(module, "module");
        sccFromXsltParse = moduleSCC;
    }

    public QName[] getArgumentNames()
    {
        return module.getArgumentNames();
    }

    public String getOutputEncoding(final QName qName)
    {
        return module.getOutputEncoding(qName);
    }

    public QName getOutputMethod(final QName qName)
    {
        return module.getOutputMethod(qName);
    }

    public SerializationProperties getOutputProperties(final QName qName)
    {
        return module.getOutputProperties(qName);
    }

    public Set<QName> getPreserveSpaceElementNames()
    {
        // The wrapper is a read-only view, so callers cannot alter the module's set, though later
        // changes inside the module remain visible through it.
        return Collections.unmodifiableSet(module.getPreserveSpaceElementNames());
    }

    public Set<QName> getStripSpaceElementNames()
    {
        return Collections.unmodifiableSet(module.getStripSpaceElementNames());
    }

    public BigDecimal getVersion()
    {
        return module.getVersion();
    }

    public Transformer newTransformer()
    {
        final XSLTransformer transformer = new XSLTransformer(module);
        // The setter is skipped when there is no cache, leaving whatever the transformer uses by
        // default.
        if (sccFromXsltParse != null)
        {
            transformer.setSchemaComponentCacheFromXsltParse(sccFromXsltParse);
        }
        return transformer;
    }

    public SchemaComponentCache getImportedSchema()
    {
        return sccFromXsltParse;
    }

    private final TxModuleExpr module;
    private final SchemaComponentCache sccFromXsltParse;
}
