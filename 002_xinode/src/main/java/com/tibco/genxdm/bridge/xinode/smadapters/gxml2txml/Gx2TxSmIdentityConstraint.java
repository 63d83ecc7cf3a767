/*
 * Adapts a genxdm IdentityConstraint to SmIdentityConstraint, turning its kind into an integer
 * category and resolving the selector, the field paths and the referenced key through the shared
 * SmAdapterCache. Field paths are converted anew on every getFields call instead of being kept.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmIdentityConstraint;
import com.tibco.xml.schema.SmVisitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.genxdm.xs.components.SchemaComponent;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.constraints.IdentityConstraintKind;
import org.genxdm.xs.constraints.RestrictedXPath;

public class Gx2TxSmIdentityConstraint
    extends Gx2TxSmComponentAdapter
    implements SmIdentityConstraint
{
    public Gx2TxSmIdentityConstraint(SchemaComponent gxComponent, SmAdapterCache cache)
    {
        super(gxComponent, cache);
        }

    protected IdentityConstraint getGxIdentityConstraint()
    {
        return (IdentityConstraint) getGxComponent();
    }

    public int getComponentType()
    {
        return 5;
    }

    public void accept(SmVisitor visitor)
        throws SmException
    {
        visitor.visitIdentityConstraint(this);
    }

    public int getCategory()
    {
        IdentityConstraintKind kind = getGxIdentityConstraint().getCategory();
        // Kinds are tested as key, keyref, then unique and mapped to 0, 1 and 2; a kind answering
        // none of them raises IllegalStateException.
        if (kind.isKey())
        {
        return 0;
        }
        if (kind.isKeyRef())
        {
        return 1;
        }
        if (kind.isUnique())
        {
        return 2;
        }
        throw new IllegalStateException("No mapping for identity constraint kind: "+kind);
    }

    //TODO: Xpath to context
    public SmElement getContext()
    {
        return null;
    }

    public SmIdentityConstraint.Path getSelector()
    {
        return getCache().getTxmlPath(getGxIdentityConstraint().getSelector());
    }

    public Iterator getFields()
    {
        List<RestrictedXPath> fields = getGxIdentityConstraint().getFields();
        // Presized to the number of genxdm fields and filled in their order, one converted path
        // per XPath.
        ArrayList<SmIdentityConstraint.Path> txmlList = new ArrayList<SmIdentityConstraint.Path>( fields.size());
        for (RestrictedXPath xpath : fields)
        {
            txmlList.add(getCache().getTxmlPath(xpath));
        }
        return txmlList.iterator();
    }

    public SmIdentityConstraint getReferencedKey()
    {
        IdentityConstraint keyRef = getGxIdentityConstraint().getKeyConstraint();
        // The key a keyref points at is resolved by name, so the result is the cache's adapter for
        // that name rather than a new wrapper around keyRef.
        return getCache().getTxmlSmIdentityConstraint(keyRef.getName());
    }
}
