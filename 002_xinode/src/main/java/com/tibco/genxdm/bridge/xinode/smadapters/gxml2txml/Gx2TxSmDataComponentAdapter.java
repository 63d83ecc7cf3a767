/*
 * Adds, for data components such as attributes, a typed view of the wrapped genxdm component on
 * top of the base adapter.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmDataComponent;

import org.genxdm.xs.components.SchemaComponent;
import org.genxdm.xs.components.SchemaDataComponent;

public abstract class Gx2TxSmDataComponentAdapter extends Gx2TxSmParticleTermAdapter implements SmDataComponent {
	
	
	public Gx2TxSmDataComponentAdapter(final SchemaComponent gxComponent, final SmAdapterCache cache) 
	{
		super(gxComponent,cache);
	}

	/**
	 * The constructor accepts any SchemaComponent, so this cast throws ClassCastException if the
	 * wrapped one is not a SchemaDataComponent.
	 */
	protected SchemaDataComponent getGxDataComponent()
	{
		return (SchemaDataComponent)getGxComponent();
	}

}
