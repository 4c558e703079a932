// Stand-in for the Toolset host's EnvVar (com.ralletor.toolset.core.plugin.extensionhooks): typed access to a hook's environment.
package com.ralletor.toolset.core.plugin.extensionhooks;

import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.ui.PropertiesPanel;
import com.ralletor.toolset.plugin.ExtensionHook;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Sets and reads the environment variables a hook passes to its extensions; they are kept in the hook's environment
 * parameters under the fixed keys below. A null value removes the variable.
 */
public final class EnvVar
{
	/** Key of the UI type (GetUI hook). */
	public static final String UI_TYPE = "ui.type";
	/** Key of the data object. */
	public static final String DATA_OBJECT = "dao";
	/** Key of the read/write level. */
	public static final String LEVEL = "level";
	/** Key of the panel asking for a UI. */
	public static final String PANEL = "panel";
	/** Key of the device. */
	public static final String DEVICE = "device";
	/** Key of the (primary) graph component. */
	public static final String GRAPH_COMPONENT = "graph.component";
	/** Key of the secondary graph component. */
	public static final String SECONDARY_GRAPH_COMPONENT = "graph.component.secondary";
	/** Key of the properties panel to fill. */
	public static final String PROPERTIES_PANEL = "properties.panel";
	/** Key of the popup menu to fill. */
	public static final String POPUP_MENU = "popup.menu";

	private EnvVar()
	{
	}

	/**
	 * Reads an environment variable.
	 * @param key the key
	 * @param hook the hook
	 * @param required whether a missing value is an error
	 * @param type the expected type
	 * @return the value, or null when absent and not required
	 * @throws ExtensionInvokeException when required and absent, or of another type
	 */
	public static <T> T getEnvVar(String key, ExtensionHook hook, boolean required, Class<T> type) throws ExtensionInvokeException
	{
		Object value = hook.getEnvironmentParameter(key);
		if (value == null)
		{
			if (required)
			{
				throw new ExtensionInvokeException("Missing environment variable '" + key + "' on hook '" + hook.getHookID() + "'");
			}
			return null;
		}
		if (!type.isInstance(value))
		{
			throw new ExtensionInvokeException("Environment variable '" + key + "' is a " + value.getClass().getName() + ", not a " + type.getName());
		}
		return type.cast(value);
	}

	/** @param hook the hook @param uiType the UI type asked for */
	public static void setUIType(ExtensionHook hook, String uiType)
	{
		hook.setEnvironmentParameter(UI_TYPE, uiType);
	}

	/** @param hook the hook @param dao the data object */
	public static void setDataObject(ExtensionHook hook, AbstractDataObject dao)
	{
		hook.setEnvironmentParameter(DATA_OBJECT, dao);
	}

	/** @param hook the hook @param required whether it must be set @return the data object @throws ExtensionInvokeException see getEnvVar */
	public static AbstractDataObject getDataObject(ExtensionHook hook, boolean required) throws ExtensionInvokeException
	{
		return getEnvVar(DATA_OBJECT, hook, required, AbstractDataObject.class);
	}

	/** @param hook the hook @param required whether it must be set @return the level @throws ExtensionInvokeException see getEnvVar */
	public static String getLevel(ExtensionHook hook, boolean required) throws ExtensionInvokeException
	{
		return getEnvVar(LEVEL, hook, required, String.class);
	}

	/** @param hook the hook @param panel the panel asking for a UI */
	public static void setPanel(ExtensionHook hook, JPanel panel)
	{
		hook.setEnvironmentParameter(PANEL, panel);
	}

	/** @param hook the hook @param required whether it must be set @return the panel @throws ExtensionInvokeException see getEnvVar */
	public static JPanel getPanel(ExtensionHook hook, boolean required) throws ExtensionInvokeException
	{
		return getEnvVar(PANEL, hook, required, JPanel.class);
	}

	/** @param hook the hook @param device the device */
	public static void setDevice(ExtensionHook hook, AbstractDeviceDataObject device)
	{
		hook.setEnvironmentParameter(DEVICE, device);
	}

	/** @param hook the hook @param required whether it must be set @return the device @throws ExtensionInvokeException see getEnvVar */
	public static AbstractDeviceDataObject getDevice(ExtensionHook hook, boolean required) throws ExtensionInvokeException
	{
		return getEnvVar(DEVICE, hook, required, AbstractDeviceDataObject.class);
	}

	/** @param hook the hook @param comp the (primary) graph component */
	public static void setGraphComponent(ExtensionHook hook, AbstractGraphComponent comp)
	{
		hook.setEnvironmentParameter(GRAPH_COMPONENT, comp);
	}

	/** @param hook the hook @param required whether it must be set @return the graph component @throws ExtensionInvokeException see getEnvVar */
	public static AbstractGraphComponent getGraphComponent(ExtensionHook hook, boolean required) throws ExtensionInvokeException
	{
		return getEnvVar(GRAPH_COMPONENT, hook, required, AbstractGraphComponent.class);
	}

	/** @param hook the hook @param comp the secondary graph component */
	public static void setSecondaryGraphComponent(ExtensionHook hook, AbstractGraphComponent comp)
	{
		hook.setEnvironmentParameter(SECONDARY_GRAPH_COMPONENT, comp);
	}

	/** @param hook the hook @param panel the properties panel to fill */
	public static void setPropertiesPanel(ExtensionHook hook, PropertiesPanel panel)
	{
		hook.setEnvironmentParameter(PROPERTIES_PANEL, panel);
	}

	/** @param hook the hook @param required whether it must be set @return the properties panel @throws ExtensionInvokeException see getEnvVar */
	public static PropertiesPanel getPropertiesPanel(ExtensionHook hook, boolean required) throws ExtensionInvokeException
	{
		return getEnvVar(PROPERTIES_PANEL, hook, required, PropertiesPanel.class);
	}

	/** @param hook the hook @param menu the popup menu to fill */
	public static void setPopupMenu(ExtensionHook hook, JPopupMenu menu)
	{
		hook.setEnvironmentParameter(POPUP_MENU, menu);
	}

	/** @param hook the hook @param required whether it must be set @return the popup menu @throws ExtensionInvokeException see getEnvVar */
	public static JPopupMenu getPopupMenu(ExtensionHook hook, boolean required) throws ExtensionInvokeException
	{
		return getEnvVar(POPUP_MENU, hook, required, JPopupMenu.class);
	}
}
