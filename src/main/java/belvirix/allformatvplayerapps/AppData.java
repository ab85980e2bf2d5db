/*
 * Static state for the process: lists of VideoFolder for folders and playlists, an active flag,
 * and a current path that starts empty.
 */
package belvirix.allformatvplayerapps;

import java.util.ArrayList;

public class AppData {

	public static ArrayList<VideoFolder> folders = new ArrayList<VideoFolder>();
	public static ArrayList<VideoFolder> playlists = new ArrayList<VideoFolder>();
	public static boolean isActive;
	public static String currentPath = "";
}
