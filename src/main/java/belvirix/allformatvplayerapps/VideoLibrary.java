/*
 * Holds the results of one video scan: VideoItems in query order, file paths, per-path maps of id,
 * name, size, width, height and duration, and folder groupings. Each getter hands out the live
 * collection, so the loader fills it in place and readers see the same objects.
 */
package belvirix.allformatvplayerapps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoLibrary {
    private List<VideoItem> currentVideos;
    private HashMap<String, List<VideoItem>> videosByFolderSecondary;
    private HashMap<String, List<VideoItem>> videosByFolder;

    private ArrayList<VideoItem> videoItems;
    private ArrayList<VideoItem> videos;
    /**
     * These maps are keyed by file path, so when two rows share a path, only the later row's
     * values remain.
     */
    private HashMap<String, Integer> durations;
    private HashMap<String, Integer> heights;
    private HashMap<String, Integer> ids;
    private ArrayList<String> filePathList;
    private ArrayList<String> filePaths;
    private HashMap<String, Integer> sizes;
    private HashMap<String, String> displayNames;
    private HashMap<String, Integer> widths;


    /**
     * Every collection is created here and never reassigned, so the getters never return null;
     * only currentVideos starts null.
     */
    public VideoLibrary() {

        videoItems = new ArrayList<>();
        videos = new ArrayList<>();
        filePathList = new ArrayList<>();
        ids = new HashMap<>();
        sizes = new HashMap<>();
        widths = new HashMap<>();
        heights = new HashMap<>();
        durations = new HashMap<>();
        displayNames = new HashMap<>();
        videosByFolderSecondary = new HashMap<>();
        videosByFolder = new HashMap<>();
        filePaths = new ArrayList<>();


    }

    /**
     * Empties every collection in place, so references that callers already hold see the cleared
     * state; currentVideos is not reset.
     */
    public void clearAll() {
        filePaths.clear();
        filePathList.clear();
        videoItems.clear();
        videos.clear();
        ids.clear();
        sizes.clear();
        widths.clear();
        heights.clear();
        durations.clear();
        displayNames.clear();
        videosByFolder.clear();
        videosByFolderSecondary.clear();
    }

    public ArrayList<VideoItem> getVideoItems() {
        return videoItems;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public ArrayList<String> getFilePathList() {
        return filePathList;
    }

    public HashMap<String, Integer> getIds() {
        return ids;
    }

    public HashMap<String, String> getDisplayNames() {
        return displayNames;
    }

    public HashMap<String, Integer> getSizes() {
        return sizes;
    }

    public HashMap<String, Integer> getDurations() {
        return durations;
    }

    public HashMap<String, Integer> getHeights() {
        return heights;
    }

    public HashMap<String, Integer> getWidths() {
        return widths;
    }

    public ArrayList<String> getFilePaths() {
        return filePaths;
    }

    public HashMap<String, List<VideoItem>> getVideosByFolder() {
        return videosByFolder;
    }

    public HashMap<String, List<VideoItem>> getVideosByFolderSecondary() {
        return videosByFolderSecondary;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setCurrentVideos(List<VideoItem> video) {
        this.currentVideos = video;
    }
}
