package unnamed;

/**
 * One video of a feed list, as the feed server describes it.
 */
public class VideoItem {

    public String id;
    public String videoUrl;
    /**
     * Kept as the server's string. It is never parsed into a number.
     */
    public String downloads;
    public String imageUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
