/*
 * Keeps a settings form's views and an AirsonicLoginViewModel, with its LoginViewModel form state,
 * in step in both directions. Change callbacks from the form and from the view model's error-code
 * LiveData reach onFieldChange, which sets bits in mDirtyFlags; executeBindings later takes those
 * bits and writes only the affected values into the views. Edits travel back through one
 * InverseBindingListener per input, each writing the text or spinner position into the form state.
 * The button's clicks reach handleClick through a ButtonClickListener, which calls login on the
 * view model. The constructor's invalidateAll call makes the first pass attach all listeners and
 * fill every view.
 */
package net.raltenix.airsonicplayer.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.raltenix.airsonicplayer.remote.BindingIds;
import net.raltenix.airsonicplayer.remote.ViewIds;
import net.raltenix.airsonicplayer.remote.list.adapter.ButtonClickListener;
import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginViewModel;
import net.raltenix.airsonicplayer.remote.ui.LoginViewModel;
import net.raltenix.airsonicplayer.remote.ui.ViewExtensionsKt;

@SuppressWarnings("unchecked")
public class SettingsFormBinding extends SettingsFormBindingBase implements ButtonClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding tag. Only ViewIds.viewId is listed, and it is
     * stored in slot 13 of the bindings array, which the constructor casts to ImageButton.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.viewId, 13);
    }

    @NonNull
    private final ScrollView mboundView0;

    /**
     * The TextInputLayout fields show field errors: URL in slot 1, user name in slot 3, password
     * in slot 5 and internal URL in slot 9. Each is updated under its own dirty mask in
     * executeBindings.
     */
    @NonNull
    private final TextInputLayout mboundView1;

    /**
     * The button's enabled state follows the form's validateAll result, and its clicks go to
     * clickCallback.
     */
    @NonNull
    private final Button mboundView11;

    /**
     * Shows the resolved error message and is shown only while the error code is above zero.
     */
    @NonNull
    private final TextView mboundView12;

    @NonNull
    private final TextInputLayout mboundView3;

    @NonNull
    private final TextInputLayout mboundView5;

    @NonNull
    private final TextInputLayout mboundView9;

    /**
     * Built once in the constructor with source id 1 and attached to the button only on a full
     * rebind.
     */
    @NonNull
    private final View.OnClickListener clickCallback;

    // Two-way binding: pushes the edited user name back into the form state
    private InverseBindingListener userNameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            // Reads the current text. The form is left untouched when either the view model or its
            // form is null, so edits made while no view model is set stay only in the view.
            String textSource = TextViewBindingAdapter.getTextString(SettingsFormBinding.this.userNameEditText);
            AirsonicLoginViewModel viewModelRef = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModelRef) != null;
            if (viewModelJavaLangObjectNull) {


                LoginViewModel viewModelFormState = viewModelRef.getForm();


                boolean viewModelFormStateJavaLangObjectNull = false;

                viewModelFormStateJavaLangObjectNull = (viewModelFormState) != null;
                if (viewModelFormStateJavaLangObjectNull) {




                    viewModelFormState.setUserName(textSource);
                }
            }
        }
    };

    /**
     * Same route as the user name listener, but writes the password field through setPassword.
     */
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String textSource = TextViewBindingAdapter.getTextString(SettingsFormBinding.this.passwordEditText);
            AirsonicLoginViewModel viewModelRef = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModelRef) != null;
            if (viewModelJavaLangObjectNull) {


                LoginViewModel viewModelFormState = viewModelRef.getForm();


                boolean viewModelFormStateJavaLangObjectNull = false;

                viewModelFormStateJavaLangObjectNull = (viewModelFormState) != null;
                if (viewModelFormStateJavaLangObjectNull) {




                    viewModelFormState.setPassword(textSource);
                }
            }
        }
    };

    /**
     * Stores the selected position index, not the item, as the sync frequency. executeBindings
     * restores the selection from that same index, so both directions agree only while the stored
     * value is a valid position in the spinner.
     */
    private InverseBindingListener mspinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            int selectedItemPositionSpinnerA = SettingsFormBinding.this.syncFrequencySpinner.getSelectedItemPosition();
            AirsonicLoginViewModel viewModelRef = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModelRef) != null;
            if (viewModelJavaLangObjectNull) {


                LoginViewModel viewModelFormState = viewModelRef.getForm();


                boolean viewModelFormStateJavaLangObjectNull = false;

                viewModelFormStateJavaLangObjectNull = (viewModelFormState) != null;
                if (viewModelFormStateJavaLangObjectNull) {




                    viewModelFormState.setSyncFrequency(selectedItemPositionSpinnerA);
                }
            }
        }
    };

    /**
     * Same route as the other text listeners, writing the URL field through setUrl.
     */
    private InverseBindingListener urlTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String textSource = TextViewBindingAdapter.getTextString(SettingsFormBinding.this.urlEditText);
            AirsonicLoginViewModel viewModelRef = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModelRef) != null;
            if (viewModelJavaLangObjectNull) {


                LoginViewModel viewModelFormState = viewModelRef.getForm();


                boolean viewModelFormStateJavaLangObjectNull = false;

                viewModelFormStateJavaLangObjectNull = (viewModelFormState) != null;
                if (viewModelFormStateJavaLangObjectNull) {




                    viewModelFormState.setUrl(textSource);
                }
            }
        }
    };

    /**
     * Writes the internal URL field through setInternalUrl, skipping a null view model or form.
     */
    private InverseBindingListener internalUrlTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String textSource = TextViewBindingAdapter.getTextString(SettingsFormBinding.this.internalUrlEditText);
            AirsonicLoginViewModel viewModelRef = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModelRef) != null;
            if (viewModelJavaLangObjectNull) {


                LoginViewModel viewModelFormState = viewModelRef.getForm();


                boolean viewModelFormStateJavaLangObjectNull = false;

                viewModelFormStateJavaLangObjectNull = (viewModelFormState) != null;
                if (viewModelFormStateJavaLangObjectNull) {




                    viewModelFormState.setInternalUrl(textSource);
                }
            }
        }
    };

    /**
     * Writes the Wi-Fi SSID field through setWifiSsid, skipping a null view model or form.
     */
    private InverseBindingListener wifiSsidTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String textSource = TextViewBindingAdapter.getTextString(SettingsFormBinding.this.wifiSsidEditText);
            AirsonicLoginViewModel viewModelRef = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModelRef) != null;
            if (viewModelJavaLangObjectNull) {


                LoginViewModel viewModelFormState = viewModelRef.getForm();


                boolean viewModelFormStateJavaLangObjectNull = false;

                viewModelFormStateJavaLangObjectNull = (viewModelFormState) != null;
                if (viewModelFormStateJavaLangObjectNull) {




                    viewModelFormState.setWifiSsid(textSource);
                }
            }
        }
    };

    public SettingsFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 14-slot array, indices 0 to 13, with the tagged
        // views plus the ViewIds.viewId view at slot 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SettingsFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: id 0 for the error-code LiveData and id 1
        // for the form state, matching the cases in onFieldChange. The input views and the image
        // button in slots 2, 4, 6, 7, 8, 10 and 13 go to the base class.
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
        // Clears the binding tags that mapBindings used to find each view.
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
        // Links the root view to this binding object.
        setRootTag(root);
        // The id 1 comes back as sourceId in handleClick, which does not use it.
        this.clickCallback = new ButtonClickListener(this, 1);
        // Replaces the all-ones starting flags with the full-rebind bit and schedules the first
        // pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x4000 is the full-rebind bit. Every mask in executeBindings that selects values
            // includes it, so the next pass reads everything and attaches the listeners. Plain
            // assignment is enough because any other pending bits are covered by it.
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the lock because callbacks set these bits and executeBindings clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AirsonicLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 means the view model was replaced. It makes the next pass re-read the focus
            // listeners, re-register the error LiveData and re-fetch the form.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding's viewModel property, then schedules a pass.
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the registrations in executeBindings: 0 from updateLiveDataRegistration
        // and 1 from updateRegistration. Returning true asks the base class for a rebind, while an
        // unknown id returns false and is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCount((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeFormState((LoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCount(LiveData<Integer> ViewModelCount, int fieldId) {
        // LiveData changes arrive with BindingIds.all. Bit 0x1 reselects only the error message
        // text and its visibility.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormState(LoginViewModel FormState, int fieldId) {
        // BindingIds.all sets 0x2, which every form-derived mask contains, so a general change
        // refreshes every field.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BindingIds.urlError) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BindingIds.url) {
            // For example, a url change sets 0x10. It passes 0x7ffe, which re-reads the form, and
            // 0x4016, but not 0x400e. So only urlEditText's text is rewritten, while a urlError
            // change (0x8) refreshes only the URL layout's error.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BindingIds.userNameError) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BindingIds.userName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BindingIds.passwordError) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BindingIds.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BindingIds.syncFrequency) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BindingIds.wifiSsid) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BindingIds.internalUrlError) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BindingIds.internalUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BindingIds.validateAll) {
            // Only this bit, the view model bit or the general form bit re-run validateAll. A
            // change to a single field alone does not update the button unless the form also
            // reports validateAll.
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // Form properties without a bit here cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them under one lock. Bits set by callbacks during this
            // pass are then kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model or form is null: null
        // text, error resource 0, position 0, a disabled button and null focus listeners.
        String viewModelFormStateUserName = null;
        int viewModelFormStateUserNameError = 0;
        String viewModelFormStatePassword = null;
        boolean viewModelErrorMessageInt0 = false;
        View.OnFocusChangeListener viewModelUserNameFocusOnFocusChangeListener = null;
        View.OnFocusChangeListener viewModelPasswordFocusOnFocusChangeListener = null;
        View.OnFocusChangeListener viewModelInternalUrlFocusOnFocusChangeListener = null;
        View.OnFocusChangeListener viewModelUrlFocusOnFocusChangeListener = null;
        int viewModelFormStatePasswordError = 0;
        int viewModelFormStateUrlError = 0;
        int viewModelFormStateInternalUrlError = 0;
        View.OnFocusChangeListener viewModelWifiSsidFocusOnFocusChangeListener = null;
        int viewModelErrorMessage = 0;
        String viewModelFormStateUrl = null;
        String viewModelErrorMessageString = null;
        String viewModelErrorMessageText = null;
        int viewModelFormStateSyncFrequency = 0;
        LiveData<Integer> viewModelErrorMessageLiveData = null;
        LoginViewModel viewModelFormState = null;
        boolean viewModelFormStateValidateAll = false;
        String viewModelFormStateInternalUrl = null;
        String viewModelFormStateWifiSsid = null;
        AirsonicLoginViewModel viewModel = mViewModel;

        // 0x7fff covers the full-rebind bit and every property bit. The branch bits 0x8000 and
        // 0x10000 are only set further down.
        if ((dirtyFlags & 0x7fffL) != 0) {


                // 0x4005 is full rebind, view model replaced or error LiveData changed. The
                // LiveData is fetched again and registered at id 0, so observation follows the
                // current view model.
                if ((dirtyFlags & 0x4005L) != 0) {
                        viewModelErrorMessageLiveData = null;
                    if (viewModel != null) {
                        viewModelErrorMessageLiveData = viewModel.getErrorCode();
                    }
                    updateLiveDataRegistration(0, viewModelErrorMessageLiveData);


                    // safeUnbox turns a missing LiveData or an unset value into 0, which hides the
                    // message.
                    viewModelErrorMessage = ViewDataBinding.safeUnbox(viewModelErrorMessageLiveData != null ? viewModelErrorMessageLiveData.getValue() : null);


                        // Only a positive code is treated as a string resource id.
                        viewModelErrorMessageInt0 = (viewModelErrorMessage) > (0);

                    // remember which branch of the message text has to be resolved
                    if((dirtyFlags & 0x4005L) != 0) {
                        if(viewModelErrorMessageInt0) {
                                // This bit lets getString below run. It is set only for a positive
                                // code, so resource id 0 is never looked up.
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                }
                // The focus listeners change only with the view model or on a full rebind. With a
                // null view model, null is bound to every field.
                if (((dirtyFlags & 0x4004L) != 0) && (viewModel != null)) {
                        viewModelUserNameFocusOnFocusChangeListener = viewModel.getUsernameFocusListener();
                        viewModelPasswordFocusOnFocusChangeListener = viewModel.getPasswordFocusListener();
                        viewModelInternalUrlFocusOnFocusChangeListener = viewModel.getRequiredFocusListener();
                        viewModelWifiSsidFocusOnFocusChangeListener = viewModel.getEmptyFieldFocusListener();
                        viewModelUrlFocusOnFocusChangeListener = viewModel.getServerFocusListener();
                }
                // 0x7ffe is every bit except the LiveData bit. Any form or view model change
                // re-fetches the form and registers it at id 1, so a replaced form object is
                // observed from then on.
                if ((dirtyFlags & 0x7ffeL) != 0) {




                        if (viewModel != null) {

                            viewModelFormState = viewModel.getForm();

                        }
                        updateRegistration(1, viewModelFormState);


                    // Each field mask is full rebind, view model and general form plus the field's
                    // own bit. For example, 0x4106 is 0x4000 | 0x100 | 0x4 | 0x2 for the password.
                    if (((dirtyFlags & 0x4106L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStatePassword = viewModelFormState.getPassword();
                            }
                    }
                    if (((dirtyFlags & 0x4026L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateUserNameError = viewModelFormState.getUserNameError();
                            }
                    }
                    if (((dirtyFlags & 0x6006L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateValidateAll = viewModelFormState.validateAll();
                            }
                    }
                    if (((dirtyFlags & 0x4806L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateInternalUrlError = viewModelFormState.getInternalUrlError();
                            }
                    }
                    if (((dirtyFlags & 0x4206L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateSyncFrequency = viewModelFormState.getSyncFrequency();
                            }
                    }
                    if (((dirtyFlags & 0x5006L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateInternalUrl = viewModelFormState.getInternalUrl();
                            }
                    }
                    if (((dirtyFlags & 0x4046L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateUserName = viewModelFormState.getUserName();
                            }
                    }
                    if (((dirtyFlags & 0x4086L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStatePasswordError = viewModelFormState.getPasswordError();
                            }
                    }
                    if (((dirtyFlags & 0x4016L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateUrl = viewModelFormState.getUrl();
                            }
                    }
                    if (((dirtyFlags & 0x4406L) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateWifiSsid = viewModelFormState.getWifiSsid();
                            }
                    }
                    if (((dirtyFlags & 0x400eL) != 0)) {

                            if (viewModelFormState != null) {
                                viewModelFormStateUrlError = viewModelFormState.getUrlError();
                            }
                    }
                }
        }
        if ((dirtyFlags & 0x10000L) != 0) {

                // Resolves the code as a string resource through the root view's context.
                viewModelErrorMessageString = getRoot().getContext().getString(viewModelErrorMessage);
        }
        if(((dirtyFlags & 0x4005L) != 0)) {
                // A code of 0 gives null text. Example: a code of 5 sets 0x10000, the text becomes
                // getString(5) and the view is shown; a code of 0 sets 0x8000, the text is null
                // and the view is hidden.
                viewModelErrorMessageText = viewModelErrorMessageInt0 ? viewModelErrorMessageString : null;
        }
        if ((dirtyFlags & 0x400eL) != 0) {

            // Sets the URL layout's error from a resource id in the form.
            ViewExtensionsKt.setErrorRes(this.mboundView1, viewModelFormStateUrlError);
        }
        if ((dirtyFlags & 0x6006L) != 0) {

            this.mboundView11.setEnabled(viewModelFormStateValidateAll);
        }
        // The inverse listeners and click callback are fixed fields, so they are attached only on
        // a full rebind. The null arguments mean only the change listener is installed on each
        // input.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.mboundView11.setOnClickListener(clickCallback);
            TextViewBindingAdapter.setTextWatcher(this.userNameEditText, null, null, null, userNameTextListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, null, null, null, passwordTextListener);
            // Every selection change on the spinner calls mspinnerListener, which stores the
            // position.
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.syncFrequencySpinner, null, null, mspinnerListener);
            TextViewBindingAdapter.setTextWatcher(this.urlEditText, null, null, null, urlTextListener);
            TextViewBindingAdapter.setTextWatcher(this.internalUrlEditText, null, null, null, internalUrlTextListener);
            TextViewBindingAdapter.setTextWatcher(this.wifiSsidEditText, null, null, null, wifiSsidTextListener);
        }
        if ((dirtyFlags & 0x4005L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView12, viewModelErrorMessageText);


            // Visibility follows the same positive-code test as the text.
            ViewExtensionsKt.setVisibleOrGone(this.mboundView12, viewModelErrorMessageInt0);
        }
        if ((dirtyFlags & 0x4026L) != 0) {

            ViewExtensionsKt.setErrorRes(this.mboundView3, viewModelFormStateUserNameError);
        }
        if ((dirtyFlags & 0x4086L) != 0) {

            ViewExtensionsKt.setErrorRes(this.mboundView5, viewModelFormStatePasswordError);
        }
        if ((dirtyFlags & 0x4806L) != 0) {

            ViewExtensionsKt.setErrorRes(this.mboundView9, viewModelFormStateInternalUrlError);
        }
        if ((dirtyFlags & 0x4046L) != 0) {

            TextViewBindingAdapter.setText(this.userNameEditText, viewModelFormStateUserName);
        }
        if ((dirtyFlags & 0x4004L) != 0) {

            // The internal URL field gets the view model's required-field listener, and the Wi-Fi
            // SSID field gets its empty-field listener.
            ViewExtensionsKt.bindFocusChangeListener(this.userNameEditText, viewModelUserNameFocusOnFocusChangeListener);
            ViewExtensionsKt.bindFocusChangeListener(this.passwordEditText, viewModelPasswordFocusOnFocusChangeListener);
            ViewExtensionsKt.bindFocusChangeListener(this.urlEditText, viewModelUrlFocusOnFocusChangeListener);
            ViewExtensionsKt.bindFocusChangeListener(this.internalUrlEditText, viewModelInternalUrlFocusOnFocusChangeListener);
            ViewExtensionsKt.bindFocusChangeListener(this.wifiSsidEditText, viewModelWifiSsidFocusOnFocusChangeListener);
        }
        if ((dirtyFlags & 0x4106L) != 0) {

            TextViewBindingAdapter.setText(this.passwordEditText, viewModelFormStatePassword);
        }
        if ((dirtyFlags & 0x4206L) != 0) {

            // Restores the spinner from the stored index; see mspinnerListener.
            AdapterViewBindingAdapter.setSelectedItemPosition(this.syncFrequencySpinner, viewModelFormStateSyncFrequency);
        }
        if ((dirtyFlags & 0x4016L) != 0) {

            TextViewBindingAdapter.setText(this.urlEditText, viewModelFormStateUrl);
        }
        if ((dirtyFlags & 0x5006L) != 0) {

            TextViewBindingAdapter.setText(this.internalUrlEditText, viewModelFormStateInternalUrl);
        }
        if ((dirtyFlags & 0x4406L) != 0) {

            TextViewBindingAdapter.setText(this.wifiSsidEditText, viewModelFormStateWifiSsid);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        AirsonicLoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Reads mViewModel once so the check and the call use the same object.
        viewModelJavaLangObjectNull = (viewModel) != null;
        if (viewModelJavaLangObjectNull) {



            // Every click routed through clickCallback starts a login. The source id and view are
            // ignored, and nothing happens while no view model is set.
            viewModel.login();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
