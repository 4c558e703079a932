package com.ralletor.ptoolset.core.ui.layout;

/**
 * Implemented by views that show window settings taken from a LayoutItem.
 */
public interface WindowSettingChanger {
   
   public enum Setting {
      Position,Size,ZOrder,Visible,Mode,BorderVisible, Selected, Unselected
   }

   /**
    * Refresh the window settings with fresh values from the LayoutItem.
    */
   void refreshWindowSettings();
 
  
}
