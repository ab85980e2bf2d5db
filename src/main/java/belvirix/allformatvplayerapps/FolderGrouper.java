/*
 * Buckets videos into lists keyed by the directory part of each path, and fetches the list for a
 * folder whose key ends in "/VSMP". groupByFolder fills a map the caller owns and returns nothing.
 */
package belvirix.allformatvplayerapps;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FolderGrouper {

    public static ArrayList<VideoFolder> folders = new ArrayList<>();


    public static void groupByFolder(ArrayList<VideoItem> vids, HashMap<String, List<VideoItem>> dataMap) {
        String parentPath = "";

        for (int i = 0; i < vids.size(); i++) {
            VideoItem item = vids.get(i);

            Log.e("TAG", "generateFolderHashMap:>>> " + item.bucketId);
            parentPath = "";
            // A slash at index 0, or no slash at all, leaves the key "", so "/a.mp4" and "a.mp4"
            // share one bucket, while "/sdcard/Movies/a.mp4" goes under "/sdcard/Movies".
            if (item.path.lastIndexOf('/') > 0) {
                parentPath = item.path.substring(0, item.path.lastIndexOf('/'));
            }
            if (dataMap.get(parentPath) == null) {
                ArrayList<VideoItem> vidList = new ArrayList<>();
                vidList.add(item);
                dataMap.put(parentPath, vidList);
            } else {
                dataMap.get(parentPath).add(item);
            }
        }


    }


    public static List<VideoItem> findVsmpFolder(HashMap<String, List<VideoItem>> videosByFolder) {

        Set<String> strings = videosByFolder.keySet();

        // HashMap key order is unspecified, so when several keys match, any one of their lists may
        // come back; null means no key matched.
        for (String key : strings) {

            if (key.endsWith("/VSMP")) {

                return videosByFolder.get(key);
            }
        }

        return null;
    }


}
