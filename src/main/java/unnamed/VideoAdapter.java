package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.twitter.video.downloader.R;

import java.util.List;

/**
 * The feed's items: one page-high view a video, each holding the PlayerView that the activity
 * attaches the playing video's player to.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {

    public Context context;
    public List<VideoItem> videoList;

    /**
     * The list is kept, not copied, so later appends change getItemCount.
     */
    public VideoAdapter(Context context, List<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.twtar_shortvideo_item_video, parent, false));
    }

    /**
     * Left empty because the activity attaches the player to the PlayerView itself.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    // items are only ever appended, so a position is a stable id
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
