/*
 * A yes/no dialog built on SmartDialog that saves the chosen answer as well as the show-again
 * choice. Clicking either button stores the inverse of the "do not show" checkbox under settingID,
 * stores the answer under settingID plus ".yes", then disposes the dialog. isOKPressed falls back
 * on that stored answer.
 */
package com.ralletor.ptoolset.core.util;

import com.ralletor.baseapp.settings.Settings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SmartDialogYesNo extends SmartDialog {

    /** Suffix of the setting that remembers the answer for when the dialog is no longer shown. */
    private static final String ANSWER_SUFFIX = ".yes";

    /**
     * Only the Yes handler sets this; No leaves it at its default of false.
     */
    private boolean isOKPressed;

    public SmartDialogYesNo(Dialog parentDialog, String settingID, String title, String message) {
        super(parentDialog, settingID, title, message);
    }

    public SmartDialogYesNo(Frame parentFrame, String settingID, String title, String message) {
        super(parentFrame, settingID, title, message);
    }

    public SmartDialogYesNo(String settingID, String title, String message) {
        super(settingID, title, message);
    }

    @Override
    protected JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        JButton ok = new JButton("Yes");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOKPressed();
            }
        });
        JButton nok = new JButton("No");
        nok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNOKPressed();
            }
        });

        // Because row is pre-incremented, both buttons share grid row 1. Equal weights and
        // NORTHEAST/NORTHWEST anchors push Yes and No together at the centre.
        int row = 0;
        buttonPanel.add(ok, new GridBagConstraints(0, ++row, 1, 1, 1, 0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(nok, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        return buttonPanel;
    }

    @Override
    protected void doOKPressed() {
        // Checking "do not show" stores false here, and true is stored otherwise.
        Settings.getInstance().setSettingAsOnOff(settingID, !doNotShowDialogAnymoreInput.isSelected());
        Settings.getInstance().setSettingAsOnOff(settingID + ANSWER_SUFFIX, true);
        isOKPressed = true;
        dispose();
    }

    private void doNOKPressed() {
        Settings.getInstance().setSettingAsOnOff(settingID, !doNotShowDialogAnymoreInput.isSelected());
        // Saving false means a later suppressed call of isOKPressed reports No.
        Settings.getInstance().setSettingAsOnOff(settingID + ANSWER_SUFFIX, false);
        dispose();
    }

    public boolean isOKPressed() {
        // For example, if Yes was saved earlier and showSmartDialog() now returns false, this
        // returns true even though no button was clicked in this instance.
        return isOKPressed || (!showSmartDialog() && Settings.getInstance().getSettingAsBoolean(settingID + ANSWER_SUFFIX));
    }
}
