package com.tibco.genxdm.bridge.txdm.datamodel;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.io.Renderable;
import org.genxdm.typed.io.TypedRenderable;

/**
 * An interface for node-like behaviors.
 */
public interface XmlNode extends Renderable, TypedRenderable<XmlAtom> {

  /**
   * Empty-string constant, despite the name. It is a non-null String, so test against it with
   * equals, not with a null check.
   */
  public static final String NULL = "";
  
  /**
   * NodeKindTest compares this value with ==, which holds because NodeKind is an enum.
   */
  NodeKind getNodeKind();
  
  boolean isDocument();
  boolean isElement();
  boolean isAttribute();
  boolean isText();
  boolean isNamespace();
  boolean isComment();
  boolean isProcessingInstruction();
  
  boolean isSpecialAttribute();
  
  /**
   * The QName that identifies this node.
   */
  QName getName();
  
  /**
   * The localName of the QName that identifies this node.
   */
  String getLocalName();
  
  /**
   * The uri of the QName that identifies this node.
   */
  String getNamespaceURI();

  /**
   * Return the base URI of this node.
   */
  URI getBaseURI();
  
  /**
   * Return the system-id of this node.
   */
  URI getSystemID();

  /**
   * Return the string value for this node.
   */
  String getStringValue();

  /**
   * Return the typed value for the node.
   */
  List<XmlAtom> getTypedValue();

  /**
   * Return the name of the type of this node.
   */
  QName getType();

  /**
   * Return the matching attribute's string value.
   */
  String getAttributeStringValue(QName name);

  /**
   * Return the matching attribute's typed value.
   */
  List<XmlAtom> getAttributeTypedValue(QName name);
  
  /**
   * Returns the names of the attributes of this node.
   */
  Iterable<QName> getAttributeNames();
}
