/*
 * Keeps the views of one alarm item in step with an AlarmEditViewModel through Android data
 * binding. Each ObservableField that the view model exposes is registered under a numbered local
 * slot. When one changes, onFieldChange sets that slot's bit in mDirtyFlags, and the library then
 * schedules executeBindings. executeBindings takes the dirty bits, reads only the fields whose
 * bits are set, derives texts, colours and visibilities, and writes only the views those bits
 * touch. Two inverse listeners send edits of the name field and the enabled switch back into the
 * view model, and seven small listener classes forward clicks to view-model methods.
 */
package ie.evbelor.unrelialarm.binding;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import ie.evbelor.unrelialarm.R;
import ie.evbelor.unrelialarm.edit.AlarmCreateViewModel;
import ie.evbelor.unrelialarm.edit.AlarmEditViewModel;
import ie.evbelor.unrelialarm.view.WeekHeptagonView;

/**
 * Subclass of ActivityMainBinding, which holds the view references (saveButton, nameEdit, weekView
 * and the rest) and the viewModel field that this class assigns in setViewModel and reads during
 * each binding pass.
 */
public class AlarmItemBinding extends ActivityMainBinding {

    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Listener instances are created on first need in executeBindings and then reused, with
     * setValue pointing them at the current view model on each rebind.
     */
    private ExpandClickListener mExpandListener;
    private PickDaysClickListener mPickDaysListener;
    private PickTimeClickListener mPickTimeListener;
    private PickRingtoneClickListener mPickRingtoneListener;
    private SaveClickListener mSaveListener;
    private VolumeClickListener mVolumeListener;
    private ResetClickListener mResetListener;
    /**
     * Maps ids of views that carry no binding expression to their slot in the bindings array, so
     * mapBindings can find them by id; slots 13 to 21 follow slots 0 to 12, which are found by
     * tag.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clBackground, 13);
        sViewsWithIds.put(R.id.ivDeleteAlarm, 14);
        sViewsWithIds.put(R.id.tvDeleteAlarm, 15);
        sViewsWithIds.put(R.id.ivDisableAlarm, 16);
        sViewsWithIds.put(R.id.tvDisableAlarm, 17);
        sViewsWithIds.put(R.id.ivEnableAlarm, 18);
        sViewsWithIds.put(R.id.tvEnableAlarm, 19);
        sViewsWithIds.put(R.id.rlName, 20);
        sViewsWithIds.put(R.id.rlWeekdays, 21);
    }
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8000.
     * Bits 0x1 through 0x2000 stand for the fourteen observed field slots, 0x4000 means the view
     * model was replaced, and 0x8000 means a full invalidation.
     */
    private long mDirtyFlags = -1L;

    // writes the edited label back into the view model
    private InverseBindingListener mNameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change of nameEdit once executeBindings has attached it with
            // setTextWatcher. It copies the current text into viewModel.label. If there is no view
            // model, or it has no label field, the edit is dropped without any error.
            String nameEditText = TextViewBindingAdapter.getTextString(nameEdit);
            AlarmEditViewModel viewModel = AlarmItemBinding.this.viewModel;
            boolean viewModelExists = (viewModel != null);
            boolean referencedInObservableField = false;
            if (viewModelExists) {
                ObservableField<String> viewModelLabel = viewModel.label;
                referencedInObservableField = (viewModelLabel != null);
                if (referencedInObservableField) {
                    viewModelLabel.set(nameEditText);
                }
            }
        }
    };
    // writes the switch state back into the view model
    private InverseBindingListener mEnabledCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the switch's checked state changes and copies it into viewModel.enabled.
            // If the view model or its enabled field is null, the new state is not stored
            // anywhere.
            boolean enabledSwitchChecked = enabledSwitch.isChecked();
            AlarmEditViewModel viewModel = AlarmItemBinding.this.viewModel;
            boolean viewModelExists = (viewModel != null);
            boolean referencedInObservableField = false;
            if (viewModelExists) {
                ObservableField<Boolean> viewModelEnabled = viewModel.enabled;
                referencedInObservableField = (viewModelEnabled != null);
                if (referencedInObservableField) {
                    viewModelEnabled.set(enabledSwitchChecked);
                }
            }
        }
    };
    
    /**
     * 22 is the total number of views the array must hold: the root, twelve tagged views and nine
     * views found by id.
     */
    public AlarmItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private AlarmItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of local observable slots, 0 to 13, which matches the cases that
        // onFieldChange handles.
        super(bindingComponent, root, 14
            , (Button) bindings[11]
            , (Button) bindings[12]
            , (CardView) bindings[1]
            , (CardView) bindings[13]
            , (EditText) bindings[6]
            , (ImageView) bindings[14]
            , (ImageView) bindings[2]
            , (ImageView) bindings[18]
            , (ImageView) bindings[5]
            , (ImageView) bindings[16]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[20]
            , (RelativeLayout) bindings[21]
            , (SwitchCompat) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (WeekHeptagonView) bindings[8]
            );
        // The binding tags only let mapBindings locate the views, so each one is cleared once its
        // view has been captured.
        this.saveButton.setTag(null);
        this.cancelButton.setTag(null);
        this.alarmCard.setTag(null);
        this.nameEdit.setTag(null);
        this.appIcon.setTag(null);
        this.volumeIcon.setTag(null);
        // Slot 0 of the bindings array is the root FrameLayout, which this class keeps itself
        // because the superclass does not receive it.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optionsLayout.setTag(null);
        this.enabledSwitch.setTag(null);
        this.repeatLabel.setTag(null);
        this.timeLabel.setTag(null);
        this.nameLabel.setTag(null);
        this.weekView.setTag(null);
        // Stores this binding on the root view, then marks everything dirty so the first pass
        // writes every view.
        setRootTag(root);
        invalidateAll();
    }
    
    /**
     * Handles slot 0, which executeBindings registers to colorTertiary. A fieldId of 0 means the
     * whole field changed, and it sets bit 0x1, which gates the alarmCard background colour.
     * Returning true asks for a rebind, while any other property id is ignored.
     */
    private boolean onChangeViewModelHour(ObservableField<Integer> ViewModelHour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1, registered to iconBitmap, and sets bit 0x2, which gates the appIcon bitmap.
     */
    private boolean onChangeViewModelIcon(ObservableField<Bitmap> ViewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 2, registered to daysSummary, and sets bit 0x4, which gates the repeatLabel
     * text.
     */
    private boolean onChangeViewModelLabel(ObservableField<String> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 3, registered to colorBackground, and sets bit 0x8, which gates the
     * optionsLayout background tint.
     */
    private boolean onChangeViewModelTint(ObservableField<Integer> ViewModelTint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 4, registered to colorSecondary, and sets bit 0x10, which gates the text
     * colours of nameEdit, repeatLabel and nameLabel.
     */
    private boolean onChangeViewModelColorSecondary(ObservableField<Integer> ViewModelColorSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 5, registered to volume, and sets bit 0x20, which gates the volume icon image.
     */
    private boolean onChangeViewModelColor(ObservableField<Integer> ViewModelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 6, registered to label, and sets bit 0x40, which gates the name texts and the
     * visibility of nameLabel.
     */
    private boolean onChangeViewModelDays(ObservableField<String> ViewModelDays, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 7, registered to enabled, and sets bit 0x80, which gates the switch's checked
     * state.
     */
    private boolean onChangeViewModelEnabled(ObservableField<Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 8, registered to colorPrimary, and sets bit 0x100, which gates the volume tint
     * and the switch and time text colours.
     */
    private boolean onChangeViewModelBackground(ObservableField<Integer> ViewModelBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 9, registered to hour, and sets bit 0x200, one of the two bits that reformat
     * the time text.
     */
    private boolean onChangeViewModelAlpha(ObservableField<Integer> ViewModelAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 10, registered to changed, and sets bit 0x400, which gates whether save and
     * cancel are enabled and whether optionsLayout is shown.
     */
    private boolean onChangeViewModelVisible(ObservableField<Boolean> ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 11, registered to days, and sets bit 0x800, which gates the week view's days
     * and its visibility.
     */
    private boolean onChangeViewModelRepeats(ObservableField<int[]> ViewModelRepeats, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 12, registered to minute, and sets bit 0x1000, the other bit that reformats the
     * time text.
     */
    private boolean onChangeViewModelTextColor(ObservableField<Integer> ViewModelTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 13, registered to expanded, and sets bit 0x2000, which gates every view whose
     * visibility, size or clickability depends on whether the item is expanded.
     */
    private boolean onChangeViewModelChecked(ObservableField<Boolean> ViewModelChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setViewModel(@Nullable AlarmEditViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is the only variable this layout declares; for any other id it returns false, so
        // the caller knows the variable was not taken.
        if (variableId == 1) {
            setViewModel((AlarmEditViewModel) variable);
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id picks the handler, and each cast matches the field type that
        // executeBindings registered under that slot. An id outside 0 to 13 returns false, which
        // means no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHour((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIcon((ObservableField<Bitmap>) object, fieldId);
            case 2 :
                return onChangeViewModelLabel((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelTint((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelColorSecondary((ObservableField<Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelColor((ObservableField<Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelDays((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModelEnabled((ObservableField<Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelBackground((ObservableField<Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelAlpha((ObservableField<Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelVisible((ObservableField<Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelRepeats((ObservableField<int[]>) object, fieldId);
            case 12 :
                return onChangeViewModelTextColor((ObservableField<Integer>) object, fieldId);
            case 13 :
                return onChangeViewModelChecked((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the bits and clears them under the lock, so a change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all reads in this pass use the same view model even if
        // setViewModel runs on another thread meanwhile.
        AlarmEditViewModel viewModel = this.viewModel;
        ExpandClickListener viewModelToggleExpanded = null;
        SaveClickListener viewModelOnSave = null;
        ResetClickListener viewModelOnReset = null;
        PickDaysClickListener viewModelOnPickDays = null;
        PickTimeClickListener viewModelOnPickTime = null;
        PickRingtoneClickListener viewModelOnPickRingtone = null;
        VolumeClickListener viewModelOnCycleVolume = null;
        ObservableField<Integer> viewModelColorTertiary = null;
        Integer viewModelColorTertiaryToInt = null;
        int viewModelColorTertiaryToArgb = 0;
        ObservableField<Bitmap> viewModelIcon = null;
        Bitmap viewModelIconToBitmap = null;
        ObservableField<String> viewModelDaysSummary = null;
        String viewModelDaysSummaryToString = null;
        boolean viewModelDaysSummaryIsNull = false;
        ObservableField<Boolean> viewModelExpanded = null;
        Boolean viewModelExpandedToBoolean = null;
        boolean expanded = false;
        int expandedVisibility = 0;
        float volumeIconSize = 0f;
        ObservableField<Integer> viewModelBackground = null;
        Integer viewModelBackgroundToInt = null;
        ObservableField<Integer> viewModelColorSecondary = null;
        Integer viewModelColorSecondaryToInt = null;
        boolean viewModelColorSecondaryNotNull = false;
        ObservableField<Integer> viewModelVolume = null;
        int viewModelVolumeToInt = 0;
        ObservableField<String> viewModelLabel = null;
        String viewModelLabelToString = null;
        boolean viewModelLabelNotEmpty = false;
        ObservableField<Boolean> viewModelEnabled = null;
        boolean viewModelEnabledToBoolean = false;
        ObservableField<Integer> viewModelColorPrimary = null;
        Integer viewModelColorPrimaryToInt = null;
        int viewModelColorPrimaryToArgb = 0;
        ObservableField<Integer> viewModelHour = null;
        ObservableField<Integer> viewModelMinute = null;
        Integer viewModelHourToInt = null;
        Integer viewModelMinuteToInt = null;
        String timeText = null;
        ObservableField<Boolean> viewModelChanged = null;
        boolean viewModelChangedToBoolean = false;
        int optionsVisibility = 0;
        ObservableField<int[]> viewModelDays = null;
        int[] viewModelDaysToArrayInt = null;
        boolean viewModelDaysNotEmpty = false;

        // 0xffff covers every input bit. Higher bits are only set on the local copy during this
        // pass, to record which side of a condition was taken so that later steps can test it.
        if ((dirtyFlags & 0xffffL) != 0) {


                // The save, reset and expand listeners depend only on the view model, so they are
                // rebuilt only on full invalidation or a new view model. With a null view model
                // they stay null, and the later setOnClickListener calls clear clicks.
                if ((dirtyFlags & 0xc000L) != 0) {
                        if (viewModel != null) {
                            if (mExpandListener == null) {
                                mExpandListener = new ExpandClickListener();
                            }
                            viewModelToggleExpanded = mExpandListener.setValue(viewModel);
                            if (mSaveListener == null) {
                                mSaveListener = new SaveClickListener();
                            }
                            viewModelOnSave = mSaveListener.setValue(viewModel);
                            if (mResetListener == null) {
                                mResetListener = new ResetClickListener();
                            }
                            viewModelOnReset = mResetListener.setValue(viewModel);
                        }
                }
            if ((dirtyFlags & 0xc001L) != 0) {


                        // A null view model leaves the field null, so updateRegistration drops
                        // slot 0 and safeUnbox yields 0, which as an ARGB value is fully
                        // transparent.
                        if (viewModel != null) {
                            // read viewModel.colorTertiary
                            viewModelColorTertiary = viewModel.colorTertiary;
                        }
                        // Makes slot 0 observe this field, dropping any previously observed field,
                        // so that later changes reach onFieldChange with local id 0.
                        updateRegistration(0, viewModelColorTertiary);


                        if (viewModelColorTertiary != null) {
                            // read viewModel.colorTertiary.get()
                            viewModelColorTertiaryToInt = viewModelColorTertiary.get();
                        }


                        viewModelColorTertiaryToArgb = ViewDataBinding.safeUnbox(viewModelColorTertiaryToInt);
                }
            // The bitmap may be null and is passed on as it is to setIconBitmap.
            if ((dirtyFlags & 0xc002L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.iconBitmap
                            viewModelIcon = viewModel.iconBitmap;
                        }
                        updateRegistration(1, viewModelIcon);


                        if (viewModelIcon != null) {
                            // read viewModel.iconBitmap.get()
                            viewModelIconToBitmap = viewModelIcon.get();
                        }
                }
            // Besides the text, this records whether the summary is null (0x20000000) or non-null
            // (0x10000000); only the non-null case goes on to the length test further down.
            if ((dirtyFlags & 0xc004L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.daysSummary
                            viewModelDaysSummary = viewModel.daysSummary;
                        }
                        updateRegistration(2, viewModelDaysSummary);


                        if (viewModelDaysSummary != null) {
                            // read viewModel.daysSummary.get()
                            viewModelDaysSummaryToString = viewModelDaysSummary.get();
                        }


                        // read viewModel.daysSummary.get() == null
                        viewModelDaysSummaryIsNull = viewModelDaysSummaryToString == null;
                    if((dirtyFlags & 0xc004L) != 0) {
                        if(viewModelDaysSummaryIsNull) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }
                    }
                }
            // The mask includes 0x2000, so these steps rerun whenever expanded changes. The four
            // listeners built here belong to views that only take clicks while the item is
            // expanded, which is why they sit in this block.
            if ((dirtyFlags & 0xe000L) != 0) {



                        if (viewModel != null) {
                            if (mPickDaysListener == null) {
                                mPickDaysListener = new PickDaysClickListener();
                            }
                            viewModelOnPickDays = mPickDaysListener.setValue(viewModel);
                            if (mPickTimeListener == null) {
                                mPickTimeListener = new PickTimeClickListener();
                            }
                            viewModelOnPickTime = mPickTimeListener.setValue(viewModel);
                            if (mPickRingtoneListener == null) {
                                mPickRingtoneListener = new PickRingtoneClickListener();
                            }
                            viewModelOnPickRingtone = mPickRingtoneListener.setValue(viewModel);
                            if (mVolumeListener == null) {
                                mVolumeListener = new VolumeClickListener();
                            }
                            viewModelOnCycleVolume = mVolumeListener.setValue(viewModel);
                            // read viewModel.expanded
                            viewModelExpanded = viewModel.expanded;
                        }
                        updateRegistration(13, viewModelExpanded);


                        if (viewModelExpanded != null) {
                            // read viewModel.expanded.get()
                            viewModelExpandedToBoolean = viewModelExpanded.get();
                        }


                        // A null expanded field or value unboxes to false, so a missing value
                        // shows the collapsed layout.
                        expanded = ViewDataBinding.safeUnbox(viewModelExpandedToBoolean);
                    if((dirtyFlags & 0xe000L) != 0) {
                        if(expanded) {
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x40000000L;
                        }
                    }


                        // read viewModel.expanded.get() ? View.VISIBLE : View.GONE
                        expandedVisibility = expanded ? View.VISIBLE : View.GONE;


                        // read viewModel.expanded.get() ? R.dimen.volume_icon_large : R.dimen.volume_icon_small
                        Resources volumeIconResources = volumeIcon.getResources();
                        // The dimension is read through volumeIcon's resources because the size is
                        // applied to volumeIcon below. It is resolved in pixels, so it already
                        // reflects screen density.
                        volumeIconSize = volumeIconResources.getDimension(expanded ? R.dimen.volume_icon_large : R.dimen.volume_icon_small);
                }
            // The boxed colour may be null; it is converted only at the tint write, and only on
            // API 21 and above.
            if ((dirtyFlags & 0xc008L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.colorBackground
                            viewModelBackground = viewModel.colorBackground;
                        }
                        updateRegistration(3, viewModelBackground);


                        if (viewModelBackground != null) {
                            // read viewModel.colorBackground.get()
                            viewModelBackgroundToInt = viewModelBackground.get();
                        }
                }
            // Whether the secondary colour is null decides later between using it and falling back
            // to white for three text views.
            if ((dirtyFlags & 0xc010L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.colorSecondary
                            viewModelColorSecondary = viewModel.colorSecondary;
                        }
                        updateRegistration(4, viewModelColorSecondary);


                        if (viewModelColorSecondary != null) {
                            // read viewModel.colorSecondary.get()
                            viewModelColorSecondaryToInt = viewModelColorSecondary.get();
                        }


                        // read viewModel.colorSecondary.get() != null
                        viewModelColorSecondaryNotNull = viewModelColorSecondaryToInt != null;
                    if((dirtyFlags & 0xc010L) != 0) {
                        if(viewModelColorSecondaryNotNull) {
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x80000L;
                                dirtyFlags |= 0x200000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x100000000L;
                        }
                    }
                }
            if ((dirtyFlags & 0xc020L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.volume
                            viewModelVolume = viewModel.volume;
                        }
                        updateRegistration(5, viewModelVolume);


                        // A null field or value becomes 0 before it is passed to setVolumeIcon.
                        viewModelVolumeToInt = ViewDataBinding.safeUnbox(viewModelVolume != null ? viewModelVolume.get() : null);
                }
            // The mask also holds the expanded bit 0x2000, because the visibility of nameLabel
            // depends on both the label and expanded. Whether the label is non-empty is recorded
            // as 0x8000000, or 0x4000000 when empty.
            if ((dirtyFlags & 0xe040L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.label
                            viewModelLabel = viewModel.label;
                        }
                        updateRegistration(6, viewModelLabel);


                        if (viewModelLabel != null) {
                            // read viewModel.label.get()
                            viewModelLabelToString = viewModelLabel.get();
                        }


                        // read viewModel.label.get().length() > 0
                        viewModelLabelNotEmpty = ((viewModelLabelToString != null) ? viewModelLabelToString.length() : 0) > 0;
                    if((dirtyFlags & 0xe040L) != 0) {
                        if(viewModelLabelNotEmpty) {
                                dirtyFlags |= 0x8000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000L;
                        }
                    }
                }
            if ((dirtyFlags & 0xc080L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.enabled
                            viewModelEnabled = viewModel.enabled;
                        }
                        updateRegistration(7, viewModelEnabled);


                        // A null enabled field or value gives false, which leaves the switch
                        // unchecked.
                        viewModelEnabledToBoolean = ViewDataBinding.safeUnbox(viewModelEnabled != null ? viewModelEnabled.get() : null);
                }
            if ((dirtyFlags & 0xc100L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.colorPrimary
                            viewModelColorPrimary = viewModel.colorPrimary;
                        }
                        updateRegistration(8, viewModelColorPrimary);


                        if (viewModelColorPrimary != null) {
                            // read viewModel.colorPrimary.get()
                            viewModelColorPrimaryToInt = viewModelColorPrimary.get();
                        }


                        // A null colour becomes 0 for the two text-colour writes; the tint write
                        // uses the boxed value.
                        viewModelColorPrimaryToArgb = ViewDataBinding.safeUnbox(viewModelColorPrimaryToInt);
                }
            // Hour and minute share one block. The mask 0xd200 is the full-invalidate and
            // view-model bits plus 0x1000 for minute and 0x200 for hour, so a change to either
            // reformats the whole time text.
            if ((dirtyFlags & 0xd200L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.hour
                            viewModelHour = viewModel.hour;
                            // read viewModel.minute
                            viewModelMinute = viewModel.minute;
                        }
                        updateRegistration(9, viewModelHour);
                        updateRegistration(12, viewModelMinute);


                        if (viewModelHour != null) {
                            // read viewModel.hour.get()
                            viewModelHourToInt = viewModelHour.get();
                        }


                        if (viewModelMinute != null) {
                            // read viewModel.minute.get()
                            viewModelMinuteToInt = viewModelMinute.get();
                        }


                        // The boxed hour and minute, either of which may be null, are handed to
                        // the time_format resource, which alone decides how they are laid out.
                        timeText = timeLabel.getResources().getString(R.string.time_format, viewModelHourToInt, viewModelMinuteToInt);
                }
            if ((dirtyFlags & 0xc400L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.changed
                            viewModelChanged = viewModel.changed;
                        }
                        updateRegistration(10, viewModelChanged);


                        // A null changed field or value gives false, so save and cancel are
                        // disabled and optionsLayout is GONE.
                        viewModelChangedToBoolean = ViewDataBinding.safeUnbox(viewModelChanged != null ? viewModelChanged.get() : null);
                    if((dirtyFlags & 0xc400L) != 0) {
                        if(viewModelChangedToBoolean) {
                                dirtyFlags |= 0x8000000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000000L;
                        }
                    }


                        // read viewModel.changed.get() ? View.VISIBLE : View.GONE
                        optionsVisibility = viewModelChangedToBoolean ? View.VISIBLE : View.GONE;
                }
            // The mask includes the expanded bit because the visibility of the week view also
            // depends on expanded. A non-empty array is recorded as 0x2000000 and an empty or null
            // one as 0x1000000.
            if ((dirtyFlags & 0xe800L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.days
                            viewModelDays = viewModel.days;
                        }
                        updateRegistration(11, viewModelDays);


                        if (viewModelDays != null) {
                            // read viewModel.days.get()
                            viewModelDaysToArrayInt = viewModelDays.get();
                        }


                        // read viewModel.days.get().length > 0
                        viewModelDaysNotEmpty = ((viewModelDaysToArrayInt != null) ? viewModelDaysToArrayInt.length : 0) > 0;
                    if((dirtyFlags & 0xe800L) != 0) {
                        if(viewModelDaysNotEmpty) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }
                }
        }

        int repeatLabelTextColor = 0;
        int nameEditTextColor = 0;
        int nameLabelTextColor = 0;
        // Each fallback white is resolved through its own view's resources. For example, with
        // colorSecondary null all three views get white; with it set, all three share that one
        // colour.
        if ((dirtyFlags & 0xc010L) != 0) {
                // fall back to white when no secondary colour is set
                Integer repeatLabelColor = viewModelColorSecondaryNotNull ? viewModelColorSecondaryToInt : ViewDataBinding.getColorFromResource(repeatLabel, android.R.color.white);
                Integer nameEditColor = viewModelColorSecondaryNotNull ? viewModelColorSecondaryToInt : ViewDataBinding.getColorFromResource(nameEdit, android.R.color.white);
                Integer nameLabelColor = viewModelColorSecondaryNotNull ? viewModelColorSecondaryToInt : ViewDataBinding.getColorFromResource(nameLabel, android.R.color.white);
                repeatLabelTextColor = ViewDataBinding.safeUnbox(repeatLabelColor);
                nameEditTextColor = ViewDataBinding.safeUnbox(nameEditColor);
                nameLabelTextColor = ViewDataBinding.safeUnbox(nameLabelColor);
        }
        // read viewModel.daysSummary.get().length() == 0
        boolean viewModelDaysSummaryEmpty = (dirtyFlags & 0x10000000L) != 0
                && ((viewModelDaysSummaryToString != null) ? viewModelDaysSummaryToString.length() : 0) == 0;
        boolean nameLabelShown = false;
        // 0x9000000 is label non-empty (0x8000000) or days empty (0x1000000), the only cases where
        // expanded is needed below. It is re-read here because the 0xe000 block may not have run;
        // for example, if only days became empty, expanded would otherwise keep its default of
        // false.
        if ((dirtyFlags & 0x9000000L) != 0) {
                if (viewModel != null) {
                    viewModelExpanded = viewModel.expanded;
                }
                updateRegistration(13, viewModelExpanded);
                expanded = ViewDataBinding.safeUnbox(viewModelExpanded != null ? viewModelExpanded.get() : viewModelExpandedToBoolean);
            if((dirtyFlags & 0xe000L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x40000000L;
                }
            }
                // The name label is shown only when the label is non-empty and the item is
                // collapsed; the expanded item shows nameEdit instead.
                if ((dirtyFlags & 0x8000000L) != 0) {
                    nameLabelShown = !expanded;
                }
        }
        int weekViewVisibility = 0;
        if ((dirtyFlags & 0xe800L) != 0) {
                // the week view stays visible while days are set or the item is expanded
                boolean weekViewShown = viewModelDaysNotEmpty ? true : expanded;
            if((dirtyFlags & 0xe800L) != 0) {
                if(weekViewShown) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }
            }
                weekViewVisibility = weekViewShown ? View.VISIBLE : View.GONE;
        }
        int nameLabelVisibility = 0;
        if ((dirtyFlags & 0xe040L) != 0) {
                // An empty label forces the label hidden whatever expanded is.
                if (!viewModelLabelNotEmpty) {
                    nameLabelShown = false;
                }
            if((dirtyFlags & 0xe040L) != 0) {
                if(nameLabelShown) {
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000L;
                }
            }
                // INVISIBLE keeps the label's space in the layout, unlike the GONE used for views
                // that depend only on expanded. For example, a non-empty label with the item
                // collapsed gives VISIBLE, and the same label with the item expanded gives
                // INVISIBLE.
                nameLabelVisibility = nameLabelShown ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0xc004L) != 0) {
                // A null summary counts as empty, which selects the not_repeating text.
                if (viewModelDaysSummaryIsNull) {
                    viewModelDaysSummaryEmpty = true;
                }
            if((dirtyFlags & 0xc004L) != 0) {
                if(viewModelDaysSummaryEmpty) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        } else {
                // When the summary did not change, the empty flag is reset to false, so neither
                // repeat text is built.
                viewModelDaysSummaryEmpty = false;
        }
        String repeatText = null;
        // Bit 0x400000 is set only when the summary changed and is non-empty, and it selects the
        // repeats_on_x format filled with the summary text.
        if ((dirtyFlags & 0x400000L) != 0) {
                repeatText = repeatLabel.getResources().getString(R.string.repeats_on_x, viewModelDaysSummaryToString);
        }
        // Both repeat texts depend on this mask. For example, an empty or null summary gives
        // not_repeating, and any non-empty summary gives repeats_on_x built from it.
        long dirtyFlagsDaysSummary = dirtyFlags & 0xc004L;
        if (dirtyFlagsDaysSummary != 0) {
                if (viewModelDaysSummaryEmpty) {
                    repeatText = repeatLabel.getResources().getString(R.string.not_repeating);
                }
        } else {
                // When the summary did not change, repeatText stays null and the repeatLabel text
                // write below is skipped.
                repeatText = null;
        }

        // Save and cancel are enabled only while changed is true, and optionsLayout follows the
        // same flag.
        if ((dirtyFlags & 0xc400L) != 0) {

            this.saveButton.setEnabled(viewModelChangedToBoolean);
            this.cancelButton.setEnabled(viewModelChangedToBoolean);
            this.optionsLayout.setVisibility(optionsVisibility);
        }
        if ((dirtyFlags & 0xc000L) != 0) {

            // alarmCard calls toggleExpanded and repeatLabel calls onPickDays.
            this.saveButton.setOnClickListener(viewModelOnSave);
            this.cancelButton.setOnClickListener(viewModelOnReset);
            this.alarmCard.setOnClickListener(viewModelToggleExpanded);
            this.repeatLabel.setOnClickListener(viewModelOnPickDays);
        }
        // setOnClick is given expanded as its clickable argument, so appIcon, volumeIcon,
        // timeLabel and weekView respond to taps only while the item is expanded.
        if ((dirtyFlags & 0xe000L) != 0) {

            this.saveButton.setVisibility(expandedVisibility);
            this.cancelButton.setVisibility(expandedVisibility);
            this.nameEdit.setVisibility(expandedVisibility);
            ViewBindingAdapter.setOnClick(this.appIcon, viewModelOnPickRingtone, expanded);
            // Static helpers on AlarmEditViewModel apply the pixel size picked above to both
            // sides, so the icon stays square in both states.
            AlarmEditViewModel.setWidth(this.volumeIcon, volumeIconSize);
            AlarmEditViewModel.setHeight(this.volumeIcon, volumeIconSize);
            ViewBindingAdapter.setOnClick(this.volumeIcon, viewModelOnCycleVolume, expanded);
            this.enabledSwitch.setVisibility(expandedVisibility);
            this.repeatLabel.setVisibility(expandedVisibility);
            ViewBindingAdapter.setOnClick(this.timeLabel, viewModelOnPickTime, expanded);
            ViewBindingAdapter.setOnClick(this.weekView, viewModelOnPickDays, expanded);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            // Uses the colour that was already unboxed, so a null colorTertiary paints the card
            // with 0.
            this.alarmCard.setCardBackgroundColor(viewModelColorTertiaryToArgb);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text already matches.
            // Without that, the text watcher's write-back into label could feed a fresh change
            // straight back into nameEdit and move the cursor.
            TextViewBindingAdapter.setText(this.nameEdit, viewModelLabelToString);
            TextViewBindingAdapter.setText(this.nameLabel, viewModelLabelToString);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            this.nameEdit.setTextColor(nameEditTextColor);
            this.repeatLabel.setTextColor(repeatLabelTextColor);
            this.nameLabel.setTextColor(nameLabelTextColor);
        }
        // Only a full invalidation attaches these two inverse listeners, once. They look up
        // AlarmItemBinding.this.viewModel each time they fire, so they need no reattaching when
        // the view model is replaced.
        if ((dirtyFlags & 0x8000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(nameEdit, null, null, null, mNameCallback);
            CompoundButtonBindingAdapter.setListeners(enabledSwitch, null, mEnabledCallback);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            // The bitmap is passed as read, which may be null.
            AlarmEditViewModel.setIconBitmap(this.appIcon, viewModelIconToBitmap);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            // setImageTintList exists only from API 21, so on older builds the volume icon keeps
            // its default tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.volumeIcon.setImageTintList(Converters.convertColorToColorStateList(viewModelColorPrimaryToInt));
            }
            this.enabledSwitch.setTextColor(viewModelColorPrimaryToArgb);
            this.timeLabel.setTextColor(viewModelColorPrimaryToArgb);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            // Passes the unboxed volume, with 0 when missing, to the static helper that picks the
            // icon.
            AlarmEditViewModel.setVolumeIcon(this.volumeIcon, viewModelVolumeToInt);
        }
        // setBackgroundTintList also needs API 21; on older builds the background keeps its own
        // colour.
        if ((dirtyFlags & 0xc008L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {

            this.optionsLayout.setBackgroundTintList(Converters.convertColorToColorStateList(viewModelBackgroundToInt));
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            // CompoundButtonBindingAdapter.setChecked writes only when the state differs, so
            // mEnabledCallback is not triggered by a value that came from the view model.
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, viewModelEnabledToBoolean);
        }
        if (dirtyFlagsDaysSummary != 0) {

            // repeatText is non-null here whenever the summary bits are set, because one of the
            // two texts was chosen above.
            TextViewBindingAdapter.setText(this.repeatLabel, repeatText);
        }
        if ((dirtyFlags & 0xd200L) != 0) {

            // Runs whenever hour, minute, the view model or a full invalidation marks the time
            // stale.
            TextViewBindingAdapter.setText(this.timeLabel, timeText);
        }
        if ((dirtyFlags & 0xe040L) != 0) {

            // The visibility computed from the label and expanded is applied only when the label
            // block ran.
            this.nameLabel.setVisibility(nameLabelVisibility);
        }
        if ((dirtyFlags & 0xe800L) != 0) {

            this.weekView.setVisibility(weekViewVisibility);
        }
        // This mask leaves out the expanded bit: the days array shown depends only on the view
        // model, a full invalidation or days changing, and a null array is passed on as it is.
        if ((dirtyFlags & 0xc800L) != 0) {

            AlarmCreateViewModel.setDays(this.weekView, viewModelDaysToArrayInt);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only input bits are ever stored in mDirtyFlags, so any non-zero value means a pass is
        // still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8000 is set, replacing any pending bits; every write block's mask
                // contains it, so the next pass still rewrites every view.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Each of these listener classes stores the view model and forwards onClick to one of its
     * methods. setValue returns null for a null view model, so the view's listener is cleared
     * instead of pointing at nothing. onClick relies on value being non-null, which holds whenever
     * the instance was handed out by setValue.
     */
    public static class VolumeClickListener implements android.view.View.OnClickListener{
        private AlarmEditViewModel value;
        public VolumeClickListener setValue(AlarmEditViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the tapped view to onCycleVolume; only volumeIcon uses this listener, and
            // only while the item is expanded.
            this.value.onCycleVolume(arg0); 
        }
    }
    public static class PickDaysClickListener implements android.view.View.OnClickListener{
        private AlarmEditViewModel value;
        public PickDaysClickListener setValue(AlarmEditViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Both repeatLabel and weekView share this instance, so both open the same day picker.
            this.value.onPickDays(arg0); 
        }
    }
    public static class PickTimeClickListener implements android.view.View.OnClickListener{
        private AlarmEditViewModel value;
        public PickTimeClickListener setValue(AlarmEditViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Attached to timeLabel only, and it can be tapped only while expanded.
            this.value.onPickTime(arg0); 
        }
    }
    public static class PickRingtoneClickListener implements android.view.View.OnClickListener{
        private AlarmEditViewModel value;
        public PickRingtoneClickListener setValue(AlarmEditViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Attached to appIcon only, and it can be tapped only while expanded.
            this.value.onPickRingtone(arg0); 
        }
    }
    public static class SaveClickListener implements android.view.View.OnClickListener{
        private AlarmEditViewModel value;
        public SaveClickListener setValue(AlarmEditViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Attached to saveButton, which is enabled only while changed is true.
            this.value.onSave(arg0); 
        }
    }
    public static class ExpandClickListener implements android.view.View.OnClickListener{
        private AlarmEditViewModel value;
        public ExpandClickListener setValue(AlarmEditViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Attached to the whole alarmCard, so a tap anywhere on the card that no child
            // consumes toggles expanded.
            this.value.toggleExpanded(arg0); 
        }
    }
    public static class ResetClickListener implements android.view.View.OnClickListener{
        private AlarmEditViewModel value;
        public ResetClickListener setValue(AlarmEditViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Attached to cancelButton, which is enabled only while changed is true.
            this.value.onReset(arg0); 
        }
    }
}
