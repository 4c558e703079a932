package com.ralletor.ptoolset.core.ui.layout;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualLabel;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The nativeResolutionPanel will render a panel with the native resolution check box and the zooming status.
 * 
 */
public class NativeResolutionPanel extends JPanel implements RefreshablePanel, CleanablePanel {
   private static final long serialVersionUID = -5572980602473356989L;

   /** The logger. */
   public static Logger logger = Logger.getInstanceFor(NativeResolutionPanel.class);

   /** The Translator. */
   private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

   /** The layoutItem dao. */
   private LayoutItem layoutItem = null;

   /** Check box to switch the use of native resolution. */
   private JCheckBox useNativeResolutionInput = null;

   /** The list of listeners that wish to be notified of user interaction. */
   private List<ActionListener> listeners = new ArrayList<ActionListener>();

   /** Flag to avoid that setting a new value on the checkbox results in event. */
   private boolean refreshingUI = false;

   /**
    * Instantiates a new native resolution panel.
    * 
    * @param layoutItem the dao
    */
   public NativeResolutionPanel(LayoutItem layoutItem) {
      this.layoutItem = layoutItem;
      initUI();
   }

   /**
    * Method will render the different UI elements to display scaling information.
    */
   protected void initUI() {
      setLayout(new BorderLayout(10, 10));
      setOpaque(false);

      // native resolution
      MultiLingualLabel label = new MultiLingualLabel();
      label.setFont(label.getFont().deriveFont(20.0F));
      label.setText("1/1");

      Box mainBox = Box.createHorizontalBox();
      mainBox.setOpaque(false);

      mainBox.add(Box.createHorizontalGlue());
      mainBox.add(label);
      mainBox.add(Box.createHorizontalStrut(10));
      mainBox.add(getNativeResolutionInput());
      mainBox.add(Box.createHorizontalGlue());

      add(mainBox, BorderLayout.CENTER);
   }

   /**
    * Method returns a non-opaque check box to indicate the use of native resolution.
    * @return check box
    */
   private JCheckBox getNativeResolutionInput() {
      if (useNativeResolutionInput == null) {
         useNativeResolutionInput = new JCheckBox(translationCore.translate("Full screen size"));
         useNativeResolutionInput.setOpaque(false);
         useNativeResolutionInput.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               doNativeResolutionChanged();
            }
         });
      }
      return useNativeResolutionInput;
   }
   
   
   /**
    * Method shall be called when the user changes usage of native resolution.
    */
   private void doNativeResolutionChanged() {
      // Skips the apply while refreshUI writes the model's value back into the box, so showing the
      // stored state is never treated as a user change.
      if (!refreshingUI) {
         logger.debug("native resolution selection changed: " + getNativeResolutionInput().isSelected());
         try {
            // The box's value is sent to the layout item; a failure is only logged, and the box
            // may then disagree with the model until the next refreshUI.
            layoutItem.applyNativeResolution(getNativeResolutionInput().isSelected());
         } catch (Exception e) {
            logger.debug("Fail to apply native resolution");
         } finally {
           // Runs even when the apply failed, and passes the model's value rather than the box's,
           // so listeners see the setting actually in effect.
           notifyActionListeners(layoutItem.isUsingNativeResolution());
         }
      }
   }

   /**
    * Method to set the DAO.
    * @param item Layout item
    */
   public void setDao(LayoutItem item) {
      // The check box is not updated here; call refreshUI afterwards to show the new item's state.
      layoutItem = item;
   }

   /**
    * Refresh the user interface.
    */
   public void refreshUI() {
      // The flag is held for the whole update so doNativeResolutionChanged ignores anything raised
      // by setSelected below.
      refreshingUI = true;

      getNativeResolutionInput().setSelected(layoutItem.isUsingNativeResolution());

      refreshingUI = false;
   }

   /**
    * Retrieve the native resolution setting from the hardware.
    */
   public void refreshFromHardware() {
      try {
         // Reads "use.native.resolution" into the layout item only; the box keeps its old value
         // until refreshUI is called. Failures are only logged.
         ApplyFactory.getInstance().retrieve(layoutItem, "use.native.resolution");
      } catch (Exception e) {
         logger.debug("Failed to refresh native resolution from hardware");
      }
   }
   
   /**
    * Notify listeners interested in doing something beside automated refresh.
    * 
    * @param useNativeResolution flag to indicate the use of native resolution
    */
   protected void notifyActionListeners(boolean useNativeResolution) {
      for (ActionListener listener : listeners) {
         // The event id carries the setting: 1 when native resolution is in use, 0 otherwise. The
         // command string is always empty.
         listener.actionPerformed(new ActionEvent(this, (useNativeResolution ? 1 : 0), ""));
      }
   }

   /**
    * Adds a listener for user interaction.<br>
    * Only when user selects or unselects use of native resolution.
    * @param listenerToAdd Listener
    */
   public void addActionListener(ActionListener listenerToAdd) {
      // Duplicates are kept, so a listener added twice is notified twice and must be removed
      // twice.
      listeners.add(listenerToAdd);
   }

   /**
    * Removes the action listener.
    * 
    * @param listenerToRemove Listener
    */
   public void removeActionListener(ActionListener listenerToRemove) {
      listeners.remove(listenerToRemove);
   }

   /**
    * Is Selected.
    * 
    * @return true if the native resolution check box is selected
    */
   public boolean isSelected() {
      return getNativeResolutionInput().isSelected();
   }

   /**
    * Sets the Selected.
    * @param on value
    */
   public void setSelected(boolean on) {
      // Changes only the check box; the layout item is not updated and listeners are not notified.
      getNativeResolutionInput().setSelected(on);
   }

   /** {@inheritDoc} */
   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);

      getNativeResolutionInput().setEnabled(enabled);
   }

   /**
    * Clears the list of listeners.
    */
   @Override
   public void cleanUp() {
      // Only the external listeners are dropped; the box's own listener stays attached.
      listeners.clear();
   }

}
