/*
 * An abstract binding for an app item that keeps the item's five views as public final fields and
 * holds the InfoViewModel as protected state. A concrete subclass passes the views to the
 * constructor and implements setViewModel to push the model's values into them.
 */
package ie.evbelor.unrelialarm.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ie.evbelor.unrelialarm.edit.InfoViewModel;

/**
 * Holds the views of an app item and the InfoViewModel bound to it; subclasses fill in how
 * setViewModel pushes values to the views.
 */
public abstract class DialogInfoBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView developer;
    public final TextView titleText;
    public final TextView title;
    public final TextView subtitleText;
    /**
     * Protected so that subclasses can read the bound model; nothing in this class sets it.
     */
    protected InfoViewModel viewModel;

    protected DialogInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView icon,
                                TextView developer,
                                TextView titleText,
                                TextView title,
                                TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.developer = developer;
        this.titleText = titleText;
        this.title = title;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(InfoViewModel viewModel);
}
