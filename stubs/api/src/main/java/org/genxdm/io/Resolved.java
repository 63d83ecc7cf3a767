// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

/** A resource found by a Resolver, with the system id it was found under. */
public final class Resolved<T> {
    private final String systemId;
    private final T resource;

    public Resolved(String systemId, T resource) {
        this.systemId = systemId;
        this.resource = resource;
    }

    public String getSystemId() {
        return systemId;
    }

    public T getResource() {
        return resource;
    }
}
