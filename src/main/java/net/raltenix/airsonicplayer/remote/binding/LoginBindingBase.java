/*
 * Holds seven form views and an AirsonicLoginViewModel for a login-style layout, and stores each
 * view passed to the constructor as given. Filling the views and setting the view model are left
 * to a subclass through the constructor and the abstract setViewModel.
 */
package net.raltenix.airsonicplayer.remote.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginViewModel;

public abstract class LoginBindingBase extends ViewDataBinding {
  public final TextInputEditText nameInput;

  public final TextInputEditText emailInput;

  public final ImageButton clearButton;

  public final Spinner languageSpinner;

  public final TextInputEditText passwordInput;

  public final TextInputEditText urlInput;

  public final TextInputEditText usernameInput;

  /**
   * Assigned only by subclasses; this class declares no getter and no setVariable routing for it,
   * unlike EditUserBindingBase.
   */
  protected AirsonicLoginViewModel viewModel;

  protected LoginBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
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

  /**
   * A subclass decides how a new model reaches the views.
   */
  public abstract void setViewModel(AirsonicLoginViewModel viewModel);
}
