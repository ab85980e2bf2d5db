/*
 * Declares the listener that receives a VideoLibrary once videos finish loading.
 */
package belvirix.allformatvplayerapps;

public interface VideoLoadCallback {

    interface VideosLoadedListener {
        void onVideosLoaded(VideoLibrary library);
    }
}
