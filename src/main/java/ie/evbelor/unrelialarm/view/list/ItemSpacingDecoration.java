/*
 * Gives every item a 16-pixel offset on all four sides, so two neighbouring items end up 32 pixels
 * apart.
 */
package ie.evbelor.unrelialarm.view.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

  @Override
  public void getItemOffsets(Rect outRect,
                             View view,
                             RecyclerView parent,
                             RecyclerView.State state) {
    outRect.top = 16;
    outRect.left = 16;
    outRect.right = 16;
    outRect.bottom = 16;
  }
}
