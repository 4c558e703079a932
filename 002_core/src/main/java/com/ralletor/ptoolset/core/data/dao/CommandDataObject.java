/*
 * Carries one command request, a command name such as the file, reset or restore names below plus
 * string arguments, addressed to a projector and optionally to one of its inputs. Loading the
 * class registers CommandApplicator with ApplyFactory as the applicator for this type. The object
 * holds no settings of its own: setting parsing and parameter writing do nothing and every setting
 * name is refused. Its data storage is borrowed from the target projector.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.ptoolset.core.applicator.CommandApplicator;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.DataObjectStorage;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class CommandDataObject extends AbstractSettingsDataObject {

    private static final long serialVersionUID = 1L;

    public static final String TAGNAME = "command.data";

    public static final String COMMAND_FILE_DELETE = "file.delete";

    public static final String COMMAND_FILE_RENAME = "file.rename";

    public static final String COMMAND_FILE_SAVE = "file.save";

    public static final String COMMAND_FILE_LOAD = "file.load";

    public static final String COMMAND_FILE_LOAD_CREATE = "file.load.create";

    public static final String COMMAND_FILE_LAYOUT_LOAD = "file.load.layout";

    public static final String COMMAND_FILE_LAYOUT_SAVE = "file.save.layout";

    public static final String COMMAND_FILE_LAYOUT_SAVE_AS = "file.save.layout.as";

    public static final String COMMAND_PMP_FORMATTER_RESET = "reset.pmp.formatter";
    
    public static final String COMMAND_RESTORE_TO_FACTORY = "restore.to.factory";
    
    public static final String COMMAND_INPUT_BALANCE_PATTERN = "input.balance.pattern";
    
    public static final String COMMAND_FULL_RESET = "reset.full";
    
    static {
        // Runs once when the class is initialized, so the applicator is registered before any
        // instance can be applied.
        ApplyFactory.getInstance().registerApplicator(CommandDataObject.class, CommandApplicator.class);
    }

    /**
     * Target projector; it stays null with the default constructor, which makes getDataStorage
     * return null.
     */
    private AbstractProjectorDataObject projectorDAO = null;

    private ProjectorInputDataObject inputDAO = null;

    private String command = "";

    /**
     * Arguments in the order given; only the first one is read by getCommandArgument.
     */
    private List<String> argumentList = new ArrayList<String>();

    public CommandDataObject() {
        super(TAGNAME);
    }

    public CommandDataObject(AbstractProjectorDataObject projector, String command) {
        super(TAGNAME);
        setProjector(projector);
        setCommand(command);
    }

    public CommandDataObject(AbstractProjectorDataObject projector, String command, String argument) {
        super(TAGNAME);
        setProjector(projector);
        setCommand(command);
        argumentList.add(argument);
    }

    public CommandDataObject(AbstractProjectorDataObject projector, String command, List<String> argumentList) {
        super(TAGNAME);
        setProjector(projector);
        setCommand(command);
        // The caller's list is stored as is, not copied, so later changes to it, and changes made
        // through getCommandArguments, are shared.
        this.argumentList = argumentList;
    }

    public CommandDataObject(ProjectorInputDataObject input, String command, String argument) {
        super(TAGNAME);
        inputDAO = input;
        // The projector comes from the input, so input must not be null here or this throws
        // NullPointerException.
        setProjector(inputDAO.getProjector());
        setCommand(command);
        argumentList.add(argument);
    }

    public AbstractProjectorDataObject getProjector() {
        return projectorDAO;
    }

    private void setProjector(AbstractProjectorDataObject projector) {
        this.projectorDAO = projector;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Returns the first argument, or an empty string when the list is empty or its first entry is
     * null; for example a command built with argument null yields "".
     */
    public String getCommandArgument() {
        String argument;
        if (argumentList.size() > 0 && argumentList.get(0) != null) {
            argument = argumentList.get(0);
        }
        else {
            argument = "";
        }
        return argument;
    }

    @Override
    public DataObjectStorage getDataStorage() {
        DataObjectStorage dataStorage = null;
        // Without a projector there is no storage to delegate to, so null is returned.
        if (projectorDAO != null) {
            dataStorage = projectorDAO.getDataStorage();
        }
        return dataStorage;
    }

    public List<String> getCommandArguments() {
        return argumentList;
    }

    @Override
    protected void parseSetting(String name, Element el) {
        // nothing to parse
    }

    @Override
    protected String setSettingParameters(String name, Element el) {
        // nothing to set
        return null;
    }

    @Override
    public boolean isSettingAllowed(String name) {
        return false;
    }

    public ProjectorInputDataObject getInput() {
        return inputDAO;
    }

}
