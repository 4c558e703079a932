// Stand-in for a projector device plug-in's "lenscalc.graph.action.support" handler (not part of the product): the projector in the Lens calculator workspace.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.lenscalc.ExternalLensCalculatorLauncher;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHandler;
import com.ralletor.toolset.plugin.ExtensionHook;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Handler of the Lens calculator workspace's graph actions for the stand-in type: "component.activated" shows the
 * projector's name and type with a button for the external lens calculator; "component.popup.requested" offers the
 * external lens calculator in the popup.
 */
public class StandInLensCalculatorHandler implements ExtensionHandler
{
	private static final Logger logger = Logger.getInstanceFor(StandInLensCalculatorHandler.class);
	private static final Translator translator = Translator.getInstanceFor(StandInLensCalculatorHandler.class);

	@Override
	public Object process(Extension ext, ExtensionHook hook, Object reason) throws Exception
	{
		if ("component.popup.requested".equals(reason))
		{
			EnvVar.getPopupMenu(hook, true).add(createLaunchAction());
		}
		else if ("component.activated".equals(reason))
		{
			AbstractDeviceDataObject device = EnvVar.getGraphComponent(hook, true).getDataObject();
			Box box = Box.createVerticalBox();
			box.add(new JLabel(translator.translate("Name") + ": " + device.getName()));
			box.add(new JLabel(translator.translate("Type") + ": " + device.getType()));
			box.add(Box.createVerticalStrut(10));
			box.add(new JButton(createLaunchAction()));
			EnvVar.getPropertiesPanel(hook, true).setContent(box);
		}
		return null;
	}

	/** @return the action that starts the external lens calculator and shows why when it can't */
	private Action createLaunchAction()
	{
		return new AbstractAction(translator.translate("External lens calculator"))
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					ExternalLensCalculatorLauncher.getInstance().launch();
				}
				catch (Exception ex)
				{
					logger.error("External lens calculator not started: " + ex.getMessage());
					MessageDialog.showErrorDialog(ex.getMessage(), ex);
				}
			}
		};
	}
}
