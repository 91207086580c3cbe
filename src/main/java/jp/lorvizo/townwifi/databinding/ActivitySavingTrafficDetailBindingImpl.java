/*
 * Turns the saving-traffic detail binding's five variables into view updates. Each setter stores
 * its value, sets one bit in mDirtyFlags, reports the property id and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views tied to the set
 * bits. Param fills the toolbar title and three text views; each share platform sets its
 * background view's tag and passes its isAvailable result to visibleIf. mDirtyFlags is the state
 * shared by setters and executeBindings, and every access to it synchronizes on this.
 */
package jp.lorvizo.townwifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.lorvizo.townwifi.R;

public class ActivitySavingTrafficDetailBindingImpl extends ActivitySavingTrafficDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // sIncludes is null, so no included layouts are mapped; sViewsWithIds pairs view ids with
        // slots 13 to 25 of the bindings array, so mapBindings can place, for example, iv_effect
        // in slot 14.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_primary_message, 13);
        sViewsWithIds.put(R.id.iv_effect, 14);
        sViewsWithIds.put(R.id.iv_logo, 15);
        sViewsWithIds.put(R.id.tv_secondary_title, 16);
        sViewsWithIds.put(R.id.tv_secondary_message, 17);
        sViewsWithIds.put(R.id.iv_twitter, 18);
        sViewsWithIds.put(R.id.tv_twitter, 19);
        sViewsWithIds.put(R.id.iv_line, 20);
        sViewsWithIds.put(R.id.tv_line, 21);
        sViewsWithIds.put(R.id.iv_facebook, 22);
        sViewsWithIds.put(R.id.tv_facebook, 23);
        sViewsWithIds.put(R.id.iv_email, 24);
        sViewsWithIds.put(R.id.group_email, 25);
    }
    /**
     * Root view taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySavingTrafficDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 26 slots; the private constructor casts
        // each slot to the view type of the matching super field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivitySavingTrafficDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[25]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            );
        // Views in slots 0 through 12 have their tags reset to null once mapped, while the views
        // in slots 13 to 25, found through sViewsWithIds, are left alone; setRootTag then
        // associates the root with this binding.
        this.bgEmail.setTag(null);
        this.bgFacebook.setTag(null);
        this.bgLine.setTag(null);
        this.bgTwitter.setTag(null);
        this.groupFacebook.setTag(null);
        this.groupLine.setTag(null);
        this.groupTwitter.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        this.tvEmail.setTag(null);
        this.tvPrimaryTitle.setTag(null);
        this.tvSavingTraffic.setTag(null);
        this.tvSavingTrafficLabel.setTag(null);
        setRootTag(root);
        // Calling invalidateAll at the end of construction schedules a first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is set, but every mask tested in executeBindings (0x21, 0x22,
                // 0x24, 0x28, 0x30) contains it, so all five sections rerun; this also replaces
                // the all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still owed; only executeBindings clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter: 18 to setParam, 3 to setEmail, 4 to setFacebook,
     * 11 to setLine and 25 to setTwitter. Any other id returns false and changes nothing, and a
     * value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setParam((jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity.Param) variable);
        }
        else if (3 == variableId) {
            setEmail((jp.lorvizo.townwifi.model.SharePlatform.Email) variable);
        }
        else if (4 == variableId) {
            setFacebook((jp.lorvizo.townwifi.model.SharePlatform.Facebook) variable);
        }
        else if (11 == variableId) {
            setLine((jp.lorvizo.townwifi.model.SharePlatform.Line) variable);
        }
        else if (25 == variableId) {
            setTwitter((jp.lorvizo.townwifi.model.SharePlatform.Twitter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored before bit 0x1 is set under the lock, so a binding pass that takes the
     * flags afterwards sees the new Param; the same id 18 is reported to property listeners.
     */
    public void setParam(@Nullable jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity.Param Param) {
        this.mParam = Param;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setEmail(@Nullable jp.lorvizo.townwifi.model.SharePlatform.Email Email) {
        this.mEmail = Email;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setFacebook(@Nullable jp.lorvizo.townwifi.model.SharePlatform.Facebook Facebook) {
        this.mFacebook = Facebook;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setLine(@Nullable jp.lorvizo.townwifi.model.SharePlatform.Line Line) {
        this.mLine = Line;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setTwitter(@Nullable jp.lorvizo.townwifi.model.SharePlatform.Twitter Twitter) {
        this.mTwitter = Twitter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Reports no change for any field, consistent with the zero local field count passed to the
     * super constructor.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setter called during this pass
        // re-marks its bit for the next pass rather than losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals so every section below works from the same snapshot.
        jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity.Param param = mParam;
        jp.lorvizo.townwifi.model.SharePlatform.Email email = mEmail;
        jp.lorvizo.townwifi.model.SharePlatform.Facebook facebook = mFacebook;
        jp.lorvizo.townwifi.model.SharePlatform.Line line = mLine;
        jp.lorvizo.townwifi.model.SharePlatform.Twitter twitter = mTwitter;
        java.lang.String title = null;
        java.lang.String labelText = null;
        java.lang.String primaryTitle = null;
        boolean emailIsAvailableGetRootContext = false;
        boolean facebookIsAvailableGetRootContext = false;
        boolean lineIsAvailableGetRootContext = false;
        boolean twitterIsAvailableGetRootContext = false;
        java.lang.String savingTrafficString = null;

        // Example: after setFacebook alone the flags are 0x4, so 0x21 & 0x4 is 0 and the Param
        // work is skipped, while 0x24 & 0x4 is nonzero and only the Facebook sections run.
        if ((dirtyFlags & 0x21L) != 0) {



                // A null param leaves all four strings null, and those nulls are then written to
                // the toolbar title and the three text views.
                if (param != null) {
                    // read param.getPrimaryTitle(getRoot().getContext())
                    primaryTitle = param.getPrimaryTitle(getRoot().getContext());
                    // read param.getSavingTrafficString()
                    savingTrafficString = param.getSavingTrafficString();
                    // read param.getTitle(getRoot().getContext())
                    title = param.getTitle(getRoot().getContext());
                    // read param.getLabelText(getRoot().getContext())
                    labelText = param.getLabelText(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {



                // A null platform keeps its flag false, so false is what reaches visibleIf below.
                if (email != null) {
                    // read email.isAvailable(getRoot().getContext())
                    emailIsAvailableGetRootContext = email.isAvailable(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x24L) != 0) {



                if (facebook != null) {
                    // read facebook.isAvailable(getRoot().getContext())
                    facebookIsAvailableGetRootContext = facebook.isAvailable(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {



                if (line != null) {
                    // read line.isAvailable(getRoot().getContext())
                    lineIsAvailableGetRootContext = line.isAvailable(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {



                if (twitter != null) {
                    // read twitter.isAvailable(getRoot().getContext())
                    twitterIsAvailableGetRootContext = twitter.isAvailable(getRoot().getContext());
                }
        }
        // The platform object, or null, becomes the background view's tag, and the availability
        // flag is passed to visibleIf for tvEmail.
        if ((dirtyFlags & 0x22L) != 0) {

            this.bgEmail.setTag(email);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.tvEmail, emailIsAvailableGetRootContext);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.bgFacebook.setTag(facebook);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.groupFacebook, facebookIsAvailableGetRootContext);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.bgLine.setTag(line);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.groupLine, lineIsAvailableGetRootContext);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.bgTwitter.setTag(twitter);
            jp.lorvizo.townwifi.extensions.DatabindingKt.visibleIf(this.groupTwitter, twitterIsAvailableGetRootContext);
        }
        // The text updates come after the platform work but depend only on bits 0x1 and 0x20, so
        // platform-only changes leave the texts untouched.
        if ((dirtyFlags & 0x21L) != 0) {

            this.toolbar.setTitle(title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrimaryTitle, primaryTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSavingTraffic, savingTrafficString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSavingTrafficLabel, labelText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): param
        flag 1 (0x2L): email
        flag 2 (0x4L): facebook
        flag 3 (0x8L): line
        flag 4 (0x10L): twitter
        flag 5 (0x20L): null
    flag mapping end*/
}
