package com.ralletor.ptoolset.core.action;

import com.ralletor.afw.action.DefaultMultiLingualAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * Superclass for actions in this plugin
 *
 */
public abstract class AbstractProjectorAction extends DefaultMultiLingualAction {

	/** The elements that are interested in notifications when this action is performed */
	protected List<ActionListener> listeners = new ArrayList<>();

    protected AbstractProjectorAction(String name) {
        super(name);
    }

    protected AbstractProjectorAction(Icon icon) {
        // Icon-only actions get an empty name.
        super("", icon);
    }

    protected AbstractProjectorAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * Adds an ActionListener to listen when this action is performed.
     * @param listener - an ActionListener
     */
    public void addActionListener(ActionListener listener) {
    	// Neither duplicates nor null are rejected; a listener added twice is notified twice.
    	listeners.add(listener);
    }

    /**
     * Method to notify all the registered ActionListeners when this action is
     * performed.
     */
    protected void notifyActionListeners() {
        // Listeners are called in registration order, each with a fresh event whose source is this
        // action. Adding a listener during notification makes the ArrayList iterator fail.
        for (Iterator<ActionListener> iterator = listeners.iterator(); iterator.hasNext();) {
            ActionListener actionListener = iterator.next();
            actionListener.actionPerformed(new ActionEvent(this,
                    1, "Projector Action Performed"));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent l_e) {
        super.actionPerformed(l_e);
    }
}
