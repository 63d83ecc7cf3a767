/*
 * Rebuilds a parsed XSLT module as a new tree of factory-made nodes. XPath expressions and AVT
 * expression parts are rewritten through QmExprNormalizer, and the input nodes are left unchanged.
 * For the transform, the splitter orders global bindings by their dependency graph, then other
 * declarations, templates and merged attribute sets, and each rebuilt element is added to the new
 * transform in that order. Visit methods return nothing: top-level visits push their new node on
 * m_topsStack, instruction visits push on m_exprStack, and the caller pops straight after accept.
 * Template bodies are also restructured, so that each local variable becomes a TmLocalScope
 * holding every instruction that follows it.
 */
package com.tibco.genxdm.processor.xslt.build;

import com.tibco.genxdm.processor.xslt.err.XTSE0710;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.factories.ExprFactory;
import org.genxdm.processor.xpath.v20.factories.QmExprNormalizer;
import org.genxdm.processor.xpath.v20.widget.Topology;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.model.QmExpr;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.SerializationProperties;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmModuleVisitor;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.TmNodeFactory;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmAVTPart;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.common.TmModeToken;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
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
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElementAttribute;
import org.genxdm.xslt.v20.model.toplevel.TmTemplate;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmAttributeSet;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmBinding;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmCharacterMap;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDecimalFormat;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDeclarationElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmImport;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmInclude;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmKey;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmNamespaceAlias;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputProperties;
import org.genxdm.xslt.v20.model.variparam.TmLocalScope;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

/**
 * Implements the visitor in two roles: visit methods build replacement nodes and report them
 * through the two stacks, while the private normalize overloads call those visits and also rebuild
 * sorts, params, with-params and attributes directly, without the visitor.
 */
public final class TmModuleNormalizer implements TmModuleVisitor
{
	/**
	 * Every replacement node, including merged attribute sets and output elements, is created
	 * through this factory.
	 */
	public TmModuleNormalizer(final TmNodeFactory nodeFactory)
	{
		m_nodeFactory = nodeFactory;
	}

	/**
	 * Rework the supplied module to normalize its expressions.
	 * 
	 * @param module A fully-parsed and qname-resolved module.
	 * @param pcx A type-aware, module-aware, static context for the module's primary expression.
	 * @param xtk The language toolkit used when splitting the transform.
	 * 
	 * @return A new module built from the old one, but with rewritten expressions.
	 */

	public <N,A> TmModule normalize(final TmModule module, final TypedContext<N, A> pcx, final LanguageToolkit xtk)
	{
		// Only the document URI and the three namespace settings are carried over from the old
		// module; the rest is attached below from rebuilt parts.
		final TmModule newModule = m_nodeFactory.createModule(module.getDocumentURI());
		newModule.setExcludeResultNamespaces(module.getExcludeResultNamespaces());
		newModule.setExtensionElementNamespaces(module.getExtensionElementNamespaces());
		newModule.setXPathDefaultNamespace(module.getXPathDefaultNamespace());

		/*
		 * The normalization process does not alter the existing nodes.
		 * We rebuild levels from the root downwards.
		 */

		if (module.getTransform() != null)
		{
			// The language toolkit is needed only on this path, where the transform is split into
			// bindings, declarations, templates and attribute sets.
			final TmTransform rewrittenTransform = normalize(module.getTransform(), pcx, xtk);
			newModule.setTransform(rewrittenTransform);
		}

		if (module.getLRE() != null)
		{
			final TmLiteralResultElement literalResultElement = module.getLRE();
			literalResultElement.accept(this, pcx);
			// The simplified-stylesheet root element is rebuilt through the private LRE overload,
			// which normalizes its body and literal attribute values.
			final TmLiteralResultElement newLRE = normalize(module.getLRE(), pcx);
			newModule.setLRE(newLRE);
		}

		// A module with neither transform nor LRE yields a module carrying only the copied URI and
		// namespace settings.
		return newModule;
	}

	/**
	 * Pushes nothing: attribute sets are merged and added directly by the transform normalizer,
	 * which never routes them through accept-and-pop.
	 */
	public void visit(final TmAttributeSet attributeSet)
	{
	}

	public void visit(final TmCharacterMap oldCharMap)
	{
		final TmCharacterMap newCharMap = m_nodeFactory.createCharacterMap();
		newCharMap.setName(oldCharMap.getName());
		copyNodeMarkupInfo(oldCharMap, newCharMap);
		// DO NOT normalize the "use-character-maps" list.
		newCharMap.getUseCharacterMaps().addAll(oldCharMap.getUseCharacterMaps());
		// Top-level visits report their result on m_topsStack, and normalize(TmTransform) pops it
		// right after accept.
		m_topsStack.push(newCharMap);
	}

	public void visit(final TmDecimalFormat decimalFormat)
	{
		final TmDecimalFormat newDFormat = m_nodeFactory.createDecimalFormat();
		copyNodeMarkupInfo(decimalFormat, newDFormat);
		m_topsStack.push(newDFormat);
	}

	/**
	 * Unlike the template visit, the body is appended before the argument params, so in the new
	 * function's children the params follow the body.
	 */
	public <N,A> void visit(final TmFunction function, final TypedContext<N, A> tcx)
	{
		final TmFunction newFunction = m_nodeFactory.createFunction();
		newFunction.setName(function.getName());
		newFunction.setOverride(function.getOverride());
		newFunction.setReturnType(function.getReturnType());
		copyNodeMarkupInfo(function, newFunction);
		normalize(function, newFunction, tcx);
		for (final TmParam arg : function.getArguments())
		{
			newFunction.addChild(normalize(arg, tcx));
		}
		m_topsStack.push(newFunction);
	}

	public <N,A> void visit(final TmKey key, final TypedContext<N, A> tcx)
	{
		final TmKey newKey = m_nodeFactory.createKey();
		copyNodeMarkupInfo(key, newKey);
		newKey.setName(key.getName());
		// The match pattern is copied as it is, and only the use expression goes through
		// expression normalization.
		if (key.getMatch() != null)
		{
			newKey.setMatch(key.getMatch());
		}
		if (key.getUse() != null)
		{
			newKey.setUse(normalize(key.getUse(), tcx));
		}
		m_topsStack.push(newKey);
	}

	public void visit(final TmImport module)
	{
		final TmImport newTmImport = m_nodeFactory.createImport();
		newTmImport.setHRef(module.getHRef());
		copyNodeMarkupInfo(module, newTmImport);
		m_topsStack.push(newTmImport);
	}

	public void visit(final TmInclude module)
	{
		final TmInclude newTmInclude = m_nodeFactory.createInclude();
		newTmInclude.setHRef(module.getHRef());
		copyNodeMarkupInfo(module, newTmInclude);
		m_topsStack.push(newTmInclude);
	}

	public void visit(final TmNamespaceAlias namespaceAlias)
	{
		final TmNamespaceAlias newAlias = m_nodeFactory.createNamespaceAlias();
		newAlias.setLiteralNamespaceBinding(namespaceAlias.getLiteralNamespaceBinding());
		newAlias.setTargetNamespaceBinding(namespaceAlias.getTargetNamespaceBinding());
		copyNodeMarkupInfo(namespaceAlias, newAlias);
		m_topsStack.push(newAlias);
	}

	public void visit(final TmOutputElement output)
	{
		// Output declarations must not reach the visitor, because normalize(TmTransform) recreates
		// them from the output-properties map; if one arrives, an AssertionError carrying the node
		// is thrown.
		throw new AssertionError(output);

	}

	public void visit(final TmPreserveOrStripSpace preserveOrStripSpace)
	{
		final TmPreserveOrStripSpace newPreserverOrStrip = m_nodeFactory.createPreserveOrStripSpace(preserveOrStripSpace
				.isStripSpace());
		// The element-name list is copied entry by entry into the new node's own list.
		newPreserverOrStrip.getElements().addAll(preserveOrStripSpace.getElements());
		copyNodeMarkupInfo(preserveOrStripSpace, newPreserverOrStrip);
		m_topsStack.push(newPreserverOrStrip);
	}

	public <N,A> void visit(final TmTemplate oldTemplate, final TypedContext<N, A> tcx)
	{
		final SequenceType type = oldTemplate.getAsType();
		// The as-type is given to the factory when the template is created, not set afterwards.
		final TmTemplate newTemplate = m_nodeFactory.createTemplate(type);
		newTemplate.setName(oldTemplate.getName());
		newTemplate.setMatch(oldTemplate.getMatch());
		newTemplate.setPriorityOverride(oldTemplate.getPriorityOverride());
		// A null mode list is tolerated and simply adds no modes.
		if (oldTemplate.getModes() != null)
		{
			for (final TmModeToken beforeMode : oldTemplate.getModes())
			{
				newTemplate.addMode(beforeMode);
			}
		}
		copyNodeMarkupInfo(oldTemplate, newTemplate);

		// Params are added before the body, so they are the first children, ahead of any local
		// scopes built from the body.
		for (final TmParam beforeParam : oldTemplate.getArguments())
		{
			newTemplate.addChild(normalize(beforeParam, tcx));
		}

		normalize(oldTemplate, newTemplate, tcx);
		m_topsStack.push(newTemplate);
	}

	public <N,A> void visit(final TmBinding oldBinding, final TypedContext<N, A> tcx, final LanguageToolkit xtk)
	{
		final QName oldName = oldBinding.getName();
		final SequenceType oldAsType = oldBinding.getAsType();
		final Boolean oldRequired = oldBinding.isRequired();
		final boolean oldExternal = oldBinding.isExternal();
		final TmExpression oldSelect = oldBinding.getSelect();
		// A binding without select gets null here, because the expression normalizer passes null
		// through; the body is rebuilt by normalizeList, so local variables inside it become
		// nested scopes.
		final TmExpression newSelect = normalize(oldSelect, tcx);
		final List<TmInsideTemplateBody> oldTemplateBody = oldBinding.getTemplateBody();
		final List<TmInsideTemplateBody> newTemplateBody = normalizeList(oldTemplateBody, tcx);
		final TmBinding newBinding = m_nodeFactory.createBinding(oldName, newSelect, oldAsType, oldRequired,
				newTemplateBody, oldExternal);
		copyNodeMarkupInfo(oldBinding, newBinding);
		m_topsStack.push(newBinding);
	}

	public <N,A> void visit(final TmApplyTemplates applyTemplates, final TypedContext<N, A> pcx)
	{
		final TmApplyTemplates newApplyTemplates = m_nodeFactory.createApplyTemplates();
		// The select is optional; without one the new node gets no select.
		if (applyTemplates.getSelect() != null)
		{
			newApplyTemplates.setSelect(normalize(applyTemplates.getSelect(), pcx));
		}
		newApplyTemplates.setMode(applyTemplates.getMode());
		// The use-current flag only has an argument-free setter, so it is copied only when true.
		if (applyTemplates.getUseCurrent())
		{
			newApplyTemplates.setUseCurrent();
		}
		copyNodeMarkupInfo(applyTemplates, newApplyTemplates);

		// Children are added with-params first and then sorts, and each group keeps its original
		// order.
		for (final TmWithParam beforeWithParam : applyTemplates.getWithParamList())
		{
			final TmWithParam afterWithParam = normalize(beforeWithParam, pcx);
			newApplyTemplates.addChild(afterWithParam);
		}
		for (final TmSort beforeSort : applyTemplates.getSortList())
		{
			newApplyTemplates.addChild(normalize(beforeSort, pcx));
		}
		// Instruction visits report their result on m_exprStack, and the template-body normalize
		// pops it right after accept.
		m_exprStack.push(newApplyTemplates);
	}

	public <N,A> void visit(final TmAttribute attribute, final TypedContext<N, A> tcx)
	{
		// The attribute rebuilding lives in a private overload because merged attribute sets reuse
		// it without going through the visitor.
		m_exprStack.push(normalize(attribute, tcx));
	}

	public <N,A> void visit(final TmCallTemplate callTemplate, final TypedContext<N, A> pcx)
	{
		final TmCallTemplate newCallTemplate = m_nodeFactory.createCallTemplate();
		newCallTemplate.setName(callTemplate.getName());
		copyNodeMarkupInfo(callTemplate, newCallTemplate);
		for (final TmWithParam beforeWithParam : callTemplate.getWithParamList())
		{
			final TmWithParam afterWithParam = normalize(beforeWithParam, pcx);
			newCallTemplate.addChild(afterWithParam);
		}
		m_exprStack.push(newCallTemplate);
	}

	public <N,A> void visit(final TmCharacters chars, final TypedContext<N, A> pcx)
	{
		// The character node is rebuilt from its string value and gets only the three namespace
		// settings, not base URI, bindings or version.
		final TmCharacters newChars = m_nodeFactory.createCharacters(chars.getStringValue());
		newChars.setExcludeResultNamespaces(chars.getExcludeResultNamespaces());
		newChars.setExtensionElementNamespaces(chars.getExtensionElementNamespaces());
		newChars.setXPathDefaultNamespace(chars.getXPathDefaultNamespace());
		m_exprStack.push(newChars);
	}

	public <N,A> void visit(final TmChoose choose, final TypedContext<N, A> pcx)
	{
		final TmChoose newChoose = m_nodeFactory.createChoose();
		copyNodeMarkupInfo(choose, newChoose);
		// Each branch gets its test normalized and its body rebuilt, and the branches keep their
		// order, with the optional otherwise added last.
		for (final TmWhen when : choose.getWhenList())
		{
			final TmWhen newWhen = m_nodeFactory.createWhen();
			newWhen.setTest(normalize(when.getTest(), pcx));
			normalize(when, newWhen, pcx);
			newChoose.addChild(newWhen);
		}
		if (choose.getOtherwise() != null)
		{
			final TmOtherwise otherwise = choose.getOtherwise();
			final TmOtherwise newOtherwise = m_nodeFactory.createOtherwise();
			normalize(otherwise, newOtherwise, pcx);
			newChoose.addChild(newOtherwise);
		}
		m_exprStack.push(newChoose);
	}

	public <N,A> void visit(final TmComment comment, final TypedContext<N, A> pcx)
	{
		final TmComment newComment = m_nodeFactory.createComment();
		copyNodeMarkupInfo(comment, newComment);
		if (comment.getSelect() != null)
		{
			newComment.setSelect(normalize(comment.getSelect(), pcx));
		}
		normalize(comment, newComment, pcx);
		m_exprStack.push(newComment);
	}

	public <N,A> void visit(final TmCopy copy, final TypedContext<N, A> pcx)
	{
		final List<QName> attSetNames = new ArrayList<QName>();
		// The factory receives an empty list, and the attribute-set names are then added through
		// the new node's own list.
		final TmCopy newCopy = m_nodeFactory.createCopy(attSetNames);
		/* FIXME: we aren't considering the attribute sets seen earlier, as we should. */
		for (final QName beforeAttSetName : copy.getUseAttributeSets())
		{
			newCopy.getUseAttributeSets().add(beforeAttSetName);
		}
		copyNodeMarkupInfo(copy, newCopy);
		normalize(copy, newCopy, pcx);
		m_exprStack.push(newCopy);
	}

	public <N,A> void visit(final TmCopyOf copyOf, final TypedContext<N, A> pcx)
	{
		final TmCopyOf newCopyOf = m_nodeFactory.createCopyOf();
		copyNodeMarkupInfo(copyOf, newCopyOf);
		newCopyOf.setCopyNamespaces(copyOf.getCopyNamespaces());
		if (copyOf.getSelect() != null)
		{
			final TmExpression selectBefore = copyOf.getSelect();
			final TmExpression selectAfter = normalize(selectBefore, pcx);
			newCopyOf.setSelect(selectAfter);
		}
		m_exprStack.push(newCopyOf);
	}

	public <N,A> void visit(final TmElement element, final TypedContext<N, A> pcx)
	{
		// The name is an AVT, so the AVT normalizer returns the same object when no part changed.
		final TmAVT newName = normalize(element.getName(), pcx);
		final List<QName> useAttributeSets;
		if (element.hasUseAttributeSets())
		{
			useAttributeSets = new ArrayList<QName>(element.getUseAttributeSets().size());
			for (final QName oldUse : element.getUseAttributeSets())
			{
				useAttributeSets.add(oldUse);
			}
		}
		else
		{
			// An element without use-attribute-sets gets the shared immutable empty list, so
			// nothing can be added to that list later.
			useAttributeSets = Collections.emptyList();
		}
		final TmElement newElement = m_nodeFactory.createElement(newName, useAttributeSets);
		copyNodeMarkupInfo(element, newElement);
		// A missing namespace AVT stays null, because the AVT normalizer passes null through.
		newElement.setNamespace(normalize(element.getNamespace(), pcx));

		normalize(element, newElement, pcx);
		m_exprStack.push(newElement);
	}

	public <N,A> void visit(final TmForEach forEach, final TypedContext<N, A> pcx)
	{
		final TmForEach newForEach = m_nodeFactory.createForEach();
		if (forEach.getSelect() != null)
		{
			newForEach.setSelect(normalize(forEach.getSelect(), pcx));
		}
		// Sorts are added as children ahead of the normalized body.
		for (final TmSort beforeSort : forEach.getSortList())
		{
			newForEach.addChild(normalize(beforeSort, pcx));
		}
		normalize(forEach, newForEach, pcx);
		copyNodeMarkupInfo(forEach, newForEach);
		m_exprStack.push(newForEach);
	}

	public <N,A> void visit(final TmForEachGroup forEachGroup, final TypedContext<N, A> pcx)
	{
		final TmForEachGroup newForEachGroup = m_nodeFactory.createForEachGroup();
		if (forEachGroup.getSelect() != null)
		{
			newForEachGroup.setSelect(normalize(forEachGroup.getSelect(), pcx));
		}
		if (forEachGroup.getGroupBy() != null)
		{
			newForEachGroup.setGroupBy(normalize(forEachGroup.getGroupBy(), pcx));
		}
		if (forEachGroup.getGroupAdjacent() != null)
		{
			newForEachGroup.setGroupAdjacent(normalize(forEachGroup.getGroupAdjacent(), pcx));
		}
		// The starting-with and ending-with values are copied unchanged; only select, group-by and
		// group-adjacent are normalized.
		if (forEachGroup.getGroupStartingWith() != null)
		{
			newForEachGroup.setGroupStartingWith(forEachGroup.getGroupStartingWith());
		}
		if (forEachGroup.getGroupEndingWith() != null)
		{
			newForEachGroup.setGroupEndingWith(forEachGroup.getGroupEndingWith());
		}
		for (final TmSort beforeSort : forEachGroup.getSortList())
		{
			newForEachGroup.addChild(normalize(beforeSort, pcx));
		}
		normalize(forEachGroup, newForEachGroup, pcx);
		copyNodeMarkupInfo(forEachGroup, newForEachGroup);
		m_exprStack.push(newForEachGroup);
	}

	public <N,A> void visit(final TmIf tmIf, final TypedContext<N, A> pcx)
	{
		final TmIf newIf = m_nodeFactory.createIf();
		normalize(tmIf, newIf, pcx);
		if (tmIf.getTest() != null)
		{
			newIf.setTest(normalize(tmIf.getTest(), pcx));
		}
		copyNodeMarkupInfo(tmIf, newIf);
		m_exprStack.push(newIf);
	}

	public <N,A> void visit(final TmLiteralResultElement lre, final TypedContext<N, A> tcx)
	{
		// The private LRE overload does the work, and the visit only reports the result on the
		// instruction stack.
		final TmLiteralResultElement normalLRE = normalize(lre, tcx);
		m_exprStack.push(normalLRE);
	}

	/**
	 * Pushes nothing; local scopes are produced by normalizeList rather than rebuilt through this
	 * visit.
	 */
	public <N,A> void visit(final TmLocalScope scope, final TypedContext<N, A> tcx)
	{
	}

	public <N,A> void visit(final TmMessage message, final TypedContext<N, A> pcx)
	{
		final TmMessage newMessage = m_nodeFactory.createMessage();
		copyNodeMarkupInfo(message, newMessage);
		if (message.getSelect() != null)
		{
			newMessage.setSelect(normalize(message.getSelect(), pcx));
		}
		// Terminate is an AVT and may be null, which the AVT normalizer passes through unchanged.
		newMessage.setTerminate(normalize(message.getTerminate(), pcx));
		normalize(message, newMessage, pcx);
		m_exprStack.push(newMessage);
	}

	public <N,A> void visit(final TmNumber number, final TypedContext<N, A> pcx)
	{
		final TmNumber newNumber = m_nodeFactory.createNumber();
		copyNodeMarkupInfo(number, newNumber);
		newNumber.setLevel(number.getLevel());
		// Count and from are copied unchanged, while value, select and the six formatting AVTs are
		// normalized.
		if (number.getCount() != null)
		{
			newNumber.setCount(number.getCount());
		}
		if (number.getFrom() != null)
		{
			newNumber.setFrom(number.getFrom());
		}
		if (number.getValue() != null)
		{
			newNumber.setValue(normalize(number.getValue(), pcx));
		}
		if (number.getSelect() != null)
		{
			newNumber.setSelect(normalize(number.getSelect(), pcx));
		}
		newNumber.setFormat(normalize(number.getFormat(), pcx));
		newNumber.setLang(normalize(number.getLang(), pcx));
		newNumber.setLetterValue(normalize(number.getLetterValue(), pcx));
		newNumber.setOrdinal(normalize(number.getOrdinal(), pcx));
		newNumber.setGroupingSeparator(normalize(number.getGroupingSeparator(), pcx));
		newNumber.setGroupingSize(normalize(number.getGroupingSize(), pcx));
		m_exprStack.push(newNumber);
	}

	public <N,A> void visit(final TmProcessingInstruction pi, final TypedContext<N, A> pcx)
	{
		final TmProcessingInstruction newPi = m_nodeFactory.createProcessingInstruction();
		newPi.setName(normalize(pi.getName(), pcx));
		copyNodeMarkupInfo(pi, newPi);
		if (pi.getSelect() != null)
		{
			newPi.setSelect(normalize(pi.getSelect(), pcx));
		}
		normalize(pi, newPi, pcx);
		m_exprStack.push(newPi);
	}

	public <N,A> void visit(final TmResultDocument rd, final TypedContext<N, A> pcx)
	{
		final TmResultDocument newRd = m_nodeFactory.createResultDocument();
		copyNodeMarkupInfo(rd, newRd);
		// The format name is copied as it is, while the href AVT is normalized.
		newRd.setFormatName(rd.getFormatName());
		newRd.setHRef(normalize(rd.getHRef(), pcx));
		normalize(rd, newRd, pcx);
		m_exprStack.push(newRd);
	}

	public <N,A> void visit(final TmSequence sequence, final TypedContext<N, A> pcx)
	{
		final TmSequence newSequence = m_nodeFactory.createSequence();
		copyNodeMarkupInfo(sequence, newSequence);
		if (sequence.getSelect() != null)
		{
			newSequence.setSelect(normalize(sequence.getSelect(), pcx));
		}
		m_exprStack.push(newSequence);
	}

	public <N,A> void visit(final TmText text, final TypedContext<N, A> pcx)
	{
		final TmText newText = m_nodeFactory.createText();
		copyNodeMarkupInfo(text, newText);
		// The existing character nodes are attached to the new text node as they are, not rebuilt.
		for (final TmCharacters chars : text.getText())
		{
			newText.addChild(chars);
		}
		newText.setDisableOutputEscaping(text.getDisableOutputEscaping());
		m_exprStack.push(newText);
	}

	public <N,A> void visit(final TmTiming timing, final TypedContext<N, A> pcx)
	{
		final TmTiming newTiming = m_nodeFactory.createTiming();
		copyNodeMarkupInfo(timing, newTiming);
		// Timing and trace carry only markup information and a rebuilt body.
		normalize(timing, newTiming, pcx);
		m_exprStack.push(newTiming);

	}

	public <N,A> void visit(final TmTrace trace, final TypedContext<N, A> pcx)
	{
		final TmTrace newTrace = m_nodeFactory.createTrace();
		copyNodeMarkupInfo(trace, newTrace);
		normalize(trace, newTrace, pcx);
		m_exprStack.push(newTrace);

	}

	public <N,A> void visit(final TmValueOf valueOf, final TypedContext<N, A> pcx)
	{
		final TmValueOf newValueOf = m_nodeFactory.createValueOf();
		copyNodeMarkupInfo(valueOf, newValueOf);
		normalize(valueOf, newValueOf, pcx);
		newValueOf.setDisableOutputEscaping(valueOf.getDisableOutputEscaping());
		if (valueOf.getSelect() != null)
		{
			newValueOf.setSelect(normalize(valueOf.getSelect(), pcx));
		}
		newValueOf.setSeparator(normalize(valueOf.getSeparator(), pcx));
		m_exprStack.push(newValueOf);
	}

	public <N,A> void visit(final TmVariable variable, final TypedContext<N, A> pcx)
	{
		final TmVariable newVariableDecl = m_nodeFactory.createVariable();
		copyNodeMarkupInfo(variable, newVariableDecl);

		// Variables met by normalizeList become local scopes and never reach this visit; it
		// rebuilds a variable that is accepted on its own.
		normalize(variable, newVariableDecl, pcx);
		if (variable.getSelect() != null)
		{
			newVariableDecl.setSelect(normalize(variable.getSelect(), pcx));
		}
		newVariableDecl.setName(variable.getName());
		newVariableDecl.setAsType(variable.getAsType());
		m_exprStack.push(newVariableDecl);
	}

	/**
	 * Expands use-attribute-sets names into a flat list of normalized attributes, depth first, so
	 * for each set in a named group the attributes of the sets it uses come before its own. For
	 * example, if set A uses B, B holds b1 and A holds a1, the names [A] yield [b1, a1]. It reads
	 * m_attributeSetGroups, so it works only after normalize(TmTransform) has stored the groups.
	 */
	private <N,A> List<TmAttribute> getInheritedAttributes(final Iterable<QName> useAttributeSets,
			final TypedContext<N, A> pcx)
	{
		final ArrayList<TmAttribute> attributes = new ArrayList<TmAttribute>();

		for (final QName name : useAttributeSets)
		{
			final LinkedList<TmAttributeSet> sets = m_attributeSetGroups.get(name);
			if (sets == null)
			{
				// A name that matches no attribute-set group is reported as static error XTSE0710.
				throw new XTSE0710(name);
			}

			for (final TmAttributeSet oldAttributeSet : sets)
			{
				/*
				 * Attributes of the used attribute sets come first, followed by the
				 * set's own attributes.
				 */
				for (final TmAttribute oldAttribute : getInheritedAttributes(oldAttributeSet.getUseAttributeSets(), pcx))
				{
					// These attributes were already normalized by the recursive call, so they are
					// added without another pass.
					attributes.add(oldAttribute);
				}

				for (final TmAttribute oldAttribute : oldAttributeSet.getLocalAttributes())
				{
					final TmAttribute newAttribute = normalize(oldAttribute, pcx);
					attributes.add(newAttribute);
				}
			}
		}
		return attributes;
	}

	/**
	 * Uses the visitor for dispatch: the visit for the accepted node pushes its rebuilt form on
	 * m_exprStack and this method pops it. A visit that pushes nothing would make the pop return
	 * an unrelated entry or throw EmptyStackException.
	 */
	private <N,A> TmInsideTemplateBody normalize(final TmInsideTemplateBody insider, final TypedContext<N, A> tcx)
	{
		insider.accept(this, tcx);
		return m_exprStack.pop();
	}

	private <N,A> TmParam normalize(final TmParam oldParam, final TypedContext<N, A> tcx)
	{
		final QName oldName = oldParam.getName();
		// A param with no select gets a null select, because the expression normalizer passes null
		// through.
		final TmExpression newSelect = normalize(oldParam.getSelect(), tcx);

		final SequenceType oldAsType = oldParam.getAsType();
		final Boolean oldRequired = oldParam.getRequired();
		final Boolean oldTunnel = oldParam.getTunnel();
		final TmParam newParam = m_nodeFactory.createParam(oldName, newSelect, oldAsType, oldRequired, oldTunnel);
		copyNodeMarkupInfo(oldParam, newParam);
		normalize(oldParam, newParam, tcx);
		return newParam;
	}

	/**
	 * Rebuilds the transform in a fixed child order: global bindings sorted by their graph, other
	 * declarations, templates, merged attribute sets, and finally one output element for each
	 * output-properties entry.
	 */
	private <N,A> TmTransform normalize(final TmTransform transform, final TypedContext<N,A> tcx, final LanguageToolkit xtk)
	{
		final TmTransform newTransform = m_nodeFactory.createTransform(tcx);
		newTransform.setId(transform.getId());
		copyNodeMarkupInfo(transform, newTransform);

		final List<TmTopLevelElement> children = new LinkedList<TmTopLevelElement>();

		{
			// The splitter sorts the old transform's top-level elements into the groups read
			// below.
			final TmModuleSplitter splitter = new TmModuleSplitter(transform, tcx, xtk);

			/*
			 * Global bindings go first, in dependency order.
			 */
			{
				final Map<QName, TmBinding> variables = splitter.getGlobalBindings();
				// The sorted names from the binding graph are mapped back to their bindings, so
				// the graph decides the order and the map supplies the nodes.
				for (final QName name : Topology.sort(splitter.getGlobalBindingGraph()))
				{
					children.add(variables.get(name));
				}
			}
		 
			/*
			 * Everything else is moved onto the result.
			 */

			for (final TmDeclarationElement declElem : splitter.getRemaining())
			{
				children.add(declElem);
			}

			for (final TmTemplate template : splitter.getTemplates())
			{
				children.add(template);
			}

			/*
			 * Each group of attribute sets with the same name is merged into a single attribute set.
			 */

			m_attributeSetGroups = splitter.getAttributeSetGroups();
			// The groups are stored in a field before merging because getInheritedAttributes,
			// called below and recursively, reads them from there.
			for (final QName attSetName : m_attributeSetGroups.keySet())
			{
				final TmAttributeSet newAttSet = m_nodeFactory.createAttributeSet();

				final List<TmAttribute> localList = newAttSet.getLocalAttributes();
				newAttSet.setName(attSetName);
				final LinkedList<TmAttributeSet> attSetList = m_attributeSetGroups.get(attSetName);
				for (final TmAttributeSet oldAttSet : attSetList)
				{
					// The markup information of each member of the group is copied onto the one
					// merged set in list order, so the settings of a later member are applied
					// after those of an earlier one.
					copyNodeMarkupInfo(oldAttSet, newAttSet);

					//  Append the use-attribute-set attributes first.

					final List<TmAttribute> attributes = getInheritedAttributes(oldAttSet.getUseAttributeSets(), tcx);
					// Within each member, inherited attributes precede local ones; with members S1
					// and S2 the merged list is S1 inherited, S1 local, S2 inherited, S2 local.
					localList.addAll(attributes);

					// Next, append attributes within the attribute set itself.

					for (final TmAttribute oldAttribute : oldAttSet.getLocalAttributes())
					{
						localList.add(normalize(oldAttribute, tcx));
					}
				}

				// The merged set is complete at this point and is added to the children without a
				// visit.
				children.add(newAttSet);
			}
		}

		/*
		 * Merged attribute sets are added as they are; every other element is rebuilt by its visit.
		 */

		for (final TmTopLevelElement topLevelElement : children)
		{
			// Merged attribute sets bypass the visitor because visit(TmAttributeSet) pushes
			// nothing, so popping after it would not return this set.
			if (topLevelElement instanceof TmAttributeSet)
			{
				newTransform.addChild(topLevelElement);
			}
			else
			{
				// The visit pushes the rebuilt node on m_topsStack and it is popped at once, which
				// leaves the stack empty between children.
				topLevelElement.accept(this, tcx, xtk);
				final TmTopLevelElement result = m_topsStack.pop();
				newTransform.addChild(result);
			}
		}

		/*
		 * We need to copy the output properties just as they are.
		 */

		final TmOutputProperties propsMap = transform.getOutputProperties();

		// One output element is created for each key of the properties map, with the key used as
		// its name.
		for (final QName key : propsMap.keySet())
		{
			final SerializationProperties props = propsMap.get(key);

			final TmOutputElement output = m_nodeFactory.createOutput();
			output.setName(key);

			output.setVersion(props.getVersion());
			output.setMethod(props.getMethod());
			output.setEncoding(props.getEncoding());
			output.setIndent(props.getIndent());
			output.setOmitXMLDeclaration(props.getOmitXMLDeclaration());
			// The raw List cast passes the CDATA element list through regardless of its declared
			// element type.
			output.setCDataSectionElements((List) props.getCDataSectionElements());
			output.setDoctypes(props.getDoctypePublic(), props.getDoctypeSystem());

			newTransform.addChild(output);
		}

		return newTransform;
	}

	/**
	 * Builds a new literal result element: the name is copied, the body is rebuilt, and each
	 * literal attribute value is AVT-normalized. It uses copyNodeInfo rather than
	 * copyNodeMarkupInfo and instead carries the namespace bindings over as prefix mappings.
	 */
	private <N,A> TmLiteralResultElement normalize(final TmLiteralResultElement oldLRE, final TypedContext<N, A> pcx)
	{
		final List<QName> useAttributeSets;
		if (oldLRE.hasUseAttributeSets())
		{
			useAttributeSets = new ArrayList<QName>(oldLRE.getUseAttributeSets().size());
			for (final QName oldUse : oldLRE.getUseAttributeSets())
			{
				useAttributeSets.add(oldUse);
			}
		}
		else
		{
			useAttributeSets = Collections.emptyList();
		}
		final TmLiteralResultElement newLRE = m_nodeFactory.createLiteralResultElement(useAttributeSets);

		newLRE.setName(oldLRE.getName());
		copyNodeInfo(oldLRE, newLRE);
		normalize(oldLRE, newLRE, pcx);

		for (final TmLiteralResultElementAttribute att : oldLRE.getLiteralAttributes())
		{
			newLRE.setAttributeValue(att.getName(), normalize(att.getValue(), pcx));
		}
		for (final TmNamespaceBinding binding : oldLRE.getNamespaceBindings())
		{
			newLRE.setPrefixMapping(binding.getPrefix(), binding.getNamespaceURI());
		}
		return newLRE;
	}

	/**
	 * Returns null for null, the same AVT when it has no parts or no expression part changed, and
	 * a new AVT otherwise. String parts are kept as they are, and each expression part is
	 * rewrapped, but the new list is used only if some part changed. For example, parts 'a', {x},
	 * 'b' where {x} normalizes to a new expression yield a new three-part AVT.
	 */
	private <N,A> TmAVT normalize(final TmAVT oldAVT, final TypedContext<N, A> pcx)
	{
		if (oldAVT != null)
		{
			final List<TmAVTPart> oldParts = oldAVT.getParts();
			final int size = oldParts.size();
			if (size > 0)
			{
				boolean changed = false;
				final ArrayList<TmAVTPart> newParts = new ArrayList<TmAVTPart>(size);

				for (final TmAVTPart oldPart : oldParts)
				{
					if (oldPart.isString())
					{
						newParts.add(oldPart);
					}
					else
					{
						final QmExpr oldExpr = oldPart.expressionValue();
						final QmExpr newExpr = QmExprNormalizer.normalize(oldExpr, m_exprFactory, pcx);
						// Identity comparison: the normalizer signals no change by returning the
						// very same expression object.
						if (!(newExpr == oldExpr))
						{
							changed = true;
						}
						newParts.add(new TmAVTPart(newExpr));
					}
				}

				if (changed)
				{
					return new TmAVT(newParts);
				}
			}
			return oldAVT;
		}
		else
		{
			return null;
		}
	}

	private <N,A> TmSort normalize(final TmSort sort, final TypedContext<N, A> pcx)
	{
		final TmSort newSort = m_nodeFactory.createSort();
		// The select and the four AVT settings are all normalized, and each one passes null
		// through.
		newSort.setSelect(normalize(sort.getSelect(), pcx));
		newSort.setOrder(normalize(sort.getOrder(), pcx));
		newSort.setCaseOrder(normalize(sort.getCaseOrder(), pcx));
		newSort.setLang(normalize(sort.getLang(), pcx));
		newSort.setDataType(normalize(sort.getDataType(), pcx));
		copyNodeMarkupInfo(sort, newSort);
		return newSort;
	}

	private <N,A> TmWithParam normalize(final TmWithParam oldWithParam, final TypedContext<N, A> pcx)
	{
		// Name, as-type and tunnel go to the factory; a null select is left unset.
		final TmWithParam newWithParam = m_nodeFactory.createWithParam(oldWithParam.getName(),
				oldWithParam.getAsType(), oldWithParam.getTunnel());
		if (oldWithParam.getSelect() != null)
		{
			newWithParam.setSelect(normalize(oldWithParam.getSelect(), pcx));
		}
		copyNodeMarkupInfo(oldWithParam, newWithParam);
		normalize(oldWithParam, newWithParam, pcx);
		return newWithParam;
	}

	private <N,A> TmAttribute normalize(final TmAttribute oldAttribute, final TypedContext<N, A> pcx)
	{
		final TmAttribute newAttribute = m_nodeFactory.createAttribute();
		// Name and namespace are AVTs, and the select is optional.
		newAttribute.setName(normalize(oldAttribute.getName(), pcx));
		newAttribute.setNamespace(normalize(oldAttribute.getNamespaceURI(), pcx));
		
		if (oldAttribute.getSelect() != null)
		{
			final TmExpression select = normalize(oldAttribute.getSelect(), pcx);
			newAttribute.setSelect(select);
		}
		
		copyNodeMarkupInfo(oldAttribute, newAttribute);
		normalize(oldAttribute, newAttribute, pcx);
		// The new attribute takes the old attribute's parent, so it reports the same parent node
		// as the attribute it replaces.
		newAttribute.setParent(oldAttribute.getParent());
		return newAttribute;

	}

	/**
	 * Appends each rebuilt body node to target through addChild, in body order; callers that add
	 * params or sorts first therefore get them ahead of the body.
	 */
	private <N,A> void normalize(final TmHasTemplateBody source, final TmHasTemplateBody target,
			final TypedContext<N, A> tcx)
	{
		for (final TmInsideTemplateBody node : normalizeList(source.getTemplateBody(), tcx))
		{
			target.addChild(node);
		}
	}

	/**
	 * Returns null for null, and the same TmExpression when the normalizer hands back the
	 * identical expression, so unchanged expressions are shared between the old and new trees.
	 * Otherwise a new TmExpression keeps the original source text with the rewritten expression.
	 */
	private <N,A> TmExpression normalize(final TmExpression expression, final TypedContext<N, A> tcx)
	{
		if (expression != null)
		{
			final QmExpr original = expression.getExpression();
			final QmExpr reworked = QmExprNormalizer.normalize(original, m_exprFactory, tcx);
			if (reworked == original)
			{
				return expression;
			}
			else
			{
				return new TmExpression(expression.getSource(), reworked);
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Rebuilds a template body and nests local variables. The first variable found ends the loop
	 * and becomes a TmLocalScope: its sequence constructor is the variable's own rebuilt body, and
	 * its scope content is the rebuilt remainder of the list, handled by the same recursion. For
	 * example, [a, var x, b, var y, c] becomes [a', scope x [b', scope y [c']]], and an empty list
	 * gives an empty result.
	 */
	private <N,A> List<TmInsideTemplateBody> normalizeList(final List<TmInsideTemplateBody> original,
			final TypedContext<N, A> tcx)
	{
		final LinkedList<TmInsideTemplateBody> normalizedList = new LinkedList<TmInsideTemplateBody>();
		// The index advances only in the else branch, because the variable branch leaves through
		// break.
		for (int icnt = 0; icnt < original.size();)
		{
			final TmInsideTemplateBody insider = original.get(icnt);
			if (insider instanceof TmVariable)
			{
				final TmVariable variable = (TmVariable)insider;

				final QName name = variable.getName();
				final SequenceType oldAsType = variable.getAsType();
				final TmExpression oldSelect = variable.getSelect();
				final List<TmInsideTemplateBody> oldTemplateBody = variable.getTemplateBody();

				final TmLocalScope variableScope = m_nodeFactory.createLocalScope(name, normalize(oldSelect, tcx), oldAsType);
				variableScope.setSequenceConstructor(normalizeList(oldTemplateBody, tcx));
				// Everything after the variable becomes the content of its scope.
				variableScope.setScopeContent(normalizeList(following(original, icnt), tcx));

				normalizedList.add(variableScope);
				break;
			}
			else
			{
				normalizedList.add(normalize(insider, tcx));
				++icnt;
			}
		}
		return normalizedList;
	}

	private static List<TmInsideTemplateBody> following(final List<TmInsideTemplateBody> insiders, final int index)
	{
		// Copies the elements after index into a new list; for the last index the capacity is zero
		// and the result is empty.
		final int beginIndex = index + 1;
		final int initialCapacity = insiders.size() - beginIndex;
		ArrayList<TmInsideTemplateBody> result = new ArrayList<TmInsideTemplateBody>(initialCapacity);
		for (int i = 0; i < initialCapacity; i++)
		{
			result.add(insiders.get(beginIndex + i));
		}
		return result;
	}

	/**
	 * Copies the node settings, the base URI and each namespace binding, prefix by prefix.
	 */
	private static <N,A> void copyNodeMarkupInfo(final TmMarkup source, final TmMarkup target)
	{
		copyNodeInfo(source, target);
		target.setBaseURI(source.getBaseURI());
		for (final TmNamespaceBinding binding : source.getNamespaceBindings())
		{
			target.setNamespaceBinding(binding.getPrefix(), binding.getNamespaceURI());
		}
	}

	/**
	 * Copies the three namespace settings and the version recorded on the node.
	 */
	private static <N,A> void copyNodeInfo(final TmNode source, final TmNode target)
	{
		target.setExcludeResultNamespaces(source.getExcludeResultNamespaces());
		target.setExtensionElementNamespaces(source.getExtensionElementNamespaces());
		target.setTmVersion(source.getTmVersion());
		target.setXPathDefaultNamespace(source.getXPathDefaultNamespace());
	}

	/**
	 * Holds the node rebuilt by the latest top-level visit until normalize(TmTransform) pops it.
	 */
	private final Stack<TmTopLevelElement> m_topsStack = new Stack<TmTopLevelElement>();
	/**
	 * Holds the node rebuilt by the latest instruction visit until it is popped. Nested visits
	 * push and pop in matching pairs, so an outer result is pushed only after its children have
	 * been popped.
	 */
	private final Stack<TmInsideTemplateBody> m_exprStack = new Stack<TmInsideTemplateBody>();
	private final TmNodeFactory m_nodeFactory;

	/**
	 * One expression factory is shared by all expression and AVT normalizations of this instance.
	 */
	private final ExprFactory m_exprFactory = new ExprFactory();

	/**
	 * Null until normalize(TmTransform) stores the splitter's groups, and getInheritedAttributes
	 * depends on it being set.
	 */
	private Map<QName, LinkedList<TmAttributeSet>> m_attributeSetGroups;
}
