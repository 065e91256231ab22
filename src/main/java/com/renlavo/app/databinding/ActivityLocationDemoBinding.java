/*
 * Exposes the three views of the activity_location_demo layout as fields and offers the ways to
 * get such a binding. A caller can inflate a new tree, with or without a parent, or bind a view
 * already inflated. Every path ends in ViewDataBinding, which looks up the binding for the layout
 * id. The overloads without a component pass DataBindingUtil's default one.
 */
package com.renlavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavo.app.R;

/**
 * Binding for the activity_location_demo layout (LocationDemoActivity); every field is a view
 * found in the inflated tree.
 */
public abstract class ActivityLocationDemoBinding extends ViewDataBinding {
  @NonNull
  public final Button endServiceButton;

  @NonNull
  public final TextView locationSourceTextView;

  @NonNull
  public final Button startServiceButton;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * ActivityLocationDemoBindingImpl passes 0.
   */
  protected ActivityLocationDemoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button endServiceButton, TextView locationSourceTextView, Button startServiceButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endServiceButton = endServiceButton;
    this.locationSourceTextView = locationSourceTextView;
    this.startServiceButton = startServiceButton;
  }

  @NonNull
  public static ActivityLocationDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new tree is added to root and the binding for it is still
    // returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocationDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLocationDemoBinding>inflateInternal(inflater, R.layout.activity_location_demo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocationDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocationDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the root's XML layout params are not applied until the caller
    // adds the view to a container.
    return ViewDataBinding.<ActivityLocationDemoBinding>inflateInternal(inflater, R.layout.activity_location_demo, null, false, component);
  }

  /**
   * view must be the root of a tree inflated from activity_location_demo.
   */
  public static ActivityLocationDemoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLocationDemoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout maps to this binding class.
    return (ActivityLocationDemoBinding)bind(component, view, R.layout.activity_location_demo);
  }
}
