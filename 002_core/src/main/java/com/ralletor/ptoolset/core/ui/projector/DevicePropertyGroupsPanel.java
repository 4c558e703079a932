package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.bean.DigitalGoboDataBean;
import com.ralletor.ptoolset.core.data.dao.AbstractDigitalGoboDataObject;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.DisplayDataObject;
import com.ralletor.toolset.core.data.dao.GroupDataObject;
import com.ralletor.toolset.core.data.tree.DataObjectFilter;
import com.ralletor.toolset.core.data.tree.GroupDataObjectTreeModel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.UIUtils;
import com.ralletor.util.ui.explorer.ExplorerAction;
import com.ralletor.util.ui.explorer.SelectionModelAdapter;
import com.ralletor.util.ui.explorer.SelectionModelAdapterListener;
import com.ralletor.util.ui.explorer.WriteableSelectionModelAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel for choosing the group a device belongs to. It shows a tree limited to groups, create and
 * remove buttons, and one toggle button per entry of allowedColors for colouring the selected
 * group. The constructor runs init() before updateGUI(), because updateGUI() selects a path in the
 * tree and sets the label, and both are built in init(). The label text is only filled in for
 * AbstractDigitalGoboDataObject devices; for other devices it stays empty.
 */
public class DevicePropertyGroupsPanel extends JPanel {
	
	/**
	 * generated serial UID
	 */
	private static final long serialVersionUID = -5805456235793380254L;
	
	/**
	 * the translator core
	 */
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	
	/**
	 * the device to modify
	 */
	private AbstractDeviceDataObject deviceDao;
	
	/**
	 * the device property dialog
	 */
	private AbstractDevicePropertyDialog devicePropertyDialog;
	
	/**
	 * the groups label
	 */
	private JLabel groupsLabel;
	
	/**
	 * the groups tree
	 */
	private JTree groupsTree;
	
	/**
	 * the create action
	 */
	private ExplorerAction createAction;
	
	/**
	 * the remove action
	 */
	private ExplorerAction removeAction;
	
	/**
	 * the color selection action listener
	 */
	private ActionListener colorSelectionActionListener;
	
	/**
	 * the colors that can be used for grouping devices
	 */
	private final Color[] allowedColors = {
		new Color(0, 0, 0),
		new Color(255, 0, 0),
		new Color(33, 155, 155),
		new Color(96, 26, 166),
		new Color(255, 255, 50),
		new Color(146, 193, 68),
		new Color(150, 70, 191),
		new Color(198, 34, 157),
		};
	
	
	/**
	 * The constructor
	 * 
	 * @param deviceDao the device to modify
	 * @param devicePropertyDialog the device property dialog
	 */
	public DevicePropertyGroupsPanel(AbstractDeviceDataObject deviceDao, AbstractDevicePropertyDialog devicePropertyDialog) {
		// cache the dialog
		this.devicePropertyDialog = devicePropertyDialog;
		// cache the device
		this.deviceDao = deviceDao;
		// init this panel
		init();
		// make sure we select the correct group in the tree
		updateGUI(deviceDao, null);
	}
	
	
	/**
	 * Gets the selected group by the user
	 * 
	 * @return the group that the device should be in, or null if the device should
	 * not in a group.
	 */
	public GroupDataObject getGroup() {
		// A result is returned only for exactly one selected path whose last component is a group.
		// Any other selection, or none, gives null, which callers read as "no group". The tree
		// allows only single selection, so more than one path should not occur.
		GroupDataObject group = null;
		// get the selection path
		TreePath[] treePaths = groupsTree.getSelectionPaths();
		// if we have one path / selection
		if(treePaths != null && treePaths.length == 1 &&
				// and if that path's last component is a group
				treePaths[0].getLastPathComponent() instanceof GroupDataObject) {
			// we should return that group
			group = (GroupDataObject) treePaths[0].getLastPathComponent();
		}
		// return the group (or null)
		return group;
	}
	
	
	/**
	 * Gets the create action for this panel
	 * 
	 * @param selectionModelAdapter the explorer component which holds the selection for which to
	 * create a new subgroup
	 * @param clipBoard the clip board to change after the action's completion
	 * @param viewContext the viewing context of the explorer
	 * 
	 * @return the create action for this panel
	 */
	private ExplorerAction getCreateAction(final SelectionModelAdapter selectionModelAdapter, final WriteableSelectionModelAdapter clipBoard, final SelectionModelAdapter viewContext) {
		// if we have not created the action
		if(createAction == null) {
			// create the action
			createAction = new ExplorerAction(ImageLoader.getImageIcon("/images/general/explorer/folder_new.png"), "Create group...", null, selectionModelAdapter, clipBoard, viewContext) {
				// A new name dialog is built on every call. The clipboard is always returned
				// unchanged.
				public List<Object> handle(List<Object> selection, List<Object> clipBoard, Object viewingContext) {
					// if our create action supports this selection
					if(supports(selection, clipBoard, viewingContext)) {
						// TODO: Create translation for create group dialog
						// Create a dialog to determine the group name
						CustomizableButtonDialog newGroupNameEntryDialog = getNewGroupNameDialog();
						// pack it
						newGroupNameEntryDialog.pack();
						// show it
						newGroupNameEntryDialog.setVisible(true);
					}
					// send clip board untouched
					return clipBoard;
				}
				// Always true, so the create action is available whatever is selected.
				public boolean supports(List<Object> selection, List<Object> clipBoard, Object viewingContext) {
					return true;
				}
			};
		}
		// return the create action
		return createAction;
	}
	
	
	/**
	 * Creates the new group name dialog.
	 * 
	 * @return the new group name dialog.
	 */
	private CustomizableButtonDialog getNewGroupNameDialog() {
		// create the dialog
		CustomizableButtonDialog newGroupNameEntryDialog = new CustomizableButtonDialog(devicePropertyDialog) {
			private JTextField textField;
			{
				// create the label
				JLabel label = new JLabel("Name:");
				// create the text field
				textField = new JTextField(24);
				// add them
				getContentPane().add(label);
				getContentPane().add(textField);
				// set the buttons (9: OK and cancel)
				setButtons(9);
				// set the escape button, the location and the title
				setEscapeButtonID(8);
				setLocationRelativeTo(devicePropertyDialog);
				setTitle("Create new group");
			}
			// Button 1 counts as OK and 8 as cancel (also the escape button); other IDs are
			// ignored. The dialog closes only when ok() returns normally. If it throws, the error
			// is shown with this dialog as parent, and the dialog stays open.
			protected void onButtonPressed(int buttonID) {
				// if we have an OK
				if(buttonID == 1) {
					// try to process the OK
					try {
						// process the OK
						ok();
						// close this dialog
						closeDialog();
					}
					catch(Exception e) {
						// show Error message
						MessageDialog.showErrorDialog("Could not create the group.", this, e);
					}
					// or if we have cancelled
				} else if(buttonID == 8) {
					// process the cancel
					closeDialog();
				}
			}
			/**
			 * Proccesses the OK
			 * 
			 * @throws Exception always, as creating a group is not implemented
			 */
			private void ok() throws Exception {
				throw new IllegalStateException("Not implemented");
			}
			protected void onKeyPressed(int keyCode) {
			}
		};
		// return
		return newGroupNameEntryDialog;
	}
	
	
	
	/**
	 * Gets the remove action for this panel
	 * 
	 * @param selectionModelAdapter the explorer component which holds the selection that is removed.
	 * @param clipBoard the clip board to change after the action's completion
	 * @param viewContext the viewing context of the explorer
	 * 
	 * @return the remove action for this panel
	 */
	private ExplorerAction getRemoveAction(final SelectionModelAdapter selectionModelAdapter, final WriteableSelectionModelAdapter clipBoard, final SelectionModelAdapter viewContext) {
		// if we have not created the action
		if(removeAction == null) {
			// create the action
			removeAction = new ExplorerAction(ImageLoader.getImageIcon("/images/general/explorer/delete2.png"), "Remove", null, selectionModelAdapter, clipBoard, viewContext) {
				// Items are processed one by one and changes are not rolled back. If a group on
				// the edited device's parent chain is hit, the method returns at once. Items
				// handled before it stay removed, and the clipboard is returned unchanged. A group
				// that still holds devices is kept, an error is shown, and the loop goes on with
				// the next item. Displays are accepted by supports() but left alone. The ancestor
				// walk stops at the first parent that is not a group. The clipboard is copied
				// before removeAll because the incoming list may not allow changes.
				public List<Object> handle(List<Object> selection, List<Object> clipBoard, Object viewingContext) {
					// if our remove action supports this selection
					if(supports(selection, clipBoard, viewingContext)) {
						// loop over it, and process each item
						for(Object object : selection) {
							// if we have a device
							if(object instanceof AbstractDeviceDataObject) {
								// get the data bean
								ToolsetConfigurationDataBean toolsetConfigDataBean = new ToolsetConfigurationDataBean(WorkspaceManager.getInstance().getActiveConfiguration());
								// and remove it
								toolsetConfigDataBean.removeDevice((AbstractDeviceDataObject) object);
								// if we have a group
							} else if(object instanceof GroupDataObject) {
								// get the full group name
								String fullGroupName = ((GroupDataObject) object).getFullName();
								// loop across the parents of the device we are editing,
								// and stop when we hit a non-Group data object
								for(AbstractDataObject ancestor = deviceDao.getParent();
									ancestor != null && ancestor instanceof GroupDataObject;
									ancestor = ancestor.getParent()) {
									// if we found the group
									if(ancestor.equals(object)) {
										// TODO: Add more translation
										// We cannot delete this group, and therefore we show an error
										MessageDialog.createErrorDialog("We cannot remove group " + fullGroupName + " as it contains the device that is being edited.").setVisible(true);
										// we return the clipboard untouched
										return clipBoard;
									}
								}
								// and get all children in that group
								List<AbstractDeviceDataObject> childDevices = new ToolsetConfigurationDataBean(WorkspaceManager.getInstance().getActiveConfiguration()).getDevicesInGroup((GroupDataObject) object);
								// if we have no children
								if(childDevices.isEmpty()) {
									// remove it
									new ToolsetConfigurationDataBean(WorkspaceManager.getInstance().getActiveConfiguration()).removeGroup(fullGroupName);
									// otherwise we have children
								} else {
									// TODO: Add more translation
									// create the error
									MessageDialog dialog = MessageDialog.createErrorDialog("We cannot remove group '" + fullGroupName + "' as it still contains " + childDevices.size() + " devices.");
									// and show it
									dialog.setVisible(true);
								}
								// or if we have a display
							} else if(object instanceof DisplayDataObject) {
								// displays are not removed here
							}
						}
						// make sure we can delete the items again
						clipBoard = new ArrayList<Object>(clipBoard);
						// so we remove the selection from the clip board
						clipBoard.removeAll(selection);
					}
					// return the clip board
					return clipBoard;
				}
				// Rejects a null or empty selection. It also rejects the whole selection as soon
				// as one item is not a device, a group or a display.
				public boolean supports(List<Object> selection, List<Object> clipBoard, Object viewingContext) {
					// default: supported
					boolean support = true;
					// if we have no selection
					if(selection == null || selection.size() == 0) {
						// it does not support the selection
						support = false;
					}
					if(selection != null) {
						for(Object o : selection) {
							// if we have a device, a group or a display
							if(o instanceof AbstractDeviceDataObject ||
									o instanceof GroupDataObject ||
									o instanceof DisplayDataObject) {

							} else {
								// One unsupported item is enough to refuse the action for the
								// entire selection.
								support = false;
								break;
							}
						}
					}
					
					return support;
				}
			};
		}
		// return the remove action
		return removeAction;
	}
	
	
	/**
	 * Gets the color selection action listener for this dialog
	 * 
	 * @param selectionModelAdapter the explorer component which holds the selection to which
	 * to change the color
	 * @param viewContext the viewing context of the explorer
	 * 
	 * @return the color selection action listener for this dialog
	 */
	private ActionListener getColorSelectionActionListener(final SelectionModelAdapter selectionModelAdapter, final SelectionModelAdapter viewContext) {
		// if we have not created the listener
		if(colorSelectionActionListener == null) {
			// create the listener
			colorSelectionActionListener = new ActionListener() {
				// Shared by every colour button. The group comes from the tree selection, or from
				// the view context when the selection alone gives none. The action command is six
				// hex digits without the alpha pair, e.g. (255, 0, 0) gives "ff0000". Color(int)
				// uses only the low 24 bits, so the subtraction leaves the parsed RGB unchanged. A
				// colour is stored only when it equals an entry of allowedColors; any other
				// colour, or a null command, stores black. Re-setting the tree selection
				// afterwards fires the selection listeners again, so the label and the button
				// states are refreshed.
				public void actionPerformed(ActionEvent e) {
					// get the group
					final GroupDataObject group = getSelectedGroup(selectionModelAdapter.getSelection(), viewContext);
					// if we have a group
					if(group != null) {
						// set the color
						Color newColor = null;
						// and if our button contains an action command
						String command = ((AbstractButton)e.getSource()).getActionCommand();
						// if we don't have a command
						if(command == null) {
							// we should use black
							newColor = Color.BLACK;
						} else {
							// otherwise, we should parse the colour as a RGB colour
							newColor = new Color(Integer.parseInt(command, 16) - 0x01000000);
						}
						// if we have a color
						if(newColor != null) {
							// loop over possible colours
							for(int colorID = 0; colorID < allowedColors.length; colorID++) {
								// if we have a match
								if(newColor.equals(allowedColors[colorID])) {
									// select that color
									group.setColor(allowedColors[colorID]);
									// make sure we set the selection in the tree too
									getGroupsTree().setSelectionPath(createTreePathForGroup(group.getFullName()));
									// stop
									return;
								}
							}
						}
						// we did not select a color, so the color is simply black then
						group.setColor(Color.BLACK);
						// make sure we set the selection in the tree too
						getGroupsTree().setSelectionPath(createTreePathForGroup(group.getFullName()));
					}
				}
			};
		}
		// return the button action listener
		return colorSelectionActionListener;
	}
	
	

	/**
	 * initialises this panel
	 */
	protected void init() {
		// create the control panel top panel,
		// which will contain the label at the top, and
		// the group selection below that
		JPanel controlPanelTopPanel = new JPanel(new BorderLayout());
		// create the vertical box
		Box deviceTabImageBox = Box.createVerticalBox();
		// create the groups label
		groupsLabel = new JLabel();
		// set horizontal alignment to centre
		groupsLabel.setHorizontalTextPosition(JLabel.CENTER);
		// and make sure it also is centred horizontally
		groupsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		// add the groups label
		deviceTabImageBox.add(groupsLabel);
		// and add some padding space
		deviceTabImageBox.add(Box.createVerticalStrut(10));
		// put it in the panel at the top
		
		controlPanelTopPanel.add(deviceTabImageBox, BorderLayout.NORTH);
		
		// create the panel which will contain the group select, and the buttons
		JPanel groupsAndButtonsPanel = new JPanel(new BorderLayout());
		// create the scroll pane with the groups tree
		JScrollPane groupsTreeScrollPane = new JScrollPane(getGroupsTree());
		// put it inside that panel
		groupsAndButtonsPanel.add(groupsTreeScrollPane, BorderLayout.CENTER);
		
		// The adapter reads the tree's own selection model, so explorer actions and getGroup()
		// always see the same selection.
		final TreeSelectionModel treeSelectionModel = getGroupsTree().getSelectionModel();
		
		// create the selection model adapter, which will hold group based selections
		final SelectionModelAdapter selectionModelAdapter = new SelectionModelAdapter() {
			{
				// add the tree selection listener
				treeSelectionModel.addTreeSelectionListener(new TreeSelectionListener() {
					// Forwards every tree selection change, including the ones set in code by
					// selectGroup() and by the colour listener. This drives the colour button sync
					// in selectionUpdated().
					public void valueChanged(TreeSelectionEvent event) {
						// notify all listeners that our selection has changed
						fireSelectionUpdated();
					}
				});
			}
			// Never returns null: no selection gives an empty list. Each entry is the last
			// component of its path, that is, the selected node itself.
			public List<Object> getSelection() {
				// get the tree paths that are selected
				TreePath[] selected = treeSelectionModel.getSelectionPaths();
				// check if it is non-null
				if(selected != null) {
					// create a new array list
					List<Object> selectionList = new ArrayList<Object>(selected.length);
					// loop over the selected items, and add the last component to that
					// list, as it is the one identifying the item itself.
					for(TreePath path : selected) {
						// add its last component to the list
						selectionList.add(path.getLastPathComponent());
					}
					// and return it
					return selectionList;
				}
				// we found nothing, so return an empty list
				return new ArrayList<Object>(0);
			}
		};
		
		
		// Replacing the contents holds the list's lock, so a reader sees either the old or the new
		// contents in full. getSelection() returns a copy, so callers may change the list they get
		// back.
		final WriteableSelectionModelAdapter clipBoard = new WriteableSelectionModelAdapter() {
			/**
			 * the clip board contents
			 */
			private List<Object> clipBoardContents = Collections.synchronizedList(new ArrayList<Object>());
			
			// A null selection just empties the clipboard. Listeners are notified after the lock
			// is released.
			public void setSelection(List<Object> selection) {
				// synchronise on the contents
				synchronized (clipBoardContents) {
					// clear the current contents
					clipBoardContents.clear();
					// if we have a selection
					if(selection != null) {
						// add it to the clip board
						clipBoardContents.addAll(selection);
					}
				}
				// notify all listeners
				fireSelectionUpdated();
			}
			public List<Object> getSelection() {
				// return a copy of the current selection
				return new ArrayList<Object>(clipBoardContents);
			}
		};
		
		// create the selection model adapter for the viewing context,
		// being the group that is currently selected (or a 'higher' group)
		final SelectionModelAdapter viewContext = new SelectionModelAdapter() {
			// The view context mirrors the tree selection. The fallback in getSelectedGroup()
			// therefore sees the same objects as the selection.
			public List<Object> getSelection() {
				// return the selection for the selection model adapter
				return selectionModelAdapter.getSelection();
			}
		};

		// create the create button, with all actions
		JButton createButton = new JButton(getCreateAction(selectionModelAdapter, clipBoard, viewContext));
		// create the remove button, with all actions
		JButton removeButton = new JButton(getRemoveAction(selectionModelAdapter, clipBoard, viewContext));
		
		// create the group buttons box
		Box groupButtonsBox = Box.createVerticalBox();
		// add the necessary components to it
		groupButtonsBox.add(createButton);
		// The glue is added before the colour buttons, so spare height lands between the remove
		// button and the colour buttons.
		groupButtonsBox.add(removeButton);
		// add a growing gap area below the buttons
		groupButtonsBox.add(Box.createGlue());
		
		// create the radio button group
		ButtonGroup radioButtonGroup = new ButtonGroup();
		// and create the color buttons
		for(int i = 0; i < allowedColors.length; i++) {
			// create a button
			JToggleButton colorToggleButton = new JToggleButton();
			// determine the button color
			Color buttonColor = (allowedColors[i] == null) ? Color.BLACK : allowedColors[i];
			// if we have a color
			if(buttonColor != null) {
				// set the icons
				colorToggleButton.setIcon(createColorIcon(buttonColor, 24, 24, false));
				// The selected icon draws an inner frame, so the ButtonGroup's single selected
				// button stands out. The action command set next is the lowercase hex of getRGB()
				// with the alpha pair cut off, e.g. (33, 155, 155) gives 0xff219b9b, then
				// "ff219b9b", then "219b9b". The listener in selectionUpdated() builds the same
				// string from the group's colour to find its button, so both sides must keep this
				// format.
				colorToggleButton.setSelectedIcon(createColorIcon(buttonColor, 24, 24, true));
				// create the hexadecimal string representation
				colorToggleButton.setActionCommand(Integer.toHexString(buttonColor.getRGB()).substring(2));
			} else {
				// set the action command to null
				colorToggleButton.setActionCommand(null);
			}
			// set the text
			colorToggleButton.setText(null);
			// set margins to 0 : no space left and right from the icon
			colorToggleButton.setMargin(new Insets(0, 0, 0, 0));
			// set its action listener
			colorToggleButton.addActionListener(getColorSelectionActionListener(selectionModelAdapter, viewContext));
			// add this one to the button group
			radioButtonGroup.add(colorToggleButton);
			// add the button to the buttons box
			groupButtonsBox.add(colorToggleButton);
		}
		
		// add a selection model adapter listener to group buttons
		selectionModelAdapter.addListener(new SelectionModelAdapterListener() {
			// Keeps the toggle buttons in step with the selected group's colour. If the colour
			// matches no button, the previously selected button stays selected. A null colour
			// matches only a button with a null action command. The loop stops at the first match.
			public void selectionUpdated() {
				// get the selected group
				GroupDataObject selectedGroup = getSelectedGroup(selectionModelAdapter.getSelection(), viewContext);
				// if we have a selected group
				if(selectedGroup != null) {
					// so get the color
					Color color = selectedGroup.getColor();
					// get the elements
					Enumeration<AbstractButton> elements = radioButtonGroup.getElements();
					// and loop over it
					while(elements.hasMoreElements()) {
						// get the next button
						AbstractButton button = elements.nextElement();
						// if we have a null color, and the action command is null
						if(((color == null) && (button.getActionCommand() == null)) ||
								// or if our group color is not-null
								((color != null) &&
										// and if the action command is equal to the color's hex string
										(button.getActionCommand().equals(Integer.toHexString(color.getRGB()).substring(2)))
										)) {
							// we have a button to select, so select it
							button.setSelected(true);
							// and stop
							return;
						}
					}
				}
			}
		});

		
		
		
		
		
		// update the groups label
		updateGroupsLabel();
		
		
		
		
		
		// add the group buttons to the east of the groups and buttons panel
		groupsAndButtonsPanel.add(groupButtonsBox, BorderLayout.EAST);
		
		// add the groups and buttons panel to the control panel top panel
		controlPanelTopPanel.add(groupsAndButtonsPanel, BorderLayout.CENTER);
		
		// set the layout
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// add the control panel
		add(controlPanelTopPanel);
		
	}
	
	
	/**
	 * gets the groups tree in this panel
	 *
	 * @return the groups tree in this panel
	 */
	private JTree getGroupsTree() {
		// if we have not yet created the tree
		if(groupsTree == null) {
			// create a groups input filter
			List<DataObjectFilter> filters = new ArrayList<DataObjectFilter>();
			// only group data objects allowed
			filters.add(new DataObjectFilter() {
				// Only groups reach the tree, so the renderer's device and display branches apply
				// only to nodes the model shows despite this filter.
				public boolean isAllowed(AbstractDataObject dataObject) {
					// only group data objects are allowed
					return dataObject instanceof GroupDataObject;
				}
			});
			// create the project data object
			GroupDataObjectTreeModel model = new GroupDataObjectTreeModel(WorkspaceManager.getInstance().getActiveConfiguration().getRootDataObject(), filters);
			// and get the tree from it
			groupsTree = new JTree(model);
			// only single selection allowed
			groupsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			// add a tree selection listener
			groupsTree.addTreeSelectionListener(new TreeSelectionListener() {
				// Refreshes the label on every selection change, so it always compares the
				// device's stored group with the current selection.
				public void valueChanged(TreeSelectionEvent event) {
					// make sure we update the label
					updateGroupsLabel();
				}
			});
			// specially paint the entries
			groupsTree.setCellRenderer(new DefaultTreeCellRenderer() {
				// DefaultTreeCellRenderer reuses one component for every cell. Opacity and border
				// are therefore reset before super is called. Otherwise the opaque background and
				// border of a selected group would carry over into the next cell painted.
				public Component getTreeCellRendererComponent(final JTree tree, Object value, boolean selected, boolean expanded,
						boolean leaf, int row, boolean hasFocus) {
					// set the background to not-opaque
					setOpaque(false);
					// set border to null
					setBorder(null);
					// let super paint it
					super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
					// if we have a device
					if(value instanceof AbstractDeviceDataObject) {
						// set the text, that is the name
						setText(((AbstractDeviceDataObject)value).getName());
						// otherwise if we have a display
					} else if(value instanceof DisplayDataObject) {
						// set the text, that is the ID
						setText(((DisplayDataObject)value).getID());
						// otherwise if we have a group
					} else if(value instanceof GroupDataObject) {
						// set the text, that is the name
						setText(((GroupDataObject)value).getName());
						// get the color
						Color groupColor = ((GroupDataObject)value).getColor();
						// get the icon
						final Icon normalIcon = getIcon();
						// set the default colour to white
						if(groupColor == null) {
							// A group without a colour is drawn as white, both as the selected
							// background and as the icon.
							groupColor = Color.WHITE;
						}
						// if it is selected
						if(selected) {
							// set it to opaque
							setOpaque(true);
							// set the background color
							setBackground(groupColor);
							// set the foreground color based on colour contrast
							setForeground(UIUtils.getContrastingColor(groupColor));
							// set an empty icon of the same size
							setIcon(new Icon() {
								// A blank icon the size of the normal icon keeps the text in place
								// when a group cell becomes selected. The coloured background
								// already shows the group colour.
								public int getIconHeight() {
									return normalIcon.getIconHeight();
								}
								public int getIconWidth() {
									return normalIcon.getIconWidth();
								}
								// Intentionally paints nothing; the opaque cell background shows
								// through.
								public void paintIcon(Component component, Graphics graphics, int x, int y) {
									
								}
							});
							// give it a border
							setBorder(BorderFactory.createLineBorder(groupColor.darker().darker()));
						} else {
							// set the icon to a color based icon
							setIcon(createColorIcon(groupColor, normalIcon.getIconWidth(), normalIcon.getIconHeight(), false));
						}
						// if we have data
					} else if("data".equals(((AbstractDataObject) value).getLabel())) {
						// cast to a data object (we know the result already)
						AbstractDataObject dataObject = (AbstractDataObject) value;
						// retrieve the data storage
						if(dataObject.getDataStorage() instanceof Configuration) {
							// set the text to the configuration's name
							setText(((Configuration)dataObject.getDataStorage()).getName());
							// and use the projects icon
							setIcon(ImageLoader.getImageIcon("/images/projmngt/gear.png"));
						}
					}
					// return this component
					return this;
				}
			});
		}
		// return the tree
		return groupsTree;
	}
	
	
	/**
	 * Creates a New Icon which fills with a flat color
	 * 
	 * @param color the flat color to add
	 * @param width the icon width
	 * @param height the icon height
	 * @param selected indicates whether we use it also as a selected icon (then it leaves a margin)
	 * 
	 * @return a specially colored icon
	 */
	private static Icon createColorIcon(final Color color, final int width, final int height, final boolean selected) {
		// A null colour gives a null icon, so the button or cell is shown without one.
		if(color != null) {
			return new Icon() {
				public int getIconHeight() {
					return height;
				}
				public int getIconWidth() {
					return width;
				}
				// Fills from y + 1 with height - 3. For a 24 x 24 icon that is 24 wide (23 when
				// selected) and 21 tall. drawRect(x, y, w, h) touches w + 1 by h + 1 pixels, so
				// the outline covers columns x..x+w and rows y+1..y+h-2.
				public void paintIcon(Component comp, Graphics g, int x, int y) {
					g.setColor(color);
					// fill color inside
					g.fillRect(x, y + 1, selected ? width - 1 : width, height - 3);
					// draw rectangle outline
					g.setColor(color.darker().darker());
					g.drawRect(x, y + 1, selected ? width - 1 : width, height - 3);
					// if we are selected (used like that in a radio button group)
					if(selected) {
						// draw a small internal rectangle inside it
						g.setColor(UIUtils.getContrastingColor(color));
						// Two nested frames in the contrasting colour form a 2-pixel border inside
						// the outline. For 24 x 24, the first covers x+2..x+21 by y+3..y+20 and
						// the second x+3..x+20 by y+4..y+19.
						g.drawRect(x + 2, y + 3, width - 5, height - 7);
						g.drawRect(x + 3, y + 4, width - 7, height - 9);
					}
				}
			};
		} else {
			return null;
		}
	}
	
	
	/**
	 * Gets the selected group from a selection model adapter from an explorer component
	 * 
	 * @param selection the selection to extract the group for, if possible (otherwise falls
	 * back to the viewing context). It can be either a group, or a set of nodes for which
	 * their common parent is a group
	 * @param viewingContext the viewing context for the selection, that is: the node in the explorer
	 * for which their children will be shown in the view. It can be a group (since data will be
	 * displayed as well)
	 * 
	 * @return the group that is associated with the selection (or null if no such group could
	 * be determined)
	 */
	private static GroupDataObject getSelectedGroup(List<Object> selection, Object viewingContext) {
		// default not found
		GroupDataObject result = null;
		// if we have no selection
		if((selection == null) || (selection.size() == 0)) {
			// we have an empty selection, so we simply return null later
		} else if((selection.size() == 1) && (selection.get(0) instanceof GroupDataObject)) {
			// if we have one element which is a group, the result is this group
			result = (GroupDataObject) selection.get(0);
			// elseif we have a selection
		} else if(selection.get(0) instanceof AbstractDataObject) {
			// if we have a group as this device's parent
			if(((AbstractDataObject)selection.get(0)).getParent() instanceof GroupDataObject) {
				// we have our result
				result = (GroupDataObject) ((AbstractDataObject)selection.get(0)).getParent();
				// loop over other elements
				for(Object data : selection) {
					// if not a data object
					if(!(data instanceof AbstractDataObject)) {
						// we cannot find a group, so we return null
						result = null;
						// stop
						break;
						// if data object outside group
					} else if((((AbstractDataObject)data).getParent() == null) || (!((AbstractDataObject)data).getParent().equals(result))) {
						// we cannot find a group, so we return null
						result = null;
						// stop
						break;
					}
				}
			}
		}
		// if we have not yet found the group
		if(result == null) {
			// but if the viewing context is a group
			if(viewingContext instanceof GroupDataObject) {
				// that group is the viewing context, and can therefore be used for the group selection
				result = (GroupDataObject) viewingContext;
			}
		}
		// return the group (or null)
		return result;
	}
	
	
	/**
	 * Updates the groups label
	 */
	private void updateGroupsLabel() {
		// if we have a digital gobo
		if(deviceDao instanceof AbstractDigitalGoboDataObject) {
			// get the selected group
			GroupDataObject selectedGroup = getGroup();
			// get the digital gobo data bean
			DigitalGoboDataBean dataBean = new DigitalGoboDataBean(WorkspaceManager.getInstance().getActiveConfiguration());
			// get the current group ID in which it was in
			String currentGroupID = dataBean.getGroupIDFor((AbstractDigitalGoboDataObject) deviceDao);
			// if we have a group
			if(currentGroupID != null) {
				// get the current group
				GroupDataObject currentGroup = dataBean.getGroup(currentGroupID);
				// if we have no selected group, and the current group is not the default
				// group, or the current group is different from the selected group
				if(((selectedGroup == null) && (currentGroup != null) && (!currentGroup.equals(dataBean.getDefaultGroup()))) ||
						// or if we have a selected group which is different from the last one 
						(selectedGroup != null && (!selectedGroup.equals(currentGroup))) ||
						// or if we have a last group which is different from the selected one 
						(currentGroup != null && (!currentGroup.equals(selectedGroup)))) {
					// we are moving to another group, so show the message containing the current group
					// and the next group
					// if we have a selected group
					String selectedGroupName = null;
					// In the moving branch, an empty selection is shown as moving to "Default".
					// This name is not passed through the translator; only the surrounding
					// sentence is.
					if(selectedGroup == null) {
						// so we show the default
						selectedGroupName = "Default";
					} else {
						// we use the selected group
						selectedGroupName = selectedGroup.getName();
					}
					// and show the message
					groupsLabel.setText(translationCore.translate("Moving from group %P% to group %P%", new String[] { currentGroup.getName(), selectedGroupName }));
				} else {
					// show the message we are currently in the old group (or default)
					groupsLabel.setText(translationCore.translate("Currently in group %P%", new String[] { currentGroup.getName() }));
				}
			} else {
				// if we have a selected group
				String selectedGroupName = null;
				// A device that is not yet in any group is shown as being added. With nothing
				// selected, the target shown is "Default".
				if(selectedGroup == null) {
					// so we show the default
					selectedGroupName = "Default";
				} else {
					// we use the selected group
					selectedGroupName = selectedGroup.getName();
				}
				// so we should add it to that group
				groupsLabel.setText(translationCore.translate("Adding to group %P%", new String[] { selectedGroupName }));
			}
		}
	}
	
	
	/**
	 * Updates this panel with the new data object, which is a sub class of
	 * the device data object. In this panel that is the AbstractDigitalGoboDataObject
	 * 
	 * @param abstractDeviceDataObject the new device data object to edit in this panel
	 * @param defaultSize the new default size (can be null)
	 */
	public void updateGUI(AbstractDeviceDataObject abstractDeviceDataObject, Dimension defaultSize) {
		// store the current data object
		this.deviceDao = abstractDeviceDataObject;
		// if we have a digital gobo data object
		if(abstractDeviceDataObject instanceof AbstractDigitalGoboDataObject) {
			// get the digital gobo data bean to verify in which group
			// the object resides
			DigitalGoboDataBean dataBean = new DigitalGoboDataBean(WorkspaceManager.getInstance().getActiveConfiguration());
			// get the group name for the selected object
			String currentGroupID = dataBean.getGroupIDFor((AbstractDigitalGoboDataObject) abstractDeviceDataObject);
			// select the group with the new ID
			selectGroup(currentGroupID);
		}
		// update the group label as well
		updateGroupsLabel();
	}
	
	
	/**
	 * Selects the group with the given groupID
	 * 
	 * @param groupID the ID of the group to select, or null if
	 * no group should be selected
	 */
	public void selectGroup(String groupID) {
		// create a tree path
		TreePath path = createTreePathForGroup(groupID);
		// and set it as the selection
		getGroupsTree().setSelectionPath(path);
	}


	/**
	 * Creates a tree path for the group with the given ID.
	 * 
	 * @param groupID the ID of the group
	 * 
	 * @return a tree path to that group
	 */
	private TreePath createTreePathForGroup(String groupID) {
		// if we have indeed a group
		if(groupID != null) {
			// get the group with that ID
			GroupDataObject currentGroup = new DigitalGoboDataBean(WorkspaceManager.getInstance().getActiveConfiguration()).getGroup(groupID);
			// we create a linked list to which we add
			// the current group, and all its parents (if it is
			// necessary)
			LinkedList<Object> groupsInPath = new LinkedList<Object>();
			// loop over the group
			while(currentGroup != null) {
				// add it to the path
				groupsInPath.addFirst(currentGroup);
				// get the parent
				if(currentGroup.getParent() instanceof GroupDataObject) {
					// Walks up while parents are groups, adding each one in front. A group C
					// inside B inside A gives [A, B, C]. The root data object is then put first,
					// which yields [root, A, B, C] to match the tree model's path.
					currentGroup = (GroupDataObject) currentGroup.getParent();
				} else {
					// The first parent that is not a group ends the walk. The root is added
					// explicitly afterwards instead of being taken from this chain.
					currentGroup = null;
				}
			}
			// and finally, we add the root data object
			groupsInPath.addFirst(WorkspaceManager.getInstance().getActiveConfiguration().getRootDataObject());
			// create the tree path
			return new TreePath(groupsInPath.toArray());
		} else {
			// otherwise we need to include the root
			return new TreePath(WorkspaceManager.getInstance().getActiveConfiguration().getRootDataObject());
		}
	}
	
	

}
