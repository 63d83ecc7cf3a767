package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache strings and Expanded Names in central place. The caches are size-bounded and evict their eldest entries.
 */
public class ExpandedNameCache {

   /*
    * default sizes of caching - up to 1000 namespaces, each with up to 2000 element/attribute local names.
    */
   public final static int DEFAULT_MAX_NAMESPACES = 1000;

   public final static int DEFAULT_MAX_LOCAL_NAMES_PER_NAMESPACE = 2000;

   /*
    * fixed-size LinkedHashMap based cache. eldest entry is evicted when size > max.
    */
   static class ExNameLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

      private final int mi_max;

      /**
       * LinkedHashMap calls this after every put. Returning true drops the entry inserted longest
       * ago, so once put returns the size never exceeds mi_max. For example, with mi_max 2 a third
       * put evicts the first key.
       */
      @Override
      protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
         if (this.size() > mi_max) {
            return true;
         } else {
            return false;
         }
      }

      /**
       * @param i_max
       *           maximum number of entries kept
       */
      public ExNameLinkedHashMap(int i_max) {
         mi_max = i_max;
      }
   }

   /**
    * The shared instance holds at most 1000 namespaces of 2000 names each, so 2,000,000 cached
    * names in all.
    */
   public static final ExpandedNameCache SINGLETON = new ExpandedNameCache(DEFAULT_MAX_NAMESPACES,
         DEFAULT_MAX_LOCAL_NAMES_PER_NAMESPACE);

   private final Map<String, Map<String, ExpandedName>> m_cache;

   private final int m_maxNumNamespaces;

   private final int m_maxNumLocalNamesPerNamespace;

   private ExpandedNameCache(int i_maxNumNamespaces, int i_maxNumLocalNamesPerNamespace) {
      m_maxNumNamespaces = i_maxNumNamespaces;
      m_maxNumLocalNamesPerNamespace = i_maxNumLocalNamesPerNamespace;
      m_cache = new ExNameLinkedHashMap<String, Map<String, ExpandedName>>(m_maxNumNamespaces);
   }

   /**
    * Gets (or creates) an expandedName given the specified local name (default namespace).
    * 
    * @param localName
    *           the local part of the ExpandedName
    * @return the expanded name
    */
   public ExpandedName ename(String localName) {
      // The empty string is used as the no-namespace URI.
      return ename("", localName);
   }

   public ExpandedName ename(String namespaceURI, String localName) {
      // The cache is read under its lock first. On a miss the lock is taken again, and the map is
      // read again inside it, so racing callers for one namespace create and store one inner map.
      Map<String, ExpandedName> ns2MapMap;
      synchronized (m_cache) {
         ns2MapMap = m_cache.get(namespaceURI);
      }
      if (ns2MapMap == null) {
         synchronized (m_cache) {
            ns2MapMap = m_cache.get(namespaceURI);
            if (ns2MapMap == null) {
               // make a thrashing Map for the specific namespace
               ns2MapMap = new ExNameLinkedHashMap<String, ExpandedName>(m_maxNumLocalNamesPerNamespace);
               m_cache.put(namespaceURI, ns2MapMap);
            }
         }
      }
      ExpandedName retval;
      synchronized (ns2MapMap) {
         retval = ns2MapMap.get(localName);
      }

      if (retval == null) {
         // The lock is held per namespace map, so lookups in other namespaces do not wait on this
         // one.
         synchronized (ns2MapMap) {
            retval = ns2MapMap.get(localName);
            if (retval == null) {
               retval = ExpandedName.makeName(namespaceURI, localName);
               ns2MapMap.put(localName, retval);
            }
         }
      }
      return retval;
   }
}
