/*
 * Checks a cache that adapts schema types between the com.tibco.xml schema model and the
 * org.genxdm one. The cache is built with only an atom bridge and null for its other three
 * arguments. One test walks every native type through four steps: lookup by kind, lookup by name,
 * out to the com.tibco.xml side, and back again, expecting the identical adapter each time.
 * Another validates a lexical value and reads facets from an adapted restriction, and the third
 * maps each facet name to its kind. The cache and bridge are instance fields, so JUnit's default
 * per-method lifecycle gives each test fresh ones.
 */
package com.tibco.genxdm.bridge.xinode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tibco.genxdm.bridge.xinode.atomic.XiAtomBridge;
import com.tibco.genxdm.bridge.xinode.smadapters.NativeTypeAdapters;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmModelGroupUseAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmSimpleTypeAbstractAdapter;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.schema.impl.DefaultModelGroup;
import com.tibco.xml.schema.impl.DefaultType;
import com.tibco.xml.schema.impl.DefaultTypeFacet;

import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.xs.components.SchemaParticle;
import org.genxdm.xs.facets.FacetKind;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.Type;
import org.junit.jupiter.api.Test;

class SmAdapterCacheTest
{
    private final XiAtomBridge bridge = new XiAtomBridge();
    /**
     * Null is passed for the first three arguments, so every lookup below has to succeed with only
     * the bridge supplied.
     */
    private final SmAdapterCache cache = new SmAdapterCache(null, null, null, bridge);

    @Test
    void givesTheBuiltInTypesInBothDirections()
    {
        for (final NativeType nativeType : NativeType.values())
        {
            final Type adapter = cache.getTypeDefinition(nativeType);
            // by kind and by name, the same adapter
            assertEquals(nativeType.toQName(), adapter.getName(), nativeType.name());
            // assertSame rather than assertEquals: the lookup by QName must return the very
            // adapter the lookup by kind gave.
            assertSame(adapter, cache.getTypeDefinition(nativeType.toQName()), nativeType.name());
            // org.genxdm type by name, to com.tibco.xml and back again
            final SmType tx = cache.getTxmlSmType(nativeType.toQName());
            assertEquals(nativeType.getLocalName(), tx.getName());
            // The com.tibco.xml type goes back through the simple or complex entry point according
            // to its kind, and the round trip must land on the same cached adapter.
            final Type back = SmSupport.isSimpleType(tx) ? cache.getSimpleType(tx) : cache.getComplexType(tx);
            assertSame(cache.getTypeDefinition(nativeType.toQName()), back, nativeType.name());
            // Only atomic adapters are checked against the native-type mapping, since both lookups
            // go through tx.getAtomicType().
            if (adapter instanceof AtomicType)
            {
                assertEquals(nativeType, NativeTypeAdapters.getNativeType(tx.getAtomicType()));
                assertSame(NativeTypeAdapters.getXmlUberType(nativeType), tx.getAtomicType());
            }
        }
        // com.tibco.xml built-ins map onto the same adapters, which keep the derivation chain
        final SimpleType integer = cache.getSimpleType(XSDL.INT);
        assertSame(cache.getTypeDefinition(NativeType.INT), integer);
        // The base type of xs:int must be xs:long, so the adapter keeps the schema derivation
        // chain.
        assertEquals(NativeType.LONG.toQName(), integer.getBaseType().getName());
        assertSame(cache.getTypeDefinition(NativeType.UNTYPED), cache.getComplexType(XSDL.UNTYPED_ANY));
        // the ur-types take any mixed content
        assertTrue(cache.getComplexUrType().getContentType().isMixed());
        assertTrue(((ComplexType) cache.getTypeDefinition(NativeType.UNTYPED)).getContentType().isMixed());
        // an unknown name has no atomic type
        assertNull(cache.getAtomicType(new QName("urn:t", "none")));
        // an unbounded particle keeps its unbounded maximum on the way back
        final SchemaParticle unbounded = new Tx2GxSmModelGroupUseAdapter(new DefaultModelGroup(0), cache, 0,
            Tx2GxSmModelGroupUseAdapter.MAX_OCCURS_UNBOUNDED);
        assertEquals(Integer.MAX_VALUE, cache.getTxParticle(unbounded).getMaxOccurrence());
    }

    @Test
    void adaptersValidateAndGiveFacets() throws Exception
    {
        // The spaces around 12 are accepted, and the single atom returned must carry xs:short
        // rather than a wider integer type.
        final List<XmlAtomicValue> shortValue = cache.getSimpleType(NativeType.SHORT).validate(" 12 ", bridge);
        assertEquals(NativeType.SHORT, bridge.getNativeType(shortValue.get(0)));
        // a restriction of xs:int to 0..100
        final SmType percent = new DefaultType(ExpandedName.makeName("urn:t", "percent"), XSDL.INT, XSDL.INT.getAtomicType(), null)
        {
            @Override
            public Iterator getFacets()
            {
                return List.of(new DefaultTypeFacet(ExpandedName.makeName("", "minInclusive"), new XsString("0")),
                    new DefaultTypeFacet(ExpandedName.makeName("", "maxInclusive"), new XsString("100"))).iterator();
            }
        };
        // The cast to the abstract adapter class is needed to reach hasFacetOfKind and
        // getFacetOfKind.
        final Tx2GxSmSimpleTypeAbstractAdapter adapter = (Tx2GxSmSimpleTypeAbstractAdapter) cache.getSimpleType(percent);
        assertTrue(adapter.hasFacetOfKind(FacetKind.MaxInclusive));
        assertEquals(FacetKind.MinInclusive, adapter.getFacetOfKind(FacetKind.MinInclusive).getKind());
    }

    @Test
    void namesEachFacetKind()
    {
        // The two arrays are matched by index, so an entry added to one must go at the same
        // position in the other; note that whiteSpace maps to FacetKind.Whitespace.
        final String[] names = { "length", "minLength", "maxLength", "pattern", "enumeration", "whiteSpace", "maxInclusive",
            "maxExclusive", "minInclusive", "minExclusive", "totalDigits", "fractionDigits" };
        final FacetKind[] kinds = { FacetKind.Length, FacetKind.MinLength, FacetKind.MaxLength, FacetKind.Pattern, FacetKind.Enumeration,
            FacetKind.Whitespace, FacetKind.MaxInclusive, FacetKind.MaxExclusive, FacetKind.MinInclusive, FacetKind.MinExclusive,
            FacetKind.TotalDigits, FacetKind.FractionDigits };
        for (int i = 0; i < names.length; i++)
        {
            // getKind has to come from the facet's local name, since the value "1" is the same for
            // every kind; the name doubles as the failure message.
            final DefaultTypeFacet facet = new DefaultTypeFacet(ExpandedName.makeName("", names[i]), new XsString("1"));
            assertEquals(kinds[i], cache.getFacet(facet).getKind(), names[i]);
        }
    }
}
