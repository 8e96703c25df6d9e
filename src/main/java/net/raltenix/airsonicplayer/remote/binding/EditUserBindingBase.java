/*
 * Holds the input views of the edit-user form and the current AirsonicEditUserViewModel, and
 * leaves the binding logic to a subclass. The constructor only stores the views it is handed; the
 * subclass supplies them from its layout mapping and implements setViewModel. setVariable routes
 * the framework's generic variable setter to that method.
 */
package net.raltenix.airsonicplayer.remote.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.raltenix.airsonicplayer.remote.BR;
import net.raltenix.airsonicplayer.remote.ui.AirsonicEditUserViewModel;

/**
 * The views of activity_edit_user that EditUserBindingImpl binds, named by the form property each
 * shows.
 */
public abstract class EditUserBindingBase extends ViewDataBinding {
  public final TextInputEditText userNameEditText;

  public final TextInputEditText passwordEditText;

  public final ImageButton clearButton;

  public final Spinner syncFrequencySpinner;

  public final TextInputEditText urlEditText;

  public final TextInputEditText internalUrlEditText;

  public final TextInputEditText wifiSsidEditText;

  /**
   * Written by the subclass's setViewModel and read by its listeners and executeBindings; it stays
   * null until a view model is set.
   */
  protected AirsonicEditUserViewModel viewModel;

  protected EditUserBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText userNameEditText, TextInputEditText passwordEditText, ImageButton clearButton,
      Spinner syncFrequencySpinner, TextInputEditText urlEditText, TextInputEditText internalUrlEditText,
      TextInputEditText wifiSsidEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userNameEditText = userNameEditText;
    this.passwordEditText = passwordEditText;
    this.clearButton = clearButton;
    this.syncFrequencySpinner = syncFrequencySpinner;
    this.urlEditText = urlEditText;
    this.internalUrlEditText = internalUrlEditText;
    this.wifiSsidEditText = wifiSsidEditText;
  }

  public abstract void setViewModel(AirsonicEditUserViewModel viewModel);

  public AirsonicEditUserViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other variable id returns false, so the caller knows the value was not taken. A value
    // that is not an AirsonicEditUserViewModel fails the cast with ClassCastException.
    if (variableId != BR.viewModel) return false;
    setViewModel((AirsonicEditUserViewModel) variable);
    return true;
  }
}
