// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

public enum DtdAttributeKind {
    CDATA, ID, IDREF, IDREFS, ENTITY, ENTITIES, NMTOKEN, NMTOKENS, NOTATION, ENUMERATION
}
