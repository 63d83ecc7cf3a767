// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

public interface SerializationParams {
    enum Standalone {}
}
