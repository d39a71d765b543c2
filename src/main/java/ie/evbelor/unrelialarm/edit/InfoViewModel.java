package ie.evbelor.unrelialarm.edit;

import android.view.View;

import androidx.databinding.ObservableField;

/**
 * What an app item binds: an editable name and a title that reacts to taps. The binding's caller
 * implements it.
 */
public interface InfoViewModel {
    /**
     * It is observable, so a binding can follow changes to the name.
     */
    ObservableField<String> getName();

    void onTitleClicked(View view);
}
