/*
 * Holds the top-level content of an xsl:transform stylesheet module: one ordered list of
 * declarations and templates, plus serialization settings merged from xsl:output elements.
 * Children arrive through addChild, which sends top-level elements to addTopLevelElement and
 * passes literal result elements up to the parent. Named bindings, named templates and character
 * maps replace an earlier entry of the same name in place, while the other kinds are simply
 * appended. Each typed getter scans the list and returns a fresh, read-only snapshot in
 * declaration order.
 */
package com.tibco.genxdm.processor.xslt.model;

import com.tibco.genxdm.processor.xslt.SerializationPropertiesImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.xslt.v20.SerializationProperties;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;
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
import org.genxdm.xslt.v20.model.toplevel.declaration.TmModuleRef;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmNamespaceAlias;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputProperties;

/**
 * Implementation class for &lt;xsl:transform/&gt; - contains the list of top-level elements contained in the prolog of
 * the element.
 */
final class TmTransformNode extends TmAbstractMarkupNode implements TmTransform {
	/**
	 * Default constructor.
	 */
	public TmTransformNode() {
	}

	private String m_id;
	/**
	 * Serialization settings keyed by xsl:output name. A HashMap accepts a null key, so outputs
	 * whose name comes back null all merge into one entry.
	 */
	private final HashMap<QName, SerializationProperties> m_props = new HashMap<>();
	/**
	 * Built over the same map, so it sees later additions. It must stay declared after m_props,
	 * because field initializers run in source order and the map would otherwise still be null
	 * here.
	 */
	private final TmOutputPropertiesImpl outputProperties = new TmOutputPropertiesImpl(m_props);

	public String getId() {
		return m_id;
	}

	/**
	 * Unlike the other mutators in this class, this one first calls the inherited lock check.
	 */
	public void setId(final String id) {
		assertNotLocked();
		this.m_id = id;
	}

	/**
	 * Single ordered store behind every getter below. A replacement takes over the position of the
	 * entry it replaces.
	 */
	private final LinkedList<TmTopLevelElement> m_tops = new LinkedList<>();

	/**
	 * Returns the live list itself, unlike the filtered getters, which copy.
	 */
	public List<TmTopLevelElement> getTopLevelElements() {
		return m_tops;
	}

	public List<TmDeclarationElement> getProlog() {
		LinkedList<TmDeclarationElement> decls = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmDeclarationElement) {
				decls.addLast((TmDeclarationElement) child);
			}
		}
		return Collections.unmodifiableList(decls);
	}

	public List<TmTemplate> getTemplates() {
		LinkedList<TmTemplate> decls = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmTemplate) {
				decls.addLast((TmTemplate) child);
			}
		}
		return Collections.unmodifiableList(decls);
	}

	public TmOutputProperties getOutputProperties() {
		return outputProperties;
	}

	@Override
	public void addChild(final TmNode node) {
		if (node instanceof TmTopLevelElement) {
			addTopLevelElement((TmTopLevelElement) node);
		} else if (node instanceof TmLiteralResultElement) {
			/*
			 * A literal result element directly under xsl:transform (simplified stylesheet) is handed to the parent.
			 */
			getParent().addChild(node);
		} else {
			super.addChild(node);
		}
	}

	/**
	 * Dispatches on the node's kind. The checks run in order, so a node that implements more than
	 * one of these interfaces takes the first matching branch.
	 */
	private void addTopLevelElement(final TmTopLevelElement node) {
		// Example: adding a binding named x when one named x already sits at index 3 puts the new
		// one at index 3 and leaves the list size unchanged. The old node is dropped from the
		// list.
		if (node instanceof TmBinding) {
			TmBinding challenger = (TmBinding) node;
			TmBinding existing = lookupBindingByName(challenger.getName());
			if (existing != null) {
				replace(existing, challenger);
			} else {
				m_tops.addLast(challenger);
				challenger.setParent(this);
			}
		} else if (node instanceof TmTemplate) {
			TmTemplate challenger = (TmTemplate) node;
			// Unnamed templates never match because the lookup skips null names, so each
			// match-only template is appended.
			TmTemplate existing = lookupTemplateByName(challenger.getName());

			if (existing != null) {
				replace(existing, challenger);
			} else {
				m_tops.addLast(challenger);
				challenger.setParent(this);
			}
		} else if (node instanceof TmOutputElement) {
			TmOutputElement output = (TmOutputElement) node;
			QName outputName = output.getName();
			// The first xsl:output with a given name creates the settings object, and later ones
			// with that name update it.
			if (!m_props.containsKey(outputName)) {
				m_props.put(outputName, new SerializationPropertiesImpl());
			}
			SerializationProperties sProps = m_props.get(outputName);
			QName outputMethod = output.getMethod();
			// Each property is only overwritten when given, so a later xsl:output with the same
			// name keeps what an earlier one set. CDATA section elements accumulate across
			// declarations.
			if (outputMethod != null) {
				sProps.setMethod(outputMethod);
			}
			if (output.getEncoding() != null) {
				sProps.setEncoding(output.getEncoding());
			}
			if (output.getIndent() != null) {
				sProps.setIndent(output.getIndent());
			}
			if (output.getOmitXmlDecl() != null) {
				sProps.setOmitXmlDecl(output.getOmitXmlDecl());
			}
			if (output.getDoctypePublic() != null) {
				sProps.setDoctypePublic(output.getDoctypePublic());
			}
			if (output.getDoctypeSystem() != null) {
				sProps.setDoctypeSystem(output.getDoctypeSystem());
			}
			if (output.getVersion() != null) {
				sProps.setVersion(output.getVersion());
			}
			// Runs on every xsl:output, even when its list is empty, so element names from all
			// outputs with the same name pile up.
			sProps.getCdataSectionElements().addAll(output.getCdataSectionElements());
		} else if (node instanceof TmKey) {
			m_tops.addLast((TmKey) node);
			node.setParent(this);
		} else if (node instanceof TmDecimalFormat) {
			m_tops.addLast((TmDecimalFormat) node);
			node.setParent(this);
		} else if (node instanceof TmAttributeSet) {
			m_tops.addLast((TmAttributeSet) node);
			node.setParent(this);
		} else if (node instanceof TmCharacterMap) {
			TmCharacterMap challenger = (TmCharacterMap) node;
			TmCharacterMap existing = lookupCharacterMapByName(challenger.getName());
			if (existing != null) {
				replace(existing, challenger);
			} else {
				m_tops.addLast(challenger);
				challenger.setParent(this);
			}
		} else if (node instanceof TmImport) {
			m_tops.addLast((TmImport) node);
			node.setParent(this);
		} else if (node instanceof TmInclude) {
			m_tops.addLast((TmInclude) node);
			node.setParent(this);
		} else if (node instanceof TmFunction) {
			m_tops.addLast((TmFunction) node);
			node.setParent(this);
		} else if (node instanceof TmNamespaceAlias) {
			TmNamespaceAlias challenger = (TmNamespaceAlias) node;
			m_tops.addLast(challenger);
			challenger.setParent(this);
		} else if (node instanceof TmPreserveOrStripSpace) {
			m_tops.addLast((TmPreserveOrStripSpace) node);
			node.setParent(this);
		} else {
			// Any other top-level element falls back to the inherited child handling.
			super.addChild(node);
		}
	}

	/**
	 * Answer a view that is immutable.
	 */
	public List<TmAttributeSet> getAttributeSets() {
		// Filled fresh on each call, so later additions don't show up in a snapshot that was
		// already returned.
		LinkedList<TmAttributeSet> attSets = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmAttributeSet) {
				attSets.addLast((TmAttributeSet) child);
			}
		}
		return Collections.unmodifiableList(attSets);
	}

	public List<TmBinding> getBindings() {
		LinkedList<TmBinding> bindings = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmBinding) {
				bindings.addLast((TmBinding) child);
			}
		}
		return Collections.unmodifiableList(bindings);
	}

	public List<TmKey> getKeys() {
		LinkedList<TmKey> keys = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmKey) {
				keys.addLast((TmKey) child);
			}
		}
		return Collections.unmodifiableList(keys);
	}

	public List<TmDecimalFormat> getDecimalFormats() {
		LinkedList<TmDecimalFormat> decimalFormats = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmDecimalFormat) {
				decimalFormats.addLast((TmDecimalFormat) child);
			}
		}
		return Collections.unmodifiableList(decimalFormats);
	}

	/**
	 * Returns the first character map in list order whose name equals the given one, or null if
	 * there is none.
	 */
	private TmCharacterMap lookupCharacterMapByName(final QName name) {
		for (final TmTopLevelElement element : m_tops) {
			if (element instanceof TmCharacterMap) {
				final TmCharacterMap characterMap = (TmCharacterMap) element;
				if (name.equals(characterMap.getName())) {
					return characterMap;
				}
			}
		}
		return null;
	}

	/**
	 * Collects every element that implements TmModuleRef, in list order.
	 */
	public List<TmModuleRef> getModuleReferences() {
		LinkedList<TmModuleRef> references = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmModuleRef) {
				references.addLast((TmModuleRef) child);
			}
		}
		return Collections.unmodifiableList(references);
	}

	public List<TmFunction> getFunctions() {
		LinkedList<TmFunction> functions = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmFunction) {
				functions.addLast((TmFunction) child);
			}
		}
		return Collections.unmodifiableList(functions);
	}

	public List<TmPreserveOrStripSpace> getPreserveOrStripSpace() {
		LinkedList<TmPreserveOrStripSpace> directions = new LinkedList<>();
		for (final TmTopLevelElement child : m_tops) {
			if (child instanceof TmPreserveOrStripSpace) {
				directions.addLast((TmPreserveOrStripSpace) child);
			}
		}
		return Collections.unmodifiableList(directions);
	}

	/**
	 * Scans the snapshot from getTemplates and returns the first template with an equal, non-null
	 * name. For a null argument it returns null.
	 */
	private TmTemplate lookupTemplateByName(final QName name) {
		TmTemplate existing = null;
		for (final TmTemplate template : getTemplates()) {
			if ((template.getName() != null) && template.getName().equals(name)) {
				existing = template;
				break;
			}
		}
		return existing;
	}

	/**
	 * Same search over bindings, but it reads m_tops directly. Bindings with no name are skipped.
	 */
	private TmBinding lookupBindingByName(final QName name) {
		for (final TmTopLevelElement element : m_tops) {
			if (element instanceof TmBinding) {
				final TmBinding existing = (TmBinding) element;
				if ((existing.getName() != null) && existing.getName().equals(name)) {
					return existing;
				}
			}
		}
		return null;
	}

	private void replace(TmDeclarationElement existing, TmDeclarationElement replacement) {
		// The existing entry came from m_tops, so indexOf finds it. Because indexOf uses equals,
		// it lands on the first entry equal to it.
		int index = m_tops.indexOf(existing);
		m_tops.set(index, replacement);
		replacement.setParent(this);
	}

	/**
	 * Template overload of the same positional swap.
	 */
	private void replace(TmTemplate existing, TmTemplate replacement) {
		int index = m_tops.indexOf(existing);
		m_tops.set(index, replacement);
		replacement.setParent(this);
	}
}
