/*
 * Binds an InfoViewModel to a list item in both directions: the model's name field is shown in
 * subtitleText, edits to subtitleText are written back into that field, and clicks on titleText
 * call the model's onTitleClicked. setViewModel, invalidateAll and the observable-field callback
 * record what changed as bits in dirtyFlags under the object's lock. executeBindings later takes
 * and clears those bits and applies only the updates they call for.
 */
package ie.evbelor.unrelialarm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ie.evbelor.unrelialarm.R;
import ie.evbelor.unrelialarm.edit.InfoViewModel;

public class ItemAppBinding extends DialogInfoBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    // Reused between bindings, rebound to the current view model
    private ItemClickListener viewModelOnTitleClickedListener;

    // Writes the text of the subtitle view back into the view model
    private InverseBindingListener subtitleTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores the text only when both the view model and its name field exist; otherwise
            // the edit is dropped.
            String textString = TextViewBindingAdapter.getTextString(subtitleText);
            InfoViewModel vModel = viewModel;
            if (vModel != null) {
                ObservableField<String> subtitle = vModel.getName();
                if (subtitle != null) {
                    subtitle.set(textString);
                }
            }
        }
    };
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        // Slots 0 to 2 are not listed here, so mapBindings finds those views by their binding
        // tags; these three ids take slots 3 to 5, six slots in all.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ivIcon, 3);
        viewsWithIds.put(R.id.tvTitle, 4);
        viewsWithIds.put(R.id.tvDeveloper, 5);
    }

    public ItemAppBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private ItemAppBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[3], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onNameChanged(ObservableField<String> nameLiveData, int fieldId) {
        // Field id 0 is the whole-object change an ObservableField reports when set; only that
        // marks bit 1, which makes executeBindings refresh the subtitle text.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = (this.dirtyFlags | 1L);
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(InfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags = (this.dirtyFlags | 2L);
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setViewModel((InfoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the name field registered by updateRegistration in
                // executeBindings; no other slot is registered.
                return onNameChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String nameGet = null;
        ItemAppBinding.ItemClickListener viewModelOnTitleClickedAndroidViewViewOnClickListener = null;
        ObservableField<String> viewModelName = null;

        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InfoViewModel viewModel = this.viewModel;

        // Mask 7 covers a name change (1), a new model (2) and a full invalidation (4).
        // Registering slot 0 again moves the observer onto the current model's field, or drops it
        // when the field is null. Example: after a name set the flags are 1, so 1 & 7 updates the
        // text while 1 & 6 is zero and the click listener is left alone.
        if ((dirtyFlags & 7) != 0) {
            if (viewModel != null) {
                viewModelName = viewModel.getName();
            }
            updateRegistration(0, viewModelName);
            if (viewModelName != null) {
                nameGet = viewModelName.get();
            }
        }
        if ((dirtyFlags & 6) != 0) {
            if (viewModel != null) {
                // One listener object is reused and retargeted by withViewModel; with a null model
                // the local stays null, so the title's click listener is cleared below.
                if (this.viewModelOnTitleClickedListener == null) {
                    this.viewModelOnTitleClickedListener = new ItemClickListener();
                }
                viewModelOnTitleClickedAndroidViewViewOnClickListener = this.viewModelOnTitleClickedListener.withViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 6) != 0) {
            this.titleText.setOnClickListener(viewModelOnTitleClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, nameGet);
        }
        // Only bit 4, which invalidateAll sets, installs the text watcher, so it is attached on a
        // full rebind rather than on every name change.
        if ((dirtyFlags & 4) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.subtitleText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, subtitleTextandroidTextAttrChanged);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private InfoViewModel listener;

        public ItemClickListener withViewModel(InfoViewModel value) {
            listener = value;
            // Returning null for a null model makes the caller clear the click listener instead of
            // keeping one whose onClick has no model to call.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            listener.onTitleClicked(arg0);
        }
    }
}
