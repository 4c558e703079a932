package com.ralletor.ptoolset.core.ui.dmx.datafiles;

import com.ralletor.toolset.core.configmngt.WorkspaceManager;

import java.io.File;
import java.io.FileFilter;

import javax.swing.AbstractListModel;

/**
 * The list model that feeds the JList component dealing with dmx data files to apply to the projector or dump to disk.
 */
public class DMXDataFilesListModel extends AbstractListModel
{
    /**
     * The list of files.
     */
    File[] files = new File[0];

    /**
     * A file filter to identify those files that are DMX files from those that aren't.
     */
    FileFilter fileFilter = new DMXDataFilesFilter();

    /**
     * Class constructor. Loads the initial file list; later updates go through {@link #refresh()}.
     */
    public DMXDataFilesListModel() {
        // No listeners exist yet, so the event fired here, over the range 0 to -1, reaches no one.
        refresh();
    }

    public Object getElementAt(int index) {
        // index must be below getSize(). The array is replaced on each refresh.
        return files[index];
    }

    public int getSize() {
        return files.length;
    }

    /**
     * Refreshes the file list contents from the <b>dmx</b> sub directory of the active workspace.
     */
    public void refresh() {
        int previousSize = files.length;

        File dmxDirectory = new File(WorkspaceManager.getInstance().getActiveWorkspace().getPath(), "dmx");
        // listFiles returns null when the directory is missing or cannot be read. The empty array
        // below keeps getSize and getElementAt usable.
        this.files = dmxDirectory.listFiles(fileFilter);

        if (null == files) {
            files = new File[0];
        }

        // The event covers the old row range. For example, a previous size of 3 gives rows 0 to 2.
        fireContentsChanged(DMXDataFilesListModel.this, 0, previousSize - 1);
    }
}
