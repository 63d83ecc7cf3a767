// Stand-in for org.genxdm.typed: this project's replacement, written from its callers.
package org.genxdm.typed;

public interface Validator<A> extends ValidationHandler<A> {
}
