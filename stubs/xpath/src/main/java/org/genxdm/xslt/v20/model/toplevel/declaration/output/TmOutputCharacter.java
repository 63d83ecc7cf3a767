// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration.output: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration.output;

import org.genxdm.xslt.v20.model.TmMarkup;

/**
 * xsl:output-character.
 */
public interface TmOutputCharacter extends TmMarkup {
    void setCodePoint(int codePoint);

    void setString(String value);
}
