// Stand-in for a projector device plug-in's communication page (not part of the product): the project's communication panels stacked.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.ui.communication.DMXSettingsPanel;
import com.ralletor.ptoolset.core.ui.communication.InfraredReceiverPanel;
import com.ralletor.ptoolset.core.ui.communication.LocalNetworkSettingsPanel;
import com.ralletor.ptoolset.core.ui.communication.MoveToArtNetRangeDialog;
import com.ralletor.ptoolset.core.ui.communication.NetworkSettingsPanel;
import com.ralletor.ptoolset.core.ui.communication.SerialNetworkSettingsPanel;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.net.IPConfig;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The projector's communication settings, top to bottom: its network (DHCP / Art-Net / fixed IP) with a button for the
 * project's MoveToArtNetRangeDialog, its serial protocol address, its infrared receivers, its DMX settings (with the
 * priority) and the Art-Net universe, and this PC's network settings (IPConfig: kept and logged, this machine's network
 * is never changed). The project's panels read from and write to the projector themselves (the network panel starts
 * disabled: it is enabled here, as a device plug-in would).
 */
public class StandInCommunicationPanel extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param projector the projector
	 */
	public StandInCommunicationPanel(AbstractProjectorDataObject projector)
	{
		Box box = Box.createVerticalBox();
		NetworkSettingsPanel network = new NetworkSettingsPanel(projector.getNetworkDAO(), true);
		network.setEnabled(true);
		box.add(network);
		box.add(buttonRow("Move to Art-Net range...", () -> MoveToArtNetRangeDialog.getInstance().setVisible(true)));
		box.add(new SerialNetworkSettingsPanel(projector));
		box.add(new InfraredReceiverPanel(projector));
		box.add(new DMXSettingsPanel(projector)
		{
			private static final long serialVersionUID = 1L;

			/** The device keeps a DMX priority. */
			@Override
			protected boolean supportsDMXPriority()
			{
				return true;
			}
		});
		LocalNetwork local = new LocalNetwork();
		box.add(local);
		box.add(buttonRow("Apply to this PC", () ->
		{
			try
			{
				local.apply(false);
			}
			catch (Exception e)
			{
				Logger.getInstanceFor(StandInCommunicationPanel.class).error("Applying this PC's network settings failed", e);
			}
			local.refreshUI();
		}));
		JPanel content = new JPanel(new BorderLayout());
		content.add(box, BorderLayout.NORTH);
		setViewportView(content);
	}

	private static JComponent buttonRow(String text, Runnable action)
	{
		JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		row.add(button);
		return row;
	}

	/**
	 * The project's LocalNetworkSettingsPanel showing the settings IPConfig keeps for this PC.
	 */
	static class LocalNetwork extends LocalNetworkSettingsPanel implements RefreshablePanel, CleanablePanel
	{
		private static final long serialVersionUID = 1L;

		@Override
		public void refreshUI()
		{
			IPConfig.IPAddressMode mode = IPConfig.getIpAddressMode();
			radioDHCP.setSelected(mode == IPConfig.IPAddressMode.eDHCP);
			radioArtNet.setSelected(mode == IPConfig.IPAddressMode.eAUTOMATIC);
			radioFixedIP.setSelected(mode == IPConfig.IPAddressMode.eFIXED);
			panelIPAddress.setIP(IPConfig.getIpAddress());
			panelSubnetMask.setIP(IPConfig.getSubnetMask());
			panelDefaultGateway.setIP(IPConfig.getDefaultGateway());
		}
	}
}
