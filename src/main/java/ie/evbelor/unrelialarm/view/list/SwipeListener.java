/*
 * Callbacks that SwipeActionCallback sends out: a move between two adapter positions, and a
 * finished swipe with its list, row and direction.
 */
package ie.evbelor.unrelialarm.view.list;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeListener {
  void onItemMove(int fromPosition, int toPosition);
  void onSwiped(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int direction);
}
