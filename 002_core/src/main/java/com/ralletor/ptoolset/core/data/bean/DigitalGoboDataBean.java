/*
 * Tracks digital gobo devices in a configuration by keeping them inside groups. Every group
 * operation builds a fresh ToolsetConfigurationDataBean on the same configuration, so this bean
 * holds no state besides the configuration reference. Lookups walk each group's devices and keep
 * only the AbstractDigitalGoboDataObject instances. When adding, a missing named group is created
 * first, and a null group sends the gobo to the "Default" group, which is created on first use.
 */
package com.ralletor.ptoolset.core.data.bean;

import com.ralletor.ptoolset.core.data.dao.AbstractDigitalGoboDataObject;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.data.DataBean;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.GroupDataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This bean is to be used to keep track of all the DigitalGobos in the
 * Toolset's configuration.
 */
public class DigitalGoboDataBean implements DataBean {

    /**
     * The only state; all groups and gobos live in this configuration, not in the bean.
     */
    private Configuration configuration;

    public DigitalGoboDataBean(Configuration config) {
        super();

        configuration = config;
    }

    public GroupDataObject createGroup(String id) {
        // A new wrapper is built per call, so nothing is cached and each call sees the
        // configuration as it is now.
        return new ToolsetConfigurationDataBean(configuration).createGroup(id);
    }

    public GroupDataObject getDefaultGroup() {
        // Returns the group with id "Default", creating it if it does not exist yet, so callers
        // always get a group.
        GroupDataObject group = getGroup("Default");

        if (group == null) {
            group = createGroup("Default");
        }
        return (group);
    }

    public GroupDataObject getGroup(String id) {
        return (new ToolsetConfigurationDataBean(configuration).getGroup(id));
    }

    public List<GroupDataObject> getGroups() {
        return new ToolsetConfigurationDataBean(configuration).getGroups();
    }

    public void addDigitalGobo(AbstractDigitalGoboDataObject gobo, String groupId) {
        GroupDataObject group = getGroup(groupId);

        // An unknown group id creates that group, so the gobo is never dropped for an unknown id.
        if (group == null) {
            group = createGroup(groupId);
        }

        addDigitalGobo(gobo, group);
    }

    public void addDigitalGobo(AbstractDigitalGoboDataObject gobo, GroupDataObject group) {
        // A null group sends the gobo to the default group.
        if (group == null) {
            group = getDefaultGroup();
        }

        group.add(gobo);
    }

    public void addDigitalGobo(AbstractDigitalGoboDataObject gobo) {
        // Passing a typed null picks the GroupDataObject overload; a bare null literal would be
        // ambiguous against the String overload.
        GroupDataObject group = null;

        addDigitalGobo(gobo, group);
    }

    public void removeDigitalGobo(AbstractDigitalGoboDataObject gobo) throws Exception {
        throw new Exception("removeDigitalGobo is not implemented");
    }

    public List<AbstractDigitalGoboDataObject> getDigitalGobos() {
        List<AbstractDigitalGoboDataObject> gobos = new ArrayList<>();

        // The result follows group order and then device order within each group; a gobo is not
        // filtered for duplicates across groups.
        for (GroupDataObject group : getGroups()) {
            for (AbstractDeviceDataObject ddo : group.getDevices()) {
                if (ddo instanceof AbstractDigitalGoboDataObject) {
                    gobos.add((AbstractDigitalGoboDataObject) ddo);
                }
            }
        }
        return (gobos);
    }

    public AbstractDigitalGoboDataObject getDigitalGobo(String name) {
        AbstractDigitalGoboDataObject retval = null;

        // A null name returns null. If several gobos share a name, the first one in
        // getDigitalGobos() order is returned.
        if (name != null) {
            for (AbstractDigitalGoboDataObject digitalGoboDataObject : getDigitalGobos()) {
                if (name.equals(digitalGoboDataObject.getName())) {
                    retval = digitalGoboDataObject;
                    break;
                }
            }
        }
        return (retval);
    }

    public String getGroupIDFor(AbstractDigitalGoboDataObject digitalGoboDataObject) {
        for (GroupDataObject group : getGroups()) {
            for (AbstractDeviceDataObject ddo : group.getDevices()) {
                if (ddo instanceof AbstractDigitalGoboDataObject) {
                    // Matching is by reference, not equals(). The result is the group's full name,
                    // or null when the gobo is in no group.
                    if (ddo == digitalGoboDataObject) {
                        return (group.getFullName());
                    }
                }
            }
        }
        return (null);
    }

    public boolean containsDigitalGobo(AbstractDigitalGoboDataObject digitalGoboDataObject) {
        // Membership is tested by reference through getGroupIDFor().
        return (getGroupIDFor(digitalGoboDataObject) != null);
    }

    public List<AbstractDigitalGoboDataObject> getDigitalGobosInGroup(String id) {
        List<AbstractDigitalGoboDataObject> gobos = new ArrayList<>();

        GroupDataObject group = getGroup(id);
        // An unknown id gives an empty list, not null, and does not create the group.
        if (group != null) {
            for (AbstractDeviceDataObject ddo : group.getDevices()) {
                if (ddo instanceof AbstractDigitalGoboDataObject) {
                    gobos.add((AbstractDigitalGoboDataObject) ddo);
                }
            }
        }
        return (gobos);
    }
}
