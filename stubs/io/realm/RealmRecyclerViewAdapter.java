// Part of the stand-in for the Realm database (see io.realm.Realm): a RecyclerView adapter over a
// collection of stored objects that, with autoUpdate, refreshes the list after each commit.
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    private final OrderedRealmCollection<T> data;
    private final boolean autoUpdate;
    /**
     * Each commit redraws the whole list; Realm's adapter notifies only changed item ranges.
     */
    private final Runnable listener = this::notifyDataSetChanged;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<?>) data).addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<?>) data).removeChangeListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Null for a position the collection no longer has. */
    public T getItem(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }
}
