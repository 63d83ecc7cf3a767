/*
 * Builds each kind of node in the stylesheet model, one create method per node type, each
 * returning a new concrete node from this package behind its model interface. Method arguments go
 * straight to the node constructors; most nodes start empty and are filled afterwards through
 * their setters and addChild, which is also where parent links are set. The factory keeps no
 * fields, so one instance can be shared across any number of modules.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNodeFactory;
import org.genxdm.xslt.v20.model.TmTransform;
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

public class TmNodeFactoryImpl implements TmNodeFactory
{
	public TmNodeFactoryImpl()
	{
		/* no op */
	}

	@Override
	public TmModule createModule(URI documentURI)
	{
		// The URI must be non-null; TmModuleNode checks it with PreCondition and fails otherwise.
		return new TmModuleNode(documentURI);
	}
	
	@Override
	public <N,A> TmTransform createTransform(TypedContext<N,A> pcx)
	{
		// The typed context is not handed to the transform node; every call yields an independent
		// empty transform.
		return new TmTransformNode();
	}
	
	@Override
	public TmBinding createBinding(QName name, TmExpression select, SequenceType type, Boolean required, List<TmInsideTemplateBody> templateBody, boolean external)
	{
		// All six arguments, including the Boolean for required and the external flag, are passed
		// unchanged; this method checks none of them.
		return new TmBindingImpl(name, select, type, required, templateBody, external);
	}
	
	@Override
	public TmParam createParam(QName name, TmExpression select, SequenceType type, Boolean required, Boolean tunnel)
	{
		// Required and tunnel are Boolean objects, so a null can reach TmParamImpl unchanged.
		return new TmParamImpl(name, select, type, required, tunnel);
	}
	
	@Override
	public TmApplyTemplates createApplyTemplates()
	{
		return new TmApplyTemplatesNode();
	}
	
	@Override
	public TmChoose createChoose()
	{
		return new TmChooseNode();
	}

	@Override
	public TmWhen createWhen()
	{
		return new TmWhenNode();
	}
	
	@Override
	public TmOtherwise createOtherwise()
	{
		return new TmOtherwiseNode();
	}

	@Override
	public TmDecimalFormat createDecimalFormat()
	{
		return new TmDecimalFormatNode();
	}

	@Override
	public TmKey createKey()
	{
		return new TmKeyNode();
	}

	@Override
	public TmTemplate createTemplate(SequenceType requiredOutputType)
	{
		// The required output type is fixed at construction, unlike most other nodes here, which
		// take their settings through setters afterwards.
		return new TmTemplateNode(requiredOutputType);
	}

	@Override
	public TmCharacterMap createCharacterMap()
	{
		return new TmCharacterMapNode();
	}

	@Override
	public TmImport createImport()
	{
		return new TmImportNode();
	}

	@Override
	public TmInclude createInclude()
	{
		return new TmIncludeNode();
	}

	@Override
	public TmAttributeSet createAttributeSet()
	{
		return new TmAttributeSetNode();
	}

	@Override
	public TmAttribute createAttribute()
	{
		return new TmAttributeNode();
	}

	@Override
	public TmFunction createFunction()
	{
		return new TmFunctionNode();
	}

	@Override
	public TmNamespaceAlias createNamespaceAlias()
	{
		return new TmNamespaceAliasNode();
	}

	@Override
	public TmPreserveOrStripSpace createPreserveOrStripSpace(boolean strip)
	{
		// One node class covers both whitespace declarations; the flag passed here is the only
		// thing that tells them apart.
		return new TmPreserveOrStripSpaceNode(strip);
	}

	@Override
	public TmWithParam createWithParam(QName name, SequenceType type, Boolean tunnel)
	{
		// Name, type and tunnel are fixed at creation; no select expression is among the
		// arguments.
		return new TmWithParamNode(name, type, tunnel);
	}

	@Override
	public TmSort createSort()
	{
		return new TmSortNode();
	}

	@Override
	public TmCallTemplate createCallTemplate()
	{
		return new TmCallTemplateNode();
	}

	@Override
	public TmCharacters createCharacters(String chars)
	{
		// The string is handed to the node as is; TmMessageNode and TmOtherwiseNode later drop it
		// in addChild when it is whitespace only.
		return new TmCharactersNode(chars);
	}

	@Override
	public TmComment createComment()
	{
		return new TmCommentNode();
	}

	@Override
	public TmCopy createCopy(List<QName> useAttributeSets)
	{
		// Copy takes its attribute-set names at creation, while copy-of below takes no arguments
		// at all.
		return new TmCopyNode(useAttributeSets);
	}

	@Override
	public TmCopyOf createCopyOf()
	{
		return new TmCopyOfNode();
	}

	@Override
	public TmElement createElement(TmAVT name, List<QName> useAttributeSets)
	{
		// The element name arrives as an attribute value template, so it can be computed at run
		// time rather than fixed in the stylesheet.
		return new TmElementNode(name, useAttributeSets);
	}

	@Override
	public TmFor createFor()
	{
		return new TmForNode();
	}

	@Override
	public TmForEach createForEach()
	{
		return new TmForEachNode();
	}

	@Override
	public TmForEachGroup createForEachGroup()
	{
		return new TmForEachGroupNode();
	}

	@Override
	public TmIf createIf()
	{
		return new TmIfNode();
	}

	@Override
	public TmLet createLet(QName name, TmExpression select, SequenceType type)
	{
		// A let node takes its name, select and type at creation, where a variable node from
		// createVariable takes none.
		return new TmLetNode(name, select, type);
	}

	@Override
	public TmIn createIn()
	{
		return new TmInNode();
	}

	@Override
	public TmLiteralResultElement createLiteralResultElement(List<QName> useAttributeSets)
	{
		// The list of attribute-set names is passed unchanged to the node; this factory neither
		// copies nor checks it.
		return new TmLiteralResultElementNode(useAttributeSets);
	}

	@Override
	public TmMessage createMessage()
	{
		// Message nodes start with no select, no terminate value and an empty body.
		return new TmMessageNode();
	}

	@Override
	public TmNumber createNumber()
	{
		return new TmNumberNode();
	}

	@Override
	public TmOutputElement createOutput()
	{
		return new TmOutputNode();
	}

	@Override
	public TmProcessingInstruction createProcessingInstruction()
	{
		return new TmProcessingInstructionNode();
	}

	@Override
	public TmResultDocument createResultDocument()
	{
		return new TmResultDocumentNode();
	}

	@Override
	public TmSequence createSequence()
	{
		return new TmSequenceNode();
	}

	@Override
	public TmText createText()
	{
		return new TmTextNode();
	}

	@Override
	public TmTiming createTiming()
	{
		return new TmTimingNode();
	}

	@Override
	public TmTrace createTrace()
	{
		return new TmTraceNode();
	}

	@Override
	public TmValueOf createValueOf()
	{
		return new TmValueOfNode();
	}

	@Override
	public TmVariable createVariable()
	{
		// The variable node gets no constructor arguments, so all its settings come after
		// creation.
		return new TmVariableImpl();
	}
}
