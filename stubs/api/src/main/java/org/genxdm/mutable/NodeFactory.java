// Stand-in for org.genxdm.mutable: this project's replacement, written from its callers.
package org.genxdm.mutable;

import java.net.URI;

public interface NodeFactory<N> {
    N createAttribute(String namespaceURI, String localName, String prefix, String value);

    N createComment(String value);

    N createDocument(URI documentURI, String docTypeDecl);

    N createElement(String namespaceURI, String localName, String prefix);

    N createProcessingInstruction(String target, String data);

    N createText(String value);
}
