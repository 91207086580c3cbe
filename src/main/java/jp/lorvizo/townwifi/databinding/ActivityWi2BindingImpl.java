/*
 * Keeps the Wi2 screen's connect button, progress bar, navigation text and navigation group in
 * step with a Wi2Activity.ViewModel. setModel registers the model as observed field 0, so a change
 * notice from the model sets bit 0x1, the same bit a new model sets; invalidateAll sets 0x2
 * instead. When either bit is set, executeBindings reads every model property, builds the button
 * label from the connecting and connected flags, and updates all the views together. Bits 0x4 to
 * 0x20 are set only inside a pass, to choose which label branch to compute.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorvizo.townwifi.R;

public class ActivityWi2BindingImpl extends ActivityWi2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // sIncludes is null because nothing is included. The four listed views have ids but no
        // expressions, and they fill slots 5 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.iv_navigation_arrow, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView4;

    public ActivityWi2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 the button, 2 the progress bar, 3 the navigation text, 4
        // the group, and 5 to 8 the views listed by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityWi2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the model at id 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            );
        this.bConnect.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.Group) bindings[4];
        this.mboundView4.setTag(null);
        this.progressBar.setTag(null);
        this.tvNavigation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask that gates every read and write in
                // executeBindings, so it forces a full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is handled; any other id returns false.
        if (13 == variableId) {
            setModel((jp.lorvizo.townwifi.activity.Wi2Activity.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable jp.lorvizo.townwifi.activity.Wi2Activity.ViewModel Model) {
        // Registering first moves the change listener from the old model to the new one, or drops
        // it for null, so later model updates reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((jp.lorvizo.townwifi.activity.Wi2Activity.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(jp.lorvizo.townwifi.activity.Wi2Activity.ViewModel Model, int fieldId) {
        // Only field id 0 is acted on. It sets the same bit as setModel, so the whole screen is
        // refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.lorvizo.townwifi.activity.Wi2Activity.ViewModel model = mModel;
        java.lang.String modelIsConnectingJavaLangObjectNullModelIsConnectedText = null;
        java.lang.String modelNavigation = null;
        java.lang.String modelIsConnectedBConnectAndroidStringWi2ConnectedModelIsConnectedBConnectAndroidStringWi2ConnectTextJavaLangString = null;
        boolean modelIsNetworkAvailable = false;
        android.view.View.OnClickListener modelOnConnectButtonClickListener = null;
        boolean modelIsConnected = false;
        boolean modelIsConnecting = false;
        boolean commonsTextForModelCanConnect = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local keeps its default of false or null, and all the
                // views are bound with those values.
                if (model != null) {
                    // read model.isConnecting
                    modelIsConnecting = model.isConnecting();
                    // read model.onConnectButtonClickListener
                    modelOnConnectButtonClickListener = model.getOnConnectButtonClickListener();
                    // read model.canConnect
                    commonsTextForModelCanConnect = model.getCanConnect();
                    // read model.isNetworkAvailable
                    modelIsNetworkAvailable = model.isNetworkAvailable();
                    // read model.isConnected
                    modelIsConnected = model.isConnected();
                    // read model.navigation
                    modelNavigation = model.getNavigation();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // 0x20 marks connecting, where the label will be null, and 0x10 marks not
                // connecting. Only under 0x10 do 0x8 and 0x4 pick connected or connect.
                if(modelIsConnecting) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(modelIsConnected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // The label string is looked up only when not connecting, since the connecting state shows
        // no text.
        if ((dirtyFlags & 0x10L) != 0) {
                // read modelIsConnected ? @string/wi2_connected : @string/wi2_connect
                modelIsConnectedBConnectAndroidStringWi2ConnectedModelIsConnectedBConnectAndroidStringWi2ConnectTextJavaLangString = ((modelIsConnected) ? (bConnect.getResources().getString(R.string.wi2_connected)) : (bConnect.getResources().getString(R.string.wi2_connect)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read modelIsConnecting ? null : connect label
                modelIsConnectingJavaLangObjectNullModelIsConnectedText = ((modelIsConnecting) ? (null) : (modelIsConnectedBConnectAndroidStringWi2ConnectedModelIsConnectedBConnectAndroidStringWi2ConnectTextJavaLangString));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bConnect, modelIsConnectingJavaLangObjectNullModelIsConnectedText);
            // A connected model disables the button. canConnect, passed to setClickListener, sets
            // whether the button is clickable alongside its listener.
            this.bConnect.setEnabled(!modelIsConnected);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.bConnect, modelIsNetworkAvailable);
            androidx.databinding.adapters.ViewBindingAdapter.setClickListener(this.bConnect, modelOnConnectButtonClickListener, commonsTextForModelCanConnect);
            // The group and the navigation text both follow the navigation string. The group's
            // visibility depends only on whether that string is present.
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIfPresent(this.mboundView4, modelNavigation);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.progressBar, modelIsConnecting);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNavigation, modelNavigation);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
