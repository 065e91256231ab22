/*
 * Hosts the React Native app and passes native state to it at startup and on later intents. When
 * the delegate is created, it puts two things into the launch props before the React app loads:
 * whether the intent action was ACTION_SYSTEM_DIAL, and one bundle for each call DialerManager
 * reports. A later intent either fires a system-dial event through AllInOneModule or stores its
 * redirect and ref-id extras in DataUtils. Either way the intent is also checked for a Firebase
 * dynamic link, whose URL is sent to JavaScript. Events reach JavaScript only while a React
 * context exists.
 */
package com.renlavo.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.Call;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactContext;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.renlavo.app.dialer.CallUtilsKt;
import com.renlavo.app.dialer.DialerManager;
import com.renlavo.app.extension.ContextExtensionKt;
import com.renlavo.app.models.NotificationExtra;
import com.renlavo.app.nativemodules.AllInOneModule;
import com.renlavo.app.utils.DataNotificationKey;
import com.renlavo.app.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ReactActivity {

  /**
   * Intent action used when the activity is opened by the system as the default dialer.
   */
  public static final String ACTION_SYSTEM_DIAL = "ACTION_SYSTEM_DIAL";

  private static final String TAG = "MainActivity";

  private FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "renlavo";
  }

  /**
   * Returns the {@link ReactActivityDelegate} that supplies the initial launch options.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // Passes the same component name so the custom delegate can supply launch props.
    return new ActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The saved instance state is deliberately not restored.
    super.onCreate(null);

    // Obtain the FirebaseAnalytics instance.
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
  }

  /**
   * Builds the launch props in onCreate and reacts to new intents. mInitialProps is what
   * getLaunchOptions hands back.
   */
  private static class ActivityDelegate extends ReactActivityDelegate {
    private final ReactActivity mActivity;
    /**
     * Stays null until onCreate runs, so getLaunchOptions returns null if it is asked earlier.
     */
    private Bundle mInitialProps = null;

    public ActivityDelegate(ReactActivity activity, String mainComponentName) {
      super(activity, mainComponentName);
      this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      // A fresh bundle on each create, so props from an earlier create are not carried over.
      mInitialProps = new Bundle();

      // check launched by "ACTION_SYSTEM_DIAL"
      boolean isLaunchedBySystemDial = false;

      String intentAction = mActivity.getIntent().getAction();
      // An intent with no action counts as not launched by the system dialer.
      if (intentAction != null && intentAction.equals(ACTION_SYSTEM_DIAL)) {
        isLaunchedBySystemDial = true;
      }

      mInitialProps.putBoolean("isLaunchedBySystemDial", isLaunchedBySystemDial);

      // get current phone states
      List<Call> currentCalls = DialerManager.getShared().getCurrentCalls();

      // One bundle per current call, in the order DialerManager returns them. With no calls an
      // empty list is still passed.
      ArrayList<Bundle> phoneStateBundleList = new ArrayList<>();

      for (Call currentCall : currentCalls) {
        Bundle phoneStateBundle = CallUtilsKt.toBundle(CallUtilsKt.toPhoneStateModel(currentCall));
        phoneStateBundleList.add(phoneStateBundle);
      }

      mInitialProps.putParcelableArrayList("currentPhoneStates", phoneStateBundleList);

      // Props must be filled before this call, because the base delegate starts the React app here
      // and reads getLaunchOptions at that point.
      super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onNewIntent(Intent intent) {
      String action = intent.getAction();
      // System-dial intents only raise an event; their extras are not read as notification data.
      if (action != null && action.equals(ACTION_SYSTEM_DIAL)) {
        ReactContext currentContext =
            this.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // If React has not started yet, the event is dropped, not queued.
        if (currentContext != null) {
          currentContext.getNativeModule(AllInOneModule.class).sendSystemDialEvent();
        }
      } else {
        Bundle data = intent.getExtras();
        if (data != null) {
          Log.d(TAG, "extras" + data);

          // Bundle.getString with a default returns "" when a key is absent, so the redirect and
          // ref id are never null.
          String redirectDestination =
              data.getString(DataNotificationKey.REDIRECT_DESTINATION.getValue(), "");
          String refId = data.getString(DataNotificationKey.REF_ID.getValue(), "");
          ContextExtensionKt.printLog(
              "redirectDestination: " + redirectDestination + ", refId: " + refId + ", ");
          // Only the redirect destination and ref id are filled; the first four fields are empty
          // strings.
          NotificationExtra notificationExtra =
              new NotificationExtra("", "", "", "", redirectDestination, refId);
          // Stored in DataUtils rather than sent to JavaScript from here.
          DataUtils.INSTANCE.setNotificationExtra(notificationExtra);
        }
      }

      // Runs for every new intent, including system-dial ones. The lookup is asynchronous, so its
      // listeners run later, when it completes, and are tied to the activity.
      FirebaseDynamicLinks.getInstance()
          .getDynamicLink(intent)
          .addOnSuccessListener(
              mActivity,
              (pendingDynamicLinkData) -> {
                // Get deep link from result (may be null if no link is found)
                if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null) {
                  Uri deepLink = pendingDynamicLinkData.getLink();
                  Log.d(TAG, "getDynamicLink:onSuccess" + deepLink.toString());

                  // The context is fetched again at callback time because it may have appeared or
                  // changed since the intent arrived.
                  ReactContext currentContext =
                      this.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                  if (currentContext != null) {
                    currentContext
                        .getNativeModule(AllInOneModule.class)
                        .sendDynamicLinkEvent(deepLink.toString());
                  }
                }
              })
          .addOnFailureListener(mActivity, e -> Log.w(TAG, "getDynamicLink:onFailure", e));

      // The base delegate still handles the intent after these side effects.
      return super.onNewIntent(intent);
    }

    /**
     * Returns the props built in onCreate.
     */
    @Override
    protected Bundle getLaunchOptions() {
      return mInitialProps;
    }
  }
}
