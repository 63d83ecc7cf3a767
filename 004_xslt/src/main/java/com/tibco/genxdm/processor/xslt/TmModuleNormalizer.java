/*
 * Rebuilds a parsed XSLT stylesheet module into a fresh tree through the node factory, and
 * rewrites each XPath expression and attribute value template it meets with the XPath expression
 * normalizer. The class is a visitor: each visit method builds a replacement node and pushes it
 * onto one of two stacks. Top-level declarations go on one stack and template-body instructions on
 * the other, and the caller pops the node straight after accept returns. Inside template bodies,
 * an xsl:variable becomes a let. The let's in-child holds the variable's content, and its
 * remaining children are the instructions that followed the variable. At the transform level,
 * global bindings are put in dependency order, attribute sets of one name are merged with their
 * inherited attributes inlined, and output declarations are regenerated from the output
 * properties.
 */
package com.tibco.genxdm.processor.xslt;

import com.tibco.genxdm.processor.xslt.err.XTSE0710;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.factories.ExprFactory;
import org.genxdm.processor.xpath.v20.factories.QmExprNormalizer;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.widget.Topology;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.SerializationProperties;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmModuleVisitor;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.TmNodeFactory;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmAVTPart;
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
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElementAttribute;
import org.genxdm.xslt.v20.model.parse.TmLocation;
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
import org.genxdm.xslt.v20.model.variparam.TmIn;
import org.genxdm.xslt.v20.model.variparam.TmLet;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

/**
 * Visit and pop always come in pairs, and children are pushed and popped before their parent is
 * pushed, so between top-level steps both stacks return to the depth they had before.
 */
final class TmModuleNormalizer
	implements TmModuleVisitor
{
	/**
	 * Receives the rebuilt element from each top-level visit; normalize(TmTransform) pops right
	 * after accept, so every visit reached from there must push exactly one element.
	 */
	private final Stack<TmTopLevelElement> m_topsStack = new Stack<TmTopLevelElement>();
	/**
	 * Receives the rebuilt instruction from each template-body visit;
	 * normalize(TmInsideTemplateBody) pops right after accept, so each such visit must push
	 * exactly one node, and only after its own children have been pushed and popped.
	 */
	private final Stack<TmInsideTemplateBody> m_exprStack = new Stack<TmInsideTemplateBody>();
	private final TmNodeFactory m_nodeFactory;
	/**
	 * One expression factory shared by every QmExprNormalizer call this instance makes.
	 */
	private final ExprFactory m_exprFactory = new ExprFactory();
	/**
	 * Attribute-set declarations grouped by name, each list holding all declarations that share
	 * that name; null until normalize(TmTransform) assigns it from the module splitter, and read
	 * by getInheritedAttributes to resolve use-attribute-sets.
	 */
	private Map<QName, LinkedList<TmAttributeSet>> m_attributeSetGroups;

	/**
	 * Where each source node came from; a rebuilt template, declaration, parameter or instruction
	 * gets the location of the node it replaces, so analysis errors on it can be located.
	 */
	private final Map<TmNode, TmLocation> m_locations;

	/**
	 * The locations map is written to as nodes are rebuilt, so the caller finds the new nodes'
	 * locations in the same map it passed in.
	 */
	public TmModuleNormalizer(final TmNodeFactory factory, final Map<TmNode, TmLocation> locations)
	{
		this.m_nodeFactory = factory;
		this.m_locations = locations;
	}

	/**
	 * Stores whatever the map holds for the source as the target's location and returns the
	 * target, so a call can wrap a construction expression directly.
	 */
	private <T extends TmNode> T located(final TmNode source, final T target)
	{
		m_locations.put(target, m_locations.get(source));
		return target;
	}

	/**
	 * Dispatches the instruction to its visit method, which pushes the rebuilt node, then pops
	 * that node and gives it the source's location.
	 */
	private <N, A> TmInsideTemplateBody normalize(final TmInsideTemplateBody insider, final TypedContext<N, A> tcx)
	{
		insider.accept(this, tcx);
		return located(insider, m_exprStack.pop());
	}

	/**
	 * Builds the new param from the old name, type, required and tunnel flags with its select
	 * normalized, then appends its normalized content body and records the old param's location on
	 * it.
	 */
	private <N, A> TmParam normalize(final TmParam oldParam, final TypedContext<N, A> tcx)
	{
		final QName name = oldParam.getName();
		final TmExpression newSelect = normalize(oldParam.getSelect(), tcx);
		final SequenceType type = oldParam.getType();
		final Boolean required = oldParam.getRequired();
		final Boolean tunnel = oldParam.getTunnel();
		final TmParam newParam = this.m_nodeFactory.createParam(name, newSelect, type, required, tunnel);
		TmNormalizerSupport.copyNodeMarkupInfo(oldParam, newParam);
		normalize(oldParam, newParam, tcx);
		return located(oldParam, newParam);
	}

	/**
	 * Entry point: copies the module-level namespace settings, then normalizes the transform and
	 * the literal result element when they are present; a module holding neither comes back with
	 * only those settings.
	 */
	public <N, A> TmModule normalize(final TmModule module, final TypedContext<N, A> tcx, final LanguageToolkit toolkit)
	{
		// The new module starts from the same document URI.
		final TmModule newModule = m_nodeFactory.createModule(module.getDocumentURI());
		newModule.setExcludeResultNamespaces(module.getExcludeResultNamespaces());
		newModule.setExtensionElementNamespaces(module.getExtensionElementNamespaces());
		newModule.setXPathDefaultNamespace(module.getXPathDefaultNamespace());
		if (module.getTransform() != null)
		{
			newModule.setTransform(normalize(module.getTransform(), tcx, toolkit));
		}
		if (module.getLRE() != null)
		{
			module.getLRE().accept(this, tcx);
			newModule.setLRE(normalize(module.getLRE(), tcx));
		}
		return newModule;
	}

	/**
	 * Pushes nothing, so it must not be reached from the top-level loop in normalize(TmTransform);
	 * that loop adds merged attribute sets directly instead of visiting them.
	 */
	public void visit(final TmAttributeSet attributeSet)
	{
		// source attribute sets are not carried forward
	}

	/**
	 * Copies the name and the list of used character-map names into a new map.
	 */
	public void visit(final TmCharacterMap oldCharMap)
	{
		final TmCharacterMap newCharMap = m_nodeFactory.createCharacterMap();
		newCharMap.setName(oldCharMap.getName());
		TmNormalizerSupport.copyNodeMarkupInfo(oldCharMap, newCharMap);
		newCharMap.getUseCharacterMaps().addAll(oldCharMap.getUseCharacterMaps());
		m_topsStack.push(newCharMap);
	}

	public void visit(final TmDecimalFormat decimalFormat)
	{
		final TmDecimalFormat newDFormat = m_nodeFactory.createDecimalFormat();
		TmNormalizerSupport.copyNodeMarkupInfo(decimalFormat, newDFormat);
		m_topsStack.push(newDFormat);
	}

	/**
	 * The body is normalized before the parameters are appended, so in the new function the body
	 * children precede the parameter children.
	 */
	public <N, A> void visit(final TmFunction function, final TypedContext<N, A> tcx)
	{
		final TmFunction newFunction = m_nodeFactory.createFunction();
		newFunction.setName(function.getName());
		newFunction.setOverride(function.getOverride());
		newFunction.setReturnType(function.getReturnType());
		TmNormalizerSupport.copyNodeMarkupInfo(function, newFunction);
		normalize(function, newFunction, tcx);
		for (TmParam param : function.getArguments())
		{
			newFunction.addChild(normalize(param, tcx));
		}
		m_topsStack.push(newFunction);
	}

	/**
	 * The match pattern is carried over as it is; only the use expression goes through the XPath
	 * normalizer.
	 */
	public <N, A> void visit(final TmKey key, final TypedContext<N, A> tcx)
	{
		final TmKey newKey = m_nodeFactory.createKey();
		TmNormalizerSupport.copyNodeMarkupInfo(key, newKey);
		newKey.setName(key.getName());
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

	/**
	 * Only the href and markup info are carried across.
	 */
	public void visit(final TmImport module)
	{
		final TmImport newTmImport = m_nodeFactory.createImport();
		newTmImport.setHRef(module.getHRef());
		TmNormalizerSupport.copyNodeMarkupInfo(module, newTmImport);
		m_topsStack.push(newTmImport);
	}

	public void visit(final TmInclude module)
	{
		final TmInclude newTmInclude = m_nodeFactory.createInclude();
		newTmInclude.setHRef(module.getHRef());
		TmNormalizerSupport.copyNodeMarkupInfo(module, newTmInclude);
		m_topsStack.push(newTmInclude);
	}

	public void visit(final TmNamespaceAlias namespaceAlias)
	{
		final TmNamespaceAlias newAlias = m_nodeFactory.createNamespaceAlias();
		newAlias.setLiteralNamespaceBinding(namespaceAlias.getLiteralNamespaceBinding());
		newAlias.setTargetNamespaceBinding(namespaceAlias.getTargetNamespaceBinding());
		TmNormalizerSupport.copyNodeMarkupInfo(namespaceAlias, newAlias);
		m_topsStack.push(newAlias);
	}

	public void visit(final TmOutputElement output)
	{
		// Output declarations are rebuilt from the transform's output properties instead.
		throw new AssertionError(output);
	}

	/**
	 * Keeps the strip-or-preserve mode and copies the element name tests unchanged.
	 */
	public void visit(final TmPreserveOrStripSpace preserveOrStripSpace)
	{
		final TmPreserveOrStripSpace newPreserverOrStrip = m_nodeFactory.createPreserveOrStripSpace(preserveOrStripSpace.isStripSpace());
		newPreserverOrStrip.getElements().addAll(preserveOrStripSpace.getElements());
		TmNormalizerSupport.copyNodeMarkupInfo(preserveOrStripSpace, newPreserverOrStrip);
		m_topsStack.push(newPreserverOrStrip);
	}

	/**
	 * Match pattern, priority and mode are copied as they are; parameters are appended before the
	 * normalized body, the reverse of the order used for functions.
	 */
	public <N, A> void visit(final TmTemplate oldTemplate, final TypedContext<N, A> tcx)
	{
		final SequenceType type = oldTemplate.getType();
		final TmTemplate newTemplate = m_nodeFactory.createTemplate(type);
		newTemplate.setName(oldTemplate.getName());
		newTemplate.setMatch(oldTemplate.getMatch());
		newTemplate.setPriorityOverride(oldTemplate.getPriorityOverride());
		newTemplate.setMode(oldTemplate.getMode());
		TmNormalizerSupport.copyNodeMarkupInfo(oldTemplate, newTemplate);

		for (TmParam param : oldTemplate.getArguments())
		{
			newTemplate.addChild(normalize(param, tcx));
		}
		normalize(oldTemplate, newTemplate, tcx);
		m_topsStack.push(newTemplate);
	}

	/**
	 * A global variable or param is rebuilt in one factory call, with its select normalized and
	 * its content body run through normalizeList, so any xsl:variable inside it becomes a nested
	 * let.
	 */
	public <N, A> void visit(final TmBinding oldBinding, final TypedContext<N, A> tcx, final LanguageToolkit toolkit)
	{
		final QName name = oldBinding.getName();
		final SequenceType type = oldBinding.getType();
		final Boolean required = oldBinding.isRequired();
		final boolean isExternal = oldBinding.isExternal();
		final TmExpression oldSelect = oldBinding.getSelect();
		final TmExpression newSelect = normalize(oldSelect, tcx);
		final List<TmInsideTemplateBody> oldTemplateBody = oldBinding.getTemplateBody();
		final List<TmInsideTemplateBody> newTemplateBody = normalizeList(oldTemplateBody, tcx);
		final TmBinding newBinding = m_nodeFactory.createBinding(name, newSelect, type, required, newTemplateBody, isExternal);
		TmNormalizerSupport.copyNodeMarkupInfo(oldBinding, newBinding);
		m_topsStack.push(newBinding);
	}

	/**
	 * Children are appended as all normalized with-params first and then all sorts, each group in
	 * the order its getter returns.
	 */
	public <N, A> void visit(final TmApplyTemplates applyTemplates, final TypedContext<N, A> pcx)
	{
		final TmApplyTemplates newApplyTemplates = m_nodeFactory.createApplyTemplates();
		if (applyTemplates.getSelect() != null)
		{
			newApplyTemplates.setSelect(normalize(applyTemplates.getSelect(), pcx));
		}
		newApplyTemplates.setMode(applyTemplates.getMode());
		TmNormalizerSupport.copyNodeMarkupInfo(applyTemplates, newApplyTemplates);
		for (TmWithParam withParam : applyTemplates.getWithParamList())
		{
			newApplyTemplates.addChild(normalize(withParam, pcx));
		}
		for (TmSort sort : applyTemplates.getSortList())
		{
			newApplyTemplates.addChild(normalize(sort, pcx));
		}
		m_exprStack.push(newApplyTemplates);
	}

	/**
	 * Uses the private attribute normalizer, which attribute-set merging also uses.
	 */
	public <N, A> void visit(final TmAttribute attribute, final TypedContext<N, A> tcx)
	{
		m_exprStack.push(normalize(attribute, tcx));
	}

	/**
	 * Flattens the named attribute sets into one list of normalized attributes. For each name in
	 * order, each declaration in that name's group contributes the attributes from its own
	 * use-attribute-sets first (found by recursion), then its local attributes. For example, if
	 * set a uses set b, b declares x and a declares y, the names [a] yield [x, y].
	 */
	private <N, A> List<TmAttribute> getInheritedAttributes(final Iterable<QName> useAttributeSets, final TypedContext<N, A> pcx)
	{
		final ArrayList<TmAttribute> attributes = new ArrayList<TmAttribute>();
		for (QName name : useAttributeSets)
		{
			LinkedList<TmAttributeSet> sets = m_attributeSetGroups.get(name);
			// A name with no declaration group is a static error, raised as XTSE0710 carrying the
			// missing name.
			if (sets == null)
			{
				throw new XTSE0710(name);
			}
			for (TmAttributeSet set : sets)
			{
				for (final TmAttribute oldAttribute : getInheritedAttributes(set.getUseAttributeSets(), pcx))
				{
					attributes.add(oldAttribute);
				}
				for (final TmAttribute oldAttribute : set.getLocalAttributes())
				{
					TmAttribute newAttribute = normalize(oldAttribute, pcx);
					attributes.add(newAttribute);
				}
			}
		}
		return attributes;
	}

	/**
	 * Only the template name, markup info and the normalized with-params are carried across.
	 */
	public <N, A> void visit(final TmCallTemplate callTemplate, final TypedContext<N, A> pcx)
	{
		final TmCallTemplate newCallTemplate = m_nodeFactory.createCallTemplate();
		newCallTemplate.setName(callTemplate.getName());
		TmNormalizerSupport.copyNodeMarkupInfo(callTemplate, newCallTemplate);
		for (TmWithParam withParam : callTemplate.getWithParamList())
		{
			newCallTemplate.addChild(normalize(withParam, pcx));
		}
		m_exprStack.push(newCallTemplate);
	}

	/**
	 * Character content has no expressions, so only the string value and the in-scope namespace
	 * settings are copied.
	 */
	public <N, A> void visit(final TmCharacters chars, final TypedContext<N, A> pcx)
	{
		final TmCharacters newChars = m_nodeFactory.createCharacters(chars.getStringValue());
		newChars.setExcludeResultNamespaces(chars.getExcludeResultNamespaces());
		newChars.setExtensionElementNamespaces(chars.getExtensionElementNamespaces());
		newChars.setXPathDefaultNamespace(chars.getXPathDefaultNamespace());
		m_exprStack.push(newChars);
	}

	/**
	 * Each when gets a normalized test and body and is appended in source order; an otherwise,
	 * when present, is appended last.
	 */
	public <N, A> void visit(final TmChoose choose, final TypedContext<N, A> pcx)
	{
		TmChoose newChoose = m_nodeFactory.createChoose();
		TmNormalizerSupport.copyNodeMarkupInfo(choose, newChoose);
		for (TmWhen when : choose.getWhenList())
		{
			TmWhen newWhen = m_nodeFactory.createWhen();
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

	/**
	 * The select is normalized when present and the content body is appended, so either form of
	 * comment content is kept.
	 */
	public <N, A> void visit(final TmComment comment, final TypedContext<N, A> pcx)
	{
		final TmComment newComment = m_nodeFactory.createComment();
		TmNormalizerSupport.copyNodeMarkupInfo(comment, newComment);
		if (comment.getSelect() != null)
		{
			newComment.setSelect(normalize(comment.getSelect(), pcx));
		}
		normalize(comment, newComment, pcx);
		m_exprStack.push(newComment);
	}

	/**
	 * The use-attribute-set names are copied one by one as written; they are not expanded into
	 * attributes here.
	 */
	public <N, A> void visit(final TmCopy copy, final TypedContext<N, A> pcx)
	{
		final List<QName> attSetNames = new ArrayList<QName>();
		final TmCopy newCopy = m_nodeFactory.createCopy(attSetNames);
		for (QName qname : copy.getUseAttributeSets())
		{
			newCopy.getUseAttributeSets().add(qname); // TODO Either preserve original form or resolve here.
		}
		TmNormalizerSupport.copyNodeMarkupInfo(copy, newCopy);
		normalize(copy, newCopy, pcx);
		m_exprStack.push(newCopy);
	}

	/**
	 * The copy-namespaces flag is copied, and the select is normalized only when present.
	 */
	public <N, A> void visit(final TmCopyOf copyOf, final TypedContext<N, A> pcx)
	{
		final TmCopyOf newCopyOf = m_nodeFactory.createCopyOf();
		TmNormalizerSupport.copyNodeMarkupInfo(copyOf, newCopyOf);
		newCopyOf.setCopyNamespaces(copyOf.getCopyNamespaces());
		if (copyOf.getSelect() != null)
		{
			newCopyOf.setSelect(normalize(copyOf.getSelect(), pcx));
		}
		m_exprStack.push(newCopyOf);
	}

	/**
	 * The name and namespace attribute value templates are normalized, and a null namespace stays
	 * null because the template normalizer returns null for null. Use-attribute-set names are
	 * copied unresolved, and an element without them gets an immutable empty list.
	 */
	public <N, A> void visit(final TmElement element, final TypedContext<N, A> pcx)
	{
		final TmAVT newName = normalize(element.getName(), pcx);
		final List<QName> useAttributeSets;
		if (element.hasUseAttributeSets())
		{
			useAttributeSets = new ArrayList<QName>(element.getUseAttributeSets().size());
			for (QName qname : element.getUseAttributeSets())
			{
				useAttributeSets.add(qname); // TODO Resolve attribute-sets now or preserve original form?
			}
		}
		else
		{
			useAttributeSets = Collections.<QName> emptyList();
		}
		final TmElement newElement = m_nodeFactory.createElement(newName, useAttributeSets);
		TmNormalizerSupport.copyNodeMarkupInfo(element, newElement);
		newElement.setNamespace(normalize(element.getNamespace(), pcx));
		normalize(element, newElement, pcx);
		m_exprStack.push(newElement);
	}

	/**
	 * The select is normalized only when present; name and declared type are copied as they are.
	 */
	public <N, A> void visit(final TmFor _for, final TypedContext<N, A> pcx)
	{
		final TmFor newFor = m_nodeFactory.createFor();
		newFor.setName(_for.getName());
		if (_for.getSelect() != null)
			newFor.setSelect(normalize(_for.getSelect(), pcx));
		newFor.setType(_for.getType());
		normalize(_for, newFor, pcx);
		TmNormalizerSupport.copyNodeMarkupInfo(_for, newFor);
		m_exprStack.push(newFor);
	}

	/**
	 * Sorts are appended before the body, and the select is normalized only when present.
	 */
	public <N, A> void visit(final TmForEach forEach, final TypedContext<N, A> pcx)
	{
		final TmForEach newForEach = m_nodeFactory.createForEach();
		if (forEach.getSelect() != null)
		{
			newForEach.setSelect(normalize(forEach.getSelect(), pcx));
		}
		for (TmSort sort : forEach.getSortList())
		{
			newForEach.addChild(normalize(sort, pcx));
		}
		normalize(forEach, newForEach, pcx);
		TmNormalizerSupport.copyNodeMarkupInfo(forEach, newForEach);
		m_exprStack.push(newForEach);
	}

	/**
	 * The group-by and group-adjacent expressions are normalized, while the group-starting-with
	 * and group-ending-with patterns are copied unchanged; sorts are appended before the body.
	 */
	public <N, A> void visit(final TmForEachGroup forEachGroup, final TypedContext<N, A> pcx)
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
		if (forEachGroup.getGroupStartingWith() != null)
		{
			newForEachGroup.setGroupStartingWith(forEachGroup.getGroupStartingWith());
		}
		if (forEachGroup.getGroupEndingWith() != null)
		{
			newForEachGroup.setGroupEndingWith(forEachGroup.getGroupEndingWith());
		}
		for (TmSort sort : forEachGroup.getSortList())
		{
			newForEachGroup.addChild(normalize(sort, pcx));
		}
		normalize(forEachGroup, newForEachGroup, pcx);
		TmNormalizerSupport.copyNodeMarkupInfo(forEachGroup, newForEachGroup);
		m_exprStack.push(newForEachGroup);
	}

	/**
	 * The body is appended before the test is set, and the test is normalized only when present.
	 */
	public <N, A> void visit(final TmIf _if, final TypedContext<N, A> pcx)
	{
		final TmIf newIf = m_nodeFactory.createIf();
		normalize(_if, newIf, pcx);
		if (_if.getTest() != null)
		{
			newIf.setTest(normalize(_if.getTest(), pcx));
		}
		TmNormalizerSupport.copyNodeMarkupInfo(_if, newIf);
		m_exprStack.push(newIf);
	}

	/**
	 * The let's own content body is appended first and its in-child, if any, last.
	 */
	public <N, A> void visit(final TmLet oldLet, final TypedContext<N, A> pcx)
	{
		final TmExpression oldSelect = oldLet.getSelect();
		final TmExpression newSelect = normalize(oldSelect, pcx);
		final TmLet newLet = m_nodeFactory.createLet(oldLet.getName(), newSelect, oldLet.getType());
		TmNormalizerSupport.copyNodeMarkupInfo(oldLet, newLet);
		normalize(oldLet, newLet, pcx);
		if (oldLet.getIn() != null)
		{
			newLet.addChild(normalize(oldLet.getIn(), pcx));
		}
		m_exprStack.push(newLet);
	}

	/**
	 * Rebuilt by the private literal-result-element normalizer and pushed like any other
	 * instruction.
	 */
	public <N, A> void visit(final TmLiteralResultElement lre, final TypedContext<N, A> tcx)
	{
		m_exprStack.push(normalize(lre, tcx));
	}

	/**
	 * The terminate value is an attribute value template, normalized even when absent because the
	 * template normalizer returns null for null.
	 */
	public <N, A> void visit(final TmMessage command, final TypedContext<N, A> pcx)
	{
		final TmMessage newMessage = m_nodeFactory.createMessage();
		TmNormalizerSupport.copyNodeMarkupInfo(command, newMessage);
		if (command.getSelect() != null)
		{
			newMessage.setSelect(normalize(command.getSelect(), pcx));
		}
		newMessage.setTerminate(normalize(command.getTerminate(), pcx));
		normalize(command, newMessage, pcx);
		m_exprStack.push(newMessage);
	}

	/**
	 * The level is copied, the count and from patterns are copied unchanged, and the value and
	 * select expressions are normalized. Every formatting attribute value template is normalized,
	 * and null ones stay null.
	 */
	public <N, A> void visit(final TmNumber number, final TypedContext<N, A> pcx)
	{
		final TmNumber newNumber = m_nodeFactory.createNumber();
		TmNormalizerSupport.copyNodeMarkupInfo(number, newNumber);
		newNumber.setLevel(number.getLevel());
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

	/**
	 * The name template and the select are normalized, and the content body is appended.
	 */
	public <N, A> void visit(final TmProcessingInstruction pi, final TypedContext<N, A> pcx)
	{
		final TmProcessingInstruction newPi = m_nodeFactory.createProcessingInstruction();
		newPi.setName(normalize(pi.getName(), pcx));
		TmNormalizerSupport.copyNodeMarkupInfo(pi, newPi);
		if (pi.getSelect() != null)
		{
			newPi.setSelect(normalize(pi.getSelect(), pcx));
		}
		normalize(pi, newPi, pcx);
		m_exprStack.push(newPi);
	}

	/**
	 * Only the format name, markup info, the normalized href template and the body are carried
	 * across.
	 */
	public <N, A> void visit(final TmResultDocument rd, final TypedContext<N, A> pcx)
	{
		final TmResultDocument newRd = m_nodeFactory.createResultDocument();
		TmNormalizerSupport.copyNodeMarkupInfo(rd, newRd);
		newRd.setFormatName(rd.getFormatName());
		newRd.setHRef(normalize(rd.getHRef(), pcx));
		normalize(rd, newRd, pcx);
		m_exprStack.push(newRd);
	}

	public <N, A> void visit(final TmSequence sequence, final TypedContext<N, A> pcx)
	{
		final TmSequence newSequence = m_nodeFactory.createSequence();
		TmNormalizerSupport.copyNodeMarkupInfo(sequence, newSequence);
		if (sequence.getSelect() != null)
		{
			newSequence.setSelect(normalize(sequence.getSelect(), pcx));
		}
		m_exprStack.push(newSequence);
	}

	/**
	 * Text content comes through the body normalization; the disable-output-escaping flag is
	 * copied afterwards.
	 */
	public <N, A> void visit(final TmText text, final TypedContext<N, A> pcx)
	{
		final TmText newText = m_nodeFactory.createText();
		TmNormalizerSupport.copyNodeMarkupInfo(text, newText);
		normalize(text, newText, pcx);
		newText.setDisableOutputEscaping(text.getDisableOutputEscaping());
		m_exprStack.push(newText);
	}

	/**
	 * Only markup info and the normalized body are carried across.
	 */
	public <N, A> void visit(final TmTiming timing, final TypedContext<N, A> pcx)
	{
		final TmTiming newTiming = m_nodeFactory.createTiming();
		TmNormalizerSupport.copyNodeMarkupInfo(timing, newTiming);
		normalize(timing, newTiming, pcx);
		m_exprStack.push(newTiming);
	}

	public <N, A> void visit(final TmTrace trace, final TypedContext<N, A> pcx)
	{
		final TmTrace newTrace = m_nodeFactory.createTrace();
		TmNormalizerSupport.copyNodeMarkupInfo(trace, newTrace);
		normalize(trace, newTrace, pcx);
		m_exprStack.push(newTrace);
	}

	/**
	 * The separator template is normalized whether or not it is present, and a null separator
	 * stays null.
	 */
	public <N, A> void visit(final TmValueOf value, final TypedContext<N, A> pcx)
	{
		final TmValueOf newValueOf = m_nodeFactory.createValueOf();
		TmNormalizerSupport.copyNodeMarkupInfo(value, newValueOf);
		normalize(value, newValueOf, pcx);
		newValueOf.setDisableOutputEscaping(value.getDisableOutputEscaping());
		if (value.getSelect() != null)
		{
			newValueOf.setSelect(normalize(value.getSelect(), pcx));
		}
		newValueOf.setSeparator(normalize(value.getSeparator(), pcx));
		m_exprStack.push(newValueOf);
	}

	/**
	 * Rebuilds a variable as a variable rather than a let. Variables inside lists passed to
	 * normalizeList are turned into lets and never reach this method.
	 */
	public <N, A> void visit(final TmVariable variable, final TypedContext<N, A> pcx)
	{
		final TmVariable newVariableDecl = m_nodeFactory.createVariable();
		TmNormalizerSupport.copyNodeMarkupInfo(variable, newVariableDecl);
		normalize(variable, newVariableDecl, pcx);
		if (variable.getSelect() != null)
		{
			newVariableDecl.setSelect(normalize(variable.getSelect(), pcx));
		}
		newVariableDecl.setName(variable.getName());
		newVariableDecl.setType(variable.getType());
		m_exprStack.push(newVariableDecl);
	}

	/**
	 * Builds the new transform with the original's id and markup info, then appends children in
	 * this order: global bindings in dependency order, the remaining declarations, templates, one
	 * merged attribute set per name, and last one output declaration per output-properties key.
	 */
	private <N, A> TmTransform normalize(final TmTransform transform, final TypedContext<N, A> tcx, final LanguageToolkit toolkit)
	{
		// Extract from the original the pieces that need to be preserved.
		final TmTransform newTransform = m_nodeFactory.createTransform(tcx);
		newTransform.setId(transform.getId());
		TmNormalizerSupport.copyNodeMarkupInfo(transform, newTransform);

		// Copy and reorder the top-level elements: global bindings in dependency order,
		// then the remaining declarations, the templates and finally the merged attribute sets.
		// Normalize inside their bodies.
		final List<TmTopLevelElement> children = new LinkedList<TmTopLevelElement>();
		// The splitter sorts the original top-level elements into the buckets used below.
		final TmModuleSplitter splitter = new TmModuleSplitter(transform, tcx, toolkit);
		Map<QName, TmBinding> variables = splitter.getGlobalBindings();
		// Topology.sort orders the binding names from the dependency graph, and each name is
		// mapped back to its binding, so bindings enter the children in sorted position.
		for (QName name : Topology.sort(splitter.getGlobalBindingGraph()))
		{
			children.add(variables.get(name));
		}
		for (TmDeclarationElement child : splitter.getRemaining())
		{
			children.add(child);
		}
		for (TmTemplate template : splitter.getTemplates())
		{
			children.add(template);
		}
		// Must be assigned before any getInheritedAttributes call, including the calls in the
		// merge loop just below.
		m_attributeSetGroups = splitter.getAttributeSetGroups();
		for (QName qname : m_attributeSetGroups.keySet())
		{
			// All declarations that share a name merge into one new set. For example, take two
			// declarations of set s: the first declares a, and the second uses set t (which
			// declares c) and declares b. Together they give s the list [a, c, b].
			final TmAttributeSet newAttSet = m_nodeFactory.createAttributeSet();
			List<TmAttribute> localList = newAttSet.getLocalAttributes();
			newAttSet.setName(qname);

			final LinkedList<TmAttributeSet> attSetList = m_attributeSetGroups.get(qname);
			for (TmAttributeSet attSet : attSetList)
			{
				// Called once per member, onto the same merged set.
				TmNormalizerSupport.copyNodeMarkupInfo(attSet, newAttSet);
				List<TmAttribute> attributes = getInheritedAttributes(attSet.getUseAttributeSets(), tcx);
				// Attributes inherited through use-attribute-sets come out normalized, and the
				// set's own attributes below are normalized as well.
				localList.addAll(attributes);
				// Within each member, inherited attributes go in before the member's own local
				// attributes.
				for (TmAttribute attribute : attSet.getLocalAttributes())
				{
					localList.add(normalize(attribute, tcx));
				}
			}
			children.add(newAttSet);
		}
		// now normalize
		for (final TmTopLevelElement child : children)
		{
			// Merged attribute sets are already built, so they go straight in. Any other child is
			// visited, which pushes its replacement onto the top-level stack; the replacement is
			// popped at once and given the original's location.
			if (child instanceof TmAttributeSet)
			{
				newTransform.addChild(child);
				// Attribute Sets are not normalized.
			}
			else
			{
				child.accept(this, tcx, toolkit);
				newTransform.addChild(located(child, this.m_topsStack.pop()));
			}
		}
		// Replace all the output declarations with its properties expanded.
		final TmOutputProperties propsMap = transform.getOutputProperties();
		// Each output-properties key becomes a fresh output declaration. Version, method,
		// encoding, indent, omit-xml-declaration, the cdata-section elements and the two doctype
		// values are copied.
		for (final QName key : propsMap.keySet())
		{
			SerializationProperties props = propsMap.get(key);
			final TmOutputElement output = m_nodeFactory.createOutput();
			output.setName(key);
			output.setVersion(props.getVersion());
			output.setMethod(props.getMethod());
			output.setEncoding(props.getEncoding());
			output.setIndent(props.getIndent());
			output.setOmitXmlDecl(props.getOmitXmlDecl());
			output.getCdataSectionElements().addAll(props.getCdataSectionElements());
			output.setDoctypeSystem(props.getDoctypeSystem());
			output.setDoctypePublic(props.getDoctypePublic());
			newTransform.addChild(output);
		}
		return newTransform;
	}

	/**
	 * Use-attribute-set names are copied unresolved, literal attribute values go through the
	 * template normalizer, and each namespace binding is re-declared as a prefix mapping.
	 */
	private <N, A> TmLiteralResultElement normalize(final TmLiteralResultElement oldLRE, final TypedContext<N, A> pcx)
	{
		final List<QName> useAttributeSets;
		if (oldLRE.hasUseAttributeSets())
		{
			useAttributeSets = new ArrayList<QName>(oldLRE.getUseAttributeSets().size());
			for (QName qname : oldLRE.getUseAttributeSets())
			{
				useAttributeSets.add(qname); // TODO Resolve attribute-sets now or preserve original form?
			}
		}
		else
		{
			useAttributeSets = Collections.<QName> emptyList();
		}
		final TmLiteralResultElement newLRE = m_nodeFactory.createLiteralResultElement(useAttributeSets);
		newLRE.setName(oldLRE.getName());
		TmNormalizerSupport.copyNodeInfo(oldLRE, newLRE);
		// The content body is appended before the attribute values and prefix mappings are set.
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
	 * Returns the original template unless normalizing some expression part yields a different
	 * object, compared by identity; null and empty templates come back as they are. String parts
	 * are reused and expression parts are rewrapped, but the new list is dropped when nothing
	 * changed. For example, parts id- and {$n}, where the normalizer returns the same $n object,
	 * give back the original template.
	 */
	private <N, A> TmAVT normalize(final TmAVT oldAVT, final TypedContext<N, A> pcx)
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
						// Identity, not equality, decides whether the template counts as changed.
						if (newExpr != oldExpr)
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
		}
		return oldAVT;
	}

	/**
	 * Normalizes the sort key expression and the order, case-order, lang and data-type templates.
	 */
	private <N, A> TmSort normalize(final TmSort sort, final TypedContext<N, A> pcx)
	{
		final TmSort newSort = m_nodeFactory.createSort();
		newSort.setSelect(normalize(sort.getSelect(), pcx));
		newSort.setOrder(normalize(sort.getOrder(), pcx));
		newSort.setCaseOrder(normalize(sort.getCaseOrder(), pcx));
		newSort.setLang(normalize(sort.getLang(), pcx));
		newSort.setDataType(normalize(sort.getDataType(), pcx));
		TmNormalizerSupport.copyNodeMarkupInfo(sort, newSort);
		return newSort;
	}

	/**
	 * The factory gets the name, type and tunnel flag; the select is normalized only when present,
	 * and the body is appended afterwards.
	 */
	private <N, A> TmWithParam normalize(final TmWithParam withParam, final TypedContext<N, A> pcx)
	{
		final TmWithParam newWithParam = m_nodeFactory.createWithParam(withParam.getName(), withParam.getType(), withParam.getTunnel());
		if (withParam.getSelect() != null)
		{
			newWithParam.setSelect(normalize(withParam.getSelect(), pcx));
		}
		TmNormalizerSupport.copyNodeMarkupInfo(withParam, newWithParam);
		normalize(withParam, newWithParam, pcx);
		return newWithParam;
	}

	/**
	 * Rebuilds an in-child by appending its normalized body to a new, empty in.
	 */
	private <N, A> TmIn normalize(final TmIn oldIn, final TypedContext<N, A> tcx)
	{
		final TmIn newIn = m_nodeFactory.createIn();
		TmNormalizerSupport.copyNodeMarkupInfo(oldIn, newIn);
		normalize(oldIn, newIn, tcx);
		return newIn;
	}

	/**
	 * The name and namespace templates and the select are normalized and the body appended. The
	 * new attribute then gets the same parent reference as the attribute it replaces.
	 */
	private <N, A> TmAttribute normalize(final TmAttribute oldAttribute, final TypedContext<N, A> pcx)
	{
		final TmAttribute newAttribute = m_nodeFactory.createAttribute();
		newAttribute.setName(normalize(oldAttribute.getName(), pcx));
		newAttribute.setNamespace(normalize(oldAttribute.getNamespaceURI(), pcx));
		if (oldAttribute.getSelect() != null)
		{
			TmExpression select = normalize(oldAttribute.getSelect(), pcx);
			newAttribute.setSelect(select);
		}
		TmNormalizerSupport.copyNodeMarkupInfo(oldAttribute, newAttribute);
		normalize(oldAttribute, newAttribute, pcx);
		newAttribute.setParent(oldAttribute.getParent());
		return newAttribute;
	}

	/**
	 * Appends the normalized form of the source's body to the target, after any children already
	 * added.
	 */
	private <N, A> void normalize(final TmHasTemplateBody source, final TmHasTemplateBody target, final TypedContext<N, A> tcx)
	{
		for (final TmInsideTemplateBody node : normalizeList(source.getTemplateBody(), tcx))
		{
			target.addChild(node);
		}
	}

	/**
	 * Normalizes a body list in order until the first variable; that variable and everything after
	 * it become a single let placed last. The let holds the variable's name, normalized select and
	 * type. It has an in-child with the variable's own normalized content, followed by the later
	 * siblings, normalized by recursion so that later variables nest further. For example, [A, var
	 * v, B, var w, C] gives [A', let v(in, B', let w(in, C'))].
	 */
	private <N, A> List<TmInsideTemplateBody> normalizeList(final List<TmInsideTemplateBody> original, final TypedContext<N, A> tcx)
	{
		LinkedList<TmInsideTemplateBody> normalizedList = new LinkedList<TmInsideTemplateBody>();
		for (int icnt = 0; icnt < original.size(); icnt++)
		{
			final TmInsideTemplateBody insider = original.get(icnt);
			if (insider instanceof TmVariable)
			{
				final TmVariable variable = (TmVariable) insider;
				final QName name = variable.getName();
				final SequenceType type = variable.getType();
				final TmExpression oldSelect = variable.getSelect();
				final TmExpression newSelect = normalize(oldSelect, tcx);
				final List<TmInsideTemplateBody> oldTemplateBody = variable.getTemplateBody();
				final List<TmInsideTemplateBody> newTemplateBody = normalizeList(oldTemplateBody, tcx);
				// The recursive call consumes all following siblings, which is why the loop
				// returns right after adding the let.
				final List<TmInsideTemplateBody> returnList = normalizeList(following(original, icnt), tcx);
				TmLet let = m_nodeFactory.createLet(name, newSelect, type);
				TmIn in = m_nodeFactory.createIn();
				for (TmInsideTemplateBody body : newTemplateBody)
				{
					in.addChild(body);
				}
				let.addChild(in);
				for (TmInsideTemplateBody body : returnList)
				{
					let.addChild(body);
				}
				normalizedList.add(let);
				return normalizedList;
			}
			else
			{
				// Non-variable instructions are rebuilt through their visit method and keep their
				// position.
				normalizedList.add(normalize(insider, tcx));
			}
		}
		return normalizedList;
	}

	/**
	 * Copies the elements after index into a new list; for a list of 5 and index 1 that is the
	 * elements at positions 2 to 4, and for the last index it is an empty list.
	 */
	private static List<TmInsideTemplateBody> following(final List<TmInsideTemplateBody> insiders, final int index)
	{
		int beginIndex = index + 1;
		int initialCapacity = insiders.size() - beginIndex;
		ArrayList<TmInsideTemplateBody> result = new ArrayList<TmInsideTemplateBody>(initialCapacity);
		for (int i = 0; i < initialCapacity; i++)
		{
			result.add(insiders.get(beginIndex + i));
		}
		return result;
	}

	/**
	 * Returns null for null, and the same TmExpression when the normalizer hands back the
	 * identical expression object. Otherwise it returns a new TmExpression that keeps the original
	 * source text with the rewritten tree.
	 */
	private <N, A> TmExpression normalize(final TmExpression expression, final TypedContext<N, A> tcx)
	{
		if (expression != null)
		{
			final QmExpr original = expression.getExpression();
			final QmExpr reworked = QmExprNormalizer.normalize(original, m_exprFactory, tcx);
			if (reworked != original)
			{
				return new TmExpression(expression.getSource(), reworked);
			}
			else
			{
				return expression;
			}
		}
		else
		{
			return null;
		}
	}
}
