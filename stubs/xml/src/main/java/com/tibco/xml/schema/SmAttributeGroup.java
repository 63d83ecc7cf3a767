// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import java.util.Iterator;

/** A group of attribute uses, each as a particle. */
public interface SmAttributeGroup extends SmComponent {
    Iterator getParticles();
}
