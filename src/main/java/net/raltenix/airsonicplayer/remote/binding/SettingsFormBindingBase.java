/*
 * Holds the login form's seven views and the current AirsonicLoginViewModel for a data-binding
 * subclass. The constructor hands the root view and the local field count to ViewDataBinding, then
 * keeps one reference per form view. setVariable is the one generic entry point. It passes a view
 * model on to the abstract setViewModel, and that setter is the only thing expected to fill
 * mViewModel.
 */
package net.raltenix.airsonicplayer.remote.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.raltenix.airsonicplayer.remote.BR;
import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginViewModel;

/** The views of activity_login that SettingsFormBinding binds, named by the form property each shows. */
public abstract class SettingsFormBindingBase extends ViewDataBinding {
  public final TextInputEditText userNameEditText;

  public final TextInputEditText passwordEditText;

  public final ImageButton clearButton;

  public final Spinner syncFrequencySpinner;

  public final TextInputEditText urlEditText;

  public final TextInputEditText internalUrlEditText;

  public final TextInputEditText wifiSsidEditText;

  /**
   * Stays null until a subclass's setViewModel assigns it, so getViewModel returns null before the
   * first binding.
   */
  protected AirsonicLoginViewModel mViewModel;

  protected SettingsFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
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

  public abstract void setViewModel(AirsonicLoginViewModel viewModel);

  public AirsonicLoginViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId != BR.viewModel) return false;
    setViewModel((AirsonicLoginViewModel) variable);
    return true;
  }
}
