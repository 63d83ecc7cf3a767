// Stand-in for org.genxdm.xpath.v20.err: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.err;

import javax.xml.namespace.QName;

/**
 * An error code: a QName in the XPath/XQuery error namespace, so callers read its local part.
 * fn:error finds a code by its field name.
 */
public final class Err extends QName {
    public static final String NAMESPACE_URI = "http://www.w3.org/2005/xqt-errors";

    public static final Err FOAR0001 = new Err("FOAR0001");
    public static final Err FOAR0002 = new Err("FOAR0002");
    public static final Err FOCA0002 = new Err("FOCA0002");
    public static final Err FOCA0005 = new Err("FOCA0005");
    public static final Err FOCH0001 = new Err("FOCH0001");
    public static final Err FOCH0002 = new Err("FOCH0002");
    public static final Err FODC0002 = new Err("FODC0002");
    public static final Err FODC0005 = new Err("FODC0005");
    public static final Err FODT0002 = new Err("FODT0002");
    public static final Err FOER0000 = new Err("FOER0000");
    public static final Err FONS0004 = new Err("FONS0004");
    public static final Err FORG0001 = new Err("FORG0001");
    public static final Err FORG0003 = new Err("FORG0003");
    public static final Err FORG0004 = new Err("FORG0004");
    public static final Err FORG0005 = new Err("FORG0005");
    public static final Err FORG0006 = new Err("FORG0006");
    public static final Err FORX0001 = new Err("FORX0001");
    public static final Err FORX0002 = new Err("FORX0002");
    public static final Err FORX0003 = new Err("FORX0003");
    public static final Err FORX0004 = new Err("FORX0004");
    public static final Err FOTY0012 = new Err("FOTY0012");
    public static final Err XPDY0002 = new Err("XPDY0002");
    public static final Err XPDY0050 = new Err("XPDY0050");
    public static final Err XPST0003 = new Err("XPST0003");
    public static final Err XPST0008 = new Err("XPST0008");
    public static final Err XPST0017 = new Err("XPST0017");
    public static final Err XPST0051 = new Err("XPST0051");
    public static final Err XPST0081 = new Err("XPST0081");
    public static final Err XPTY0004 = new Err("XPTY0004");
    public static final Err XPTY0018 = new Err("XPTY0018");
    public static final Err XPTY0019 = new Err("XPTY0019");
    public static final Err XPTY0020 = new Err("XPTY0020");
    public static final Err XQDY0072 = new Err("XQDY0072");
    public static final Err XTDE0640 = new Err("XTDE0640");
    public static final Err XTDE1170 = new Err("XTDE1170");
    public static final Err XTDE1190 = new Err("XTDE1190");
    public static final Err XTDE1260 = new Err("XTDE1260");
    public static final Err XTDE1428 = new Err("XTDE1428");
    public static final Err XTSE0010 = new Err("XTSE0010");
    public static final Err XTSE0020 = new Err("XTSE0020");
    public static final Err XTSE0110 = new Err("XTSE0110");
    public static final Err XTSE0130 = new Err("XTSE0130");
    public static final Err XTSE0150 = new Err("XTSE0150");
    public static final Err XTSE0180 = new Err("XTSE0180");
    public static final Err XTSE0210 = new Err("XTSE0210");
    public static final Err XTSE0280 = new Err("XTSE0280");
    public static final Err XTSE0340 = new Err("XTSE0340");
    public static final Err XTSE0350 = new Err("XTSE0350");
    public static final Err XTSE0370 = new Err("XTSE0370");
    public static final Err XTSE0650 = new Err("XTSE0650");
    public static final Err XTSE0710 = new Err("XTSE0710");
    public static final Err XTSE0808 = new Err("XTSE0808");
    public static final Err XTSE0840 = new Err("XTSE0840");
    public static final Err XTSE0870 = new Err("XTSE0870");
    public static final Err XTSE0940 = new Err("XTSE0940");
    public static final Err XTSE1430 = new Err("XTSE1430");
    public static final Err XTTE1000 = new Err("XTTE1000");

    private Err(final String code) {
        super(NAMESPACE_URI, code, "err");
    }
}
