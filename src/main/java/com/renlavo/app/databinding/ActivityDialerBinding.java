/*
 * Declares typed references to the 43 id-bearing views of the activity_dialer layout, plus the
 * static entry points that produce them. Subclasses receive every view through the constructor and
 * store it in a final field, so a binding's view references never change after construction. The
 * inflate overloads inflate R.layout.activity_dialer through ViewDataBinding.inflateInternal. The
 * bind overloads wrap an already inflated view through the data-binding mapper, which picks the
 * concrete subclass from the root view's tag.
 */
package com.renlavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavo.app.R;
import com.renlavo.app.dialer.RevealView;

/**
 * Abstract, so the mapper creates either ActivityDialerBindingImpl or
 * ActivityDialerBindingH720dpImpl depending on the layout variant.
 */
public abstract class ActivityDialerBinding extends ViewDataBinding {
  /**
   * Each field is assigned once in the constructor from the view handed in by a subclass.
   */
  @NonNull
  public final LinearLayout addCallButton;

  @NonNull
  public final TextView addCallText;

  @NonNull
  public final ImageButton answerCallButton;

  @NonNull
  public final TextView call1NameTextView;

  @NonNull
  public final TextView call1TimeTextView;

  @NonNull
  public final TextView call2NameTextView;

  @NonNull
  public final TextView call2TimeTextView;

  @NonNull
  public final RelativeLayout callControlLayout;

  @NonNull
  public final RelativeLayout callSubControlMainLayout;

  @NonNull
  public final LinearLayout callSubControlPadLayout;

  @NonNull
  public final TextView confCallTextView;

  @NonNull
  public final ImageButton endCallButton;

  @NonNull
  public final LinearLayout keyboardButton;

  @NonNull
  public final TextView mainNameTextView;

  @NonNull
  public final TextView mainTimeTextView;

  @NonNull
  public final LinearLayout mergeCallButton;

  @NonNull
  public final TextView mergedCallTimeTextView;

  @NonNull
  public final LinearLayout multiplyCallInfoLayout;

  @NonNull
  public final LinearLayout muteButton;

  @NonNull
  public final TextView muteText;

  /**
   * Digit keys are held as TextViews, not buttons, so code changing them must treat them as
   * TextView.
   */
  @NonNull
  public final TextView pad0Button;

  @NonNull
  public final TextView pad1Button;

  @NonNull
  public final TextView pad2Button;

  @NonNull
  public final TextView pad3Button;

  @NonNull
  public final TextView pad4Button;

  @NonNull
  public final TextView pad5Button;

  @NonNull
  public final TextView pad6Button;

  @NonNull
  public final TextView pad7Button;

  @NonNull
  public final TextView pad8Button;

  @NonNull
  public final TextView pad9Button;

  @NonNull
  public final TextView padAsteriskButton;

  @NonNull
  public final TextView padCloseButton;

  @NonNull
  public final TextView padNumButton;

  @NonNull
  public final ImageButton rejectCallButton;

  /**
   * rvMute and rvSpeaker have the app's RevealView type. The view declared for these ids must be
   * that class, or the subclass cast throws a ClassCastException.
   */
  @NonNull
  public final RevealView rvMute;

  @NonNull
  public final RevealView rvSpeaker;

  @NonNull
  public final LinearLayout singleCallInfoLayout;

  @NonNull
  public final LinearLayout speakerButton;

  @NonNull
  public final TextView speakerText;

  @NonNull
  public final LinearLayout splitCallButton;

  @NonNull
  public final TextView splitCallText;

  @NonNull
  public final LinearLayout swapCallButton;

  @NonNull
  public final TextView swapCallText;

  /**
   * Parameters follow the field order, which is alphabetical by id. Subclasses must pass views in
   * exactly this order, because many neighbours share a type and a swap would still compile.
   * _localFieldCount is the number of observable fields the subclass watches; the H720dp variant
   * passes 0.
   */
  protected ActivityDialerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addCallButton, TextView addCallText, ImageButton answerCallButton,
      TextView call1NameTextView, TextView call1TimeTextView, TextView call2NameTextView,
      TextView call2TimeTextView, RelativeLayout callControlLayout,
      RelativeLayout callSubControlMainLayout, LinearLayout callSubControlPadLayout,
      TextView confCallTextView, ImageButton endCallButton, LinearLayout keyboardButton,
      TextView mainNameTextView, TextView mainTimeTextView, LinearLayout mergeCallButton,
      TextView mergedCallTimeTextView, LinearLayout multiplyCallInfoLayout,
      LinearLayout muteButton, TextView muteText, TextView pad0Button, TextView pad1Button,
      TextView pad2Button, TextView pad3Button, TextView pad4Button, TextView pad5Button,
      TextView pad6Button, TextView pad7Button, TextView pad8Button, TextView pad9Button,
      TextView padAsteriskButton, TextView padCloseButton, TextView padNumButton,
      ImageButton rejectCallButton, RevealView rvMute, RevealView rvSpeaker,
      LinearLayout singleCallInfoLayout, LinearLayout speakerButton, TextView speakerText,
      LinearLayout splitCallButton, TextView splitCallText, LinearLayout swapCallButton,
      TextView swapCallText) {
    // The base class records the component and root before any view field is filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.addCallButton = addCallButton;
    this.addCallText = addCallText;
    this.answerCallButton = answerCallButton;
    this.call1NameTextView = call1NameTextView;
    this.call1TimeTextView = call1TimeTextView;
    this.call2NameTextView = call2NameTextView;
    this.call2TimeTextView = call2TimeTextView;
    this.callControlLayout = callControlLayout;
    this.callSubControlMainLayout = callSubControlMainLayout;
    this.callSubControlPadLayout = callSubControlPadLayout;
    this.confCallTextView = confCallTextView;
    this.endCallButton = endCallButton;
    this.keyboardButton = keyboardButton;
    this.mainNameTextView = mainNameTextView;
    this.mainTimeTextView = mainTimeTextView;
    this.mergeCallButton = mergeCallButton;
    this.mergedCallTimeTextView = mergedCallTimeTextView;
    this.multiplyCallInfoLayout = multiplyCallInfoLayout;
    this.muteButton = muteButton;
    this.muteText = muteText;
    this.pad0Button = pad0Button;
    this.pad1Button = pad1Button;
    this.pad2Button = pad2Button;
    this.pad3Button = pad3Button;
    this.pad4Button = pad4Button;
    this.pad5Button = pad5Button;
    this.pad6Button = pad6Button;
    this.pad7Button = pad7Button;
    this.pad8Button = pad8Button;
    this.pad9Button = pad9Button;
    this.padAsteriskButton = padAsteriskButton;
    this.padCloseButton = padCloseButton;
    this.padNumButton = padNumButton;
    this.rejectCallButton = rejectCallButton;
    this.rvMute = rvMute;
    this.rvSpeaker = rvSpeaker;
    this.singleCallInfoLayout = singleCallInfoLayout;
    this.speakerButton = speakerButton;
    this.speakerText = speakerText;
    this.splitCallButton = splitCallButton;
    this.splitCallText = splitCallText;
    this.swapCallButton = swapCallButton;
    this.swapCallText = swapCallText;
  }

  /**
   * Convenience form that uses DataBindingUtil's default component.
   */
  @NonNull
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root. With attachToRoot
    // false, the parent is used only for layout params.
    return ViewDataBinding.<ActivityDialerBinding>inflateInternal(inflater, R.layout.activity_dialer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root gets no parent layout params.
    return ViewDataBinding.<ActivityDialerBinding>inflateInternal(inflater, R.layout.activity_dialer, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_dialer; the view's tag decides which subclass is
   * created.
   */
  public static ActivityDialerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDialerBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the activity_dialer id makes the mapper check the tag against the dialer variants. A
    // root tagged for another layout makes getDataBinder throw instead of returning a wrong type.
    return (ActivityDialerBinding)bind(component, view, R.layout.activity_dialer);
  }
}
