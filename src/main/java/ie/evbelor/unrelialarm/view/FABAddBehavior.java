/*
 * A FloatingActionButton behavior whose getInsetDodgeRect returns false, so the button gives other
 * CoordinatorLayout children no inset area to dodge.
 */
package ie.evbelor.unrelialarm.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FABAddBehavior extends FloatingActionButton.Behavior {

  public FABAddBehavior() {
    super();
  }

  /**
   * This constructor is what lets the behavior be named from a layout's layout_behavior attribute.
   */
  public FABAddBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean getInsetDodgeRect(@NonNull CoordinatorLayout parent, @NonNull FloatingActionButton child,
                                   @NonNull Rect rect) {
    return false;
  }
}
