/*
 * A Realm-backed RecyclerView adapter that shows each Alarm in a data-bound row_alarm row. A new
 * AlarmEditViewModel is built for the row on every bind. Time, ringtone and day picker requests
 * from those view models are forwarded to the AlarmListener. Swipes come in from
 * SwipeActionCallback. An end swipe reports a deletion, offers undo in a snackbar, and deletes the
 * alarm from Realm only when the snackbar closes without undo. A swipe the other way flips the
 * alarm's enabled flag in a transaction and reports the new value.
 */
package ie.evbelor.unrelialarm.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import ie.evbelor.unrelialarm.R;
import ie.evbelor.unrelialarm.binding.ActivityMainBinding;
import ie.evbelor.unrelialarm.edit.AlarmEditViewModel;
import ie.evbelor.unrelialarm.model.Alarm;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

public class AlarmAdapter extends RealmRecyclerViewAdapter<Alarm, AlarmAdapter.AlarmViewHolder>
    implements SwipeListener, AlarmEditViewModel.AlarmActions {

  /**
   * Taken from the parent in onCreateViewHolder and handed to every view model, so it is set
   * before any row is bound.
   */
  private Context context;
  private AlarmListener listener;


  public AlarmAdapter(OrderedRealmCollection<Alarm> data,
                      boolean autoUpdate,
                      AlarmListener listener) {
    super(data, autoUpdate);
    this.listener = listener;
  }

  @Override
  public void onItemMove(int fromPosition, int toPosition) {
  }

  @Override
  public void showTimePicker(int hour, int minute, AlarmEditViewModel.PickerCallback callback) {
    listener.onPickTime(hour, minute, callback);
  }

  @Override
  public void onSwiped(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int direction) {
    // The null check covers the adapter having no alarm for the holder's current position.
    Alarm alarm = getItem(viewHolder.getAdapterPosition());
    if (alarm == null) {
      return;
    }
    // RIGHT and END are both treated as delete; every other direction falls through to the enable
    // toggle.
    if (direction == ItemTouchHelper.RIGHT || direction == ItemTouchHelper.END) {

      // The alarm stays in Realm at this point, so undo still has the object and its stored
      // enabled flag to restore from.
      listener.onAlarmDeleted(alarm.getAlarmId());

      Snackbar snackbar = Snackbar.make(
          recyclerView,
          recyclerView.getContext().getString(R.string.removed_from_device),
          Snackbar.LENGTH_LONG
      );

      // The click itself does nothing; undo is handled in onDismissed, where event is
      // DISMISS_EVENT_ACTION.
      snackbar.setAction(R.string.undo, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Undo clicked
        }
      });

      snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
          super.onDismissed(transientBottomBar, event);
          // On undo the listener is given the alarm's stored state again, and the list is refreshed.
          if (event == DISMISS_EVENT_ACTION) {
            listener.onAlarmEnabledChanged(alarm.getAlarmId(), alarm.getEnabled());
            listener.onListChanged();
            AlarmAdapter.this.notifyDataSetChanged();
          } else {
            // No undo: remove the alarm from the database for good
            if (alarm.isValid()) {
              // deleteFromRealm only works inside a write transaction, which is why it is wrapped
              // in begin and commit on a fresh instance that is then closed.
              Realm realm = Realm.getDefaultInstance();
              realm.beginTransaction();
              alarm.deleteFromRealm();
              realm.commitTransaction();
              realm.close();
            }
          }
        }
      });
      snackbar.show();
    } else {
      // Worked case: an enabled alarm becomes false and is written back, and then false is
      // reported to the listener.
      boolean enabled = !alarm.getEnabled();
      Realm realm = Realm.getDefaultInstance();
      realm.beginTransaction();
      alarm.setEnabled(enabled);
      realm.commitTransaction();
      realm.close();
      listener.onAlarmEnabledChanged(alarm.getAlarmId(), enabled);
    }
  }

  @Override
  public void showRingtonePicker(AlarmEditViewModel.PickerCallback callback) {
    listener.onPickRingtone(callback);
  }

  @Override
  public void onBindViewHolder(AlarmAdapter.AlarmViewHolder holder, int position) {
    // Each bind wraps the alarm at this position in a new view model, with this adapter handling
    // its picker requests.
    holder.bind(new AlarmEditViewModel(getItem(position), context, this));
  }

  @Override
  public void showDaysPicker(int[] selectedDays, long alarmId,
                             AlarmEditViewModel.PickerCallback callback) {
    listener.onPickDays(selectedDays, alarmId, callback);
  }

  @Override
  public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    ActivityMainBinding binding = DataBindingUtil.inflate(
        LayoutInflater.from(parent.getContext()), R.layout.row_alarm, parent, false);
    return new AlarmViewHolder(binding);
  }

  public interface AlarmListener {
    void onAlarmEnabledChanged(long alarmId, boolean enabled);

    void onPickRingtone(AlarmEditViewModel.PickerCallback callback);

    void onAlarmDeleted(long alarmId);

    void onPickTime(int hour, int minute, AlarmEditViewModel.PickerCallback callback);

    void onPickDays(int[] selectedDays, long alarmId, AlarmEditViewModel.PickerCallback callback);

    void onListChanged();
  }

  /**
   * Keeps the binding so SwipeActionCallback can reach the row's card and background views.
   */
  class AlarmViewHolder extends RecyclerView.ViewHolder {

    private final ActivityMainBinding binding;

    public AlarmViewHolder(ActivityMainBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public ActivityMainBinding getBinding() {
      return binding;
    }

    public void bind(AlarmEditViewModel alarmViewModel) {
      binding.setViewModel(alarmViewModel);
      binding.executePendingBindings();
    }
  }
}
