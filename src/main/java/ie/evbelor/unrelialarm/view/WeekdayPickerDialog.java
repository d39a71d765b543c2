/*
 * An AlertDialog for choosing weekdays, built around an inflated WeekHeptagonView that starts with
 * the given days. Save sends the view's current days to the listener. Cancel dismisses. Reset puts
 * back the days the dialog was created with and keeps the dialog open. The current selection goes
 * into the instance-state bundle under "selected_days" and is restored from it, so edits survive
 * the dialog being recreated.
 */
package ie.evbelor.unrelialarm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import ie.evbelor.unrelialarm.R;

public class WeekdayPickerDialog extends AlertDialog implements
    DialogInterface.OnClickListener, View.OnClickListener {

  private final OnDaysSelectedListener listener;
  private WeekHeptagonView weekView;
  /**
   * The days passed in at construction, kept so Reset can return the view to them.
   */
  private int[] selectedDays;

  @SuppressLint("InflateParams")
  public WeekdayPickerDialog(Context context, int theme, OnDaysSelectedListener listener,
                             int[] selectedDays) {
    super(context, theme);
    this.listener = listener;
    this.selectedDays = selectedDays;
    Context aContext = getContext();

    setTitle(R.string.select_days_title);

    setButton(BUTTON_POSITIVE, aContext.getText(R.string.save), this);
    setButton(BUTTON_NEGATIVE, aContext.getText(R.string.cancel), this);
    // No listener is passed here: a click listener given through setButton would dismiss the
    // dialog after it runs. onCreate attaches a listener directly to the button instead, so Reset
    // leaves the dialog open.
    setButton(BUTTON_NEUTRAL, aContext.getText(R.string.reset), (DialogInterface.OnClickListener) null);

    weekView = (WeekHeptagonView) LayoutInflater.from(context)
        .inflate(R.layout.fragment_weekday, null);
    weekView.setSelectedDays(selectedDays);

    setView(weekView);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case BUTTON_POSITIVE:
        // With no listener, Save just closes the dialog without reporting a selection.
        if (listener != null) {
          weekView.clearFocus();
          listener.onDaysSelected(weekView.getSelectedDays());
        }
        break;
      case BUTTON_NEGATIVE:
        dialog.dismiss();
        break;
    }
  }

  // Reset button clicked
  @Override
  public void onClick(View v) {
    weekView.setSelectedDays(selectedDays);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getButton only returns the button after the dialog has been created, so this has to run
    // after super.onCreate.
    Button neutralButton = getButton(BUTTON_NEUTRAL);
    neutralButton.setOnClickListener(this);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    int[] days = savedInstanceState.getIntArray("selected_days");
    weekView.setSelectedDays(days);
  }

  @Override
  public Bundle onSaveInstanceState() {
    Bundle bundle = super.onSaveInstanceState();
    // Saves the view's current days, not the initial ones, so a rotation keeps unsaved edits.
    bundle.putIntArray("selected_days", weekView.getSelectedDays());
    return bundle;
  }

  public interface OnDaysSelectedListener {
    void onDaysSelected(int[] selectedDays);
  }
}
