/*
 * A serializable record of one video's metadata: path, title, size, dates, dimensions, MIME type
 * and folder data. Fields are public and written directly. Two items count as equal when their
 * paths match.
 */
package belvirix.allformatvplayerapps;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public String path;
    public String folderPath;
    public String title;
    public int duration;
    public String bucketName;
    public String bucketId;
    public String thumbnail;
    public String videoId;
    public String size;
    public String date;
    public long dateTaken;
    public String mimeType;
    public int width;
    public int height;
    public String frameAtTime;
    public int videoCount;/*文件夹中视频的数量*/
    /**
     * Starts at 1 for every new item.
     */
    public int state = 1;
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof VideoItem) {
            VideoItem data = (VideoItem)obj;
            return this.path.equals(data.path);
        }
        return false;
    }
    @Override
    public String toString() {
        // The labels differ from the field names, e.g. dateTaken prints as date1 and videoCount as
        // No_of_Video, so searching logs needs these labels.
        return "DataVideoPlayer{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucketName + '\'' +
                ", bucket_id='" + bucketId + '\'' +
                ", No_of_Video=" + videoCount +
                ", video_thumnail='" + thumbnail + '\'' +
                ", video_id='" + videoId + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                ", date1=" + dateTaken +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mimeType + '\'' +
                ", folderpath='" + folderPath + '\'' +
                ", frameatTime='" + frameAtTime + '\'' +
                '}';
    }
}
