/*
 * A LinearLayoutManager that reports vertical scrolling only while scrollEnabled is true; that
 * field starts false, so canScrollVertically returns false.
 */
package ie.evbelor.unrelialarm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class TroubleshootLinearLayoutManager extends LinearLayoutManager {
  private boolean scrollEnabled = false;

  public TroubleshootLinearLayoutManager(Context context) {
    super(context);
  }

  public TroubleshootLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public boolean canScrollVertically() {
    // Both must be true: a horizontal orientation still answers false here, whatever scrollEnabled
    // holds.
    return super.canScrollVertically() && scrollEnabled;
  }
}
