// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import java.util.Collections;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.genxdm.xs.constraints.AttributeUse;
import org.genxdm.xs.constraints.ModelGroupUse;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.ContentType;
import org.genxdm.xs.types.ContentTypeKind;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SimpleType;

/** xs:untyped: any attributes and mixed content, unvalidated. */
class BuiltInComplexType extends BuiltInType implements ComplexType {
    private static final ContentType MIXED = new ContentType() {
        public ContentTypeKind getKind() {
            return ContentTypeKind.Mixed;
        }

        // In this stub the mixed content of xs:anyType and xs:untyped has no content model, so
        // callers get null here. XML Schema itself gives xs:anyType a particle: a sequence holding
        // a lax wildcard for any element, which may occur zero or more times.
        public ModelGroupUse getContentModel() {
            return null;
        }

        public SimpleType getSimpleType() {
            return null;
        }

        public boolean isElementOnly() {
            return false;
        }

        public boolean isMixed() {
            return true;
        }

        public boolean isSimple() {
            return false;
        }
    };

    BuiltInComplexType(String localName) {
        super(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, localName, "xs"));
    }

    public Map<QName, AttributeUse> getAttributeUses() {
        return Collections.emptyMap();
    }

    public ContentType getContentType() {
        return MIXED;
    }

    public PrimeTypeKind getKind() {
        return PrimeTypeKind.COMPLEX;
    }

    /** xs:anyType, its own base. */
    static final class ComplexUr extends BuiltInComplexType implements ComplexUrType {
        ComplexUr() {
            super("anyType");
            base = this;
        }

        @Override
        public ComplexUrType getBaseType() {
            return this;
        }

        @Override
        public PrimeTypeKind getKind() {
            return PrimeTypeKind.ANY_TYPE;
        }
    }
}
