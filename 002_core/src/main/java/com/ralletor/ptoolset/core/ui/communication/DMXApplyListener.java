/*
 * Callback run after DMXSettingsPanel finishes an apply attempt, whether or not it succeeded.
 */
package com.ralletor.ptoolset.core.ui.communication;

public interface DMXApplyListener
{
  public void appliedDMX();
}
