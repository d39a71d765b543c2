/*
 * Checks the item_app layout's binding to InfoViewModel: the subtitle shows the name, edits flow
 * both ways, and a tap on the title reaches the view model with the tapped view.
 */
package ie.evbelor.unrelialarm;

import static ie.evbelor.unrelialarm.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ie.evbelor.unrelialarm.binding.ItemAppBinding;
import ie.evbelor.unrelialarm.edit.InfoViewModel;

@RunWith(RobolectricTestRunner.class)
public class ItemAppBindingTest {

    @Test
    public void itemShowsAndEditsTheNameAndPassesTitleTaps() {
        ObservableField<String> name = new ObservableField<>("Player");
        List<View> titleTaps = new ArrayList<>();
        // Only the name and the title click are overridden, and both record into local state that
        // the asserts read.
        InfoViewModel viewModel = new InfoViewModel() {
            @Override
            public ObservableField<String> getName() {
                return name;
            }

            @Override
            public void onTitleClicked(View view) {
                titleTaps.add(view);
            }
        };
        app().setTheme(R.style.AppTheme);
        // Inflated against a parent for its layout parameters but not attached to it.
        ItemAppBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app()), R.layout.item_app,
                new FrameLayout(app()), false);
        binding.setVariable(1, viewModel);
        binding.executePendingBindings();
        assertEquals("Player", binding.subtitleText.getText().toString());

        // Setting the text writes back into the field at once, without executePendingBindings,
        // while a change to the field reaches the view only once pending bindings run.
        binding.subtitleText.setText("Radio");
        assertEquals("Radio", name.get());
        name.set("Podcasts");
        binding.executePendingBindings();
        assertEquals("Podcasts", binding.subtitleText.getText().toString());

        binding.titleText.performClick();
        assertEquals(1, titleTaps.size());
        assertSame(binding.titleText, titleTaps.get(0));
    }
}
