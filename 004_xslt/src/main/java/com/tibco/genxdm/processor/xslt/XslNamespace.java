/*
 * Collects, as static constants, the names an XSLT processor compares against while reading a
 * stylesheet: the XSL namespace URI, version numbers, qualified names of XSL elements, the names
 * of their attributes, and the names of system properties. Element names, the namespaced attribute
 * variants, system property names and the final error name all share one namespace URI, while
 * plain attribute names have none. All values are fixed once class initialisation finishes. The
 * private constructor leaves the class usable only through its static members, and implementing
 * XPathConstants makes that interface's constants reachable through this class's name as well.
 */
package com.tibco.genxdm.processor.xslt;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.xpath.v20.namespace.XPathConstants;

//TODO: should this not be named XsltNamespace
@SuppressWarnings("javadoc")
public class XslNamespace
    implements XPathConstants
{
    /**
     * . This is the XSL namespace.
     */
    public static final String URI = "http://www.w3.org/1999/XSL/Transform"; //$NON-NLS-1$

    /**
     * Used only as the prefix argument of the QName constructors below; javax.xml.namespace.QName
     * leaves the prefix out of equals and hashCode, so a stylesheet that binds the same URI to any
     * other prefix, or uses a default namespace, still matches these constants.
     */
    private static final String PREFIX_HINT = "xsl"; //$NON-NLS-1$

    /**
     * Private and empty so no instance is ever created; the class serves purely as a holder of
     * static names.
     */
    private XslNamespace()
    {
    }

    /**
     * Held as BigDecimal, these compare numerically through compareTo; equals also weighs scale,
     * so new BigDecimal("2.0") equals VERSION_2_0 but new BigDecimal("2") does not, although
     * compareTo returns 0 for both.
     */
    public static final BigDecimal VERSION_1_0 = new BigDecimal("1.0"); //$NON-NLS-1$
    public static final BigDecimal VERSION_1_1 = new BigDecimal("1.1"); //$NON-NLS-1$
    public static final BigDecimal VERSION_1_5 = new BigDecimal("1.5"); //$NON-NLS-1$
    public static final BigDecimal VERSION_2_0 = new BigDecimal("2.0"); //$NON-NLS-1$

    /**
     * Each element name pairs the XSL URI with a local part, so only elements in that namespace
     * match; an element named analyze-string in any other namespace, or in none, is not equal to
     * this constant.
     */
    public static final QName ELEMENT_NAME_ANALYZE_STRING = new QName(URI, "analyze-string", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_APPLY_TEMPLATES = new QName(URI, "apply-templates", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_ATTRIBUTE = new QName(URI, "attribute", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_ATTRIBUTE_SET = new QName(URI, "attribute-set", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_CALL_TEMPLATE = new QName(URI, "call-template", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_CHARACTER_MAP = new QName(URI, "character-map", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_CHOOSE = new QName(URI, "choose", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_COMMENT = new QName(URI, "comment", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_COPY = new QName(URI, "copy", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_COPY_OF = new QName(URI, "copy-of", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_DECIMAL_FORMAT = new QName(URI, "decimal-format", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_ELEMENT = new QName(URI, "element", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_FALLBACK = new QName(URI, "fallback", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    /**
     * These elements are built exactly like the rest, so a stylesheet element in the XSL namespace
     * with local part for, in, let, while, script or result compares equal to its constant.
     */
    public static final QName ELEMENT_NAME_FOR = new QName(URI, "for", XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_FOR_EACH = new QName(URI, "for-each", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_FOR_EACH_GROUP = new QName(URI, "for-each-group", XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_FUNCTION = new QName(URI, "function", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_IF = new QName(URI, "if", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_IMPORT = new QName(URI, "import", //$NON-NLS-1$
                                                          XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_IMPORT_SCHEMA = new QName(URI, "import-schema", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_IN = new QName(URI, "in", XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_INCLUDE = new QName(URI, "include", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_KEY = new QName(URI, "key", //$NON-NLS-1$
                                                       XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_LET = new QName(URI, "let", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_MESSAGE = new QName(URI, "message", //$NON-NLS-1$
                                                           XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_NAMESPACE = new QName(URI, "namespace", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_NAMESPACE_ALIAS = new QName(URI, "namespace-alias", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_NUMBER = new QName(URI, "number", //$NON-NLS-1$
                                                          XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_OTHERWISE = new QName(URI, "otherwise", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_OUTPUT_CHARACTER = new QName(URI, "output-character", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_OUTPUT = new QName(URI, "output", //$NON-NLS-1$
                                                          XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_PARAM = new QName(URI, "param", //$NON-NLS-1$
                                                         XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_PRESERVE_SPACE = new QName(URI, "preserve-space", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_PROCESSING_INSTRUCTION = new QName(URI, "processing-instruction", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_RESULT = new QName(URI, "result", XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_RESULT_DOCUMENT = new QName(URI, "result-document", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_SCRIPT = new QName(URI, "script", //$NON-NLS-1$
                                                          XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_SEQUENCE = new QName(URI, "sequence", //$NON-NLS-1$
                                                            XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_SORT = new QName(URI, "sort", XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_STRIP_SPACE = new QName(URI, "strip-space", XslNamespace.PREFIX_HINT);
    /**
     * stylesheet and transform have different local parts and are never equal to each other, so
     * code accepting either as the root element has to test against both constants.
     */
    public static final QName ELEMENT_NAME_STYLESHEET = new QName(URI, "stylesheet", //$NON-NLS-1$
                                                              XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_TEMPLATE = new QName(URI, "template", //$NON-NLS-1$
                                                            XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_TEXT = new QName(URI, "text", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_TRANSFORM = new QName(URI, "transform", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_VALUE_OF = new QName(URI, "value-of", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_VARIABLE = new QName(URI, "variable", XslNamespace.PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_WHEN = new QName(URI, "when", //$NON-NLS-1$
                                                        XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_WHILE = new QName(URI, "while", //$NON-NLS-1$
                                                         XslNamespace.PREFIX_HINT);
    public static final QName ELEMENT_NAME_WITH_PARAM = new QName(URI, "with-param", XslNamespace.PREFIX_HINT); //$NON-NLS-1$

    /**
     * Attribute names use the one-argument QName constructor, which gives an empty namespace URI
     * and empty prefix; unprefixed attributes on XSL elements are in no namespace and match these,
     * while a prefixed attribute such as xsl:version is not equal to ATTRIBUTE_NAME_VERSION.
     */
    public static final QName ATTRIBUTE_NAME_AS = new QName("as");
    public static final QName ATTRIBUTE_NAME_BEFORE = new QName("before");
    public static final QName ATTRIBUTE_NAME_CASE_ORDER = new QName("case-order"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_CDATA_SECTION_ELEMENTS = new QName("cdata-section-elements"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_CHARACTER = new QName("character"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_CODE = new QName("code");
    public static final QName ATTRIBUTE_NAME_CONTEXT = new QName("context");
    public static final QName ATTRIBUTE_NAME_COPYNAMESPACES = new QName("copy-namespaces"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_COUNT = new QName("count"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_DATA_TYPE = new QName("data-type"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_DEFAULT_COLLATION = new QName("default-collation"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_DISABLE_OUTPUT_ESCAPING = new QName("disable-output-escaping"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_DOCTYPE_SYSTEM = new QName("doctype-system"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_DOCTYPE_PUBLIC = new QName("doctype-public"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_ELEMENTS = new QName("elements"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_ENCODING = new QName("encoding"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_EXCLUDE_RESULT_PREFIXES = new QName("exclude-result-prefixes"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_EXTENSION_ELEMENT_PREFIXES = new QName("extension-element-prefixes"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_FORMAT = new QName("format"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_FROM = new QName("from"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_GROUP_BY = new QName("group-by");
    public static final QName ATTRIBUTE_NAME_GROUP_ADJACENT = new QName("group-adjacent");
    public static final QName ATTRIBUTE_NAME_GROUP_STARTING_WITH = new QName("group-starting-with");
    public static final QName ATTRIBUTE_NAME_GROUP_ENDING_WITH = new QName("group-ending-with");
    public static final QName ATTRIBUTE_NAME_GROUPING_SEPARATOR = new QName("grouping-separator"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_GROUPING_SIZE = new QName("grouping-size"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_HREF = new QName("href"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_ID = new QName("id"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_INDENT = new QName("indent"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_LANG = new QName("lang"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_LETTER_VALUE = new QName("letter-value"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_NAME = new QName("name"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_NAMESPACE = new QName("namespace"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_LEVEL = new QName("level"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_MATCH = new QName("match"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_METHOD = new QName("method"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_MODE = new QName("mode"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_OPTIONAL = new QName("optional"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_ORDER = new QName("order"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_ORDINAL = new QName("ordinal"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_OMIT_XML_DECLARATION = new QName("omit-xml-declaration"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_OVERRIDE = new QName("override"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_PRIORITY = new QName("priority");
    public static final QName ATTRIBUTE_NAME_PREFIX = new QName("prefix"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_REQUIRED = new QName("required"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_RESULT_PREFIX = new QName("result-prefix"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_ROOT = new QName("root"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_SELECT = new QName("select"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_SCHEMA_LOCATION = new QName("schema-location"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_SEPARATOR = new QName("separator"); //$NON-NLS-1$
    /**
     * The local part is src, so this constant matches an attribute named src and not one named
     * source.
     */
    public static final QName ATTRIBUTE_NAME_SOURCE = new QName("src"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_STRING = new QName("string"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_STYLESHEET_PREFIX = new QName("stylesheet-prefix"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_TEST =new QName("test");
    public static final QName ATTRIBUTE_NAME_TERMINATE = new QName("terminate");
    public static final QName ATTRIBUTE_NAME_TUNNEL = new QName("tunnel");
    public static final QName ATTRIBUTE_NAME_TYPE = new QName("type"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_URI = new QName("uri"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_URL = new QName("url"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_USE = new QName("use"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_USE_ATTRIBUTE_SETS = new QName("use-attribute-sets"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_USE_CHARACTER_MAPS = new QName("use-character-maps"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_USE_WHEN = new QName("use-when"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_VALUE = new QName("value"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_VERSION = new QName("version"); //$NON-NLS-1$
    public static final QName ATTRIBUTE_NAME_XPATH_DEFAULT_NAMESPACE = new QName("xpath-default-namespace"); //$NON-NLS-1$

    /**
     * These take the local part from the unqualified constants above and put it in the XSL
     * namespace, matching the prefixed form these attributes take on elements outside that
     * namespace. Only seven attributes get such a variant; use-character-maps, for example, has
     * none, so an xsl:use-character-maps attribute matches no constant here. Because these
     * initialisers read fields by simple name, the unqualified declarations must stay above this
     * group, or the compiler rejects the forward reference.
     */
    public static final QName XSL_ATTRIBUTE_NAME_VERSION = new QName(URI, ATTRIBUTE_NAME_VERSION.getLocalPart(), PREFIX_HINT); //$NON-NLS-1$
    public static final QName XSL_ATTRIBUTE_NAME_EXCLUDE_RESULT_PREFIXES = new QName(URI, ATTRIBUTE_NAME_EXCLUDE_RESULT_PREFIXES.getLocalPart(), PREFIX_HINT); //$NON-NLS-1$
    public static final QName XSL_ATTRIBUTE_NAME_EXTENSION_ELEMENT_PREFIXES = new QName(URI, ATTRIBUTE_NAME_EXTENSION_ELEMENT_PREFIXES.getLocalPart(), PREFIX_HINT); //$NON-NLS-1$
    public static final QName XSL_ATTRIBUTE_NAME_USE_ATTRIBUTE_SETS = new QName(URI, ATTRIBUTE_NAME_USE_ATTRIBUTE_SETS.getLocalPart(), PREFIX_HINT); //$NON-NLS-1$
    public static final QName XSL_ATTRIBUTE_NAME_XPATH_DEFAULT_NAMESPACE = new QName(URI, ATTRIBUTE_NAME_XPATH_DEFAULT_NAMESPACE.getLocalPart(), PREFIX_HINT); //$NON-NLS-1$
    public static final QName XSL_ATTRIBUTE_NAME_DEFAULT_COLLATION = new QName(URI, ATTRIBUTE_NAME_DEFAULT_COLLATION.getLocalPart(), PREFIX_HINT); //$NON-NLS-1$
    public static final QName XSL_ATTRIBUTE_NAME_USE_WHEN = new QName(URI, ATTRIBUTE_NAME_USE_WHEN.getLocalPart(), PREFIX_HINT); //$NON-NLS-1$

    /**
     * trace and timing use the same URI and prefix hint as the element names above, so they are
     * matched the same way even though declared after the attribute groups.
     */
    public static final QName ELEMENT_NAME_TRACE = new QName(URI, "trace", PREFIX_HINT); //$NON-NLS-1$
    public static final QName ELEMENT_NAME_TIMING = new QName(URI, "timing", PREFIX_HINT); //$NON-NLS-1$

    /**
     * System property names are in the XSL namespace too, so SYSTEM_PROPERTY_VERSION equals
     * XSL_ATTRIBUTE_NAME_VERSION: both have the XSL URI and local part version, and the prefix is
     * ignored. A map or set holding both would treat them as a single key.
     */
    public static final QName SYSTEM_PROPERTY_VERSION = new QName(URI, "version", PREFIX_HINT); //$NON-NLS-1$
    public static final QName SYSTEM_PROPERTY_VENDOR = new QName(URI, "vendor", PREFIX_HINT); //$NON-NLS-1$
    public static final QName SYSTEM_PROPERTY_VENDOR_URL = new QName(URI, "vendor-url", PREFIX_HINT); //$NON-NLS-1$
    public static final QName SYSTEM_PROPERTY_PRODUCT_NAME = new QName(URI, "product-name", PREFIX_HINT); //$NON-NLS-1$
    public static final QName SYSTEM_PROPERTY_PRODUCT_VERSION = new QName(URI, "product-version", PREFIX_HINT); //$NON-NLS-1$

    /**
     * The third argument is an empty prefix instead of PREFIX_HINT; equality is unaffected, but
     * getPrefix returns an empty string for this name, unlike the constants above.
     */
    public static final QName ERR_COMMENT_CONTAINS_DASH_DASH = new QName(URI, "XT0950", ""); //$NON-NLS-1$ //$NON-NLS-2$

}
