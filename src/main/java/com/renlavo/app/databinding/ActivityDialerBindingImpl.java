/*
 * Maps the dialer screen's views into the fields of ActivityDialerBinding. The static table gives
 * each view id a slot, mapBindings fills a 44-slot array from the inflated tree, and the private
 * constructor casts each slot to its view type and passes them to the superclass. The binding has
 * no variables or watched fields, so the flag word only tracks whether a rebind is pending.
 * invalidateAll sets it and requests a rebind, and executeBindings clears it without touching any
 * view.
 */
package com.renlavo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavo.app.R;

/**
 * Binding used for the default variant of the dialer layout (layout/activity_dialer).
 */
public class ActivityDialerBindingImpl extends ActivityDialerBinding {

    /**
     * Null, so mapBindings is told of no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id gets a fixed slot in the array that mapBindings fills; slot 0 belongs to
        // the root, so the ids use slots 1 to 43.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.singleCallInfoLayout, 1);
        sViewsWithIds.put(R.id.mainNameTextView, 2);
        sViewsWithIds.put(R.id.mainTimeTextView, 3);
        sViewsWithIds.put(R.id.multiplyCallInfoLayout, 4);
        sViewsWithIds.put(R.id.confCallTextView, 5);
        sViewsWithIds.put(R.id.call1NameTextView, 6);
        sViewsWithIds.put(R.id.call1TimeTextView, 7);
        sViewsWithIds.put(R.id.call2NameTextView, 8);
        sViewsWithIds.put(R.id.call2TimeTextView, 9);
        sViewsWithIds.put(R.id.mergedCallTimeTextView, 10);
        sViewsWithIds.put(R.id.callControlLayout, 11);
        sViewsWithIds.put(R.id.callSubControlMainLayout, 12);
        sViewsWithIds.put(R.id.speakerButton, 13);
        sViewsWithIds.put(R.id.rv_speaker, 14);
        sViewsWithIds.put(R.id.speakerText, 15);
        sViewsWithIds.put(R.id.muteButton, 16);
        sViewsWithIds.put(R.id.rv_mute, 17);
        sViewsWithIds.put(R.id.muteText, 18);
        sViewsWithIds.put(R.id.addCallButton, 19);
        sViewsWithIds.put(R.id.addCallText, 20);
        sViewsWithIds.put(R.id.swapCallButton, 21);
        sViewsWithIds.put(R.id.swapCallText, 22);
        sViewsWithIds.put(R.id.keyboardButton, 23);
        sViewsWithIds.put(R.id.mergeCallButton, 24);
        sViewsWithIds.put(R.id.splitCallButton, 25);
        sViewsWithIds.put(R.id.splitCallText, 26);
        sViewsWithIds.put(R.id.callSubControlPadLayout, 27);
        sViewsWithIds.put(R.id.pad1Button, 28);
        sViewsWithIds.put(R.id.pad2Button, 29);
        sViewsWithIds.put(R.id.pad3Button, 30);
        sViewsWithIds.put(R.id.pad4Button, 31);
        sViewsWithIds.put(R.id.pad5Button, 32);
        sViewsWithIds.put(R.id.pad6Button, 33);
        sViewsWithIds.put(R.id.pad7Button, 34);
        sViewsWithIds.put(R.id.pad8Button, 35);
        sViewsWithIds.put(R.id.pad9Button, 36);
        sViewsWithIds.put(R.id.padAsteriskButton, 37);
        sViewsWithIds.put(R.id.pad0Button, 38);
        sViewsWithIds.put(R.id.padNumButton, 39);
        sViewsWithIds.put(R.id.answerCallButton, 40);
        sViewsWithIds.put(R.id.rejectCallButton, 41);
        sViewsWithIds.put(R.id.endCallButton, 42);
        sViewsWithIds.put(R.id.padCloseButton, 43);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // flag bits
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * 44 is the array size: the root's slot 0 plus the 43 id slots in the table above.
     */
    public ActivityDialerBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private ActivityDialerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in alphabetical order of their ids, not in slot order, so each
        // index must be looked up in the table. For example, rv_mute is slot 17 and rv_speaker
        // slot 14, so bindings[17] comes before bindings[14]. A cast that does not match the view
        // in the layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageButton) bindings[40]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[42]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageButton) bindings[41]
            , (com.renlavo.app.dialer.RevealView) bindings[17]
            , (com.renlavo.app.dialer.RevealView) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            );
        // Slot 0 is the root view itself, a LinearLayout; its tag is cleared, and setRootTag then
        // stores this binding on root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a first binding pass, which here only clears the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since neither setVariable nor onFieldChange ever sets
                // another bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as accepted without storing anything; the binding holds no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views; clearing the flags ends the pending state
            // that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
}
