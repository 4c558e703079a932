package com.ralletor.ptoolset.core.readwriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every input with its modes in a list. Each lookup walks the list in order. A failed lookup
 * returns a marker value instead of throwing, and the marker differs by method: "", 255, 0 or
 * "notFound".
 */
public class InputIdentifierMap
{
   protected List<InputMap> inputMap = new ArrayList<InputMap>();

   public InputIdentifierMap()
   {

   }

   /**
    *
    * @param ID the id to convert to a String
    * @return the string representation of the ID.  If not found it will return "".  The caller knows better then this method what the consequence
    * of not found are.
    */
   public String getStringFromID(int ID)
   {
      String typeString = "";
      for (InputMap input : inputMap)
      {
         if (input.getID() == ID)
         {
            typeString = input.getName();
            break;
         }
      }
      return typeString;
   }

   /**
    *
    * @param inputID the input id associated with the mode type
    * @param modeID the id for the mode to find
    * @return the string name for the input mode.  Will return "" if not found
    */
   public String getModeStringFromID(int inputID, int modeID)
   {
      String modeString = "";

      for (InputMap input : inputMap)
      {
         if (input.getID() == inputID)
         {
            for (InputMode mode : input.getModeList())
            {
               if (mode.getID() == modeID)
               {
                  modeString = mode.getName();
                  // This break only leaves the mode loop. If several inputs share inputID, the
                  // outer loop goes on and a later match replaces the name.
                  break;
               }
            }
         }
      }

      return modeString;
   }

   /**
    *
    * @param inputName the name to convert to an int
    * @return the id that the name maps to.  If name isn't found it will return 0xFF.  The caller
    * knows better then this method what the consequence of not found are.
    */
   public int getIDFromString(String inputName)
   {
      // 255 is the not-found marker, so an input whose real ID is 255 cannot be told apart from a
      // miss.
      int ID = 255;

      for (InputMap input : inputMap)
      {
         if (input.getName().equals(inputName))
         {
            ID = input.getID();
            break;
         }
      }

      return ID;
   }

   /**
    *
    * @param inputID the input id associated with the mode type
    * @param modeString the string name for the mode need the ID for
    * @return the id for the mode.  If string isn't found will ret 0.  The caller knows
    * better then this method what the consequence of not found is.
    */
   public int getModeIDFromString(int inputID, String modeString)
   {
      // 0 is the not-found marker, so a mode whose real ID is 0 looks the same as a miss.
      int ID = 0;

      for (InputMap input : inputMap)
      {
         if (input.getID() == inputID)
         {
            for (InputMode mode : input.getModeList())
            {
               if (mode.getName().equals(modeString))
               {
                  ID = mode.getID();
                  // Only the mode loop is left here. A later input with the same ID can still
                  // overwrite the result.
                  break;
               }
            }
         }

      }

      return ID;
   }

   /**
    * Returns the list of modes for to the named 'input' object.
    * @param input the name of the non mode input object.  Example would be "DVI", "MPEG" or "None".
    * @return a List of strings containing the valid modes. This contains modes for ALL inputs with the given input name
    */
   public List<String> getModesForInput(String input)
   {
      List<String> list = new ArrayList<String>();

      for (InputMap map : inputMap)
      {
         // Every input with this name adds its modes, so the result can hold duplicates. It is
         // empty when no input has the name.
         if (map.getName().equals(input))
         {
            for (InputMode mode : map.getModeList())
            {
               list.add(mode.getName());
            }
         }
      }

      return list;
   }


   /**
    * @param inputString the string name for the non mode input object (ie "DVI" or "None")
    * @param modeString the string name for the mode
    * @return the id for the mode for the non mode input object.  If string isn't found will ret 0.  The caller knows
    * better then this method what the consequence of not found is.
    */
   public int getModeIDFromString(String inputString, String modeString)
   {
      int ID = 0;

      for (InputMap input : inputMap)
      {
         if (input.getName().equals(inputString))
         {
            for (InputMode mode : input.getModeList())
            {
               if (mode.getName().equals(modeString))
               {
                  ID = mode.getID();
                  break;
               }
            }
         }

      }

      return ID;
   }

   /**
    *
    * @param inputType the name of the input type
    * @return the number of modes associated with the input type, 0 if no modes found or input not found.
    */
   public int getNrModesForInput(String inputType)
   {
      int nbrOfModes = 0;

      for (InputMap map : inputMap)
      {
         // Only the first input with the name is counted, unlike getModesForInput, which gathers
         // modes from all of them.
         if (map.getName().equals(inputType))
         {
            nbrOfModes = map.getModeList().size();
            break;
         }
      }

      return nbrOfModes;
   }

  /**
   * Returns the name of the input (non-mode) object that owns the given mode.
   * @param moduleName the name of the module(AKA mode).
   * @return the name of the input (AKA non-mode) or "notFound" if no input has that mode.
   */
  public String getInputName(String moduleName)
   {
      String inputName = "notFound";
      
      for(InputMap input : inputMap)
      {
         for(InputMode mode : input.getModeList())
         {
            if(mode.getName().equals(moduleName))
            {
               inputName = input.getName();
               // This break only leaves the mode loop. If two inputs own the same mode name, the
               // last one in the list wins.
               break;
            }
         }
      }
      
      return inputName;
   }

   protected static class InputMap
   {

      private int id = 0;
      private String name = "";
      private List<InputMode> modeList = new ArrayList<InputMode>();

      public InputMap(int ID, String name)
      {
         this.id = ID;
         this.name = name;
      }

      public int getID()
      {
         return id;
      }
      public String getName()
      {
         return name;
      }

      public void addInputMode(InputMode mode)
      {
         modeList.add(mode);
      }
      /**
       * Returns the live list, so changes made by a caller change this map.
       */
      public List<InputMode> getModeList()
      {
         return modeList;
      }

   }

   protected static class InputMode
   {

      private int m_ID = 0;
      private String m_name = "";

      public InputMode(int ID, String name)
      {
         m_ID = ID;
         m_name = name;
      }

      public int getID()
      {
         return m_ID;
      }

      public String getName()
      {
         return m_name;
      }
   }
   
}
