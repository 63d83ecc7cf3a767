// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

import java.util.Map;

import javax.xml.namespace.QName;

public interface SerializationParams {
    enum Standalone { YES, NO, OMIT }

    boolean getByteOrderMark();
    Iterable<QName> getCDataSectionElements();
    String getDoctypePublic();
    String getDoctypeSystem();
    String getEncoding();
    boolean getEscapeURIAttributes();
    boolean getIncludeContentType();
    boolean getIndent();
    String getMediaType();
    QName getMethod();
    String getNormalizationForm();
    boolean getOmitXMLDeclaration();
    Standalone getStandalone();
    boolean getUndeclarePrefixes();
    Map<Character, String> getUseCharacterMaps();
    String getVersion();
}
