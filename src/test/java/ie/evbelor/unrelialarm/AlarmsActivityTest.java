package ie.evbelor.unrelialarm;

import static ie.evbelor.unrelialarm.Fixtures.find;
import static ie.evbelor.unrelialarm.Fixtures.storeAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ie.evbelor.unrelialarm.binding.ActivityMainBinding;
import ie.evbelor.unrelialarm.view.AlarmsActivity;

@RunWith(RobolectricTestRunner.class)
public class AlarmsActivityTest {

    private RecyclerView list;

    private ActivityMainBinding launch() {
        AlarmsActivity activity = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        list = activity.findViewById(R.id.rvAlarms);
        shadowOf(Looper.getMainLooper()).idle();
        return DataBindingUtil.getBinding(list.getChildAt(0));
    }

    @Test
    public void listsStoredAlarmsAsCards() {
        storeAlarm(1, 7, 30, true, 0);
        storeAlarm(2, 21, 5, false, 0, 1, 3);
        launch();

        assertEquals(2, list.getChildCount());
        assertEquals("07:30", ((TextView) list.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
        assertEquals("21:05", ((TextView) list.getChildAt(1).findViewById(R.id.tvTime)).getText().toString());
    }
}
