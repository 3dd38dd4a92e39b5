/*
 * Adds a fixed gap to the right of each RecyclerView item except adapter position 4, the fifth
 * item, so a five-item row ends flush with its edge.
 */
package health.care.afib.pulse.heart.rate.monitor.app.util2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;
    public SpacingItemDecoration(int spacing){
        this.spacing=spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left=0;
        outRect.top=0;
        outRect.bottom=0;
        // Every position other than 4 gets the gap, including NO_POSITION (−1) for a view being
        // removed.
        if (position!=4){
            outRect.right=spacing;
        }else {
            outRect.right=0;
        }
    }
}
