package com.tibco.genxdm.processor.xslt.functions.picture;

/**
 * Receives the parser's callbacks in picture order: one literal per output character and one
 * marker per tagged span.
 */
public interface PictureHandler
{
    /**
     * Called when a literal character is encountered in the picture.
     * 
     * @param lit
     *            The literal.
     */
    void literal(char lit);

    /**
     * Called when a marker is encountered in the picture.
     * 
     * @param marker
     *            The marker without the surrounding tags.
     */
    void marker(String marker) throws VariableMarkerSyntaxWrapException;
}
