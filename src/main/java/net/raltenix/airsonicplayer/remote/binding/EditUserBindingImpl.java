/*
 * Keeps the edit-user screen in step with an AirsonicEditUserViewModel and its LoginViewModel form
 * through one bit set, mDirtyFlags, guarded by synchronized(this). Change observers, setViewModel
 * and invalidateAll only set bits and request a rebind. executeBindings later takes and clears the
 * bits, re-reads just the values whose bits are set, and writes them to the views. Edits flow back
 * through the InverseBindingListener fields into the form, and the one click callback runs login.
 * The constructor must map every view before invalidateAll schedules the first full pass.
 */
package net.raltenix.airsonicplayer.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.raltenix.airsonicplayer.remote.BR;
import net.raltenix.airsonicplayer.remote.ViewIds;
import net.raltenix.airsonicplayer.remote.list.adapter.ButtonClickListener;
import net.raltenix.airsonicplayer.remote.ui.AirsonicEditUserViewModel;
import net.raltenix.airsonicplayer.remote.ui.LoginViewModel;
import net.raltenix.airsonicplayer.remote.ui.ViewExtensionsKt;

/**
 * Binds the edit-user layout to an AirsonicEditUserViewModel. Form values go to the views, edits
 * go back through the listeners below, and the button calls login.
 */
public class EditUserBindingImpl extends EditUserBindingBase implements ButtonClickListener.ClickHandler {

    /**
     * No included layouts, so mapBindings resolves every slot from this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views found by resource id instead of by binding tag; the single entry puts the view with
     * ViewIds.viewId into slot 13, which the constructor passes on as clearButton.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.viewId, 13);
    }
    // views
    private final ScrollView mboundView0;
    /**
     * Receives viewModel.form.urlError through setErrorRes.
     */
    private final TextInputLayout mboundView1;
    /**
     * Enabled by form.valid; its click reaches handleClick through mCallback1.
     */
    private final Button mboundView11;
    /**
     * Shows the string for a positive error code and is gone otherwise.
     */
    private final TextView mboundView12;
    /**
     * Receives viewModel.form.userNameError.
     */
    private final TextInputLayout mboundView3;
    /**
     * Receives viewModel.form.passwordError.
     */
    private final TextInputLayout mboundView5;
    /**
     * Receives viewModel.form.internalUrlError.
     */
    private final TextInputLayout mboundView9;
    /**
     * Created once in the constructor as a ButtonClickListener with id 1, which comes back as
     * handleClick's first argument, and attached to the button only on full passes.
     */
    private final View.OnClickListener mCallback1;
    // listeners
    private InverseBindingListener userNameTextListener = new InverseBindingListener() {
        // Run by the text watcher after each edit to userNameEditText. With no view model or no
        // form the edit is dropped, so typing before setViewModel changes nothing in the model.
        @Override
        public void onChange() {
            // Inverse of viewModel.form.userName
            String callbackArg_0 = TextViewBindingAdapter.getTextString(userNameEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AirsonicEditUserViewModel viewModel = EditUserBindingImpl.this.viewModel;
            // viewModel.form != null
            boolean viewModelFormJavaLangObjectNull = false;
            // viewModel.form
            LoginViewModel viewModelForm = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelForm = viewModel.getForm();

                viewModelFormJavaLangObjectNull = (viewModelForm) != (null);
                if (viewModelFormJavaLangObjectNull) {

                    // If the form then notifies BR.userName, bit 0x40 schedules setText back onto
                    // this view. The adapter's setText leaves the view alone when the text already
                    // matches, which stops the round trip from looping.
                    viewModelForm.setUserName(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same path as the user name listener, copying passwordEditText into form.password.
     */
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.form.password
            String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AirsonicEditUserViewModel viewModel = EditUserBindingImpl.this.viewModel;
            // viewModel.form != null
            boolean viewModelFormJavaLangObjectNull = false;
            // viewModel.form
            LoginViewModel viewModelForm = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelForm = viewModel.getForm();

                viewModelFormJavaLangObjectNull = (viewModelForm) != (null);
                if (viewModelFormJavaLangObjectNull) {

                    viewModelForm.setPassword(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores the spinner's selected position, not the item, so form.syncFrequency is a zero-based
     * index: choosing the third entry stores 2.
     */
    private InverseBindingListener syncFrequencyListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.form.syncFrequency
            int callbackArg_0 = syncFrequencySpinner.getSelectedItemPosition();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AirsonicEditUserViewModel viewModel = EditUserBindingImpl.this.viewModel;
            // viewModel.form != null
            boolean viewModelFormJavaLangObjectNull = false;
            // viewModel.form
            LoginViewModel viewModelForm = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelForm = viewModel.getForm();

                viewModelFormJavaLangObjectNull = (viewModelForm) != (null);
                if (viewModelFormJavaLangObjectNull) {

                    viewModelForm.setSyncFrequency(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same path, copying urlEditText into form.url.
     */
    private InverseBindingListener urlTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.form.url
            String callbackArg_0 = TextViewBindingAdapter.getTextString(urlEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AirsonicEditUserViewModel viewModel = EditUserBindingImpl.this.viewModel;
            // viewModel.form != null
            boolean viewModelFormJavaLangObjectNull = false;
            // viewModel.form
            LoginViewModel viewModelForm = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelForm = viewModel.getForm();

                viewModelFormJavaLangObjectNull = (viewModelForm) != (null);
                if (viewModelFormJavaLangObjectNull) {

                    viewModelForm.setUrl(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same path, copying internalUrlEditText into form.internalUrl.
     */
    private InverseBindingListener internalUrlTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.form.internalUrl
            String callbackArg_0 = TextViewBindingAdapter.getTextString(internalUrlEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AirsonicEditUserViewModel viewModel = EditUserBindingImpl.this.viewModel;
            // viewModel.form != null
            boolean viewModelFormJavaLangObjectNull = false;
            // viewModel.form
            LoginViewModel viewModelForm = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelForm = viewModel.getForm();

                viewModelFormJavaLangObjectNull = (viewModelForm) != (null);
                if (viewModelFormJavaLangObjectNull) {

                    viewModelForm.setInternalUrl(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same path, copying wifiSsidEditText into form.wifiSsid.
     */
    private InverseBindingListener wifiSsidTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.form.wifiSsid
            String callbackArg_0 = TextViewBindingAdapter.getTextString(wifiSsidEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AirsonicEditUserViewModel viewModel = EditUserBindingImpl.this.viewModel;
            // viewModel.form != null
            boolean viewModelFormJavaLangObjectNull = false;
            // viewModel.form
            LoginViewModel viewModelForm = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelForm = viewModel.getForm();

                viewModelFormJavaLangObjectNull = (viewModelForm) != (null);
                if (viewModelFormJavaLangObjectNull) {

                    viewModelForm.setWifiSsid(callbackArg_0);
                }
            }
        }
    };

    /**
     * Called by DataBinderMapperImpl after the root tag has been checked. mapBindings walks the
     * view tree and fills 14 slots, indices 0 to 13.
     */
    public EditUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private EditUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 is the errorCode LiveData and slot 1 the form, matching the
        // registration indices in executeBindings and the cases in onFieldChange. A view in the
        // wrong slot fails these casts with ClassCastException.
        super(bindingComponent, root, 2
            , (TextInputEditText) bindings[4]
            , (TextInputEditText) bindings[6]
            , (ImageButton) bindings[13]
            , (Spinner) bindings[7]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[10]
            , (TextInputEditText) bindings[8]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tag each bound view carried in the layout, once mapBindings has used it to
        // place the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (Button) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (TextInputLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.userNameEditText.setTag(null);
        this.passwordEditText.setTag(null);
        this.syncFrequencySpinner.setTag(null);
        this.urlEditText.setTag(null);
        this.internalUrlEditText.setTag(null);
        this.wifiSsidEditText.setTag(null);
        // Stores this binding on the root so that it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new ButtonClickListener(this, 1);
        // Must come after every view field is assigned, because it schedules the first pass, which
        // touches all of them. It also replaces the all-ones starting value of mDirtyFlags with
        // 0x4000 before any pass runs.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x4000 rather than ORing it in. Every condition in executeBindings
     * tests that bit, so the next pass re-reads every value and reattaches the listeners, and the
     * discarded bits are covered by that pass.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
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

    /**
     * localFieldId is the registration slot from executeBindings: 0 for the errorCode LiveData, 1
     * for the form. Returning true asks for a rebind; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeLiveData((LiveData<Integer>) object, fieldId);
        case 1 :
            return onChangeForm((LoginViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change arrives as BR.all and sets bit 0x1. Only the errorCode mask 0x4005
     * contains that bit, so just the error text and its visibility are recomputed.
     */
    private boolean onChangeLiveData(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each form property id sets its own bit, so executeBindings re-reads only that property. For
     * example, BR.password sets 0x100, which passes the 0x7ffe and 0x4106 checks, so only
     * getPassword runs and only passwordEditText gets new text. BR.all sets 0x2, which is in every
     * form mask, so the whole form is re-read. Unlisted ids return false and cause no rebind.
     */
    private boolean onChangeForm(LoginViewModel Form, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.urlError) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.url) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.userNameError) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.userName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.passwordError) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.syncFrequency) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.wifiSsid) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.internalUrlError) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.internalUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.valid) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The field is assigned before the bit is set, so the pass that follows sees the new model.
     * Bit 0x4 is in every mask except the 0x4000-only listener block, so a new model re-reads the
     * error code, the focus listeners and the whole form. notifyPropertyChanged then tells anyone
     * observing this binding's viewModel property.
     */
    @Override
    public void setViewModel(AirsonicEditUserViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Both arguments are ignored because only the one button uses this callback; with no view
     * model set, a click does nothing.
     */
    @Override
    public final void handleClick(int checkedId, View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        AirsonicEditUserViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.login();
        }
    }

    /**
     * Takes and clears the flags in one locked step, so a change that arrives during this pass
     * sets fresh bits and schedules another pass instead of being lost. Values are read first and
     * views written afterwards, and each write uses the same mask as its read, so a view is
     * touched only when its value was re-read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.errorCode
        LiveData<Integer> viewModelErrorCode = null;
        // viewModel.userNameFocusListener
        View.OnFocusChangeListener viewModelUserNameFocusListener = null;
        // viewModel.requiredFocusListener
        View.OnFocusChangeListener viewModelRequiredFocusListener = null;
        // viewModel.serverFocusListener
        View.OnFocusChangeListener viewModelServerFocusListener = null;
        // viewModel.emptyFieldFocusListener
        View.OnFocusChangeListener viewModelEmptyFieldFocusListener = null;
        // viewModel.wifiSsidFocusListener
        View.OnFocusChangeListener viewModelWifiSsidFocusListener = null;
        // viewModel
        AirsonicEditUserViewModel viewModel = this.viewModel;
        // viewModel.form
        LoginViewModel viewModelForm = null;
        // viewModel.form.userNameError
        int viewModelFormUserNameError = 0;
        // viewModel.form.internalUrlError
        int viewModelFormInternalUrlError = 0;
        // viewModel.form.wifiSsid
        String viewModelFormWifiSsid = null;
        // viewModel.form.userName
        String viewModelFormUserName = null;
        // stringErrCode
        String stringErrCode = null;
        // errCode > 0
        boolean errCodeGt0 = false;
        // errCode
        int errCode = 0;
        // viewModel.form.valid
        boolean viewModelFormValid = false;
        // viewModel.form.password
        String viewModelFormPassword = null;
        // viewModel.form.syncFrequency
        int viewModelFormSyncFrequency = 0;
        // viewModel.form.internalUrl
        String viewModelFormInternalUrl = null;
        // viewModel.form.passwordError
        int viewModelFormPasswordError = 0;
        // viewModel.form.url
        String viewModelFormUrl = null;
        // viewModel.form.urlError
        int viewModelFormUrlError = 0;

        // Bits 0 to 14; bits 15 and 16 are set only in the local copy below, to pick the
        // error-text branch.
        if ((dirtyFlags & 0x7fffL) != 0) {

            // The error code depends on bits 0x1 (its LiveData changed), 0x4 (a new view model)
            // and 0x4000 (a full pass).
            if ((dirtyFlags & 0x4005L) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorCode
                    viewModelErrorCode = viewModel.getErrorCode();
                }
                // Moves the slot 0 observation to the current errorCode LiveData and drops any
                // earlier one; null, when there is no view model, just drops it.
                updateLiveDataRegistration(0, viewModelErrorCode);

                // read viewModel.errorCode.getValue(), unboxed
                errCode = ViewDataBinding.safeUnbox(((viewModelErrorCode != null) ? viewModelErrorCode.getValue() : null));
                // read errCode > 0
                errCodeGt0 = (errCode) > (0);
                // Records the outcome in the local flags. For example, a positive errorCode value
                // sets 0x10000, so after the read phase getString uses it as a string resource id
                // and the TextView is shown. A null LiveData or value unboxes to 0, which sets
                // 0x8000, leaves the text null and hides the view.
                if(errCodeGt0) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            // Focus listeners are read only when the view model changes or on a full pass; they
            // are not observed, so replacing one inside the view model has no effect until then.
            if ((dirtyFlags & 0x4004L) != 0) {

                if (viewModel != null) {
                    // read viewModel.userNameFocusListener
                    viewModelUserNameFocusListener = viewModel.getUsernameFocusListener();
                    // read viewModel.serverFocusListener
                    viewModelServerFocusListener = viewModel.getServerFocusListener();
                    // read viewModel.emptyFieldFocusListener
                    viewModelEmptyFieldFocusListener = viewModel.getEmptyFieldFocusListener();
                    // read viewModel.wifiSsidFocusListener
                    viewModelWifiSsidFocusListener = viewModel.getEmptyFieldFocusListener();
                    // read viewModel.requiredFocusListener
                    viewModelRequiredFocusListener = viewModel.getRequiredFocusListener();
                }
            }
            // Any bit other than 0x1 means some form value may need re-reading.
            if ((dirtyFlags & 0x7ffeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.form
                    viewModelForm = viewModel.getForm();
                }
                // Moves the slot 1 observation to the current form, so notices from a replaced
                // form stop arriving.
                updateRegistration(1, viewModelForm);

                // Each read below runs only when its own bit, 0x2, 0x4 or 0x4000 is set, and only
                // with a non-null form; otherwise the default of null, 0 or false is what gets
                // written to the view.
                if ((dirtyFlags & 0x4106L) != 0 && viewModelForm != null) {
                    // read viewModel.form.password
                    viewModelFormPassword = viewModelForm.getPassword();
                }
                if ((dirtyFlags & 0x4026L) != 0 && viewModelForm != null) {
                    // read viewModel.form.userNameError
                    viewModelFormUserNameError = viewModelForm.getUserNameError();
                }
                // valid comes from calling validateAll on each qualifying pass, not from a stored
                // field.
                if ((dirtyFlags & 0x6006L) != 0 && viewModelForm != null) {
                    // read viewModel.form.valid
                    viewModelFormValid = viewModelForm.validateAll();
                }
                if ((dirtyFlags & 0x4806L) != 0 && viewModelForm != null) {
                    // read viewModel.form.internalUrlError
                    viewModelFormInternalUrlError = viewModelForm.getInternalUrlError();
                }
                if ((dirtyFlags & 0x4206L) != 0 && viewModelForm != null) {
                    // read viewModel.form.syncFrequency
                    viewModelFormSyncFrequency = viewModelForm.getSyncFrequency();
                }
                if ((dirtyFlags & 0x5006L) != 0 && viewModelForm != null) {
                    // read viewModel.form.internalUrl
                    viewModelFormInternalUrl = viewModelForm.getInternalUrl();
                }
                if ((dirtyFlags & 0x4046L) != 0 && viewModelForm != null) {
                    // read viewModel.form.userName
                    viewModelFormUserName = viewModelForm.getUserName();
                }
                if ((dirtyFlags & 0x4086L) != 0 && viewModelForm != null) {
                    // read viewModel.form.passwordError
                    viewModelFormPasswordError = viewModelForm.getPasswordError();
                }
                if ((dirtyFlags & 0x4016L) != 0 && viewModelForm != null) {
                    // read viewModel.form.url
                    viewModelFormUrl = viewModelForm.getUrl();
                }
                if ((dirtyFlags & 0x4406L) != 0 && viewModelForm != null) {
                    // read viewModel.form.wifiSsid
                    viewModelFormWifiSsid = viewModelForm.getWifiSsid();
                }
                if ((dirtyFlags & 0x400eL) != 0 && viewModelForm != null) {
                    // read viewModel.form.urlError
                    viewModelFormUrlError = viewModelForm.getUrlError();
                }
            }
        }

        // read errCode > 0 ? getRoot().getContext().getString(errCode) : null
        stringErrCode = ((dirtyFlags & 0x10000L) != 0) ? getRoot().getContext().getString(errCode) : null;
        // Keeps the text null on any pass that did not recompute the error code.
        if ((dirtyFlags & 0x4005L) == 0 || !errCodeGt0) {
            stringErrCode = null;
        }
        // batch finished
        if ((dirtyFlags & 0x400eL) != 0) {

            // Error values reach the ViewExtensionsKt helpers for mboundView1, 3, 5 and 9 as plain
            // ints, or as 0 when the form is null.
            ViewExtensionsKt.setErrorRes(this.mboundView1, viewModelFormUrlError);
        }
        if ((dirtyFlags & 0x6006L) != 0) {

            this.mboundView11.setEnabled(viewModelFormValid);
        }
        // Only a full pass attaches the listeners. They read viewModel when an event fires, so a
        // later setViewModel needs no reattachment.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.mboundView11.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.userNameEditText, null, null, null, userNameTextListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, null, null, null, passwordTextListener);
            // The spinner takes an item-selected listener instead of a text watcher, feeding
            // syncFrequencyListener.
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.syncFrequencySpinner, null, null, syncFrequencyListener);
            TextViewBindingAdapter.setTextWatcher(this.urlEditText, null, null, null, urlTextListener);
            TextViewBindingAdapter.setTextWatcher(this.internalUrlEditText, null, null, null, internalUrlTextListener);
            TextViewBindingAdapter.setTextWatcher(this.wifiSsidEditText, null, null, null, wifiSsidTextListener);
        }
        if ((dirtyFlags & 0x4005L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView12, stringErrCode);
            // Visibility follows the same errCodeGt0 as the text, so the view is shown exactly
            // when a string was looked up.
            ViewExtensionsKt.setVisibleOrGone(this.mboundView12, errCodeGt0);
        }
        if ((dirtyFlags & 0x4026L) != 0) {

            ViewExtensionsKt.setErrorRes(this.mboundView3, viewModelFormUserNameError);
        }
        if ((dirtyFlags & 0x4086L) != 0) {

            ViewExtensionsKt.setErrorRes(this.mboundView5, viewModelFormPasswordError);
        }
        if ((dirtyFlags & 0x4806L) != 0) {

            ViewExtensionsKt.setErrorRes(this.mboundView9, viewModelFormInternalUrlError);
        }
        if ((dirtyFlags & 0x4046L) != 0) {

            TextViewBindingAdapter.setText(this.userNameEditText, viewModelFormUserName);
        }
        if ((dirtyFlags & 0x4004L) != 0) {

            // Focus listener pairing: userNameEditText gets the username listener, passwordEditText
            // the server listener, urlEditText the required listener, internalUrlEditText the
            // empty-field listener, and wifiSsidEditText the wifiSsid listener.
            ViewExtensionsKt.bindFocusChangeListener(this.userNameEditText, viewModelUserNameFocusListener);
            ViewExtensionsKt.bindFocusChangeListener(this.passwordEditText, viewModelServerFocusListener);
            ViewExtensionsKt.bindFocusChangeListener(this.urlEditText, viewModelRequiredFocusListener);
            ViewExtensionsKt.bindFocusChangeListener(this.internalUrlEditText, viewModelEmptyFieldFocusListener);
            ViewExtensionsKt.bindFocusChangeListener(this.wifiSsidEditText, viewModelWifiSsidFocusListener);
        }
        if ((dirtyFlags & 0x4106L) != 0) {

            TextViewBindingAdapter.setText(this.passwordEditText, viewModelFormPassword);
        }
        if ((dirtyFlags & 0x4206L) != 0) {

            // The form's int is used directly as the position, the same index
            // syncFrequencyListener stores.
            AdapterViewBindingAdapter.setSelectedItemPosition(this.syncFrequencySpinner, viewModelFormSyncFrequency);
        }
        if ((dirtyFlags & 0x4016L) != 0) {

            TextViewBindingAdapter.setText(this.urlEditText, viewModelFormUrl);
        }
        if ((dirtyFlags & 0x5006L) != 0) {

            TextViewBindingAdapter.setText(this.internalUrlEditText, viewModelFormInternalUrl);
        }
        if ((dirtyFlags & 0x4406L) != 0) {

            TextViewBindingAdapter.setText(this.wifiSsidEditText, viewModelFormWifiSsid);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.errorCode
        flag 1 (0x2L): viewModel.form
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.form.urlError
        flag 4 (0x10L): viewModel.form.url
        flag 5 (0x20L): viewModel.form.userNameError
        flag 6 (0x40L): viewModel.form.userName
        flag 7 (0x80L): viewModel.form.passwordError
        flag 8 (0x100L): viewModel.form.password
        flag 9 (0x200L): viewModel.form.syncFrequency
        flag 10 (0x400L): viewModel.form.wifiSsid
        flag 11 (0x800L): viewModel.form.internalUrlError
        flag 12 (0x1000L): viewModel.form.internalUrl
        flag 13 (0x2000L): viewModel.form.valid
        flag 14 (0x4000L): all bindings
        flag 15 (0x8000L): errCode > 0 is false
        flag 16 (0x10000L): errCode > 0 is true
    flag mapping end*/
}
