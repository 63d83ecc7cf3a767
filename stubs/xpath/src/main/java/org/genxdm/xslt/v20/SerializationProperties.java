// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.io.SerializationParams;

/**
 * The properties of one xsl:output definition.
 */
public interface SerializationProperties {
    String getVersion();

    void setVersion(String version);

    QName getMethod();

    void setMethod(QName method);

    String getEncoding();

    void setEncoding(String encoding);

    Boolean getIndent();

    void setIndent(Boolean indent);

    Boolean getOmitXmlDecl();

    void setOmitXmlDecl(Boolean omitXmlDecl);

    String getDoctypeSystem();

    void setDoctypeSystem(String doctypeSystem);

    String getDoctypePublic();

    void setDoctypePublic(String doctypePublic);

    List<QName> getCdataSectionElements();

    String getMediaType();

    SerializationParams.Standalone getStandalone();
}
