/*
 * Gives typed access to the four views of the activity_main layout: two buttons, a status text and
 * a number field. The static inflate overloads create a new view tree from R.layout.activity_main,
 * and bind attaches a binding to a tree that is already inflated. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones that take
 * one. Those then call ViewDataBinding.inflateInternal or bind.
 */
package com.renlavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavo.app.R;

/**
 * Binding for the activity_main layout (PhoneDemoActivity); every field is a view found in the
 * inflated tree.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button changeDefaultPhoneAppButton;

  @NonNull
  public final TextView isDefaultPhoneAppStatusTextView;

  @NonNull
  public final Button makeACallButton;

  @NonNull
  public final EditText outgoingNumberEditText;

  /**
   * The subclass finds the views and passes them in. _localFieldCount goes to ViewDataBinding as
   * the number of observed fields.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button changeDefaultPhoneAppButton, TextView isDefaultPhoneAppStatusTextView,
      Button makeACallButton, EditText outgoingNumberEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeDefaultPhoneAppButton = changeDefaultPhoneAppButton;
    this.isDefaultPhoneAppStatusTextView = isDefaultPhoneAppStatusTextView;
    this.makeACallButton = makeACallButton;
    this.outgoingNumberEditText = outgoingNumberEditText;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the inflated tree unattached and without parent
    // layout parameters.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_main. The layout id tells bind
    // which binding class to build.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
