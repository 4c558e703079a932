/*
 * Lets the user choose between a single normal window and multiple background windows, which are
 * either independent or overlapped, and maps that choice to and from three mode strings: "normal",
 * "bkg-independent" and "bkg-overlapped". The constructor builds the controls, centers the dialog
 * on the main window and preselects the controls from the given mode string. When OK is pressed,
 * ok() turns the radio and combo state back into a mode string. The caller then reads isReturnOk()
 * and getWinMode() once the dialog has closed.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.DefaultKeyTrappingDialog;
import com.ralletor.util.ui.ToolsetEntryPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

public class WinModeDialog extends DefaultKeyTrappingDialog {
    private static final long serialVersionUID = -7792189979631351204L;

    /**
     * The result mode string stays "normal" until ok() sets it, because the constructor's mode
     * argument only preselects the controls.
     */
    private String winMode = "normal";

    /**
     * Created in buildUI, so initUI must run after buildUI or these are still null.
     */
    private JRadioButton normalRadio = null;

    private JRadioButton bkgRadio = null;

    private JComboBox bkgmodeSelect = new JComboBox();

    private JButton okButton = new JButton(Translator.tr_nc("OK"));

    private JButton cancelButton = new JButton(Translator.tr_nc("Cancel"));

    private static String INDEPENDENT = "Independent";

    private static String OVERLAPPED = "Overlapped";

    /**
     * True only when the dialog was closed through OK; cancel() sets it back to false.
     */
    private boolean okClicked = false;

    public WinModeDialog(Frame frame, String title, boolean modal, String winMode) {
        super(frame, title, modal);
        try {
            JPanel basePanel = new JPanel();
            basePanel.setLayout(new BorderLayout());

            buildUI(basePanel);

            this.getContentPane().add(basePanel);

            // Packing here gives the dialog its final size before it is centered below.
            this.pack();

            this.setModal(modal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Framework.getMainWindow().center(this);
        // Runs after buildUI has created the radios and filled the combo box.
        this.initUI(winMode);

    }

    void initUI(String mode) {
        // Any mode other than "normal" selects the background radio. Within that branch, only
        // "bkg-independent" picks Independent and any other string picks Overlapped, so both
        // "bkg-overlapped" and an unknown "xyz" select Overlapped.
        if (mode.equals("normal")) {
            this.normalRadio.setSelected(true);
        } else {
            this.bkgRadio.setSelected(true);
            if (mode.equals("bkg-independent")) {
                bkgmodeSelect.setSelectedItem(INDEPENDENT);
            } else {
                bkgmodeSelect.setSelectedItem(OVERLAPPED);
            }

        }

    }

    void buildUI(JPanel panel) {
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(0.5f);

        JPanel winModePanel = new JPanel();
        winModePanel.setBorder(new TitledBorder("Window mode"));
        winModePanel.setLayout(new BoxLayout(winModePanel, BoxLayout.Y_AXIS));
        winModePanel.setAlignmentX(0.5f);

        JPanel radioPanel = new ToolsetEntryPanel();
        normalRadio = new JRadioButton("Single Normal");
        bkgRadio = new JRadioButton("Multiple Background");
        radioPanel.add(normalRadio);
        radioPanel.add(bkgRadio);

        // The button group makes the two radios mutually exclusive; initUI then selects one of
        // them.
        ButtonGroup bg = new ButtonGroup();
        bg.add(normalRadio);
        bg.add(bkgRadio);

        bkgmodeSelect.addItem(INDEPENDENT);
        bkgmodeSelect.addItem(OVERLAPPED);
        ToolsetEntryPanel p;
        winModePanel.add(radioPanel);
        p = new ToolsetEntryPanel();
        // Adds 10 to the entry panel's left margin so the combo box sits indented below the radio
        // row.
        p.setLeftMargin(p.getLeftMargin() + 10);
        p.add(bkgmodeSelect);
        winModePanel.add(p);

        panel.add(winModePanel);

        panel.add(new JSeparator(JSeparator.HORIZONTAL));

        panel.add(Box.createVerticalStrut(10));

        JPanel okCancelPanel = new JPanel();
        okCancelPanel.add(okButton);
        okCancelPanel.add(Box.createHorizontalStrut(10));
        okCancelPanel.add(cancelButton);

        panel.add(Box.createVerticalStrut(10));
        panel.add(okCancelPanel);
        panel.add(Box.createVerticalStrut(10));

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });

        setDefaultButton(okButton);

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
    }

    public boolean isReturnOk() {
        return okClicked;
    }

    public String getWinMode() {
        return winMode;
    }

    private void ok() {
        okClicked = true;

        // This reverses initUI. Background with Independent gives "bkg-independent", and
        // background with any other combo item gives "bkg-overlapped". The normal radio gives
        // "normal" whatever the combo box shows.
        if (bkgRadio.isSelected()) {
            if (bkgmodeSelect.getSelectedItem().equals(INDEPENDENT)) {
                winMode = "bkg-independent";
            } else {
                winMode = "bkg-overlapped";
            }
        } else {
            winMode = "normal";
        }
        closeDlg();
    }

    private void cancel() {
        // winMode is left unchanged, so callers should check isReturnOk() before using
        // getWinMode().
        okClicked = false;
        closeDlg();
    }

}
