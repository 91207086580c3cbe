/*
 * Binds a SignalMonitoringViewModel to the signal monitoring screen, redrawing only the views
 * whose inputs changed. Setting the view model, or a change in one of its three observed LiveData
 * values (progress, rssi, isEnabled), sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock, re-reads only the
 * affected values and pushes them into the views. The isEnabled value sets the switch state and
 * text and the flag passed to visibleIf for most views, while boundTextView receives its negation.
 * The view model's maxProgress is read only when the whole view model changes or everything is
 * invalidated.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public class ActivitySignalMonitoringBindingImpl extends ActivitySignalMonitoringBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the toolbar is registered by id, at slot 11 of the bindings array. The remaining
        // slots, 0 to 10, are filled by mapBindings without an entry here.
        sViewsWithIds.put(R.id.toolbar, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundRoot;
    @NonNull
    private final android.widget.TextView boundTextView;

    public ActivitySignalMonitoringBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: root at 0, the switch at 1, the text views, seek bar and button at 2 to 9,
        // boundTextView at 10 and the toolbar at 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySignalMonitoringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 reserves one observer slot per LiveData that onFieldChange
        // handles, indices 0 to 2.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[9]
            , (android.widget.SeekBar) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that carried binding markers, once each view has been mapped into a
        // field.
        this.bReset.setTag(null);
        this.boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundRoot.setTag(null);
        this.boundTextView = (android.widget.TextView) bindings[10];
        this.boundTextView.setTag(null);
        this.sbRssi.setTag(null);
        this.tgSignalMonitoring.setTag(null);
        this.tvHigh.setTag(null);
        this.tvLow.setTag(null);
        this.tvMessage.setTag(null);
        this.tvRssi.setTag(null);
        this.tvRssiTitle.setTag(null);
        this.tvTitle.setTag(null);
        // Attaches this binding to the root view's tag so later lookups on the same root find this
        // instance.
        setRootTag(root);
        // Forces the first executeBindings to fill every view from whatever the view model holds,
        // or defaults if none is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also overwrites the all-ones initial value of
                // mDirtyFlags. Bit 0x10 alone falls in every mask that executeBindings tests
                // (0x19, 0x1a, 0x1c, 0x18), so all values are recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed; executeBindings resets the field to 0 when
            // it runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 26. Any other id returns false and changes nothing, and a value
        // that is not a SignalMonitoringViewModel fails with ClassCastException at the cast.
        if (26 == variableId) {
            setViewModel((jp.lorvizo.townwifi.activity.SignalMonitoringViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable jp.lorvizo.townwifi.activity.SignalMonitoringViewModel ViewModel) {
        // The field is written before the dirty bit is set, so the pass that sees bit 0x8 reads
        // the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in every per-value mask, so a new view model re-reads all three
            // LiveData objects and maxProgress and re-registers the observers.
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners of property 26 that the bindable view model changed, before the
        // rebind is queued.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 for progress, 1 for
        // rssi, 2 for isEnabled. Returning true tells the base class a rebind is needed; an
        // unknown index returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgressLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelRssiLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelIsEnabledLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgressLiveData(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelProgressLiveData, int fieldId) {
        // Marks bit 0x1 only for fieldId 0, the change of the whole value. Bit 0x1 lies in masks
        // 0x19 and 0x1f only, so just the seek bar progress is redrawn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRssiLiveData(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRssiLiveData, int fieldId) {
        // Bit 0x2 lies only in masks 0x1a and 0x1f, so an rssi change re-formats tvRssi and
        // touches no other view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEnabledLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsEnabledLiveData, int fieldId) {
        // Bit 0x4 lies in mask 0x1c, which redraws the switch and every view whose visibleIf flag
        // follows isEnabled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local. A null view model leaves every LiveData and value null, and
        // safeUnbox turns null into 0 or false.
        jp.lorvizo.townwifi.activity.SignalMonitoringViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelProgressLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelRssiLiveData = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEnabledLiveData = null;
        java.lang.Integer viewModelProgressLiveDataGetValue = null;
        java.lang.Integer viewModelRssiLiveDataGetValue = null;
        java.lang.Boolean viewModelIsEnabledLiveDataGetValue = null;
        java.lang.String viewModelRssiLiveDataGetValueTvRssiResourcesGetStringSignalMonitoringRssiFormatViewModelRssiLiveDataGetValue = null;
        java.lang.String tgSignalMonitoringAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValueRPowerOnRPowerOff = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue = false;
        int viewModelProgressLiveDataGetValueSbRssiViewModelProgressLiveDataGetValue = 0;
        int viewModelMaxProgress = 0;

        // Skips every read unless at least one of the five input bits, 0x1 to 0x10, is set.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: after a progress change dirtyFlags is 0x1. Since 0x1 & 0x19 is 1, this
            // block runs, while 0x1 & 0x1a, 0x1 & 0x1c and 0x1 & 0x18 are all 0.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressLiveData
                        viewModelProgressLiveData = viewModel.getProgressLiveData();
                    }
                    // Ties observer slot 0 to the current progress LiveData so its later changes
                    // reach onChangeViewModelProgressLiveData.
                    updateLiveDataRegistration(0, viewModelProgressLiveData);


                    if (viewModelProgressLiveData != null) {
                        // read viewModel.progressLiveData.getValue()
                        viewModelProgressLiveDataGetValue = viewModelProgressLiveData.getValue();
                    }


                    // read safeUnbox(viewModel.progressLiveData.getValue())
                    viewModelProgressLiveDataGetValueSbRssiViewModelProgressLiveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressLiveDataGetValue);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rssiLiveData
                        viewModelRssiLiveData = viewModel.getRssiLiveData();
                    }
                    // Ties observer slot 1 to the rssi LiveData so its later changes reach
                    // onChangeViewModelRssiLiveData.
                    updateLiveDataRegistration(1, viewModelRssiLiveData);


                    if (viewModelRssiLiveData != null) {
                        // read viewModel.rssiLiveData.getValue()
                        viewModelRssiLiveDataGetValue = viewModelRssiLiveData.getValue();
                    }


                    // read tvRssi.resources.getString(R.string.signal_monitoring_rssi_format, viewModel.rssiLiveData.getValue())
                    viewModelRssiLiveDataGetValueTvRssiResourcesGetStringSignalMonitoringRssiFormatViewModelRssiLiveDataGetValue = tvRssi.getResources().getString(R.string.signal_monitoring_rssi_format, viewModelRssiLiveDataGetValue);
            }
            // Example: isEnabled true gives the power_on text and passes false to boundTextView. A
            // null or false value gives power_off and passes true to boundTextView.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEnabledLiveData
                        viewModelIsEnabledLiveData = viewModel.isEnabledLiveData();
                    }
                    // Ties observer slot 2 to the isEnabled LiveData so its later changes reach
                    // onChangeViewModelIsEnabledLiveData.
                    updateLiveDataRegistration(2, viewModelIsEnabledLiveData);


                    if (viewModelIsEnabledLiveData != null) {
                        // read viewModel.isEnabledLiveData.getValue()
                        viewModelIsEnabledLiveDataGetValue = viewModelIsEnabledLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEnabledLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEnabledLiveDataGetValue);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEnabledLiveData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue = !androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue;
                    // read tgSignalMonitoring.resources.getString(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEnabledLiveData.getValue()) ? R.string.power_on : R.string.power_off)
                    tgSignalMonitoringAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValueRPowerOnRPowerOff = tgSignalMonitoring.getResources().getString(((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue) ? (R.string.power_on) : (R.string.power_off)));
            }
            // maxProgress comes from a plain getter, not a LiveData, so it is re-read only on bits
            // 0x8 or 0x10. A later change inside the view model shows only after setViewModel or
            // invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maxProgress
                        viewModelMaxProgress = viewModel.getMaxProgress();
                    }
            }
        }
        // Every view here except boundTextView gets the same isEnabled flag through visibleIf,
        // while boundTextView gets its negation, so the two groups always receive opposite values.
        if ((dirtyFlags & 0x1cL) != 0) {

            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.bReset, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.boundTextView, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.sbRssi, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            // The switch's checked state and its power_on or power_off text come from the same
            // unboxed value, so they cannot disagree.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tgSignalMonitoring, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tgSignalMonitoring, tgSignalMonitoringAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValueRPowerOnRPowerOff);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.tvHigh, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.tvLow, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.tvMessage, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.tvRssi, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.tvRssiTitle, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.tvTitle, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledLiveataGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Runs before the progress update, so on a full rebind the new progress is applied
            // against the new maximum rather than the old one.
            this.sbRssi.setMax(viewModelMaxProgress);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // A null progress value arrives here as 0 after safeUnbox.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.sbRssi, viewModelProgressLiveDataGetValueSbRssiViewModelProgressLiveDataGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The text is the signal_monitoring_rssi_format string with the current rssi value as
            // its argument.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRssi, viewModelRssiLiveDataGetValueTvRssiResourcesGetStringSignalMonitoringRssiFormatViewModelRssiLiveDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progressLiveData
        flag 1 (0x2L): viewModel.rssiLiveData
        flag 2 (0x4L): viewModel.isEnabledLiveData
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEnabledLiveData.getValue()) is false
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEnabledLiveData.getValue()) is true
    flag mapping end*/
}
