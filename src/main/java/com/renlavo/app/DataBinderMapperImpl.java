/*
 * Maps inflated layout roots to their binding classes for four layouts. A layout resource id first
 * goes through INTERNAL_LAYOUT_ID_LOOKUP to a small private number. The root view's string tag
 * then picks the concrete binding, which lets the two activity_dialer variants share one resource
 * id. getLayoutId goes the other way, from tag to resource id, and convertBrIdToString names
 * binding ids. The two inner holder classes load only on first use, so their tables are built
 * lazily.
 */
package com.renlavo.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renlavo.app.databinding.ActivityDialerBindingH720dpImpl;
import com.renlavo.app.databinding.ActivityDialerBindingImpl;
import com.renlavo.app.databinding.ActivityLocationDemoBindingImpl;
import com.renlavo.app.databinding.ActivityMainBindingImpl;
import com.renlavo.app.databinding.ActivityMapsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unknown layouts and ids give 0 or null here instead of throwing. The exception is a known layout
 * whose root has a missing or unexpected tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYDIALER = 1;

  private static final int LAYOUT_ACTIVITYLOCATIONDEMO = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYMAPS = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialer, LAYOUT_ACTIVITYDIALER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_location_demo, LAYOUT_ACTIVITYLOCATIONDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_maps, LAYOUT_ACTIVITYMAPS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a variant, so this throws rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDIALER: {
          // Example: a dialer root tagged "layout-h720dp/activity_dialer_0" gets the H720dp
          // binding, and one tagged "layout/activity_dialer_0" gets the default binding. Any other
          // tag throws below.
          if ("layout-h720dp/activity_dialer_0".equals(tag)) {
            return new ActivityDialerBindingH720dpImpl(component, view);
          }
          if ("layout/activity_dialer_0".equals(tag)) {
            return new ActivityDialerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATIONDEMO: {
          if ("layout/activity_location_demo_0".equals(tag)) {
            return new ActivityLocationDemoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_location_demo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAPS: {
          if ("layout/activity_maps_0".equals(tag)) {
            return new ActivityMapsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_maps is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every known id
    // either returns or throws in the switch.
    return null;
  }

  /**
   * Multi-root form: it checks only the first view's tag and then returns null for every layout. A
   * null or empty array also gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both dialer tags map to the same activity_dialer id. An unknown tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The data-binding library's base-adapters mapper is the single dependency listed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is filled when a lookup first touches the class.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the tag strings found on inflated roots, one per layout variant, so four layouts give
   * five entries.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout-h720dp/activity_dialer_0", com.renlavo.app.R.layout.activity_dialer);
      sKeys.put("layout/activity_dialer_0", com.renlavo.app.R.layout.activity_dialer);
      sKeys.put("layout/activity_location_demo_0", com.renlavo.app.R.layout.activity_location_demo);
      sKeys.put("layout/activity_main_0", com.renlavo.app.R.layout.activity_main);
      sKeys.put("layout/activity_maps_0", com.renlavo.app.R.layout.activity_maps);
    }
  }
}
