package com.ralletor.ptoolset.config;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.qt.QtMLMenuItem;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualStatusBar;
import com.ralletor.baseapp.util.MessagePanel;
import com.ralletor.ptoolset.config.extensionhooks.GraphComponentActionSupport_ExtensionHook;
import com.ralletor.ptoolset.config.ui.configgraph.GraphComponent_ConfigDecorator;
import com.ralletor.toolset.core.action.RemoveDeviceAction;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configgraph.PropertiesSection;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.AbstractCoreGroupDesktopController;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.desktop.UnsupportedDeviceException;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.core.ui.PropertiesPanel;
import com.ralletor.toolset.core.ui.ToolsetStatusBar;
import com.ralletor.toolset.plugin.Extension;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * This controller will be used to implement all callback methods
 */
public class ProjectionConfigDesktopController extends AbstractCoreGroupDesktopController
{
	/**
	 *  Translation module
	 */
	private static Translator translationCore = Translator.getInstanceFor(ProjectionConfiguratorModule.class);
    /**
     * One shared instance: onControlStarted adds this object and onControlDone removes the same
     * object, so it must stay a single static value.
     */
    private static final GraphComponent_ConfigDecorator decorator = new GraphComponent_ConfigDecorator();
    /**
     * Static and replaced by each controller constructor, so every controller instance uses the
     * hook of the most recently constructed one.
     */
    private static GraphComponentActionSupport_ExtensionHook extHook;

    /**
     * Constructor
     */
    ProjectionConfigDesktopController()
    {
    	super();
    	// Assigns the shared static hook, so constructing a second controller replaces the hook
    	// for all instances.
    	extHook = new GraphComponentActionSupport_ExtensionHook(); 
    }

    /**
     * This method will be called when the desktop controller is started.
     */
    @Override
	public void onControlStarted()
    {
        PropertiesSection propsSection = CoreDesktop.getInstance().getPropertiesSection();
        // Clears whatever the previous workspace left in the properties section before the
        // decorator is applied.
        propsSection.reset();

        AbstractGraphComponent.addDecorator(decorator);
        // Refresh after adding so components already on the graph pick up the decorator, not only
        // ones created later.
        AbstractGraphComponent.refreshDecorators();
    }

    /**
     * This method will be called when the desktop controller is stopped.
     */
    @Override
	public void onControlDone()
    {
        // Detaches the transfer handler before the decorator is removed and the graph is refreshed
        // without it.
        CoreDesktop.getInstance().setTransferHandler(null);
        AbstractGraphComponent.removeDecorator(decorator);
        AbstractGraphComponent.refreshDecorators();
    }

    /**
     * The extending class has the possibility to provide it's own set of buttons on the workspace. Null is allowed.
     * @return AbstractButton[]
     */
    @Override
	public AbstractButton[] getCoreDesktopToolbarButtons()
    {
        // No toolbar buttons; null is accepted by the caller as stated above.
        return null;
    }

    /**
     * Bottom panels for the core desktop; none are provided.
     * @return JPanel array
     */
    @Override
	public JPanel[] getCoreDesktopBottomPanels()
    {
        return null;
    }

    /**
     * This method will be called when the user has selected a graph component. The device extension plug-in which is
     * linked with the selected component will be invoked which means the properties panel will be updated.
     *
     * @throws UnsupportedDeviceException this exception must be thrown for components that are not supported
     */
    @Override
	public void onGraphComponentSelected(final AbstractGraphComponent[] comp) throws UnsupportedDeviceException
    {
        final PropertiesSection propsSection = CoreDesktop.getInstance().getPropertiesSection();
        // Used only as a Runnable: it is never started, only run directly or queued on the event
        // dispatch thread.
        Thread t = new Thread("OnGraphComponentSelected_Thread")
        {
            @Override
			public void run()
            {
                // Components are handled one after another, each with its own handler call and UI
                // refresh; an empty array does nothing.
                for (AbstractGraphComponent c : comp)
                {
                    AbstractDeviceDataObject device = c.getDataObject();
                    final Extension ext = extHook.getExtensionForDeviceID(device.getType());
                    if (ext == null)
                    {
                        getLogger().error("onGraphComponentSelected(): Cannot get extension for device of type " +
                                device.getType() + ", Device is not supported.");
                    }
                    String reason = "component.selected"; //$NON-NLS-1$
                    final AbstractGraphComponent actComp = c;
                    PropertiesPanel panel = null;
                    // If the section holds several PropertiesPanel children, the last one found is
                    // reused.
                    for (Component component : propsSection.getComponents())
                    {
                        //get Properties Panel if previously provided
                        if (component instanceof PropertiesPanel)
                        {
                            panel = (PropertiesPanel)component;
                        }
                    }
                    if (panel == null)
                    {
                        // Created only when the section has no panel yet; the same "device" key is
                        // used by the other handlers.
                        panel = new PropertiesPanel("device");
                    }

                    //set the env vars for the extension
                    EnvVar.setPropertiesPanel(extHook, panel);
                    // Both env vars must be set before process(), since the handler reads them
                    // from the hook.
                    EnvVar.setGraphComponent(extHook, actComp);
                    try
                    {
                        ext.getHandler().process(ext, extHook, reason);
                        // The panel is installed only when the handler succeeds; on failure an
                        // error panel is added instead.
                        propsSection.setPropertiesPanel(panel);
                    }
                    catch (Exception e)
                    {
                        getLogger().error("Failed to invoke extension handler", e);
                        MessagePanel mp = new MessagePanel(2, null, e);
                        mp.setBorder(new TitledBorder("Failed to invoke device plug-in"));
                        mp.setMessage(translationCore.translate("An error occured while getting the required information from the device plug-in."));
                        // The error panel is added at NORTH on top of the existing content,
                        // without resetting the section.
                        propsSection.add(mp, BorderLayout.NORTH);
                    }

                    // Refreshed after every component, so with several components the UI updates
                    // once per component.
                    propsSection.refreshUI();
                    CoreDesktop.getInstance().updateUI();
                }
            }
        };
        // Runs immediately when already on the event dispatch thread, otherwise queued so Swing is
        // touched only from that thread.
        if (SwingUtilities.isEventDispatchThread())
            t.run();
        else
            SwingUtilities.invokeLater(t);
    }

    /**
     * This method will be called when the user has activated a graph component. The device extension plug-in which is
     * linked with the selected component will be invoked which means the properties panel will be updated.
     *
     * @throws UnsupportedDeviceException this exception must be thrown for components that are not supported
     */
    @Override
	public void onGraphComponentActivated(final AbstractGraphComponent comp) throws UnsupportedDeviceException
    {
        singleCallOnGraphComponentActivated(comp);
    }

    /**
     * This method contains the single implementation of the method above. Basically, This is the real implementation
     * @param comp Graph component
     * @throws UnsupportedDeviceException Exception
     */
    public void singleCallOnGraphComponentActivated(final AbstractGraphComponent comp) throws UnsupportedDeviceException
    {
        final PropertiesSection propsSection = CoreDesktop.getInstance().getPropertiesSection();
        // Reset happens before the plug-in lookup, so an unsupported device still leaves the
        // section cleared.
        propsSection.reset();

        AbstractDeviceDataObject device = comp.getDataObject();
        final Extension ext = extHook.getExtensionForDeviceID(device.getType());
        if (ext == null)
        {
            getLogger().debug("onGraphComponentActivated(): Cannot get extension for device of type " +
                    device.getType());
            // Thrown synchronously to the caller; nothing has been queued yet at this point.
            throw new UnsupportedDeviceException("No plug-in for device " + device.getType() + ".");
        }
        String reason = "component.activated"; //$NON-NLS-1$
        final AbstractGraphComponent actComp = comp;

        // runs directly on the event dispatch thread, or is queued onto it otherwise
        Thread activateComponent = new Thread("GraphComponentActivated_Thread")
        {

            public void run()
            {
                // Reuses the section's current panel so the handler fills the same panel that is
                // then set back.
                PropertiesPanel panel = propsSection.getPropertiesPanel();
                if (panel == null)
                {
                    panel = new PropertiesPanel("device");
                }
                //set the env vars for the extension
                EnvVar.setPropertiesPanel(extHook, panel);
                EnvVar.setGraphComponent(extHook, actComp);
                try
                {
                    ext.getHandler().process(ext, extHook, reason);
                    propsSection.setPropertiesPanel(panel);
                }
                catch (Exception e)
                {
                    getLogger().error("Failed to invoke extension handler", e);
                    MessagePanel mp = new MessagePanel(2, null, e);
                    mp.setBorder(new TitledBorder("Failed to invoke device plug-in"));
                    mp.setMessage(translationCore.translate("An error occured while getting the required information from the device plug-in."));
                    propsSection.add(mp, BorderLayout.NORTH);
                }

                // Always queued, even on the event dispatch thread, so the refresh and progress
                // finish run after the current event completes.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        propsSection.refreshUI();
                        CoreDesktop.getInstance().updateUI();

                        MultiLingualStatusBar statusBar = Framework.getMainWindow().getStatusBar();
                        // Progress is finished only for a ToolsetStatusBar; other status bars are
                        // left untouched.
                        if (statusBar instanceof ToolsetStatusBar)
                        {
                            ToolsetStatusBar toolsetStatusBar = (ToolsetStatusBar)statusBar;
                            toolsetStatusBar.finishProgress("Done");
                        }
                    }
                });
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            activateComponent.run();
        else
            SwingUtilities.invokeLater(activateComponent);
    }

    /**
     * This method will be called when the user has requested the popup menu of a graph component. The device extension
     * plug-in which is linked with the selected component will be invoked which means the properties panel will be
     * updated.
     *
     * @throws UnsupportedDeviceException this exception must be thrown for components that are not supported
     * @return JPopupMenu
     */
    @Override
	public JPopupMenu onGraphComponentPopupRequested(AbstractGraphComponent comp) throws UnsupportedDeviceException
    {
		/**
		 * Pop-up menu
		 */
		JPopupMenu menu = null;
        // A null component yields a null menu and no plug-in call.
        if (comp != null)
        {
            AbstractDeviceDataObject device = comp.getDataObject();
            Extension ext = extHook.getExtensionForDeviceID(device.getType());
            if (ext == null)
            {
                getLogger().debug("onGraphComponentPopupRequested(): Cannot get extension for device of type " +
                        device.getType());
                throw new UnsupportedDeviceException("No plug-in for device " + device.getType() + ".");
            }
            // The base menu from the superclass is handed to the extension, which adds its own
            // items to it.
            menu = super.onGraphComponentPopupRequested(comp);
            String reason = "component.popup.requested"; //$NON-NLS-1$
            // set the env vars for the extension
            EnvVar.setGraphComponent(extHook, comp);
            EnvVar.setPopupMenu(extHook, menu);
            try
            {
                // A handler failure is only logged; the menu is still completed and returned.
                ext.getHandler().process(ext, extHook, reason);
            }
            catch (Exception e)
            {
                getLogger().error("Failed to invoke extension handler", e);
            }

            QtMLMenuItem mi = null;
            // The remove action gets this device only when the component is neither the selected
            // nor a secondary selected component; otherwise it gets null.
            if (comp != null && !comp.equals(CoreDesktop.getInstance().getSelectedGraphComponent()) &&
                    !CoreDesktop.getInstance().getSecondarySelectedGraphComponents().contains(comp))
            {
                mi = new QtMLMenuItem(new RemoveDeviceAction(device));
            }
            else
            {
                mi = new QtMLMenuItem(new RemoveDeviceAction(null));
            }
            // A separator is added only when the menu already has more than one element.
            if (menu.getSubElements().length > 1)
                menu.addSeparator();
            menu.add(mi);
        }
        return menu;
    }

    /**
     * This method will be called when the user has activated a secondary graph component. The device extension
     * plug-in which is linked with the selected component will be invoked which means the properties panel will be
     * updated.
     *
     * @throws UnsupportedDeviceException this exception must be thrown for components that are not supported
     */
    @Override
	public void onSecondaryGraphComponentActivated(AbstractGraphComponent secondaryComponent,
                                                   AbstractGraphComponent primaryComponent)
            throws UnsupportedDeviceException
    {

        PropertiesSection propsSection = CoreDesktop.getInstance().getPropertiesSection();
        // fixed border layout for the properties section
        propsSection.setLayout(new BorderLayout());

        // With no primary component nothing else happens and no exception is thrown.
        if (primaryComponent != null)
        {

            AbstractDeviceDataObject primDao = primaryComponent.getDataObject();
            Extension ext = extHook.getExtensionForDeviceID(primDao.getType());
            if (ext == null)
            {
                getLogger().debug("onSecondaryGraphComponentActivated(): Cannot get extension for device of type " +
                        primDao.getType());
                throw new UnsupportedDeviceException("No plug-in for device " + primDao.getType() + ".");
            }
            String reason = "component.secondary.activated"; //$NON-NLS-1$
            // set the env vars for the extension
            EnvVar.setGraphComponent(extHook, primaryComponent);
            // The primary component is the graph component for the handler; the secondary one goes
            // in its own env var.
            EnvVar.setSecondaryGraphComponent(extHook, secondaryComponent);
            PropertiesPanel panel = propsSection.getPropertiesPanel();
            if (panel == null)
            {
                panel = new PropertiesPanel("device");
            }
            EnvVar.setPropertiesPanel(extHook, panel);

            try
            {
                // Unlike the other handlers, the panel is not installed in the section and no UI
                // refresh follows here.
                ext.getHandler().process(ext, extHook, reason);
            }
            catch (Exception e)
            {
                getLogger().error("Failed to invoke extension handler", e);
                MessagePanel mp = new MessagePanel(2, null, e);
                mp.setBorder(new TitledBorder("Failed to invoke device plug-in"));
                mp.setMessage(translationCore.translate("An error occured while getting the required information from the device plug-in."));
                propsSection.add(mp, BorderLayout.NORTH);
            }

        }
    }
}
