/*
 * Builds the resource paths of the icons for the projection category by joining one base folder,
 * its subfolders and image file names into string constants. Because it extends ToolsetCoreImages,
 * anything that implements or refers to this interface also gets the shared toolset image
 * constants. Every value is a compile-time constant made only by concatenating other constants, so
 * the Java compiler inlines it into each class that uses it; after changing a path, those classes
 * must be recompiled to see the new value.
 */
package com.ralletor.ptoolset.core;

import com.ralletor.toolset.core.ToolsetCoreImages;

/**
 * Constants for images in Projection category.
 * 
 */
public interface ProjectionCoreImages extends ToolsetCoreImages
{
	// define the path to the icons for this category
	public static final String PROJECTION_ICONS_PATH = "/images/projection/";
	/**
	 * Each subfolder path appends a name and a trailing slash to the base path, which already ends
	 * in a slash, so this yields "/images/projection/alignment/" and file names can be appended
	 * directly.
	 */
	public static final String ALIGNMENT_ICON_PATH = PROJECTION_ICONS_PATH + "alignment/";
	public static final String ORIENTATION_ICON_PATH = PROJECTION_ICONS_PATH + "orientation/";
	public static final String PATTERN_ICON_PATH = PROJECTION_ICONS_PATH + "patterns/";
	public static final String LENS_ICON_PATH = PROJECTION_ICONS_PATH + "lens/";
	public static final String WARPING_ICON_PATH = PROJECTION_ICONS_PATH + "warping/";
	public static final String LAYOUT_ICON_PATH = PROJECTION_ICONS_PATH + "layout/";

	// Icons for lamp
	public static final String LAMP_CONTROL = PROJECTION_ICONS_PATH + "lamp_control.gif";

	/**
	 * The lamp status icons sit in the base projection folder, not in a subfolder.
	 */
	public static final String LAMP_STATUS_ON = PROJECTION_ICONS_PATH + "lightbulb_on.png";

	/**
	 * This resolves to "/images/projection/lightbulb.png", the same file as LAMP below; the two
	 * constants are separate, so changing one does not change the other.
	 */
	public static final String LAMP_STATUS_OFF = PROJECTION_ICONS_PATH + "lightbulb.png";

	public static final String LAMP = PROJECTION_ICONS_PATH + "lightbulb.png";
	
	// Icons for alignment
	public static final String KEYSTONE_HOR = ALIGNMENT_ICON_PATH + "keystone_horizontal.gif";

	/**
	 * The horizontal and vertical keystone icons both live in the alignment subfolder.
	 */
	public static final String KEYSTONE_VERT = ALIGNMENT_ICON_PATH + "keystone_vertical.gif";

	// Icons for orientation
	public static final String ORIENTATION_NORMAL_FRONT = ORIENTATION_ICON_PATH + "orientation_normal_front.gif";

	/**
	 * The orientation icons cover each of the four combinations of normal or upside-down image
	 * with front or rear projection.
	 */
	public static final String ORIENTATION_UPSIDEDOWN_FRONT = ORIENTATION_ICON_PATH + "orientation_upsidedown_front.gif";

	public static final String ORIENTATION_NORMAL_REAR = ORIENTATION_ICON_PATH + "orientation_normal_rear.gif";

	public static final String ORIENTATION_UPSIDEDOWN_REAR = ORIENTATION_ICON_PATH + "orientation_upsidedown_rear.gif";

	// Icons for patterns
	public static final String PATTERN_BLACK = PATTERN_ICON_PATH + "pattern_black.gif";

	/**
	 * Unlike the lamp icons, the pattern icons are all GIF files in the patterns subfolder.
	 */
	public static final String PATTERN_BLUE = PATTERN_ICON_PATH + "pattern_blue.gif";

	public static final String PATTERN_CHECKER = PATTERN_ICON_PATH + "pattern_checker.gif";

	public static final String PATTERN_COLOR_BARS = PATTERN_ICON_PATH + "pattern_colorbars.gif";

	public static final String PATTERN_COLOR_BARS_HOR = PATTERN_ICON_PATH + "pattern_colorbars_hor.gif";

	public static final String PATTERN_CONVERGENCE = PATTERN_ICON_PATH + "pattern_convergence.gif";

	public static final String PATTERN_GREEN = PATTERN_ICON_PATH + "pattern_green.gif";

	public static final String PATTERN_HATCH = PATTERN_ICON_PATH + "pattern_hatch.gif";

	public static final String PATTERN_OUTLINE = PATTERN_ICON_PATH + "pattern_outline.gif";

	public static final String PATTERN_RED = PATTERN_ICON_PATH + "pattern_red.gif";

	public static final String PATTERN_WHITE = PATTERN_ICON_PATH + "pattern_white.gif";

	public static final String PATTERN_GRID = PATTERN_ICON_PATH + "pattern_grid.gif";

	public static final String PATTERN_FOCUS = PATTERN_ICON_PATH + "pattern_focus.gif";

	public static final String PATTERN_FOCUS_GREEN = PATTERN_ICON_PATH + "pattern_focus_green.gif";

	public static final String PATTERN_CONTRAST = PATTERN_ICON_PATH + "pattern_contrast.gif";

	public static final String PATTERN_ALL_COLORS = PATTERN_ICON_PATH + "pattern_all_colors.gif";

	public static final String PATTERN_NO = PATTERN_ICON_PATH + "pattern_no.gif";

	/**
	 * The transition and frame delay file names end in "16" and do not follow the "pattern_"
	 * naming used above, but they resolve to the same patterns subfolder.
	 */
	public static final String PATTERN_TRANSITION = PATTERN_ICON_PATH + "transition16.gif";

	public static final String PATTERN_FRAME_DELAY = PATTERN_ICON_PATH + "framedelay16.gif";
	
	// Multiburst pattern icon
	public static final String PATTERN_MULTI_BURST = PATTERN_ICON_PATH + "pattern_multiburst.gif";

	// Icons for projection lens
	public static final String LENS = LENS_ICON_PATH + "lens.gif";

	/**
	 * The lens icons come in plain and beam versions, each with a small variant below.
	 */
	public static final String LENS_BEAM = LENS_ICON_PATH + "lens_beam.gif";

	public static final String LENS_SMALL = LENS_ICON_PATH + "lens_small.gif";

	public static final String LENS_BEAM_SMALL = LENS_ICON_PATH + "lens_beam_small.gif";
	
	/**
	 * The four direction arrows are PNG files in the lens subfolder, while the other lens icons
	 * are GIF files.
	 */
	public static final String LENS_UP = LENS_ICON_PATH + "arrow_up_green.png";
	
	public static final String LENS_DOWN = LENS_ICON_PATH + "arrow_down_green.png";
	
	public static final String LENS_LEFT = LENS_ICON_PATH + "arrow_left_green.png";
	
	public static final String LENS_RIGHT = LENS_ICON_PATH + "arrow_right_green.png";
	
	public static final String LENS_CENTER = LENS_ICON_PATH + "lens_center.gif";


	// Icons for warping
	public static final String WARPING_CORNER_TOP_LEFT = WARPING_ICON_PATH + "corner_left_top.png";
	
	/**
	 * The file names give the horizontal side first, for example "corner_right_top.png", while the
	 * constant names give the vertical side first.
	 */
	public static final String WARPING_CORNER_TOP_RIGHT = WARPING_ICON_PATH + "corner_right_top.png";
	
	public static final String WARPING_CORNER_BOTTOM_LEFT = WARPING_ICON_PATH + "corner_left_bottom.png";
	
	public static final String WARPING_CORNER_BOTTOM_RIGHT = WARPING_ICON_PATH + "corner_right_bottom.png";

	/**
	 * These icons represent actions on warping configurations: running the UI, upload, delete and
	 * activate.
	 */
	public static final String WARPING_RUN_UI = WARPING_ICON_PATH + "warp_run_ui.png";
	
	public static final String WARPING_UPLOAD_CONFIG = WARPING_ICON_PATH + "warp_upload.png";
	
	public static final String WARPING_DELETE_CONFIG = WARPING_ICON_PATH + "warp_delete.png";
	
	public static final String WARPING_ACTIVATE_CONFIG = WARPING_ICON_PATH + "warp_activate.png";
	
	/**
	 * These icons distinguish warping through commands from warping through the UI.
	 */
	public static final String WARPING_VIA_COMMANDS = WARPING_ICON_PATH + "warp_via_commands.png";
	
	public static final String WARPING_VIA_UI = WARPING_ICON_PATH + "warp_via_ui.png";
	
	/**
	 * The warping file actions use gear images from the warping subfolder; note that activation
	 * uses "gears_run.png", with a plural "gears".
	 */
	public static final String WARPING_FILES_LAUNCH = WARPING_ICON_PATH + "gear.png";
	
	public static final String WARPING_FILES_UPLOAD = WARPING_ICON_PATH + "gear_add.png";
	
	public static final String WARPING_FILES_DOWNLOAD = WARPING_ICON_PATH + "gear_view.png";
	
	public static final String WARPING_FILES_DELETE = WARPING_ICON_PATH + "gear_delete.png";
	
	public static final String WARPING_FILES_ACTIVATE = WARPING_ICON_PATH + "gears_run.png";
	
	// Icons for layout
	public static final String LAYOUT_LOCKED = LAYOUT_ICON_PATH + "lock.png";
}
