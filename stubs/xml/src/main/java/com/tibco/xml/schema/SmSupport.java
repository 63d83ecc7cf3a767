// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlTypedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** Questions about types answered by walking base types and content models. */
public final class SmSupport {
    private SmSupport() {
    }

    private static final String XS = "http://www.w3.org/2001/XMLSchema";

    /** Whether the type is the ancestor or derives from it, directly or not. */
    public static boolean isDerived(SmType type, SmType ancestor) {
        for (SmType t = type; t != null; t = t.getBaseType()) {
            if (t == ancestor || (ancestor != null && t.getExpandedName() != null && t.getExpandedName().equals(ancestor.getExpandedName()))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the type derives from xs:anySimpleType (or is a list or union). */
    public static boolean isSimpleType(SmType type) {
        for (SmType t = type; t != null; t = t.getBaseType()) {
            final ExpandedName name = t.getExpandedName();
            if (name != null && XS.equals(name.getNamespaceURI())) {
                if (name.getLocalName().equals("anySimpleType")) {
                    return true;
                }
                if (name.getLocalName().equals("anyType") || name.getLocalName().equals("untyped")) {
                    return false;
                }
            }
        }
        return type != null && ("list".equals(type.getValueType()) || "union".equals(type.getValueType()));
    }

    /** The element declaration for a child of that name in the type's content model, or null. */
    public static SmElement getElementInContext(SmType type, String namespaceURI, String localName) {
        return type == null ? null : find(type.getContentModel(), namespaceURI == null ? "" : namespaceURI, localName);
    }

    private static SmElement find(SmModelGroup group, String namespaceURI, String localName) {
        if (group == null) {
            return null;
        }
        for (Iterator it = group.getParticles(); it.hasNext(); ) {
            final SmParticleTerm term = ((SmParticle) it.next()).getTerm();
            if (term instanceof SmElement) {
                final String ns = term.getNamespace() == null ? "" : term.getNamespace();
                if (ns.equals(namespaceURI) && localName.equals(term.getName())) {
                    return (SmElement) term;
                }
            } else if (term instanceof SmModelGroup) {
                final SmElement found = find((SmModelGroup) term, namespaceURI, localName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<SmType> chain(SmType type) {
        final List<SmType> chain = new ArrayList<SmType>();
        for (SmType t = type; t != null; t = t.getBaseType()) {
            chain.add(t);
        }
        Collections.reverse(chain);
        return chain;
    }

    /** The facets in force on the type by name, a derived type's own facet replacing its base's. */
    public static HashMap<String, SmTypeFacet> getEffectiveFacets(SmType type) {
        final HashMap<String, SmTypeFacet> facets = new HashMap<String, SmTypeFacet>();
        for (SmType t : chain(type)) {
            for (Iterator it = t.getFacets(); it != null && it.hasNext(); ) {
                final SmTypeFacet facet = (SmTypeFacet) it.next();
                facets.put(facet.getName(), facet);
            }
        }
        return facets;
    }

    /** The values of the nearest enumeration facets on the type or its bases. */
    public static XmlTypedValue[] getEffectiveEnumerationTypedValues(SmType type) {
        final List<XmlTypedValue> values = new ArrayList<XmlTypedValue>();
        final List<SmType> chain = chain(type);
        for (int i = chain.size() - 1; i >= 0 && values.isEmpty(); i--) {
            for (Iterator it = chain.get(i).getFacets(); it != null && it.hasNext(); ) {
                final SmTypeFacet facet = (SmTypeFacet) it.next();
                if (SmTypeFacet.FACET_ENUM_NAME.equals(facet.getName())) {
                    values.add(facet.getTypedValue());
                }
            }
        }
        return values.toArray(new XmlTypedValue[0]);
    }
}
