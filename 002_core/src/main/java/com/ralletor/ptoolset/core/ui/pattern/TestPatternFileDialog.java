package com.ralletor.ptoolset.core.ui.pattern;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.ptoolset.core.ui.projector.AbstractProjectorFileDialog;
import com.ralletor.toolset.core.apply.ApplyFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class TestPatternFileDialog extends AbstractProjectorFileDialog
{
   private static final long serialVersionUID = -5266704187752306707L;

   // ------------------------------------------------------------
   private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
   private ProjectorDirectoryProfileDataObject   profile       = null;
   private List<ActionListener>                  listeners     = new ArrayList<ActionListener>();

   // ------------------------------------------------------------------
   /**
    * Provide a ProjectorDirectoryProfileDataObject object which contains the projector connection profile, directory and the file filter.
    */
   public TestPatternFileDialog(ProjectorDirectoryProfileDataObject profile)
   {
      super(Framework.getParentFrame(), null);
      this.profile = profile;

      // set the labels
      setTitle(translationCore.translate("test pattern dialog title"));
      setActionButtonLabel(translationCore.translate("button open"));
      setSaveMode(false);

      // set the table model for profile file and directory table.
      List<String> list = new ArrayList<String>();
      list.add(translationCore.translate("test pattern column name"));

      // A single column holds the pattern names.
      getTableModel().setColumns(list, null);
   }

   // ------------------------------------------------------------------
   /**
    * Set the test pattern list.
    */
   public void setPatterns(List<String> patternList)
   {
      if ( patternList == null || patternList.size() == 0) {
         // add a message
         List<Object> row = new ArrayList<Object>();
         row.add(translationCore.translate("no patterns available"));
         getTableModel().addRow(row);
         // Disabling the table keeps the message row from being chosen as a pattern name.
         getTable().setEnabled(false);
      } else {
         // add the test patterns to the list
         for (String string : patternList) {
            List<Object> row = new ArrayList<Object>();
            row.add(string);
            getTableModel().addRow(row);
         }
      }
      pack();
   }


   @Override
   public void performAction()
   {
     // when the openButton is clicked
     String fileName = getFilename();
     // An empty file name means no pattern is selected, so no listener is called.
     if ( fileName.length() != 0 ) notifyListeners();
     
   }

   @Override
   public void refreshUI()
   {
      // Close the dialog after the required information is read.

      // clear the panel and display "Loading..."
      startRefresh();

      // The retrieval waits for its response, so it runs off the event dispatch thread to keep the
      // "Loading..." panel responsive.
      Thread t = new Thread() {
         @Override
         public void run()
         {
            // retrieve the data in the background thread
            try {
               getLogger().info("Retrieving test patterns using profile path="+profile.getDirectoryPath() + ", section:" + profile.getProfileSectionName() + " ...");
               // retrieve the test patterns and wait for the response
               ApplyFactory.getInstance().retrieve(profile);
            }
            catch (Exception e) {
               // A failed retrieval is only logged. The UI step still runs with whatever list the
               // profile holds, possibly null, which setPatterns shows as the "no patterns" row.
               getLogger().error("Failed to read test patterns. Profile path=" + profile.getDirectoryPath() + ", section:" + profile.getProfileSectionName(), e);
            }

            Runnable runnable = new Runnable() {
               @Override
               public void run()
               {
                  // update the ui on the UI thread.

                  // load the test patterns as returned
                  if (profile.getProfileList() != null) {
                     getLogger().info("Test pattern list contains " + profile.getProfileList().size() + " test patterns");
                  } else {
                     getLogger().info("Test pattern list is empty.");
                  }
                  List<String> fileList = profile.getProfileList();

                  setPatterns(fileList);                  
                  // stop refreshing the ui
                  stopRefresh();
                  
                  // A cancelled dialog returns here, so this path then neither notifies listeners
                  // nor calls closeDlg.
                  if ( isCancelled()) return;

                  String fileName = getFilename();
                  if ( fileName.length() != 0 ) {
                     getLogger().debug("Test pattern selected: '" + getFilename() + "'");
                     notifyListeners();
                  }
                  
                  closeDlg();
               }
            };
            // Swing components may only be touched on the event dispatch thread, so the table
            // update, listener calls and closing are queued there instead of running on the
            // worker.
            SwingUtilities.invokeLater(runnable);
         }
      };
      t.start();
   }
   
   //----------------------------
   public void addListener(ActionListener listener)
   {
      this.listeners.add(listener);
   }
   
   public void notifyListeners()
   {
      for (ActionListener l : listeners) {
         // Listeners read the selected file name from the event's action command.
         l.actionPerformed(new ActionEvent(this, 0, getFilename()));
      }
   }
}
