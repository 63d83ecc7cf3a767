// Stand-in for org.genxdm.xslt.v20.model.instruction: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction;

import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

/**
 * xsl:number.
 */
public interface TmNumber extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute {
    String getLevel();

    void setLevel(String level);

    TmPattern getCount();

    void setCount(TmPattern count);

    TmPattern getFrom();

    void setFrom(TmPattern from);

    TmExpression getValue();

    void setValue(TmExpression value);

    TmAVT getFormat();

    void setFormat(TmAVT format);

    TmAVT getLang();

    void setLang(TmAVT lang);

    TmAVT getLetterValue();

    void setLetterValue(TmAVT letterValue);

    TmAVT getOrdinal();

    void setOrdinal(TmAVT ordinal);

    TmAVT getGroupingSeparator();

    void setGroupingSeparator(TmAVT groupingSeparator);

    TmAVT getGroupingSize();

    void setGroupingSize(TmAVT groupingSize);
}
