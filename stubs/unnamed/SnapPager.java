// Stand-in for the outside library's one-page-a-fling helper: RecyclerView's PagerSnapHelper.
package unnamed;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapPager extends PagerSnapHelper {

    public void attach(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}
