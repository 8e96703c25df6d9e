package net.raltenix.airsonicplayer.remote.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.raltenix.airsonicplayer.remote.BR;
import net.raltenix.airsonicplayer.remote.ui.AirsonicEditUserViewModel;

/**
 * Holds the edit-user views under these field names. EditUserBindingImpl decides which form
 * property each view shows, and that need not match the field name.
 */
public abstract class EditUserBindingBase extends ViewDataBinding {
  public final TextInputEditText nameInput;

  public final TextInputEditText emailInput;

  public final ImageButton clearButton;

  public final Spinner languageSpinner;

  public final TextInputEditText passwordInput;

  public final TextInputEditText urlInput;

  public final TextInputEditText usernameInput;

  protected AirsonicEditUserViewModel viewModel;

  /**
   * _localFieldCount is the number of observable slots tracked. Each view field is final and
   * assigned only here; viewModel starts null.
   */
  protected EditUserBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText nameInput, TextInputEditText emailInput, ImageButton clearButton,
      Spinner languageSpinner, TextInputEditText passwordInput, TextInputEditText urlInput,
      TextInputEditText usernameInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.clearButton = clearButton;
    this.languageSpinner = languageSpinner;
    this.passwordInput = passwordInput;
    this.urlInput = urlInput;
    this.usernameInput = usernameInput;
  }

  public abstract void setViewModel(AirsonicEditUserViewModel viewModel);

  public AirsonicEditUserViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId != BR.viewModel) return false;
    setViewModel((AirsonicEditUserViewModel) variable);
    return true;
  }
}
