/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.tibco.genxdm.bridge.xinode;

class XiSchemaTypeB
{
}
