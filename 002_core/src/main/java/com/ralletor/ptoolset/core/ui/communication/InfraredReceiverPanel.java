package com.ralletor.ptoolset.core.ui.communication;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Panel for InfraredReceiver
 * 
 */
public class InfraredReceiverPanel extends AbstractToolsetPanel implements ActionListener {

	private static final long serialVersionUID = -1263762105662476828L;
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	
	/**
	 * Replaced by setProjector. actionPerformed, refreshUI and refreshFromHardware always use the
	 * current value.
	 */
	protected AbstractProjectorDataObject projectorDAO = null;

	// Infrared settings
	protected OnOffPanel panelIRFront = null;
	protected OnOffPanel panelIRRear = null;
	protected OnOffPanel panelIRSide = null;

	/**
	 * Constructor
	 * 
	 * @param dao projector
	 */
	public InfraredReceiverPanel(AbstractProjectorDataObject dao) {
		projectorDAO = dao;
		initUI();
	}

	/**
	 * Initializes the GUI.
	 */
	protected void initUI() {

		setLayout(new BorderLayout());
		setBorder(new TitledBorder(this.translationCore.translate("ir receiver border title")));

		// build inner panel...
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setOpaque(false);

		// Add left icon panel
		JLabel label = new JLabel(ImageLoader.getImageIcon("/images/general/remotecontrol.png"), SwingConstants.LEADING);
		JPanel iconPanel = new JPanel(new BorderLayout());
		iconPanel.setOpaque(false);
		iconPanel.add(label, BorderLayout.NORTH);
		mainPanel.add(iconPanel, BorderLayout.WEST);

		// Add infrared settings
		this.panelIRFront = new OnOffPanel(this.translationCore.translate("ir receiver front"));
		this.panelIRRear = new OnOffPanel(this.translationCore.translate("ir receiver rear"));
		this.panelIRSide = new OnOffPanel(this.translationCore.translate("ir receiver side"));
		Box box = Box.createVerticalBox();

		box.setOpaque(false);
		box.add(this.panelIRFront);
		box.add(Box.createVerticalStrut(5));
		box.add(this.panelIRRear);
		box.add(Box.createVerticalStrut(5));
		box.add(this.panelIRSide);
		box.add(Box.createVerticalStrut(5));
		mainPanel.add(box, BorderLayout.CENTER);

		this.add(mainPanel, BorderLayout.NORTH);

		// connect listeners
		this.panelIRFront.setActionListerner(this);
		this.panelIRSide.setActionListerner(this);
		this.panelIRRear.setActionListerner(this);
	}

	/**
	 * Sets the front infrared receiver support
	 * 
	 * @param supported true if the projector supports a front infrared receiver
	 */
	public void setFrontIRSupported(boolean supported) {
		// This only hides the front row. actionPerformed still includes the front bit from that
		// row's button state.
		this.panelIRFront.setVisible(supported);
	}

	/**
	 * Set the projector to this panel
	 * 
	 * @param projector projector
	 */
	public void setProjector(AbstractProjectorDataObject projector) {
		projectorDAO = projector;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Builds a bitmask from the three rows: front is 1, rear is 2 and side is 8. For example,
		// front and side on gives 1 | 8 = 9. refreshUI decodes with the same values.
		int iResult = 0;
		if (this.panelIRFront.isOn()) {
			iResult |= 1;
		}
		if (this.panelIRRear.isOn()) {
			iResult |= 2;
		}
		if (this.panelIRSide.isOn()) {
			iResult |= 8;
		}

		try {
			// Any change to one receiver sends the full mask for all three, never a single
			// receiver. A failed apply is only logged at debug level, and the buttons keep the
			// user's choice.
			this.projectorDAO.applyInfraredReceivers(iResult);
		} catch (ApplyException e1) {
			getLogger().debug("Failed to apply inforred reciver settings");
		}
	}

	public void cleanUp() {
		this.panelIRFront.setActionListerner(null);
		this.panelIRSide.setActionListerner(null);
		this.panelIRRear.setActionListerner(null);
	}

	public void refreshUI() {
		int iRcvrSettings = this.projectorDAO.getInfraredReceivers();
		// Uses the same bit values as actionPerformed. For example, a value of 3 turns front and
		// rear on and side off. Other bits are ignored.
		this.panelIRFront.setOn((iRcvrSettings & 1) == 1);
		this.panelIRRear.setOn((iRcvrSettings & 2) == 2);
		this.panelIRSide.setOn((iRcvrSettings & 8) == 8);
	}

	public void refreshFromHardware() {
		try {
			// This only fetches the "infrared.receiver" setting into projectorDAO. refreshUI must
			// be called afterwards to show it. Any exception is logged at debug level and
			// swallowed.
			ApplyFactory.getInstance().retrieve(this.projectorDAO, "infrared.receiver");
		} catch (Exception e) {
			getLogger().debug("Failed to retrieve INFRARED Settings");
		}
	}

	/**
	 * Enables or disables the components of the panel
	 * 
	 * @param isEnabled true to enable, false to disable
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		this.panelIRFront.setEnabled(isEnabled);
		this.panelIRSide.setEnabled(isEnabled);
		this.panelIRRear.setEnabled(isEnabled);
	}

	/**
	 * OnOffPanel
	 */
	class OnOffPanel extends JPanel implements ActionListener {
		private static final long serialVersionUID = -6888672228091433036L;
		private JRadioButton radioButtonOn;
		private JRadioButton radioButtonOff;
		private boolean m_refreshingUI = false;
		private ActionListener m_listener;

		/**
		 * Constructor
		 * 
		 * @param sLabel text for the panel
		 */
		public OnOffPanel(String sLabel) {
			initUI(sLabel);
		}

		/**
		 * Initialize the GUI
		 * 
		 * @param sLabel text for the panel
		 */
		protected void initUI(String sLabel) {
			setLayout(new BorderLayout());
			setOpaque(false);
			// A fixed 200x20 label keeps the On/Off buttons aligned across the three rows.
			Dimension dim = new Dimension(200, 20);
			JLabel label = new JLabel(sLabel);
			label.setMinimumSize(dim);
			label.setPreferredSize(dim);
			label.setMaximumSize(dim);

			radioButtonOn = new JRadioButton(InfraredReceiverPanel.this.translationCore.translate("button on"));
			radioButtonOff = new JRadioButton(InfraredReceiverPanel.this.translationCore.translate("button off"));
			radioButtonOn.addActionListener(this);
			radioButtonOff.addActionListener(this);
			radioButtonOn.setOpaque(false);
			radioButtonOff.setOpaque(false);
			ButtonGroup group = new ButtonGroup();
			group.add(radioButtonOn);
			group.add(radioButtonOff);

			Box box = Box.createHorizontalBox();
			box.setOpaque(false);
			box.add(Box.createHorizontalStrut(10));
			box.add(label);
			box.add(Box.createHorizontalStrut(10));
			box.add(radioButtonOn);
			box.add(Box.createHorizontalStrut(10));
			box.add(radioButtonOff);
			box.add(Box.createHorizontalStrut(10));

			add(box, BorderLayout.CENTER);
		}

		/**
		 * Sets the setting of this panel to on or off
		 * 
		 * @param bOn true for On, false for Off
		 */
		public void setOn(boolean bOn) {
			// While this flag is true, actionPerformed forwards nothing to the outer listener.
			m_refreshingUI = true;
			radioButtonOn.setSelected(bOn);
			radioButtonOff.setSelected(!bOn);
			m_refreshingUI = false;
		}

		/**
		 * @return true if this panel show on
		 */
		boolean isOn() {
			return radioButtonOn.isSelected();
		}

		@Override
		public void actionPerformed(ActionEvent actionevent) {
			if (m_refreshingUI == false) {
				// The event id is 1 when On is selected and 0 otherwise. The outer panel ignores
				// it and reads the state of every row. A listener must already be set through
				// setActionListerner before the buttons can be clicked.
				m_listener.actionPerformed(new ActionEvent(this, radioButtonOn.isSelected() ? 1 : 0, ""));
			}
		}

		/**
		 * Sets the ActionListener for this panel
		 * 
		 * @param list ActionListener
		 */
		public void setActionListerner(ActionListener list) {
			m_listener = list;
		}

		/**
		 * Enables or disables the components of the panel
		 * 
		 * @param isEnabled true to enable, false to disable
		 */
		@Override
		public void setEnabled(boolean isEnabled) {
			radioButtonOn.setEnabled(isEnabled);
			radioButtonOff.setEnabled(isEnabled);
		}

	}
}
