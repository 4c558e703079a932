package com.ralletor.ptoolset.core.ui.pattern;

/**
 * This interface is used by the child class implementing AbstractPatternPanel to notify that the selection of the builtin test patterns changed. In
 * this case the current selected pattern ID is notified.
 *
 * @see AbstractPatternPanel
 */
public interface ControlButtonSelectionListener {

  /**
   * A pattern button has been selected.
   *
   * @param patternID the pattern id, e.g. "" (no pattern), "focus", "checkerboard", "hatch", "outline", "full screen red",
   *        "full screen green", "full screen blue", "full screen black", "full screen white", optionally suffixed with ".inverse"
   */
  void onButtonChanged(String patternID);

} // End interface
