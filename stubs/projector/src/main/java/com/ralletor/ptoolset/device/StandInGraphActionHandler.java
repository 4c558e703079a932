// Stand-in for a projector device plug-in's "pconfig.graph.action.support" handler (not part of the product): shows a projector's properties.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.config.ui.general.AbstractConfigurationPanel;
import com.ralletor.ptoolset.config.ui.general.ConfigurationCategoryChooser;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.configgraph.PropertiesSection;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.core.ui.PropertiesPanel;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHandler;
import com.ralletor.toolset.plugin.ExtensionHook;

/**
 * Handler of the Configuration workspace's graph actions for the stand-in types. "component.selected",
 * "component.activated" and "component.secondary.activated" put the projector's {@link StandInConfigurationPanel} (a
 * gobo's {@link StandInDigitalGoboConfigurationPanel}) in
 * the PropertiesPanel of the environment (shown in the properties section), kept when it already shows that projector;
 * the tabs are in multi-select mode while other projectors are secondary-selected. "component.popup.requested" adds
 * nothing.
 */
public class StandInGraphActionHandler implements ExtensionHandler
{
	@Override
	public Object process(Extension ext, ExtensionHook hook, Object reason) throws Exception
	{
		if ("component.popup.requested".equals(reason))
		{
			return null;
		}
		PropertiesPanel panel = EnvVar.getPropertiesPanel(hook, true);
		AbstractProjectorDataObject projector = (AbstractProjectorDataObject) EnvVar.getGraphComponent(hook, true).getDataObject();
		AbstractConfigurationPanel content = panel.getContent() instanceof AbstractConfigurationPanel ? (AbstractConfigurationPanel) panel.getContent() : null;
		if (content == null || content.getDevice() != projector)
		{
			content = projector instanceof StandInDigitalGoboDataObject ? new StandInDigitalGoboConfigurationPanel((StandInDigitalGoboDataObject) projector)
					: new StandInConfigurationPanel(projector);
			panel.setContent(content);
		}
		PropertiesSection section = CoreDesktop.getInstance().getPropertiesSection();
		if (section.getPropertiesPanel() != panel)
		{
			section.setPropertiesPanel(panel);
		}
		((ConfigurationCategoryChooser) content.getCategoryChooser()).setMultiSelectMode(!CoreDesktop.getInstance().getSecondarySelectedGraphComponents().isEmpty());
		return null;
	}
}
