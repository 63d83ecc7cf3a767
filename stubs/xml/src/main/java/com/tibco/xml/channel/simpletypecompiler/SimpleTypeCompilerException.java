// Stand-in for com.tibco.xml.channel.simpletypecompiler: this project's replacement, written from its callers.
package com.tibco.xml.channel.simpletypecompiler;

/** Text that a simple type does not accept. */
public class SimpleTypeCompilerException extends Exception {
    public SimpleTypeCompilerException(String message, Throwable cause) {
        super(message, cause);
    }
}
