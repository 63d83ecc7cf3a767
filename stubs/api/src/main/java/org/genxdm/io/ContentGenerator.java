// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

/** Something that can write itself as events. */
public interface ContentGenerator {
    void write(ContentHandler handler);
}
