/*
 * Builds a modal dialog that lets the user link each window of the projector's layout to one of
 * its input slots. initUI makes one labelled combo box per layout item, and each combo lists every
 * slot as "Slot N (type )". refreshUI then selects each item's current slot. Later user choices
 * reach actionPerformed, which parses the slot number back out of the chosen text and writes it to
 * the matching LayoutItem. The refreshingUI flag keeps programmatic selections from being written
 * back.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualLabel;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.util.ui.ToolsetEntryPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Class implementing the Window - Input links UI for linking windows to input slots
 */
public class WindowInputLinkDialog extends CustomizableButtonDialog implements ActionListener
{

    private static final long serialVersionUID = -4905051369238656421L;

    private static Translator translationCore = Translator
            .getInstanceFor(ProjectionCoreModule.class);

    private AbstractProjectorDataObject projector; // keep a reference to the projector whose layout we're editing

    private List<JIDComboBox> combolist = new ArrayList<JIDComboBox>(); // keep a reference to all comboboxes i've opened

    /**
     * Starts as true so that the action events JComboBox fires while initUI fills the combos are
     * ignored. It becomes false only at the end of the first refreshUI.
     */
    private boolean refreshingUI = true; // trigger events for UI only if its false

    public WindowInputLinkDialog(AbstractProjectorDataObject dataObject)
    {
        super(Framework.getParentFrame(), translationCore.translate("Window - Input Slot Relation"), true);
        // Button code 16 is the same one onButtonPressed treats as closing the dialog.
        setButtons(16);

        projector = dataObject;

        initUI();
        refreshUI();

        pack();
    }

    private void initUI()
    {
        Container pane = getContentPane();

        List<String> inputList = new ArrayList<String>();

        // Slots are numbered from 1 up to getMaxSlotCount inclusive. Combo index i therefore holds
        // slot i + 1.
        for (int i = 1; i <= projector.getMaxSlotCount(); i++)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("Slot "); //$NON-NLS-1$
            sb.append(String.valueOf(i));
            sb.append(" ("); //$NON-NLS-1$
            // A slot without an input module is still listed, with a translated placeholder in
            // place of the module type.
            if (projector.getSlot(i).getInputDAO() != null)
            {
                sb.append(projector.getSlot(i).getInputDAO().getType());
            }
            else
            {
                sb.append(translationCore.translate("no input module"));
            }
            sb.append(" )"); //$NON-NLS-1$
            inputList.add(sb.toString());
        }

        ToolsetEntryPanel entryPanel = new ToolsetEntryPanel();  // use this to display a table

        pane.add(entryPanel, BorderLayout.CENTER);

        // Each item adds a label and then a combo to the entry panel, in that order. The panel
        // therefore shows one row per layout item.
        for (LayoutItem item : projector.getLayoutDataObject().getItems())
        {
            String rowName = item.getName();
            int slot_num = item.getSlotNumber();
            String type = translationCore.translate("no input module");
            if (projector.getSlot(item.getSlotNumber()).getInputDAO() != null)
            {
                type = projector.getSlot(item.getSlotNumber()).getInputDAO().getType();
            }

            MultiLingualLabel label = new MultiLingualLabel();
            label.setText(item.getName());

            // The combo carries the item's ID, so that refreshUI and actionPerformed can find the
            // LayoutItem it edits.
            JIDComboBox combo = new JIDComboBox(item.getID());
            combolist.add(combo);
            combo.addActionListener(this);

            for (String input : inputList)
            {
                combo.addItem(input);
            }
            entryPanel.add(label);
            entryPanel.add(combo);
        }
    }

    private void refreshUI()
    {
        // Guards against actionPerformed writing back the selections made by setCombo.
        refreshingUI = true;
        for (LayoutItem item : projector.getLayoutDataObject().getItems())
        {
            setCombo(item.getID(), item.getSlotNumber());
        }

        refreshingUI = false;
    }

    private void setCombo(int windowID, int slotID)
    {
        for (JIDComboBox combo : combolist)
        {
            if (combo.getID() == windowID)
            {
                for (int i = 0; i < combo.getItemCount(); i++)
                {
                    // The prefix includes " (" so that slot 1 does not also match "Slot 10 (...".
                    // If no entry matches, for example a slot number of 0, the combo keeps its
                    // current selection.
                    if (((String) combo.getItemAt(i)).startsWith("Slot " + String.valueOf(slotID) + " ("))
                    {
                        combo.setSelectedIndex(i);
                    }
                }
            }
        }
    }

    /**
     * This method is called when a button is clicked.
     *
     * @param button
     *            the button that was pressed.
     */
    @Override
    protected void onButtonPressed(int button)
    {
        if (button == 16)
        {
            closeDialog();
        }

    }

    /**
     * This method is called when a key is pressed and the input focus is not on one of the buttons or on one of the components that are
     * contained in the content pane.
     *
     * @param keycode
     *            the key-code of the key that was pressed.
     */
    @Override
    protected void onKeyPressed(int keycode)
    {
        // not implemented
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Skips events raised by programmatic selection in initUI and refreshUI.
        if (refreshingUI)
        {
            return;
        }

        for (JIDComboBox combo : combolist)
        {
            if (event.getSource() == combo)
            {
                // find the object to change
                for (LayoutItem item : projector.getLayoutDataObject().getItems())
                {
                    if (combo.getID() == item.getID())
                    {
                        String selectedString = (String) combo.getSelectedItem();
                        // extract the number
                        MessageFormat mf = new MessageFormat("Slot {0} ({1})");
                        Object[] objs = null;
                        try
                        {
                            // For "Slot 3 (X )" the pattern yields "3" for {0}, and {1} takes "X
                            // ". If parsing fails, the stack trace is printed and objs stays null.
                            objs = mf.parse(selectedString);
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        // Slot number 0 is passed on when the text could not be parsed.
                        int i = 0;
                        if (objs != null && objs[0] != null)
                        {
                            i = new Integer((String) objs[0]);
                        }

                        try
                        {
                            // A rejected slot number is only logged, so the combo keeps showing
                            // the rejected choice.
                            item.setSlotNumber(i);
                        }
                        catch (ValidationException e)
                        {
                            getLogger().error("Failed to set slot number: " + e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

    public class JIDComboBox extends JComboBox
    {
        private static final long serialVersionUID = 4735543309132302943L;
        /**
         * The layout item's ID, fixed at construction.
         */
        private int m_id = 0;

        JIDComboBox(int id)
        {
            super();
            m_id = id;
        }

        private int getID()
        {
            return m_id;
        }
    }
}
