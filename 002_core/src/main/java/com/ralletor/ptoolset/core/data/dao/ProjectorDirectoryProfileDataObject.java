/*
 * Holds the settings for one projector directory profile: which directory to scan, a filter, the
 * profile file path, the section header it writes under, file permissions and an extra parameter.
 * Each value is stored through the inherited setSetting and getSetting under the string key
 * constants below, and init seeds them all on construction. Storage is taken from the owning
 * projector rather than kept here. The setFor helpers pair a section header with a directory in
 * one call.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.configmngt.DataObjectStorage;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import java.util.List;

import org.w3c.dom.Element;

public abstract class ProjectorDirectoryProfileDataObject extends AbstractSettingsDataObject
{
	public final static String TAGNAME = "projector.directory.profile";

	public final static String DIRECTORY_PATH			= "projector.directory.path";
	public final static String DIRECTORY_FILTER			= "projector.directory.filter";
	public final static String PROFILE_PATH 			= "projector.profile.path";
	public final static String PROFILE_SECTION_NAME		= "projector.profile.section.name";
	public final static String FILE_PERMISSIONS			= "projector.file.permissions";
	/*extra parameter for the profile.*/ 
	public final static String EXTRA = "projector.profile.extra";
	/**
	 * Default profile path that init writes into PROFILE_PATH, so a new profile points here until
	 * setProfilePath changes it.
	 */
	public final static String PROFILE_PATH_TOOLSET 	= "/tmp/toolset";
	
	/**
	 * Section names are kept in bracketed header form, and one of them is stored as
	 * PROFILE_SECTION_NAME by the setFor helpers.
	 */
	public static final String PROFILE_SECTION_IMAGES = "[IMAGES]";
	public static final String PROFILE_SECTION_LAYOUT = "[LAYOUTS]";
	public static final String PROFILE_SECTION_PATTERN = "[PATTERNS]";
	public static final String PROFILE_SECTION_LAMPS = "[LAMPS]";
	public static final String PROFILE_SECTION_ASPECTRATIOS = "[ASPECTRATIOS]";
	public static final String PROFILE_SECTION_P4TCGD = "[TCGD]";
	public static final String PROFILE_SECTION_EFFECTS = "[EFFECTS]";	
	public static final String PROFILE_SECTION_COLORTEMP = "[COLORTEMPERATURES]";
	
	private AbstractProjectorDataObject projector = null;
	/**
	 * Kept in memory only, apart from the key-based settings, and stays null until setProfileList
	 * is called.
	 */
	private List<String> profileList = null;

	public ProjectorDirectoryProfileDataObject( AbstractProjectorDataObject dao )
	{
		super(TAGNAME);

		this.projector = dao;
		// Runs after projector is assigned, so any getDataStorage call made while seeding defaults
		// delegates to this projector.
		init();
	}

	public void setProfileList( List<String> profileList ) {
		this.profileList = profileList;
	}

	public List<String> getProfileList() {
		// Returns the stored reference itself, so changes to it show up here.
		return profileList;
	}

	public void setDirectoryPath(String path) {
		setSetting(DIRECTORY_PATH, path);
	}

	public String getDirectoryPath() {
		return getSetting(DIRECTORY_PATH);
	}

	public void setDirectoryFilter(String filter) {
		setSetting(DIRECTORY_FILTER, filter);
	}

	public String getDirectoryFilter() {
		return getSetting(DIRECTORY_FILTER);
	}

	public void setProfilePath(String path) {
		setSetting(PROFILE_PATH, path);
	}

	public String getProfilePath() {
		return getSetting(PROFILE_PATH);
	}

	public void setProfileSectionName(String name) {
		setSetting(PROFILE_SECTION_NAME, name);
	}

	public String getProfileSectionName() {
		return getSetting(PROFILE_SECTION_NAME);
	}

	public void setProfileFilePermissions(String perm) {
		setSetting(FILE_PERMISSIONS, perm);
	}
	
	public void setProfileExtra(String perm) {
		setSetting(EXTRA, perm);
	}

	@Override
	public DataObjectStorage getDataStorage() 
	{
		// Delegates to the owning projector, so a profile built with a null projector throws
		// NullPointerException here.
		return projector.getDataStorage();
	}

	private void init()
	{
		// Seeds every key, so getters return an empty string rather than an unset value for a
		// fresh profile.
		setSetting(DIRECTORY_PATH, "");
		setSetting(DIRECTORY_FILTER, "");
		setSetting(PROFILE_PATH, PROFILE_PATH_TOOLSET);
		setSetting(PROFILE_SECTION_NAME, "");
		setSetting(FILE_PERMISSIONS, "");
		setSetting(EXTRA, "");
	}

	public AbstractProjectorDataObject getProjector() { return projector; }

	/**
	 * Parsing and parameter output do nothing here, and every setting name is allowed.
	 */
	protected void parseSetting( String settingName, Element settingElement ) {}
	protected String setSettingParameters( String settingName, Element settingElement ) { return null; }
	public boolean isSettingAllowed(String setting) { return true; }

	// --- Helpers ---

	public void setForPattern(String directory)
	{
		// Each helper overwrites both the section name and the path. For example,
		// setForImages("/data/img") leaves "[IMAGES]" and "/data/img", while the profile path
		// stays "/tmp/toolset".
		setProfileSectionName(PROFILE_SECTION_PATTERN);
		setDirectoryPath(directory);
	}

	public void setForImages(String directory)
	{
		setProfileSectionName(PROFILE_SECTION_IMAGES);
		setDirectoryPath(directory);
	}

	public void setForLayouts(String directory)
	{
		setProfileSectionName(PROFILE_SECTION_LAYOUT);
		setDirectoryPath(directory);
	}

	public void setForLamps(String directory)
	{
		setProfileSectionName(PROFILE_SECTION_LAMPS);
		setDirectoryPath(directory);
	}
	
	public void setForTransitionEffects(String directory)
	{
		setProfileSectionName(PROFILE_SECTION_EFFECTS);
		setDirectoryPath(directory);
	}
	
	public void setForColorTemperatures(String directory)
	{
		setProfileSectionName(PROFILE_SECTION_COLORTEMP);
		setDirectoryPath(directory);
	}
	
	public void setForTCGD(String directory)
	{
		setProfileSectionName(PROFILE_SECTION_P4TCGD);
		setDirectoryPath(directory);
	}
	
	public void setForAspectRatios(String directory)
	{
		setProfileSectionName(PROFILE_SECTION_ASPECTRATIOS);
		setDirectoryPath(directory);
	}
}
