package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualToggleButton;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.util.ui.ImageLoader;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * JPanel that contains combocboxes where it is possible (inc/de)rement the slot.
 */
public class WindowSlotRelationPanel extends javax.swing.JPanel {
    /**
     * Sent as the ActionEvent ID by notifyListeners, so listeners can tell a window click from a
     * slot change.
     */
    public static final int ACTION_ID_WINDOW_SELECTION = 1;
    public static final int ACTION_ID_SLOT_SELECTION = 2;
    /**
     * Values held by currentlySelectedMainOrPip: a layout item ID of 0 maps to SELECTED_MAIN, any
     * other ID to SELECTED_PIP.
     */
    public static final int SELECTED_MAIN = 0;
    public static final int SELECTED_PIP = 1;
    private static final long serialVersionUID = -6126465239987007444L;
	/** The logger for this instance */
    protected Logger logger = Logger.getInstanceFor(this);
    
    private Translator translationCore =  Translator.getInstanceFor(ProjectionCoreModule.class);
    /** The projector data */
    protected AbstractProjectorDataObject projectorDAO;
    /** List of toggle buttons containing the windows */
    private List<MultiLingualToggleButton> windowButtonList = new ArrayList<MultiLingualToggleButton>();
    /** List of all created input combo's */
    protected List<JIDComboBox> inputComboList = new ArrayList<JIDComboBox>();
    /** List of listeners that will be notified if the selected window changes */
    private List<ActionListener> actionListeners = new ArrayList<ActionListener>();
    /** The button group of windows */
    private ButtonGroup buttonGroup = new ButtonGroup();
    /** Flag that flags that the UI is refreshing */
    protected boolean refreshingUI = false;
    /** Should the 'link' icons be shown */
    private boolean showLink = true;
    /**
     * Stays -1 until a window button or combo box fires for the first time.
     */
    private int currentlySelectedMainOrPip = -1;
    
    /**
     * Constructor for the panel
     * @param dao The data container that contains the item
     * @param showLinkIcon Set to flag if the 'link' icons should be shown between the window and slot selectioncombo boxes
     */
    public WindowSlotRelationPanel(AbstractProjectorDataObject dao, boolean showLinkIcon) {
        this.projectorDAO = dao;
        showLink = showLinkIcon;
        initUI();
        this.setOpaque(false);
    }
    /**
     * Initialize the UI
     */
    protected void initUI() {
        // With a null DAO the panel stays empty, so getInputList, which throws on null, is never
        // reached.
        if (projectorDAO != null) {
            // Held true while building so that events raised during construction do not reach the
            // listeners.
            refreshingUI = true;
            
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            this.setOpaque(false);
            // creation panel:
            JPanel slotsPanel = new JPanel(new GridBagLayout());
            slotsPanel.setOpaque(false);
            // add a row of combo's for each desired item:
            int row = 0;
            if (projectorDAO.getLayoutDataObject() != null) {
                for (LayoutItem tmpItem : projectorDAO.getLayoutDataObject().getItems()) {
                    // add the toggle button
                    MultiLingualToggleButton tmp1 = createMultiLingualToggleButton(tmpItem);
                    // add the input combo
                    JIDComboBox tmp2 = createJIDComboBox(tmpItem);
                    // add items to the panel:
                    row++;
                    // Each layout item gets one row, with its window button in column 0 and its
                    // slot combo in column 1. The row counter is incremented first, so rows start
                    // at 1.
                    slotsPanel.add(tmp1, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                    
                    slotsPanel.add(tmp2, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                }
            }
            add(slotsPanel, BorderLayout.CENTER);
            
            refreshingUI = false;
        }
    }
    /**
     * Clean up the panel
     */
    public void cleanUp() {
        // Components stay on screen, but after this notifyListeners reaches nobody and setSlot and
        // setSelectedIndex find nothing to change.
        windowButtonList.clear();
        inputComboList.clear();
        actionListeners.clear();
    }
    /**
     * Create a toggle button for the specified layout item
     * @param item The layout item to use
     * @return New component
     */
    private MultiLingualToggleButton createMultiLingualToggleButton(LayoutItem item) {
        MultiLingualToggleButton button = new MultiLingualToggleButton();
        button.setText(item.getName());
        // The item ID is stored as the name and parsed back to an int in doButtonIsPressed, so the
        // name must stay numeric.
        button.setName("" + item.getID());
        button.setIcon(ImageLoader.getImageIcon("/images/layout/WindowLink16.gif"));
        // The shared ButtonGroup keeps at most one window button selected.
        buttonGroup.add(button);
        windowButtonList.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doButtonIsPressed(ae);
            }
        });
        return button;
    }
    /**
     * Create a combo box for the specified item
     * @param item The item to use
     * @return New combo box
     */
    private JIDComboBox createJIDComboBox(LayoutItem item) {
        JIDComboBox comboBox = new JIDComboBox(item.getID());
        
        // Parsed back to an int in doComboBoxIsPressed, like the button name.
        comboBox.setName("" + item.getID());

        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doComboBoxIsPressed(ae);
            }
        });
        // add the input list items to the combo box:
        for (String tmpInput : getInputList()) {
            comboBox.addItem(tmpInput);
        }
        
        inputComboList.add(comboBox);
        
        return comboBox;
    }
    
    /**
     * Return the one that is currently selected. Choose between PIP and main.
     * 
     * @return the currently selected one. Choose between PIP and main. 
     */
    public int getCurrentlySelectedMainOrPip() {
    	return this.currentlySelectedMainOrPip;
    }
    
    /**
     * The one that is currently selected. Choose between PIP and main.
     * 
     * @param mainOrPip the currently selected one. Choose between PIP and main.
     */
    public void setCurrentlySelectedMainOrPip(int mainOrPip) {
    	// Only ID 0 counts as main; every other value, negative ones included, becomes PIP.
    	if(mainOrPip == 0){
    		this.currentlySelectedMainOrPip = SELECTED_MAIN;
    	}else{
    		this.currentlySelectedMainOrPip = SELECTED_PIP;
    	}
    }
    
    /**
     * Invoked in case that a window toggle button has been pressed.
     * @param ae The conceived action event
     */
    private void doButtonIsPressed(ActionEvent ae) {
        logger.debug("Button is pressed: '" + ((MultiLingualToggleButton)ae.getSource()).getText() + "'" + ", id: '" + ((MultiLingualToggleButton)ae.getSource()).getName() +  "'");
        
        // The main/PIP state is updated even while refreshing; only the listener notification is
        // suppressed.
        int mainOrPip = Integer.parseInt(((MultiLingualToggleButton)ae.getSource()).getName()) ;
        setCurrentlySelectedMainOrPip(mainOrPip);

        if (!refreshingUI) {
            int actionID = ACTION_ID_WINDOW_SELECTION;
            notifyListeners(actionID);
        }
    }
    /**
     * Invoked in case that the combo box has been pressed.
     * @param ae The conceived action event
     */
    protected void doComboBoxIsPressed(ActionEvent ae) {
    	logger.debug("ComboBox is pressed, id: '" + ((JIDComboBox)ae.getSource()).getName() +  "'");
    	
        int mainOrPip = Integer.parseInt(((JIDComboBox)ae.getSource()).getName()) ;
    	setCurrentlySelectedMainOrPip(mainOrPip);

        if (!refreshingUI) {
            int actionID = ACTION_ID_SLOT_SELECTION;
            int tmpAlteredWindow = 0;
            
            for (JIDComboBox tmpComboBox : inputComboList) {
                if (ae.getSource() == tmpComboBox) {
                	// Search for window ID.
                	for(LayoutItem tmpItem : projectorDAO.getLayoutDataObject().getItems()){
                		if(tmpComboBox.getID() == tmpItem.getID()){
                			// update the slot
                			String selectedString = (String) tmpComboBox.getSelectedItem();
                			
                			// This pattern must match the text built in getInputList. For example,
                			// "Slot 3 (VGA )" parses to {"3", "VGA "}, which gives slot 3.
                			MessageFormat mf = new MessageFormat("Slot {0} ({1})");
                			Object[] objs = null;
							try {
								objs = mf.parse(selectedString);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
                			// Get the slot number.
                			int i = 0;
							// If parsing fails, objs stays null and slot 0 is applied.
							if(objs == null || (objs != null && objs[0] == null)){
								i = 0;
							}else{
								i = new Integer((String)objs[0]);
							}
							
							try {
								logger.debug("Selecting slot nr '" + i + "' for layout item '" + tmpItem.getName() + "'");
								tmpItem.applySlotNumber(i);
								tmpAlteredWindow = ((LayoutItem) tmpItem).getID();
							} catch (ValidationException e) {
								logger.error("Failed to set slot nr: " + e.getMessage(), e);
							}
                		}
                	}
                }
            }

            // Ensure the radio button is selected which has been altered.
            setSelectedIndex(tmpAlteredWindow);
            notifyListeners(actionID);
        }
    }
    /**
     * Get the list of inputs
     * @return List of inputs
     */
    private List<String> getInputList() {
        if (projectorDAO == null) {
            throw new IllegalStateException("The projector should not be null.");
        }

        List<String> inputList = new ArrayList<String>();
        
        // Bounds are inclusive, so a max slot count of 4 gives the entries "Slot 1 (...)" to "Slot
        // 4 (...)".
        for (int slotCounter = 1; slotCounter <= projectorDAO.getMaxSlotCount(); slotCounter++) {
            StringBuilder sb = new StringBuilder();
            sb.append("Slot ");
            sb.append(String.valueOf(slotCounter));
            sb.append(" (");
            ProjectorInputDataObject input = projectorDAO.getSlot(slotCounter).getInputDAO();
            
            if (input != null) {
                sb.append(input.getType());
            }
            else {
                // "Slot ", the number and " (" must stay at the start, because setCombo matches on
                // that prefix and doComboBoxIsPressed parses the text.
                sb.append(translationCore.translate("no input module"));
            }
            
            sb.append(" )");
            
            inputList.add(sb.toString());
        }
        
        return inputList;
    }
    /**
     * Set the selected slot of a window
     * @param windowID
     * @param slotID
     */
    public void setSlot(int windowID, int slotID) {
        setCombo(windowID, slotID);
    }
    /**
     * Set the selected slot of a window
     * @param windowID
     * @param slotID
     */
    private void setCombo(int windowID, int slotID) {
        // Changing the selected index fires the combo's action listener, and this flag keeps that
        // from being treated as a user slot change.
        refreshingUI = true;
            
        for (JIDComboBox combo : inputComboList ) {
            if ( combo.getID() == windowID) {
                // No break, so if several entries match the prefix, the last one stays selected.
                for ( int i=0; i<combo.getItemCount(); i++ ) {
                    if ( ((String)combo.getItemAt(i)).startsWith("Slot "+String.valueOf(slotID)) )
                        combo.setSelectedIndex(i);
                }
            }
        }
        
        refreshingUI = false;
    }
    /**
     * The number of toggle buttons
     * @return Number of toggle buttons
     */
    public int getItemCount() {
        return windowButtonList.size();
    }
    /**
     * Set the selected 
     * @param ID
     */
    public void setSelectedIndex(int ID) {
        refreshingUI = true;
        
        // An ID of windowButtonList.size() or more leaves the selection unchanged.
        if (ID < windowButtonList.size()) {
            for (int i = 0; i < windowButtonList.size(); i++) {
                if (i == ID) {
                    windowButtonList.get(i).setSelected(true);
                }
                else {
                    windowButtonList.get(i).setSelected(false);
                }
            }
        }

        refreshingUI = false;
    }

    /**
     * Get the selected index
     * @return The currently selected index
     */
    public int getSelectedIndex() {
        for (int i = 0; i < windowButtonList.size(); i++) {
            if (windowButtonList.get(i).isSelected()) {
                return i;
            }
        }
        // Returns 0 when nothing is selected, the same value as for the first button.
        return 0;
    }

    /**
     * Get the selected slot for the specified window
     * @param slotID The desired window
     * @return The specified slot
     */
    public int getSelectedIndexForWindow(int slotID) {
        // The parameter is a position in inputComboList. The result is the combo's 0-based index,
        // i.e. slot number minus 1, or 0 when out of range.
        int returnValue = 0;
        
        if (inputComboList.size() > slotID) {
            returnValue = inputComboList.get(slotID).getSelectedIndex();
        }
        return returnValue;
    }

    /**
     * Add an action listener to the panel
     * @param actionListener The listener to add
     */
    public void addActionListener(ActionListener actionListener) {
        actionListeners.add(actionListener);
    }
    /**
     * Notify the listeners for the component
     * @param actionId The action that has appeared.
     */
    protected void notifyListeners(int actionId) {
        for (ActionListener listener : actionListeners) {
            // Each listener gets its own event, with this panel as source and actionId as the
            // event ID.
            listener.actionPerformed(new ActionEvent(this, actionId, "Action"));
        }
    }
    
    /**
     * Get the list of combo boxes
     * @return List of combobox components
     */
    public List<JIDComboBox> getComboBoxList() {
        // This is the panel's own list, so changes made by callers affect the panel.
        return inputComboList;
    }
    
    /**
     * Get the list of toggle buttons
     * @return The list of toggle buttons
     */
    public List<MultiLingualToggleButton> getButtonList() {
    	return windowButtonList;
    }

    /**
     * Wrapper class for JComboBox, used to give the combo box an ID
     */
    public class JIDComboBox extends JComboBox {
        private static final long serialVersionUID = -1839659862078412824L;
		/**
         * The identifier of the item
         */
        private int m_id = 0;
        /**
         * Constructor for the class with an item identifier
         * @param id
         */
        JIDComboBox(int id) {
            m_id = id;
        }
        /**
         * Get the identifier of the item
         * @return The identifier of the item
         */
        public int getID() {
            return m_id;
        }
    }
    /**
     * Enable/disable the panel
     * @param b Set to true if the component should be set to enabled, false otherwise
     */
    @Override
	public void setEnabled(boolean b) {
        super.setEnabled(b);
        
        // Guards against listener notifications while the child components are toggled.
        refreshingUI = true;

        for (JIDComboBox combo : inputComboList) {
            combo.setEnabled(b);
        }
        
        for (MultiLingualToggleButton button : windowButtonList) {
            button.setEnabled(b);
        }

        refreshingUI = false;
    }
    /**
     * Do the initial selections of the panel.
     * Click on the first window.
     */
    protected void doInitialSelection() {
    	// Throws if there are no window buttons. doClick runs doButtonIsPressed, which notifies
    	// listeners unless a refresh is in progress.
    	windowButtonList.get(0).doClick();
	}
}
