// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

import java.net.URI;
import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
import org.genxdm.xslt.v20.model.instruction.conditional.TmFor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEach;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEachGroup;
import org.genxdm.xslt.v20.model.instruction.conditional.TmIf;
import org.genxdm.xslt.v20.model.instruction.conditional.TmOtherwise;
import org.genxdm.xslt.v20.model.instruction.conditional.TmWhen;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopy;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopyOf;
import org.genxdm.xslt.v20.model.instruction.debug.TmMessage;
import org.genxdm.xslt.v20.model.instruction.debug.TmTiming;
import org.genxdm.xslt.v20.model.instruction.debug.TmTrace;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmAttribute;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmComment;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmElement;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmProcessingInstruction;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmText;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmValueOf;
import org.genxdm.xslt.v20.model.instruction.rules.TmApplyTemplates;
import org.genxdm.xslt.v20.model.instruction.rules.TmCallTemplate;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;
import org.genxdm.xslt.v20.model.toplevel.TmTemplate;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmAttributeSet;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmBinding;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmCharacterMap;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDecimalFormat;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmImport;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmInclude;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmKey;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmNamespaceAlias;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputElement;
import org.genxdm.xslt.v20.model.variparam.TmIn;
import org.genxdm.xslt.v20.model.variparam.TmLet;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

/**
 * Makes model nodes.
 */
public interface TmNodeFactory {
    TmModule createModule(URI documentURI);

    <N, A> TmTransform createTransform(TypedContext<N, A> tcx);

    TmBinding createBinding(QName name, TmExpression select, SequenceType type, Boolean required, List<TmInsideTemplateBody> templateBody, boolean external);

    TmParam createParam(QName name, TmExpression select, SequenceType type, Boolean required, Boolean tunnel);

    TmApplyTemplates createApplyTemplates();

    TmChoose createChoose();

    TmWhen createWhen();

    TmOtherwise createOtherwise();

    TmDecimalFormat createDecimalFormat();

    TmKey createKey();

    TmTemplate createTemplate(SequenceType requiredOutputType);

    TmCharacterMap createCharacterMap();

    TmImport createImport();

    TmInclude createInclude();

    TmAttributeSet createAttributeSet();

    TmAttribute createAttribute();

    TmFunction createFunction();

    TmNamespaceAlias createNamespaceAlias();

    TmPreserveOrStripSpace createPreserveOrStripSpace(boolean strip);

    TmWithParam createWithParam(QName name, SequenceType type, Boolean tunnel);

    TmSort createSort();

    TmCallTemplate createCallTemplate();

    TmCharacters createCharacters(String chars);

    TmComment createComment();

    TmCopy createCopy(List<QName> useAttributeSets);

    TmCopyOf createCopyOf();

    TmElement createElement(TmAVT name, List<QName> useAttributeSets);

    TmFor createFor();

    TmForEach createForEach();

    TmForEachGroup createForEachGroup();

    TmIf createIf();

    TmLet createLet(QName name, TmExpression select, SequenceType type);

    TmIn createIn();

    TmLiteralResultElement createLiteralResultElement(List<QName> useAttributeSets);

    TmMessage createMessage();

    TmNumber createNumber();

    TmOutputElement createOutput();

    TmProcessingInstruction createProcessingInstruction();

    TmResultDocument createResultDocument();

    TmSequence createSequence();

    TmText createText();

    TmTiming createTiming();

    TmTrace createTrace();

    TmValueOf createValueOf();

    TmVariable createVariable();
}
