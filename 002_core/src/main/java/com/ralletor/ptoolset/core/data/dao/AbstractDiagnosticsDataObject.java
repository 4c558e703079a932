/*
 * Projector diagnostics data that decodes raw int arrays into named settings and sorts them into
 * child objects by category: temperatures, voltages, fan speeds and statuses. Subclasses supply
 * the offset-to-element mapping and the UI panels. setDiagnosticsData walks the array, and
 * setDiagnosticData converts one element and stores it in the matching child, creating that child
 * with offline values when needed. getDiagnosticsValueFor uses the same type mapping (0
 * temperature, 1–2 voltage, 3 fan speed, 4–5 status) to read values back without creating
 * children. The write and read mappings must stay in step.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsElement;
import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsErrorMessagesDataObject;
import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsFanspeedDataObject;
import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsStatusDataObject;
import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsTemperatureDataObject;
import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsVoltageDataObject;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.toolset.core.ui.AbstractConfigComponentPanel;

import java.util.List;

import org.w3c.dom.Element;

public abstract class AbstractDiagnosticsDataObject extends HistoryDiagnosticsDataObject {
    private static final long serialVersionUID = -4591704367442485687L;

    /**
     * Enumeration of the diagnostic types.
     */
    public enum DiagType {
        /**
         * Logfile and Logmessages have no branch in getSubDiagnosticsDAO, so asking for them
         * returns null.
         */
        Voltages, Temperatures, Fanspeeds, Logfile, Logmessages, Statuses
    }

    public static String DIAGNOSTICS_STATUS_LRT_ACTUAL = "lrt.actual";
    public static String DIAGNOSTICS_STATUS_LRT_REMAINING = "lrt.remaining";
    public static String DIAGNOSTICS_STATUS_STRIKES = "lrt.strikes";

    /**
     * Get the diagnostics UI view panel that show the current (actual) values.
     */
    public abstract AbstractConfigComponentPanel getActualViewPanel();

    /**
     * Get the diagnostics UI view panel that show the historic values.
     */
    public abstract AbstractConfigComponentPanel getHistoryViewPanel();

    /**
     * Returns the element that starts at the given offset, or null if none does; setDiagnosticData
     * treats null as data it does not understand.
     */
    protected abstract DiagnosticsElement getDiagnosticsElementForOffset(int index);

    public abstract int getMaxDiagnosticsData();

    protected AbstractDiagnosticsDataObject(String tag) {
        super(tag);
    }

    @Override
    protected void parseSetting(String name, Element el) {
        // Do nothing
    }

    @Override
    protected String setSettingParameters(String name, Element el) {
        return null;
    }

    @Override
    public boolean isSettingAllowed(String name) {
        // Any setting name is accepted, because the category children store whatever keys the
        // elements report.
        return true;
    }

    public AbstractProjectorDataObject getProjector() {
        if (this.getParent() instanceof AbstractProjectorDataObject) {
            return (AbstractProjectorDataObject) this.getParent();
        }
        return null;
    }

    /**
     * Walks through the data and stores every recognized element; unknown positions are skipped one by one.
     */
    public void setDiagnosticsData(int[] data, int start, int end) {
        // pos is passed to setDiagnosticData as both the array index and the element offset; the
        // loop runs while pos + start < end. Example with start 0 and end 10: a 4-value element at
        // 0 moves pos to 4, an unknown offset 4 moves it to 5, and the walk stops once pos reaches
        // 10.
        int pos = 0;
        while (pos + start < end) {
            int add = setDiagnosticData(data, pos);
            // A return of 0 means no element at this offset. Advancing by one in that case keeps
            // the loop from stopping forever at the same position, and an element reporting a byte
            // count of 0 is skipped the same way.
            if (add > 0) {
                pos += add;
            } else {
                this.getLogger().debug("setDiagnosticsData() failed: data on pos " + pos + " is not understood. Skipping this data ...");
                pos++;
            }
        }
    }

    protected int setDiagnosticData(int[] data, int position) {
        DiagnosticsElement diagnosticsElement = getDiagnosticsElementForOffset(position);
        // With no element for this offset, 0 is returned and the caller skips one position.
        if (diagnosticsElement != null) {
            // Convert & set value
            String value = diagnosticsElement.convertToValue(data, position);
            this.getLogger().debug(diagnosticsElement.getDAOSetting() + ": " + value);
            // A failed conversion is only logged; the null value is still passed to setSetting
            // below.
            if (value == null) {
                this.getLogger().error(String.format("Could not convert diagnostics data at pos %d to a valid value (element=%s)", position, diagnosticsElement.getDAOSetting()));
            }

            // create=true adds the category child with offline values on the first value written
            // to it.
            if (diagnosticsElement.getType() == 0) {
                getSubDiagnosticsDAO(DiagType.Temperatures, true).setSetting(diagnosticsElement.getDAOSetting(), value);
            } else if (diagnosticsElement.getType() == 1 || diagnosticsElement.getType() == 2) {
                getSubDiagnosticsDAO(DiagType.Voltages, true).setSetting(diagnosticsElement.getDAOSetting(), value);
            } else if (diagnosticsElement.getType() == 3) {
                getSubDiagnosticsDAO(DiagType.Fanspeeds, true).setSetting(diagnosticsElement.getDAOSetting(), value);
            } else if (diagnosticsElement.getType() == 4 || diagnosticsElement.getType() == 5) {
                getSubDiagnosticsDAO(DiagType.Statuses, true).setSetting(diagnosticsElement.getDAOSetting(), value);
            } else {
                this.getLogger().error("Invalid diagnostics type '" + diagnosticsElement.getType() + "'");
            }
            // The element's byte count is returned even for an invalid type, so the walk still
            // moves past the whole element.
            return (diagnosticsElement.getByteCount());
        }
        return (0);
    }

    public String getDiagnosticsValueFor(DiagnosticsElement element) {
        AbstractSettingsDataObject dao = null;
        DiagType type = null;

        // A null element, an unknown type or a null setting name all give null.
        if (element != null) {
            String setting = element.getDAOSetting();
            if (element.getType() == 1 || element.getType() == 2) {
                type = DiagType.Voltages;
            } else if (element.getType() == 0) {
                type = DiagType.Temperatures;
            } else if (element.getType() == 3) {
                type = DiagType.Fanspeeds;
            } else if (element.getType() == 4 || element.getType() == 5) {
                type = DiagType.Statuses;
            } else {
                this.getLogger().error("getSubDiagnosticsValueFor() -> invalid element type " + element.getType());
            }

            if ((type != null) && (setting != null)) {
                // create=false means reading never adds a child; a category not written yet gives
                // null.
                dao = this.getSubDiagnosticsDAO(type, false);

                if (dao != null) {
                    return (dao.getSetting(setting));
                }
            }
        }
        return (null);
    }

    public String getDiagnosticsValueFor(int offset, boolean withUnit) {
        String value = null;
        DiagnosticsElement el = this.getDiagnosticsElementForOffset(offset);
        if (el != null) {
            value = getDiagnosticsValueFor(el);
            // The unit is appended after a space, for example "12.5" with unit "V" gives "12.5 V".
            // Null values stay null.
            if ((value != null) && withUnit) {
                value += " " + el.getUnitString();
            }
        }
        return (value);
    }

    public Float getDiagnosticsValueAsFloat(int valueIndex) {
        Float retrievedValue = null;
        String value = getDiagnosticsValueFor(valueIndex, false);

        if (value != null) {
            // A decimal comma is turned into a point before parsing, so "12,5" becomes 12.5. Text
            // that is not a number makes Float.parseFloat throw NumberFormatException, which is
            // not caught here.
            value = value.replaceAll(",", ".");
            retrievedValue = Float.parseFloat(value);
        }
        return retrievedValue;
    }

    public AbstractSettingsDataObject getSubDiagnosticsDAO(DiagType type) {
        return getSubDiagnosticsDAO(type, false);
    }

    @Override
    public AbstractDataObject createDAOForChild(String tag) {
        // Tag matching is case-sensitive, and an unrecognised tag returns null. "errormessages"
        // has no DiagType and is reached only through getErrorMessagesDAO.
        if (tag.equals("temperatures")) {
            return (new DiagnosticsTemperatureDataObject());

        } else if (tag.equals("voltages")) {
            return (new DiagnosticsVoltageDataObject());

        } else if (tag.equals("fanspeeds")) {
            return (new DiagnosticsFanspeedDataObject());

        } else if (tag.equals("errormessages")) {
            return (new DiagnosticsErrorMessagesDataObject());

        } else if (tag.equals("statuses")) {
            return (new DiagnosticsStatusDataObject());
        }
        return (null);
    }

    protected AbstractSettingsDataObject getSubDiagnosticsDAO(DiagType type, boolean create) {
        AbstractSettingsDataObject dao = null;

        // Every branch follows the same rule: reuse the first child of that class, or, when there
        // is none and create is true, add a new one with offline values. A type with no branch
        // returns null.
        if (type.equals(DiagType.Voltages)) {
            List<DiagnosticsVoltageDataObject> arr = this.getChildsOfClass(DiagnosticsVoltageDataObject.class);
            if ((arr.size() == 0) && create) {
                DiagnosticsVoltageDataObject voltDao = new DiagnosticsVoltageDataObject();
                voltDao.setOfflineValues();
                dao = voltDao;
                this.add(dao);
            } else if (arr.size() > 0) {
                dao = arr.get(0);
            }
        } else if (type.equals(DiagType.Temperatures)) {
            List<DiagnosticsTemperatureDataObject> arr = this.getChildsOfClass(DiagnosticsTemperatureDataObject.class);
            if ((arr.size() == 0) && create) {
                DiagnosticsTemperatureDataObject tempDao = new DiagnosticsTemperatureDataObject();
                tempDao.setOfflineValues();
                dao = tempDao;
                this.add(dao);
            } else if (arr.size() > 0) {
                dao = arr.get(0);
            }
        } else if (type.equals(DiagType.Fanspeeds)) {
            List<DiagnosticsFanspeedDataObject> arr = this.getChildsOfClass(DiagnosticsFanspeedDataObject.class);
            if ((arr.size() == 0) && create) {
                DiagnosticsFanspeedDataObject fanSpDao = new DiagnosticsFanspeedDataObject();
                fanSpDao.setOfflineValues();
                dao = fanSpDao;
                this.add(dao);
            } else if (arr.size() > 0) {
                dao = arr.get(0);
            }
        } else if (type.equals(DiagType.Statuses)) {
            List<DiagnosticsStatusDataObject> arr = this.getChildsOfClass(DiagnosticsStatusDataObject.class);
            if ((arr.size() == 0) && create) {
                DiagnosticsStatusDataObject statusDao = new DiagnosticsStatusDataObject();
                statusDao.setOfflineValues();
                dao = statusDao;
                this.add(dao);
            } else if (arr.size() > 0) {
                dao = arr.get(0);
            }
        }
        return (dao);
    }

    /**
     * Get the SettingsDataObject containing the error messages from this diagnostics.
     * Creates and adds one when there is no such DAO yet.
     */
    public DiagnosticsErrorMessagesDataObject getErrorMessagesDAO() {
        // The loop returns the first matching child. The fallback runs only when there is none, so
        // at most one error-message child is created by this method.
        for (DiagnosticsErrorMessagesDataObject child : this.getChildsOfClass(DiagnosticsErrorMessagesDataObject.class)) {
            return (child);
        }
        return (this.createAndAddErrorMessageDataObject());
    }

    /**
     * Create and add a diagnostics error message DAO
     */
    protected DiagnosticsErrorMessagesDataObject createAndAddErrorMessageDataObject() {
        DiagnosticsErrorMessagesDataObject errorMessagesDao = new DiagnosticsErrorMessagesDataObject();
        // Offline values are set before the child is added, so the child already has its defaults
        // when it is attached.
        errorMessagesDao.setOfflineValues();
        this.add(errorMessagesDao);
        return (errorMessagesDao);
    }
}
