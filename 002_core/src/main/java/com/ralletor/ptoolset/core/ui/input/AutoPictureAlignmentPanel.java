/*
 * Builds a panel with three rows, auto alignment, brightness/contrast and phase, each pairing a
 * translated label carrying an icon with an "Adjust now" button, stacked vertically with
 * separators between them. The constructor calls initUI, which lays out the rows and then
 * registers the panel itself as the action listener of all three buttons. Clicks therefore arrive
 * in actionPerformed, which tells them apart by comparing the event source with the button fields.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.util.ui.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AutoPictureAlignmentPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = -1397799287919158777L;

    /**
     * Every label and button caption below passes through this translator, so the visible text
     * follows the active language.
     */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	/**
	 * Kept as fields rather than locals because actionPerformed identifies the clicked button by
	 * comparing the event source with these references.
	 */
	private JButton btAlignment;
	private JButton btContrastBrightness;
	private JButton btPhase;

    public AutoPictureAlignmentPanel() {

        initUI();
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void initUI() {

        Box box = Box.createVerticalBox();

        box.add(Box.createVerticalGlue());
        box.add(Box.createVerticalStrut(10));

        // Auto Alignment
        JLabel alignLabel = new JLabel(translationCore.translate("Auto alignment"));
        alignLabel.setIcon(ImageLoader.getImageIcon("/images/general/factory.png"));

        // Setting minimum, preferred and maximum to the same 200x40 keeps the box layout from
        // stretching or shrinking the label. Every row uses this width behind a 10-pixel strut, so
        // each button starts 10 + 200 + 10 = 220 pixels from its row's left edge and the three
        // buttons line up in one column.
        Dimension dim = new Dimension(200, 40);
        alignLabel.setMaximumSize(dim);
        alignLabel.setPreferredSize(dim);
        alignLabel.setMinimumSize(dim);

        btAlignment = new JButton(translationCore.translate("Adjust now"));

        Box alignBox = Box.createHorizontalBox();
        alignBox.add(Box.createHorizontalStrut(10));
        alignBox.add(alignLabel);
        alignBox.add(Box.createHorizontalStrut(10));
        alignBox.add(btAlignment);
        alignBox.add(Box.createHorizontalStrut(10));

        box.add(alignBox);
        box.add(Box.createVerticalStrut(10));
        // Each row is followed by strut, separator, strut, leaving 10 pixels of space on both
        // sides of the dividing line.
        box.add(new JSeparator(SwingConstants.HORIZONTAL));
        box.add(Box.createVerticalStrut(10));

        // Brightness, Contrast
        JLabel brightnContrastLabel = new JLabel(translationCore.translate("Brightness/contrast"));
        brightnContrastLabel.setIcon(ImageLoader.getImageIcon("/images/general/factory.png"));

        dim = new Dimension(200, 40);
        brightnContrastLabel.setMaximumSize(dim);
        brightnContrastLabel.setPreferredSize(dim);
        brightnContrastLabel.setMinimumSize(dim);

        btContrastBrightness = new JButton(translationCore.translate("Adjust now"));

        Box brContrBox = Box.createHorizontalBox();
        brContrBox.add(Box.createHorizontalStrut(10));
        brContrBox.add(brightnContrastLabel);
        brContrBox.add(Box.createHorizontalStrut(10));
        brContrBox.add(btContrastBrightness);
        brContrBox.add(Box.createHorizontalStrut(10));

        box.add(brContrBox);
        box.add(Box.createVerticalStrut(10));
        box.add(new JSeparator(SwingConstants.HORIZONTAL));
        box.add(Box.createVerticalStrut(10));

        // Phase
        JLabel phaseLabel = new JLabel(translationCore.translate("Phase"));
        phaseLabel.setIcon(ImageLoader.getImageIcon("/images/general/factory.png"));

        dim = new Dimension(200, 40);
        phaseLabel.setMaximumSize(dim);
        phaseLabel.setPreferredSize(dim);
        phaseLabel.setMinimumSize(dim);

        btPhase = new JButton(translationCore.translate("Adjust now"));

        Box phaseBox = Box.createHorizontalBox();
        phaseBox.add(Box.createHorizontalStrut(10));
        phaseBox.add(phaseLabel);
        phaseBox.add(Box.createHorizontalStrut(10));
        phaseBox.add(btPhase);
        phaseBox.add(Box.createHorizontalStrut(10));

        box.add(phaseBox);
        box.add(Box.createVerticalStrut(10));
        box.add(new JSeparator(SwingConstants.HORIZONTAL));
        box.add(Box.createVerticalStrut(10));

        // add main box into center of current panel
        Box mainBox = Box.createHorizontalBox();
        mainBox.add(Box.createHorizontalStrut(10));
        mainBox.add(box);
        mainBox.add(Box.createHorizontalStrut(10));

        add(mainBox, BorderLayout.CENTER);

        // register action listeners
        btAlignment.addActionListener(this);
        btContrastBrightness.addActionListener(this);
        btPhase.addActionListener(this);
    }

    /**
     * react on the button actions
     */
    @Override
	public void actionPerformed(ActionEvent event) {

        // The comparison is by reference, so only the exact button instances created in initUI
        // match.
        if (event.getSource() == btAlignment) {
            // TODO
        } else if (event.getSource() == btContrastBrightness) {
            // TODO
        } else if (event.getSource() == btPhase) {
            // TODO
        }
    }

}
