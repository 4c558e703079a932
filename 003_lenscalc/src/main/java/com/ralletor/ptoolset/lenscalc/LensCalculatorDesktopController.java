/*
 * Plugs the lens calculator into the core desktop: while the control is active it registers a
 * shared graph-component decorator, and it answers graph activation and popup requests by handing
 * them to the extension registered for the device's type. Both handlers look up the extension on
 * the module's hook by device type and store the graph component and a fresh Swing target, a
 * properties panel or a popup menu, in EnvVar for that hook. They then call the extension's
 * handler with a reason string. Devices with no matching extension raise
 * UnsupportedDeviceException, and onControlDone undoes the decorator registration made in
 * onControlStarted.
 */
package com.ralletor.ptoolset.lenscalc;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.lenscalc.extensionhooks.GraphComponentActionSupport_ExtensionHook;
import com.ralletor.ptoolset.lenscalc.ui.configgraph.GraphComponent_LensCalcDecorator;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configgraph.ConfigGraphPanel;
import com.ralletor.toolset.core.configgraph.PropertiesSection;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.AbstractCoreDesktopController;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.desktop.UnsupportedDeviceException;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.core.ui.PropertiesPanel;
import com.ralletor.toolset.plugin.Extension;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class LensCalculatorDesktopController extends AbstractCoreDesktopController
{
    /**
     * Static, so every controller instance adds and removes the same decorator object, which lets
     * removeDecorator match exactly what addDecorator registered.
     */
    private final static GraphComponent_LensCalcDecorator decorator = new GraphComponent_LensCalcDecorator();

    public void onControlStarted()
    {
        AbstractGraphComponent.addDecorator(LensCalculatorDesktopController.decorator);
        AbstractGraphComponent.refreshDecorators();

        CoreDesktop.getInstance().setBottomPanelVisible(true);
    }

    public void onControlDone()
    {
        AbstractGraphComponent.removeDecorator(LensCalculatorDesktopController.decorator);
        AbstractGraphComponent.refreshDecorators();
    }

    public AbstractButton[] getCoreDesktopToolbarButtons()
    {
        // Null: this controller supplies no toolbar buttons, and getCoreDesktopBottomPanels
        // likewise supplies no panels.
        return null;
    }

    public JPanel[] getCoreDesktopBottomPanels()
    {
        return null;
    }

    public void onGraphComponentActivated(AbstractGraphComponent comp) throws UnsupportedDeviceException
    {
        // Only a call that the base class does not report as subsequent goes on to rebuild the
        // properties section; the others are logged and dropped.
        if (super.isSubSequentCall())
        {
            getLogger().debug("Blocked a subsequent call");
        }
        else
        {
            getLogger().debug("First call");
            singleCallOnGraphComponentActivated(comp);
        }
    }

    public void singleCallOnGraphComponentActivated(AbstractGraphComponent comp) throws UnsupportedDeviceException
    {
        // The section is reset first, so even when nothing or a non-device is selected it ends up
        // emptied and then refreshed.
        PropertiesSection propsSection = CoreDesktop.getInstance().getPropertiesSection();
        propsSection.reset();

        PropertiesPanel panel = null;

        ConfigGraphPanel configGraphPanel = CoreDesktop.getInstance().getConfigGraphPanel();
        // The data object comes from the config graph panel's selection, not from comp; comp is
        // only handed to the extension through EnvVar.
        AbstractDataObject dao = configGraphPanel.getSelectedDataObject();

        if ((dao != null) && (dao instanceof AbstractDeviceDataObject))
        {
            AbstractDeviceDataObject deviceDao = (AbstractDeviceDataObject)dao;

            GraphComponentActionSupport_ExtensionHook extHook = LensCalculatorModule
                    .getGraphSupportExtensionHook();

            Extension ext = extHook.getExtensionForDeviceID(deviceDao.getType());

            if (ext != null)
            {
                String reason = "component.activated";
                // The component and the new panel are stored on the hook before process runs,
                // since the handler receives only the extension, the hook and the reason.
                EnvVar.setGraphComponent(extHook, comp);

                panel = new PropertiesPanel("projector");
                EnvVar.setPropertiesPanel(extHook, panel);
                try
                {
                    ext.getHandler().process(ext, extHook, reason);

                    // Installed only when the handler returns normally; on an exception the
                    // section gets an error label instead of a half-filled panel.
                    propsSection.setPropertiesPanel(panel);

                }
                catch (Exception e)
                {
                    getLogger().error("Failed to invoke extension handler", e);
                    propsSection.add(new JLabel("Failed to invoke extension handler."), BorderLayout.NORTH);
                }
            }
            else
            { // no extension found
                getLogger()
                        .debug("onGraphComponentActivated(): Cannot get (lens calculator) extension for device of type "
                                + deviceDao.getType());
                // Throwing here skips the refreshUI and updateUI calls below, so the section stays
                // in its reset state.
                throw new UnsupportedDeviceException("No plug-in for projector " + deviceDao.getType() + ".");
            }
        }

        propsSection.refreshUI();
        CoreDesktop.getInstance().updateUI();
    }

    public void onGraphComponentSelected(AbstractGraphComponent[] comp) throws UnsupportedDeviceException
    {
    }

    public void onSecondaryGraphComponentActivated(AbstractGraphComponent secondaryComponent,
            AbstractGraphComponent primaryComponent) throws UnsupportedDeviceException
    {
    }

    public JPopupMenu onGraphComponentPopupRequested(AbstractGraphComponent comp) throws UnsupportedDeviceException
    {
        JPopupMenu menu = null;
        // Unlike activation, this reads the data object from comp itself, and only projector data
        // objects get a menu; any other device or a null object returns null.
        AbstractDeviceDataObject dataObject = comp.getDataObject();
        if ((dataObject != null) && (dataObject instanceof AbstractProjectorDataObject))
        {
            AbstractProjectorDataObject projectorDao = (AbstractProjectorDataObject)dataObject;

            GraphComponentActionSupport_ExtensionHook hook = LensCalculatorModule
                    .getGraphSupportExtensionHook();

            Extension ext = hook.getExtensionForDeviceID(projectorDao.getType());
            if (ext != null)
            {
                menu = new JPopupMenu();
                String reason = "component.popup.requested";
                EnvVar.setGraphComponent(hook, comp);
                EnvVar.setPopupMenu(hook, menu);
                try
                {
                    // A handler failure is only logged; any items it added before failing still
                    // count in the check below.
                    ext.getHandler().process(ext, hook, reason);
                }
                catch (Exception e)
                {
                    getLogger().error("Failed to invoke extension handler", e);
                }
                // An empty menu becomes null, so the caller gets null both when the device is not
                // a projector and when the handler added no items.
                if (menu.getComponentCount() == 0)
                {
                    menu = null;
                }
            }
            else
            { // no extension found
                getLogger()
                        .debug("onGraphComponentPopupRequested(): Cannot get extension for projector of type "
                                + projectorDao.getType());
                throw new UnsupportedDeviceException("No plug-in for projector " + projectorDao.getType() + ".");
            }
        }
        return menu;
    }
}
