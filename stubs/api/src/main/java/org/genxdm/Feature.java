// Stand-in for org.genxdm: this project's replacement, written from its callers.
package org.genxdm;

public interface Feature {
}
