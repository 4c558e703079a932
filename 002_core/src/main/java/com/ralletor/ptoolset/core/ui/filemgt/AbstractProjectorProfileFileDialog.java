package com.ralletor.ptoolset.core.ui.filemgt;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.ptoolset.core.ui.projector.AbstractProjectorFileDialog;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Abstract UI for the File Open or Save "projector profile dialog" class,
 * retrieving data based on a given projector profile.
 * Based on setSaveMode(boolean b) the dialog lets the user save or open a projector profile.
 */
public abstract class AbstractProjectorProfileFileDialog extends AbstractProjectorFileDialog {
    /**
     * Instance initializers run after the superclass constructor returns, so this is set before
     * uponConstruction uses it.
     */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
    private static final long serialVersionUID = -2495082429694466978L;
    protected ProjectorDirectoryProfileDataObject profile;

    /**
     * Subclasses are supposed to create the profile to be used by this dialog.
     * 
     * @param projector the projector to create the profile for
     * @return the profile used by this dialog
     */
    protected abstract ProjectorDirectoryProfileDataObject createProfile(AbstractProjectorDataObject projector);

    /**
     * Constructor.
     */
    public AbstractProjectorProfileFileDialog(AbstractProjectorDataObject projector) {
        // Defaults to open mode.
        this(projector, false);
    }

    /**
     * Constructor. Define whether dialog is for open or save
     */
    public AbstractProjectorProfileFileDialog(AbstractProjectorDataObject projector, boolean saveMode) {
        // The main frame is provided as parent
        super(Framework.getParentFrame(), projector);

        // uponConstruction calls the abstract createProfile while this object is still being
        // constructed, so a subclass's own field initializers have not run yet when createProfile
        // executes.
        uponConstruction(saveMode);
    }

    /**
     * Constructor.
     * 
     * @param dlg the parent dialog
     * @param projector the projector to communicate with
     */
    public AbstractProjectorProfileFileDialog(Dialog dlg, AbstractProjectorDataObject projector) {
        // Defaults to open mode.
        this(dlg, projector, false);
    }

    /**
     * Constructor.
     * 
     * @param dlg the parent dialog
     * @param projector the projector to communicate with
     * @param saveMode whether the dialog is for save or open
     */
    public AbstractProjectorProfileFileDialog(Dialog dlg, AbstractProjectorDataObject projector, boolean saveMode) {
        super(dlg, projector);

        uponConstruction(saveMode);
    }

    /**
     * Initialization upon construction...
     */
    protected void uponConstruction(boolean saveMode) {
        // Set the dialog's title
        setTitle(translationCore.translate("projector profile file dlg tl"));

        // Set the mode
        setSaveMode(saveMode);

        // There is only one column
        List<String> list = new ArrayList<>();
        list.add(translationCore.translate("filename"));
        // Replaces the table's columns with the single translated filename header.
        tableModel.setColumns(list, null);

        // Now create a profile
        this.profile = createProfile(projector);
    }

    /**
     * Returns the profile being used by this dialog.
     * 
     * @return the profile
     */
    public ProjectorDirectoryProfileDataObject getProfile() {
        return profile;
    }

    @Override
    public void refreshUI() {
        // Retrieve the profile information
        Thread t = new Thread() {
            // invokeLater only uses this object as a Runnable and never starts it as a thread, so
            // retrieveProfile runs on the event dispatch thread.
            @Override
            public void run() {
                // Failures are logged with the profile path and section and are not rethrown, so
                // callers of refreshUI never see an error.
                try {
                    retrieveProfile(profile);
                } catch (Exception e) {
                    getLogger().error("Failed to retrieve profile data");
                    getLogger().error(" Profile path=" + profile.getDirectoryPath()
                            + ", section:" + profile.getProfileSectionName());
                    getLogger().error(" Error: " + e.getMessage(), e);
                }
            }
        };

        // Execute in the AWT Thread
        SwingUtilities.invokeLater(t);
    }
}
