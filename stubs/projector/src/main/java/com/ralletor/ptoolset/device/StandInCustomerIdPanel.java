// Stand-in for a projector device plug-in's customer identifier row (not part of the product): shows the identifier, changes it with the project's action.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.ui.projector.ChangeCustomerIdAction;
import com.ralletor.ptoolset.core.ui.projector.ChangeCustomerIdListener;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The projector's customer identifier as read from it, and a button running the project's ChangeCustomerIdAction
 * (its rename dialog writes the new identifier to the projector).
 */
public class StandInCustomerIdPanel extends JPanel implements RefreshablePanel, ChangeCustomerIdListener
{
	private static final long serialVersionUID = 1L;

	/** Longest identifier the dialog takes. */
	public static final int MAXIMUM_LENGTH = 20;

	private final AbstractProjectorDataObject projector;
	private final JLabel identifier = new JLabel();

	/**
	 * @param projector the projector
	 */
	public StandInCustomerIdPanel(AbstractProjectorDataObject projector)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		this.projector = projector;
		setOpaque(false);
		setBorder(new TitledBorder("Customer identifier"));
		JButton change = new JButton(new ChangeCustomerIdAction(projector, MAXIMUM_LENGTH, this));
		change.setText("Change...");
		add(identifier);
		add(change);
	}

	@Override
	public void refreshFromHardware()
	{
		try
		{
			ApplyFactory.getInstance().retrieve(projector, AbstractProjectorDataObject.SETTING_CUSTOMER_IDENTIFIER);
		}
		catch (Exception e)
		{
			projector.getLogger().error("Reading the customer identifier failed: " + e.getMessage());
		}
	}

	@Override
	public void refreshUI()
	{
		String id = projector.getCustomerIdentifier();
		identifier.setText(id == null ? "" : id);
	}

	/** The action wrote a new identifier: show it. */
	@Override
	public void customerIdChanged()
	{
		refreshUI();
	}
}
