/*
 * An immutable value holder: the constructor takes the five column strings in table order (_id,
 * path, alldata, postiondata, grouptypedata), and each getter returns one of them as given.
 */
package belvirix.allformatvplayerapps;

/**
 * One row of the Videos table, as RecentFragment reads it.
 */
public class SavedVideo {

    private String id;
    private String path;
    private String data;
    private String positionData;
    private String groupTypeData;

    /**
     * The argument order must match the order in which RecentFragment reads the columns. All five
     * are Strings, so any numeric column arrives as text.
     */
    public SavedVideo(String id, String path, String data, String positionData, String groupTypeData) {
        this.id = id;
        this.path = path;
        this.data = data;
        this.positionData = positionData;
        this.groupTypeData = groupTypeData;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getData() {
        return data;
    }

    public String getPositionData() {
        return positionData;
    }

    public String getGroupTypeData() {
        return groupTypeData;
    }
}
