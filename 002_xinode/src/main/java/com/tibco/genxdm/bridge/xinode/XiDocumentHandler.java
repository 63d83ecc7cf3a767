/*
 * Builds XiNode trees by parsing XML from a byte stream, a character stream or a SAX InputSource.
 * The two stream overloads wrap their argument in an InputSource and forward it to the InputSource
 * overload. That overload sets the system id when one is given, hands parsing to an
 * XiParserFactory, and rethrows IOException and SAXException as XdmMarshalException. The
 * constructor passes the processing context to the superclass and also keeps it for subclasses
 * through getXiProcessingContext.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.exceptions.XdmMarshalException;
import org.genxdm.processor.io.DefaultDocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DocumentHandler implementation unique to the XiNode implementation.
 * Parsing is delegated to the XiParserFactory, which builds XiNode trees directly.
 */
public class XiDocumentHandler 
	extends DefaultDocumentHandler<XiNode>
{
	public XiDocumentHandler(final XiProcessingContext context)
	{
		super(context);
		m_pcx = context;
	}

	protected XiProcessingContext getXiProcessingContext()
	{
		return m_pcx;
	}

	private final XiProcessingContext m_pcx;

	
	@Override
	public XiNode parse(final InputStream byteStream, final String systemId)
		throws IOException, XdmMarshalException
	{
		return parse(new InputSource(byteStream), systemId);
	}

	
	@Override
	public XiNode parse(final Reader characterStream, final String systemId)
		throws IOException, XdmMarshalException
	{
		return parse(new InputSource(characterStream), systemId);
	}
	

	@Override
	public XiNode parse(final InputSource source, final String systemId)
		throws IOException, XdmMarshalException
	{
		// A null source fails here before any parsing, but a null systemId is allowed and leaves
		// any id already on the source unchanged.
		PreCondition.assertArgumentNotNull(source, "source");

		XiNode result = null;
        if (systemId != null)
        {
            source.setSystemId(systemId);
        }

        final XiParserFactory parserFactory;
        try
        {
            // A factory is requested on every call rather than kept in a field.
            parserFactory = XiParserFactory.newInstance();
            result = parserFactory.parse(source);
        }
        catch (IOException e)
        {
        	throw new XdmMarshalException(e);
        }
        catch (final SAXException e)
        {
        	throw new XdmMarshalException(e);
        }

		return result;
	}

private DocumentBuilder m_db;
private DocumentBuilderFactory m_dbf;

/**
 * The first call creates the builder from m_dbf; later calls reset that same instance and return
 * it, so every caller shares one builder.
 */
private DocumentBuilder getDocumentBuilder()
	throws ParserConfigurationException
{
	if (m_db == null)
	{
		m_db = m_dbf.newDocumentBuilder();
	}
	else
	{
		m_db.reset();
	}
	return m_db;
}
}
