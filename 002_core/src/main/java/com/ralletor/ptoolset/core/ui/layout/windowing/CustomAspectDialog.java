/*
 * Modal dialog for choosing a custom aspect ratio with two integer spinners, which start from a
 * WindowEntity's values. initUI builds the spinners and a hidden button. A caller may then call
 * enableInputAspect to show that button, which copies the active viewport size of the slot's input
 * into the spinners. Buttons 1 and 8 set the cancelled flag and close the dialog; callers then
 * read isCancelled, getAspectX and getAspectY.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.Framework;
import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputSlotDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;
import com.ralletor.util.ui.ToolsetEntryPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class CustomAspectDialog extends CustomizableButtonDialog {
	
	private static final long serialVersionUID = 6325328560476322187L;
	
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	
	/** Width spinner */
	private JSpinner spX;
	
	/** Height spinner */
	private JSpinner spY;
	private JButton inputAspect;
	
	
	private WindowEntity windowSettings;
	private ProjectorInputSlotDataObject inputSlot;
	
	/** Was the Dialog cancelled by the user? */
	private boolean cancelled;
		
	/**
	 * Built with the no-argument SpinnerNumberModel constructor (value 0, step 1); getMinimum and
	 * getMaximum report the bounds given here as Integer values, and both spinners use 1 and 2048.
	 */
	protected class AspectRatioSpinnerModel extends SpinnerNumberModel {
		private static final long serialVersionUID = 6903190310730149010L;
		private int min, max;
		public AspectRatioSpinnerModel(int min, int max) {
			super();
			this.min = min;
			this.max = max;
		}
		
		@Override
		public Comparable getMaximum() {
			return max;
		}

		@Override
		public Comparable getMinimum() {
			return min;
		}
	}
	
	/**
	 * initUI must run before pack so the packed size covers the spinners and the button; centering
	 * comes after pack so it uses the final size.
	 */
	public CustomAspectDialog(WindowEntity windowSettings) {
		super(Framework.getParentFrame(), "Custom aspect ratio", true);
		this.windowSettings = windowSettings;

		initUI();
		pack();
		
		Framework.getMainWindow().center(this);
	}
	
	private void initUI() {
		Box ratioSelectionPanel = Box.createVerticalBox();
		
		ratioSelectionPanel.add(Box.createVerticalStrut(10));
		
		ToolsetEntryPanel p = new ToolsetEntryPanel();
		JLabel label;
		
		label = new JLabel("X:");
		p.add(label);
		
		spX = new JSpinner(new AspectRatioSpinnerModel(1, 2048));
		
		p.add(spX);
		
		spX.setValue(windowSettings.getAspectRatioX());
		
		label = new JLabel("Y:");
		p.add(label);
		
		spY = new JSpinner(new AspectRatioSpinnerModel(1, 2048));
		
		spY.setValue(windowSettings.getAspectRatioY());
		p.add(spY);
		
		ratioSelectionPanel.add(p);
		ratioSelectionPanel.add(Box.createVerticalStrut(10));
		
		inputAspect = new JButton(translationCore.translate("to input aspect ratio"));
		// Stays hidden until enableInputAspect is called, so a dialog opened without an input slot
		// never offers it.
		inputAspect.setVisible(false);
		
		Box b = Box.createHorizontalBox();
		b.add(inputAspect);
		
		ratioSelectionPanel.add(b);
		
		ratioSelectionPanel.add(Box.createVerticalStrut(10));
		
		ratioSelectionPanel.setBorder(new TitledBorder("custom aspect ratio title border"));
		getContentPane().add(ratioSelectionPanel, BorderLayout.NORTH);
		
		// Button ID 1 becomes the default button and ID 8 the escape button; onButtonPressed maps
		// these same two IDs to the cancelled flag.
		setButtons(9);
		setDefaultButtonID(1);
		setEscapeButtonID(8);
		
		inputAspect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A failure to read the input is logged and shown in an error dialog; if retrieve
				// throws, both spinners keep their current values.
				try {
					getInputAspectRatio();
				} catch (Exception ex) {
					getLogger().error("Failed to read input aspect: " + ex.getMessage(), ex);
					MessageDialog.showErrorDialog("Failed to read input aspect ratio.", CustomAspectDialog.this, ex);
				}
			}
		});
	}
	

	/**
	 * Depends on initUI having built inputAspect, which the constructor does. The button is shown
	 * whenever this runs but enabled only when the slot's input reports a module. The dialog is
	 * re-packed and re-centered because showing the button changes its size.
	 */
	public void enableInputAspect(ProjectorInputSlotDataObject inputSlot) {
		this.inputSlot = inputSlot;
		inputAspect.setVisible(true);
		if (hasInputModule()) {
			inputAspect.setEnabled(true);
			inputAspect.setToolTipText(translationCore.translate("Sets aspect ratio to the aspect ratio of the input module."));
		} else {
			inputAspect.setEnabled(false);
			inputAspect.setToolTipText(translationCore.translate("There's no input module for this window."));
		}
		
		pack();
		Framework.getMainWindow().center(this);
	}
	
	
	
	/**
	 * Asks ApplyFactory to retrieve the input data object, then copies its active horizontal and
	 * vertical viewport sizes into the spinners without reducing them: a 1920 by 1080 viewport
	 * gives X 1920 and Y 1080, not 16 and 9. Does nothing when no slot was set.
	 */
	private void getInputAspectRatio() throws ApplyException, ApplyStatusException, ConnectionException {
		if (inputSlot != null) {
			ProjectorInputDataObject inputDAO = inputSlot.getInputDAO();
			ApplyFactory.getInstance().retrieve(inputDAO);
			int actWidth = inputDAO.getViewPortActiveHor();
			int actHeight = inputDAO.getViewPortActiveVer();
			spX.setValue(actWidth);
			spY.setValue(actHeight);
			
			getLogger().debug("Aspect ratio set to " + actWidth + ":" + actHeight);
		}
	}
	
	/**
	 * False when there is no slot, when the slot has no input data object, or when that object has
	 * no module.
	 */
	private boolean hasInputModule() {
		if (inputSlot != null) {
			ProjectorInputDataObject inputDAO = inputSlot.getInputDAO();
			return inputDAO != null && inputDAO.hasModule();
		} else
			return false;
	}
	
	/**
	 * Starts false; only button 8 sets it to true.
	 */
	public boolean isCancelled() {
		return cancelled;
	}
	
	public int getAspectX() {
		return (Integer)spX.getValue();
	}
	
	public int getAspectY() {
		return (Integer)spY.getValue();
	}

	/**
	 * IDs other than 1 and 8 leave cancelled as it was but still close the dialog.
	 */
	@Override
	protected void onButtonPressed(int buttonID) {
		if (buttonID == 1)
			cancelled = false;
		else if (buttonID == 8)
			cancelled = true;
		
		closeDialog();
	}

	/* (non-Javadoc)
	 * @see com.ralletor.baseapp.util.CustomizableButtonDialog#onKeyPressed(int)
	 */
	@Override
	protected void onKeyPressed(int keyCode) {

	}

}
