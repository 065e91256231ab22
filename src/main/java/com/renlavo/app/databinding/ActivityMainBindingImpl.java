/*
 * Holds the activity_main bindings. mapBindings walks the root view and fills a five-slot array,
 * placing each view by the slot that sViewsWithIds gives its id. The private constructor then
 * casts those slots into the superclass fields. The layout declares no variables and no observed
 * fields, so no values are bound. invalidateAll and executeBindings only set and clear the dirty
 * flag that hasPendingBindings reports.
 */
package com.renlavo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavo.app.R;

/**
 * Binding used for layout/activity_main.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so there is nothing for mapBindings to descend
        // into.
        sIncludes = null;
        // Slot 0 is the root; each view id gets its slot in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.isDefaultPhoneAppStatusTextView, 1);
        sViewsWithIds.put(R.id.changeDefaultPhoneAppButton, 2);
        sViewsWithIds.put(R.id.outgoingNumberEditText, 3);
        sViewsWithIds.put(R.id.makeACallButton, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // flag bits
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: slot 0 for the root plus the four ids mapped to 1 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order. Slot 2 is the
        // change-default button, 1 the status text, 4 the call button and 3 the number field.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later bind of the same view can find it.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With nothing bound, one bit is enough to mean "pending". The all-ones starting
                // value also counts as pending.
                mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set and the value is dropped, because the layout declares
        // no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is no value to write into any view, so this only clears the flag. After it,
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
