/*
 * Holds typed references to the views of the alarm editing screen, together with the
 * AlarmEditViewModel they display. A concrete subclass passes in the view objects through the
 * constructor and implements setViewModel, which is where the protected viewModel field gets its
 * value. getViewModel then returns whatever that subclass stored. All view fields are final, so
 * the set of views is fixed for the life of one binding instance.
 */
package ie.evbelor.unrelialarm.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import ie.evbelor.unrelialarm.edit.AlarmEditViewModel;
import ie.evbelor.unrelialarm.view.WeekHeptagonView;

public abstract class ActivityMainBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final CardView alarmCard;
    public final ImageView deleteIcon;
    public final ImageView appIcon;
    public final ImageView enabledIcon;
    public final SwitchCompat enabledSwitch;
    public final ImageView volumeIcon;
    public final TextView nameLabel;
    public final TextView deleteLabel;
    public final TextView disableLabel;
    public final EditText nameEdit;
    public final TextView enableLabel;
    public final RelativeLayout optionsLayout;
    public final ImageView disableIcon;
    public final TextView timeLabel;
    public final Button saveButton;
    public final CardView backgroundCard;
    public final TextView repeatLabel;
    public final WeekHeptagonView weekView;
    /**
     * Stays null until a subclass's setViewModel assigns it, so getViewModel returns null before
     * the first bind.
     */
    protected AlarmEditViewModel viewModel;

    /**
     * Parameters are grouped by view type, not in field order; nameLayout and weekdaysLayout are
     * accepted but not stored.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button cancelButton,
                                  Button saveButton,
                                  CardView alarmCard,
                                  CardView backgroundCard,
                                  EditText nameEdit,
                                  ImageView deleteIcon,
                                  ImageView appIcon,
                                  ImageView enabledIcon,
                                  ImageView volumeIcon,
                                  ImageView disableIcon,
                                  RelativeLayout optionsLayout,
                                  RelativeLayout nameLayout,
                                  RelativeLayout weekdaysLayout,
                                  SwitchCompat enabledSwitch,
                                  TextView nameLabel,
                                  TextView deleteLabel,
                                  TextView disableLabel,
                                  TextView enableLabel,
                                  TextView timeLabel,
                                  TextView repeatLabel,
                                  WeekHeptagonView weekView) {
        // Hands the binding component, root view and count of observable local fields to
        // ViewDataBinding before any view field is assigned; the count tells the superclass how
        // many observable slots the subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        // Each stored parameter goes into the field of the same name; none of these assignments
        // reads another field, so their order carries no meaning.
        this.cancelButton = cancelButton;
        this.alarmCard = alarmCard;
        this.deleteIcon = deleteIcon;
        this.appIcon = appIcon;
        this.enabledIcon = enabledIcon;
        this.enabledSwitch = enabledSwitch;
        this.volumeIcon = volumeIcon;
        this.nameLabel = nameLabel;
        this.deleteLabel = deleteLabel;
        this.disableLabel = disableLabel;
        this.nameEdit = nameEdit;
        this.enableLabel = enableLabel;
        this.optionsLayout = optionsLayout;
        this.disableIcon = disableIcon;
        this.timeLabel = timeLabel;
        this.saveButton = saveButton;
        this.backgroundCard = backgroundCard;
        this.repeatLabel = repeatLabel;
        this.weekView = weekView;
    }

    /**
     * Each subclass decides how a new view model is stored and how a rebind is scheduled, so
     * callers set the model here rather than writing the field.
     */
    public abstract void setViewModel(AlarmEditViewModel viewModel);

    public AlarmEditViewModel getViewModel() {
        return viewModel;
    }
}
