/*
 * Serves as the base for adapters that wrap a genxdm schema component behind the SmComponent
 * interface. Name and namespace come from the wrapped component, and the expanded name is built
 * from them lazily and then cached. Error queries ignore the transitive flag and see only this
 * adapter's own errors. Schema, annotation, foreign attributes and clone throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.ExpandedNameCache;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAnnotation;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.helpers.TnsErrorContainerImpl;
import com.tibco.xml.tns.parse.helpers.TnsErrorReporter;

import java.util.Iterator;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.components.SchemaComponent;

public abstract class Gx2TxSmComponentAdapter extends TnsErrorContainerImpl implements SmComponent {

	 
	 private final SchemaComponent m_gxComp;
	 private final SmAdapterCache m_cache;
	 /**
	  * Null until the first getExpandedName call fills it.
	  */
	 private ExpandedName m_exName;
	 
	 
	 public Gx2TxSmComponentAdapter(final SchemaComponent gxComponent, final SmAdapterCache cache)
	 {
		 this.m_gxComp = PreCondition.assertArgumentNotNull(gxComponent,"gxComponent");
		 this.m_cache = PreCondition.assertArgumentNotNull(cache,"smAdapterCache");
	 }
	 
	 protected SchemaComponent getGxComponent()
	 {
		 return m_gxComp;
	 }
	 
	 protected SmAdapterCache getCache()
	 {
		 return m_cache;
	 }
	 
	 public Object clone()
	 {
		 throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.clone()");
	 }
	 
		/**
		 * Built once from getNamespace and getName via the shared ExpandedNameCache. Later changes
		 * in what those return are not reflected. The field is unsynchronized, so concurrent first
		 * calls may each build it.
		 */
		public ExpandedName getExpandedName(){
			if (m_exName == null){
				m_exName = ExpandedNameCache.SINGLETON.ename(this.getNamespace(), this.getName());			
			}	
			return m_exName;
		}
		
		public TnsFragment getContainingFragment() {
			return null;
		}
		
		
	    public void reportErrors(final TnsErrorReporter reporter,
				final TnsErrorSeverity inclMinSeverity, final boolean transitive) {
			reportOwnErrors(reporter, inclMinSeverity);
		}

		
		public boolean hasErrors(final TnsErrorSeverity severityThreshold,
				final boolean transitive) {
			return hasErrors(severityThreshold);
		}
	    
	    
	    public SmSchema getSchema() {
	    	throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.getSchema()");
	    }

	 
	    public Iterator getMetaForeignAttributes() {
	    	throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.getMetaForeignAttributes()");
	    }

		public SmAnnotation getAnnotation() {
			throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.getAnnotation()");
		}

		public String getNamespace() {
			return getGxComponent().getTargetNamespace();
		}

		public String getName() {
			return getGxComponent().getLocalName();
		}
		
		/**
		 * Goes through getExpandedName, so calling toString also fills the cached name.
		 */
		@Override
		public String toString()
		{
			return getExpandedName().toString();
		}
		
	    
	    
	 
}
