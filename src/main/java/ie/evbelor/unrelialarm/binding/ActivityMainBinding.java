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

/**
 * Holds the views of the alarm edit screen and the AlarmEditViewModel bound to it; subclasses fill
 * in how setViewModel pushes values to the views.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final CardView daysCard;
    public final ImageView deleteIcon;
    public final ImageView editIcon;
    public final ImageView enabledIcon;
    public final SwitchCompat enabledSwitch;
    public final ImageView appIcon;
    public final TextView appLabel;
    public final TextView dateLabel;
    public final TextView daysLabel;
    public final EditText nameEdit;
    public final TextView nameLabel;
    public final RelativeLayout optionsLayout;
    public final ImageView repeatIcon;
    public final TextView repeatLabel;
    public final Button saveButton;
    public final CardView timeCard;
    public final TextView timeLabel;
    public final WeekHeptagonView weekView;
    protected AlarmEditViewModel viewModel;

    /**
     * Parameters are grouped by view type, not in field order; secondLayout and thirdLayout are
     * accepted but not stored.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button cancelButton,
                                  Button saveButton,
                                  CardView daysCard,
                                  CardView timeCard,
                                  EditText nameEdit,
                                  ImageView deleteIcon,
                                  ImageView editIcon,
                                  ImageView enabledIcon,
                                  ImageView appIcon,
                                  ImageView repeatIcon,
                                  RelativeLayout optionsLayout,
                                  RelativeLayout secondLayout,
                                  RelativeLayout thirdLayout,
                                  SwitchCompat enabledSwitch,
                                  TextView appLabel,
                                  TextView dateLabel,
                                  TextView daysLabel,
                                  TextView nameLabel,
                                  TextView repeatLabel,
                                  TextView timeLabel,
                                  WeekHeptagonView weekView) {
        // _localFieldCount sets how many observable slots the subclass may register for change
        // tracking.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.daysCard = daysCard;
        this.deleteIcon = deleteIcon;
        this.editIcon = editIcon;
        this.enabledIcon = enabledIcon;
        this.enabledSwitch = enabledSwitch;
        this.appIcon = appIcon;
        this.appLabel = appLabel;
        this.dateLabel = dateLabel;
        this.daysLabel = daysLabel;
        this.nameEdit = nameEdit;
        this.nameLabel = nameLabel;
        this.optionsLayout = optionsLayout;
        this.repeatIcon = repeatIcon;
        this.repeatLabel = repeatLabel;
        this.saveButton = saveButton;
        this.timeCard = timeCard;
        this.timeLabel = timeLabel;
        this.weekView = weekView;
    }

    /**
     * Implementations must store the model in viewModel so that getViewModel returns it.
     */
    public abstract void setViewModel(AlarmEditViewModel viewModel);

    public AlarmEditViewModel getViewModel() {
        return viewModel;
    }
}
