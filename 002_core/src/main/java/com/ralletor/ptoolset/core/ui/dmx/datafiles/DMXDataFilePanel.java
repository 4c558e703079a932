/*
 * Lists DMX data files from the active workspace's dmx folder and moves channel values between
 * them and a shared DMXDataModel. Applying a file, from the button or the list action, parses
 * every integer after its first line and passes them to the model starting at channel 1. Saving
 * writes the model's current values to a file picked in a dialog and then reloads the list;
 * removing deletes the selected file and reloads. List selection together with the isEnabled flag
 * decides whether apply and remove can be used, and cleanUp detaches listeners and nulls the
 * widgets, so it must be the last call.
 */
package com.ralletor.ptoolset.core.ui.dmx.datafiles;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.comm.dmx.DMXValue;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.toolset.core.ui.dmx.DMXDataModel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.UIUtils;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Main panel to illustrate and work with DMX data files.
 * The elements displayed in this panel are:
 * <ul>
 *     <li>A list of available dmx data files located in the <b>dmx</b> sub directory of the active workspace.</li>
 *     <li>A button to apply a selected file's data to the current active DMX file.</li>
 *     <li>A button to write the current active DMX file's data to a file.</li>
 *     <li>A button to remove the selected file.</li>
 * </ul>
 */
public class DMXDataFilePanel extends AbstractToolsetPanel
                              implements ActionListener, ListSelectionListener
{
    /**
     * The translation facility.
     */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /**
     * The dmx data model.
     */
    private DMXDataModel dmxDataModel;

    /**
     * The dmx data files list model.
     */
    private DMXDataFilesListModel dmxDataFilesListModel;

    /**
     * The dmx data files list.
     */
    private JList filesList;

    /**
     * The want-to-apply button.
     */
    private JButton applyData;

    /**
     * The want-to-save button.
     */
    private JButton saveDataToFile;

    /**
     * The want-to-remove button.
     */
    private JButton removeFile;

    /**
     * Actual applying action.
     */
    private Action applyAction;

    /**
     * Enabled state of the panel.
     */
    private boolean isEnabled = false;

    /**
     * Class constructor.
     * @param dmxDataModel dmx data model reference
     */
    public DMXDataFilePanel(DMXDataModel dmxDataModel) {
        // The list model scans the workspace's dmx folder right away in its constructor.
        this.dmxDataModel = dmxDataModel;
        this.dmxDataFilesListModel = new DMXDataFilesListModel();

        initUI();
    }

    protected void initUI() {
        // Single selection means at most one file is applied or deleted at a time.
        filesList = new JList<Object>(dmxDataFilesListModel);
        filesList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        filesList.getSelectionModel().addListSelectionListener(this);
        filesList.setCellRenderer(new DataFilesListCellRenderer());
        filesList.setPreferredSize(new Dimension(150, 300));
        // The list action is a second route to applySelectedFile besides the apply button.
        UIUtils.addActionToList(filesList, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e) {
                applySelectedFile();
            }
        });

        applyData = new JButton(ImageLoader.getImageIcon("/images/dmx/check2.png"));
        applyData.setToolTipText(translationCore.translate("Apply selected DMX file"));
        applyData.addActionListener(this);

        saveDataToFile = new JButton(ImageLoader.getImageIcon("/images/dmx/disk_blue.png"));
        saveDataToFile.setToolTipText(translationCore.translate("Save current DMX status to file"));
        saveDataToFile.addActionListener(this);

        removeFile = new JButton(ImageLoader.getImageIcon("/images/dmx/delete2.png"));
        removeFile.setToolTipText(translationCore.translate("Remove file"));
        removeFile.addActionListener(this);

        JScrollPane scrollPane = new JScrollPane(filesList);
        scrollPane.setPreferredSize(new Dimension(300, 500));

        setLayout(new GridBagLayout());

        // The list spans four rows in column 0 and takes all extra space; the three buttons stack
        // in column 1, rows 0 to 2.
        add(scrollPane,
            new GridBagConstraints(
                0, 0, 1, 4, 1.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0),
                0, 0));

        add(applyData,
            new GridBagConstraints(
                1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5),
                0, 0));

        add(saveDataToFile,
            new GridBagConstraints(
                1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0, 0));

        add(removeFile,
            new GridBagConstraints(
                1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0, 0));

        // isEnabled starts false, so apply and remove stay disabled until setEnabled(true); save
        // keeps the default enabled state of a new JButton.
        refreshButtonsEnabled();
    }

    /**
     * Reads the DMX values from the given file and applies them to the dmx data model, starting at channel 1.
     * @param file the DMX data file to read
     */
    private void applyData(File file) {
        // A null file is ignored.
        if (null != file) {
            Scanner scanner = null;
            try {
                // The list only offers files whose first line starts with "[dmx]", so the nextLine
                // call below drops that header line.
                scanner = new Scanner(new BufferedReader(new FileReader(file)));
                // The brackets form a character class: each single character among the
                // parentheses, d, m, x, =, the comma and whitespace is a delimiter, so "dmx="
                // splits into empty tokens that the else branch skips, and only numbers pass
                // hasNextInt. Example: "dmx=   5,  42, 200" yields 5, 42 and 200.
                scanner.useDelimiter("[(dmx=),\\s]");
                List<Integer> values = new ArrayList<Integer>(85);
                // get rid of the first line: the [dmx] delimiter.
                scanner.nextLine();
                while (scanner.hasNext()) {
                    if (scanner.hasNextInt()) {
                        values.add(scanner.nextInt());
                    } else {
                        scanner.next();
                    }
                }

                List<DMXValue> dmxValues = new ArrayList<DMXValue>(values.size());
                for (Integer value : values) {
                    dmxValues.add(DMXValue.valueOf(value.intValue()));
                }
                // The values are passed in file order with start channel 1.
                dmxDataModel.setValues(1, dmxValues);
                scanner.close();
            } catch (IOException ex) {
                getLogger().error("Encountered an IOException.", ex);
            }
        }
    }

    /**
     * Writes the current values of the dmx data model to the given file, ten values per line.
     * @param file the file to write to
     */
    private void saveDataToFile(File file){
        if (null != file) {
            // The output is "[dmx]", then an empty line from the first println, then lines of ten
            // values, each line starting with "dmx= " and the values separated by ", ".
            List<DMXValue> values = dmxDataModel.getValues();
            PrintWriter printWriter = null;
            try {
                printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                printWriter.println("[dmx]");
                for (int i = 0; i < values.size(); i++) {
                    if (0 == (i % 10)) {
                        printWriter.println();
                        printWriter.print("dmx= ");
                    } else {
                        printWriter.print(", ");
                    }

                    DMXValue value = values.get(i);
                    // A null entry is written as 0.
                    int intValue = 0;
                    if (null != value) {
                        intValue = value.getIntValue();
                    }
                    // Left-pads each value to three characters so the columns line up: 5 becomes "
                    // 5", 42 becomes " 42", 200 stays "200", so the first three values give "dmx=
                    // 5,  42, 200".
                    if (intValue < 100) {
                        if (intValue < 10) {
                            printWriter.print("  ");
                        } else {
                            printWriter.print(" ");
                        }
                    }
                    printWriter.print(intValue);
                }
            } catch (IOException e) {
                getLogger().error("IOException while saving DMX data to a file ", e);
            } finally {
                // Closing flushes the buffered output to the file; an IOException while opening is
                // only logged.
                if (null != printWriter) {
                    printWriter.close();
                }
            }
        }
    }

    /**
     * Helper method to enable the two buttons at the right side of the list (file operations).
     */
    private void refreshButtonsEnabled() {
        // Save is not handled here; only apply and remove depend on the selection, and both stay
        // off while the panel is disabled.
        if (!isEnabled) {
            applyData.setEnabled(false);
            removeFile.setEnabled(false);
        } else {
            // getMinSelectionIndex returns -1 when nothing is selected.
            if (0 <= filesList.getSelectionModel().getMinSelectionIndex()) {
                applyData.setEnabled(true);
                removeFile.setEnabled(true);
            } else {
                applyData.setEnabled(false);
                removeFile.setEnabled(false);
            }
        }
    }

    /**
     * Applies the file currently selected in the list, if any.
     */
    private void applySelectedFile() {
        // Anything that is not a File, including null when nothing is selected, is ignored.
        Object selectedObject = filesList.getSelectedValue();
        if (selectedObject instanceof File) {
            applyData((File) selectedObject);
        }
    }

    public void refreshFromHardware() {
        // no-op
    }

    public void refreshUI() {
        // Rescans the dmx folder, so files created or deleted outside this panel show up.
        dmxDataFilesListModel.refresh();
    }

    /**
     * Afterwards the button and list fields are null, so setEnabled must not be called again
     * because it uses the buttons directly.
     */
    public void cleanUp() {
        if (null != applyData) {
            Cleaner.removeButtonActionListeners(applyData);
            applyData.setAction(null);
            applyData = null;
        }

        if (null != saveDataToFile) {
            Cleaner.removeButtonActionListeners(saveDataToFile);
            saveDataToFile = null;
        }

        if (null != removeFile) {
            Cleaner.removeButtonActionListeners(removeFile);
            removeFile = null;
        }

        if (null != filesList) {
            filesList.getSelectionModel().removeListSelectionListener(this);
            UIUtils.removeActionFromList(filesList);
            filesList = null;
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyData) {
            applySelectedFile();
        } else if (saveDataToFile == e.getSource()) {
            // The dmx folder is created if missing so the chooser opens there; a file saved
            // anywhere else is written but does not appear in the list, which scans only this
            // folder.
            File dmxDirectory = new File(WorkspaceManager.getInstance().getActiveWorkspace().getPath(), "dmx");
            if (!dmxDirectory.isDirectory()) {
                dmxDirectory.mkdir();
            }
            JFileChooser fileChooser = new JFileChooser(dmxDirectory);
            fileChooser.setMultiSelectionEnabled(false);
            // Only an approved dialog saves; the refresh lets a new file in the dmx folder appear,
            // since saveDataToFile always starts it with "[dmx]".
            if (JFileChooser.APPROVE_OPTION == fileChooser
                .showDialog(Framework.getParentFrame(), translationCore.translate("Save"))) {
                saveDataToFile(fileChooser.getSelectedFile());
                dmxDataFilesListModel.refresh();
            }
        } else if (removeFile == e.getSource()) {
            // With single selection this loop deletes at most one file; clearing the selection
            // then turns apply and remove off through valueChanged.
            for (Object fileObject : filesList.getSelectedValues()) {
                if (fileObject instanceof File) {
                    ((File) fileObject).delete();
                }
            }
            filesList.clearSelection();
            dmxDataFilesListModel.refresh();
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Only events from this list's own selection model update the buttons.
        if (filesList.getSelectionModel() == e.getSource()) {
            refreshButtonsEnabled();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // isEnabled is stored first so refreshButtonsEnabled sees the new state; enabling turns
        // all three buttons on, then refreshButtonsEnabled switches apply and remove off again
        // when nothing is selected.
        this.isEnabled = enabled;
        super.setEnabled(enabled);
        applyData.setEnabled(enabled);
        saveDataToFile.setEnabled(enabled);
        removeFile.setEnabled(enabled);

        if (enabled) {
            this.refreshButtonsEnabled();
        }
    }
}
