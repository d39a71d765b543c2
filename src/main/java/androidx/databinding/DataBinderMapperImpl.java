package androidx.databinding;

import android.view.View;

import ie.evbelor.unrelialarm.R;
import ie.evbelor.unrelialarm.binding.AlarmItemBinding;
import ie.evbelor.unrelialarm.binding.ItemAppBinding;

/**
 * The mapper a data-binding build would generate, which DataBindingUtil creates by this name: it
 * maps each binding layout, by the tag of its root view, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Both the layout id and the root view's tag must match; a view inflated from another layout,
     * or with a different tag, gets null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.row_alarm && "layout/row_alarm_0".equals(tag)) {
            return new AlarmItemBinding(component, view);
        }
        if (layoutId == R.layout.item_app && "layout/item_app_0".equals(tag)) {
            return new ItemAppBinding(component, view);
        }
        return null;
    }

    /**
     * Layouts with several root views are never mapped, so this always returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/row_alarm_0".equals(tag)) {
            return R.layout.row_alarm;
        }
        if ("layout/item_app_0".equals(tag)) {
            return R.layout.item_app;
        }
        // 0 stands for an unknown tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
