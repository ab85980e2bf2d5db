/*
 * A serializable record of one video folder: its names, paths, cover and thumbnail images, and its
 * list of VideoItem. Being Serializable lets it travel in a Bundle, which works because ArrayList
 * and VideoItem are Serializable too. Fields are public, so the setters are optional.
 */
package belvirix.allformatvplayerapps;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoFolder implements Serializable {

    public String bucketName;
    public String displayName;
    /**
     * setVideos stores the caller's list itself, so later changes to that list show here.
     */
    public ArrayList<VideoItem> videos;
    public String coverPath;
    public String folderPath;
    public String thumbnailPath;
    /**
     * Written by setPosition but never read within this class.
     */
    private int position = 0;

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    /**
     * Stores the argument as displayName, not as folderPath.
     */
    public void setDisplayName(String folder) {
        displayName = folder;
    }

    public void setPosition(int position) {
        this.position = position;
    }



    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

}
