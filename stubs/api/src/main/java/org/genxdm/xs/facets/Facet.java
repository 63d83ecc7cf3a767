// Stand-in for org.genxdm.xs.facets: this project's replacement, written from its callers.
package org.genxdm.xs.facets;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.exceptions.FacetException;
import org.genxdm.xs.types.SimpleType;

public interface Facet {
    FacetKind getKind();

    boolean isFixed();

    <A> void validate(List<? extends A> value, SimpleType type, AtomBridge<A> bridge) throws FacetException;

    Iterable<QName> getForeignAttributeNames();

    String getForeignAttributeValue(QName name);
}
