package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.readwriter.InputIdentifierMap;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog handles the input mode selection. The user can select a special mode.
 */
public class InputModeDialog extends CustomizableButtonDialog implements ActionListener {
    private static final long serialVersionUID = 508169011339262104L;

    /** Translator for translations of Strings */
    private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /** The text thats says "input mode"*/
    private JLabel inputModeLabel = null;
    
    /** All possible input modes */
    private JComboBox inputModeCombo = null;

    /** Data object holding data about input it was opened for */
    private ProjectorInputDataObject projectorInputDAO;
    
    /**
     * Supplies the list of selectable modes for each input type.
     */
    private InputIdentifierMap identifierMap = null;

    /** Set while the UI is refreshed, so combo events are ignored */
    private boolean isRefreshing = false;

    /**
     * Constructor that takes a DAO reference
     * @param input - DAO reference
     * @param identifierMap Map containing identifiers for input and input modes
     */
    public InputModeDialog(ProjectorInputDataObject input, InputIdentifierMap identifierMap) {
        super(Framework.getParentFrame(), translationCore.translate("dialog title"), true);
        
        setButtons(16);

        projectorInputDAO = input;
        this.identifierMap = identifierMap;

        // refresh is not called here; the combo stays empty until the caller calls refresh, which
        // also packs.
        initUI();

        // Center the dialog on the parent frame.
        Framework.getMainWindow().center(this);
    }

    /**
     * Refreshes the UI according to the supported input mode by the selected
     * input.
     */
    public void refresh() {
    	
    	try {
			// Reads the current mode from the projector first so getMode shows it. On failure the
			// mode last held by the data object is used.
			ApplyFactory.getInstance().retrieve(projectorInputDAO, "input.mode");
		} catch (Exception e) {
			getLogger().error("Failed to set input mode: " + e.getMessage());
		}
    	
        // Set after the retrieve. removeAllItems, addItem and setSelectedItem fire action events
        // that would otherwise re-apply the mode.
        isRefreshing = true;

        getLogger().debug("Getting sources for '" + projectorInputDAO.getType() + "'.");
        
        List<String> list = identifierMap.getModesForInput(projectorInputDAO.getType());

        // With a null list the combo keeps its previous items, and the selection is still
        // attempted.
        if (list != null) {
            // With zero or one mode there is nothing to choose: the combo and its label are hidden
            // and a notice is shown instead.
            if (list.size() <= 1) {
                Container pane = getContentPane();
                inputModeCombo.setVisible(false);
                inputModeLabel.setVisible(false);

                pane.add(new JLabel(translationCore.translate("This input only has one input mode")), BorderLayout.CENTER);

                pack();

                return;
            }

            inputModeCombo.removeAllItems();

            for (String string : list) {
                inputModeCombo.addItem(string);
            }
        }

        getLogger().debug("Selecting mode in list '" + projectorInputDAO.getMode() + "'");

        // On a non-editable JComboBox, a mode that is not in the list leaves the selection
        // unchanged.
        inputModeCombo.setSelectedItem(projectorInputDAO.getMode());
        pack();

        isRefreshing = false;
    }

    /**
     * Initializes all GUI components
     */
    private void initUI() {
        inputModeLabel = new JLabel(translationCore.translate("input mode"));
        inputModeCombo = new JComboBox();
        inputModeCombo.addActionListener(this);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        int row = 0;
        // ++row makes row 1, and the combo uses the same row, so label and combo sit side by side.
        panel.add(inputModeLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        panel.add(inputModeCombo, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 5, 10, 10), 0, 0));

        Container pane = getContentPane();
        pane.add(panel, BorderLayout.CENTER);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        if (isRefreshing) {
            return;
        }

        // Only combo events apply a mode. If the apply fails it is only logged, and the combo
        // still shows the user's choice.
        if (event.getSource() == inputModeCombo) {
            // Mode changed.
            String selectedData = (String) inputModeCombo.getSelectedItem();

            getLogger().debug("New selected mode '" + selectedData + "'");

            try {
                projectorInputDAO.applyMode(selectedData);
            } catch (ApplyException e) {
                getLogger().debug("Failed to select mode [" + selectedData + "]");
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralletor.baseapp.util.CustomizableButtonDialog#
     * onButtonPressed(int)
     */
    protected void onButtonPressed(int buttonPressed) {
        switch (buttonPressed) {
        // Matches the button id passed to setButtons.
        case 16:
            closeDialog();
            break;
        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralletor.baseapp.util.CustomizableButtonDialog#
     * onKeyPressed(int)
     */
    protected void onKeyPressed(int keyPressed) {
    }
}
