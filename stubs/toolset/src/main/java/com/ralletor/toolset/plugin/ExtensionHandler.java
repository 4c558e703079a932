// Stand-in for the Toolset host's ExtensionHandler (com.ralletor.toolset.plugin): the code a plug-in hands in for an extension.
package com.ralletor.toolset.plugin;

/**
 * Handles the invocation of an extension by its hook.
 */
public interface ExtensionHandler
{
	/**
	 * Processes an invocation of the extension.
	 *
	 * @param extension the extension invoked
	 * @param hook the hook invoking it (its environment parameters carry the input)
	 * @param reason why the hook invokes it
	 * @return the result, depending on the hook and reason
	 * @throws Exception when the invocation fails
	 */
	Object process(Extension extension, ExtensionHook hook, Object reason) throws Exception;
}
