/*
 * An ItemTouchHelper callback that allows swipes to the start and end, with no dragging. It passes
 * each finished swipe, with the RecyclerView given at construction, to a SwipeListener. While the
 * finger is down it draws a coloured background behind the row: the delete look for a right swipe,
 * and the disable or enable look for a left swipe, picked from the row view model's enabled flag.
 * During a swipe only alarmCard moves, and clearView puts it back and hides the background. Every
 * holder is cast to AlarmAdapter.AlarmViewHolder, so the callback only works with that adapter's
 * rows.
 */
package ie.evbelor.unrelialarm.view.list;

import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ie.evbelor.unrelialarm.R;

public class SwipeActionCallback extends ItemTouchHelper.Callback {
  private final SwipeListener listener;
  private final RecyclerView recyclerView;

  public SwipeActionCallback(SwipeListener listener, RecyclerView recyclerView) {
    this.listener = listener;
    this.recyclerView = recyclerView;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder) {
    // Drag flags are 0, so rows can't be moved; swipe flags cover both the start and end
    // directions.
    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
  }

  // Passes a move from one position to another on to the listener
  @Override
  public boolean onMove(RecyclerView recyclerView,
                   RecyclerView.ViewHolder source,
                   RecyclerView.ViewHolder target) {
    listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return true;
  }

  // Passes a swipe on to the listener together with the list it happened in
  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    listener.onSwiped(recyclerView, viewHolder, direction);
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return false;
  }

  @Override
  public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
    // A row must be moved three quarters of its width before letting go counts as a swipe.
    return 0.75f;
  }

  @Override
  public float getSwipeEscapeVelocity(float defaultValue) {
    // A fling must be twice as fast as the given default before it counts as a swipe on its own.
    return defaultValue * 2;
  }

  // Shows the delete, enable or disable background behind the row while it is swiped
  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    AlarmAdapter.AlarmViewHolder vh = (AlarmAdapter.AlarmViewHolder) viewHolder;
    // This card sits behind alarmCard and shows the action the swipe will take.
    FrameLayout background = vh.getBinding().backgroundCard;

    // isCurrentlyActive is true only while the user is touching the row, so the background is
    // hidden as soon as the finger lifts.
    if (isCurrentlyActive) {
      background.setVisibility(View.VISIBLE);

      // A positive dX means the row is moving right, which AlarmAdapter treats as delete.
      if (dX > 0) { // Swiping right
        vh.getBinding().backgroundCard.setCardBackgroundColor(recyclerView.getResources().getColor(R.color.deleteRed));
        vh.getBinding().deleteIcon.setVisibility(View.VISIBLE);
        vh.getBinding().deleteLabel.setVisibility(View.VISIBLE);
        vh.getBinding().enabledIcon.setVisibility(View.INVISIBLE);
        vh.getBinding().enableLabel.setVisibility(View.INVISIBLE);
        vh.getBinding().disableIcon.setVisibility(View.INVISIBLE);
        vh.getBinding().disableLabel.setVisibility(View.INVISIBLE);
      } else if (dX < 0) { // Swiping left
        // The colour matches what the left swipe will do: an enabled alarm shows gray for disable,
        // and a disabled one shows green for enable.
        if (vh.getBinding().getViewModel().enabled.get()) {
          vh.getBinding().backgroundCard.setCardBackgroundColor(recyclerView.getResources().getColor(R.color.disableGray));
          vh.getBinding().deleteIcon.setVisibility(View.INVISIBLE);
          vh.getBinding().deleteLabel.setVisibility(View.INVISIBLE);
          vh.getBinding().enabledIcon.setVisibility(View.INVISIBLE);
          vh.getBinding().enableLabel.setVisibility(View.INVISIBLE);
          vh.getBinding().disableIcon.setVisibility(View.VISIBLE);
          vh.getBinding().disableLabel.setVisibility(View.VISIBLE);
        } else {
          vh.getBinding().backgroundCard.setCardBackgroundColor(recyclerView.getResources().getColor(R.color.enableGreen));
          vh.getBinding().deleteIcon.setVisibility(View.INVISIBLE);
          vh.getBinding().deleteLabel.setVisibility(View.INVISIBLE);
          vh.getBinding().enabledIcon.setVisibility(View.VISIBLE);
          vh.getBinding().enableLabel.setVisibility(View.VISIBLE);
          vh.getBinding().disableIcon.setVisibility(View.INVISIBLE);
          vh.getBinding().disableLabel.setVisibility(View.INVISIBLE);
        }
      }
    } else {
      background.setVisibility(View.INVISIBLE);
    }

    // Moving only alarmCard leaves backgroundCard in place behind it; the default drawing in super
    // would move the whole row view instead.
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      vh.getBinding().alarmCard.setTranslationX(dX);
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    AlarmAdapter.AlarmViewHolder vh = (AlarmAdapter.AlarmViewHolder) viewHolder;
    // Resets the card moved during the swipe, since the default clearView only resets the item
    // view.
    vh.getBinding().alarmCard.setTranslationX(0);
    // GONE here, while onChildDraw uses INVISIBLE while swiping.
    vh.getBinding().backgroundCard.setVisibility(View.GONE);
  }
}
