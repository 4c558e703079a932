// Stand-in for the Toolset host's ExtensionHook (com.ralletor.toolset.plugin): a point where plug-ins hang extensions.
package com.ralletor.toolset.plugin;

import java.util.List;

/**
 * An extension point: holds the extensions registered for its hook ID and the environment parameters passed to them.
 */
public interface ExtensionHook
{
	/** @return the ID extensions use to register with this hook */
	String getHookID();

	/** @return the extensions added to this hook */
	List<Extension> getExtensions();

	/** Adds an extension to this hook. @param ext the extension */
	void addExtension(Extension ext);

	/** Removes an extension from this hook. @param ext the extension */
	void removeExtension(Extension ext);

	/** @param key the parameter name @return the environment parameter, or null */
	Object getEnvironmentParameter(String key);

	/** Sets an environment parameter; a null value removes it. @param key the name @param value the value */
	void setEnvironmentParameter(String key, Object value);

	/** @return the names of the environment parameters set */
	List<String> getEnvironmentParameterKeys();
}
