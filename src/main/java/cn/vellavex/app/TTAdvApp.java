/*
 * Base Application that watches the app move between foreground and background and, on return,
 * decides whether to open an active-advert page. A counter of started but not yet stopped
 * activities triggers onLeaveApp when it reaches zero. onLeaveApp records the leave time and
 * lazily loads the advert model. The next activity start then runs onBack2App, which checks
 * elapsed time, the filters, the model and the top activity before firing an intent. Subclasses
 * supply the setup hooks that onCreate calls in a fixed order. Helpers create, reuse and remove a
 * tagged full-screen FrameLayout used as the advert container.
 */
package cn.vellavex.app;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.R;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.Lg;

import java.util.ArrayList;
import java.util.List;

public abstract class TTAdvApp extends Application {

  private static final String TAG = "TTAdvApp";

  /**
   * Application context returned by getContext(); it is null until onCreate has run.
   */
  private static Context instance = null;

  /**
   * Set true by onLeaveApp and back to false at the start of onBack2App; static so other code can
   * read the state.
   */
  public static boolean isRunInBackground = false;

  /**
   * Number of started activities not yet stopped; zero means no activity of this app is visible.
   */
  private int appCount;

  /**
   * Simple class name, matched ignoring case, of the only activity over which the advert may be
   * shown.
   */
  private static final String UniMPTopActivity = "DCUniMPTopActivity0";

  /**
   * Tag object marking the advert container; lookups compare it by reference, so the tag must be
   * this same string instance.
   */
  protected static String WINDOW_ACTIVE_AD = "window_active_ad";

  /**
   * Wall-clock milliseconds of the last move to background, or of the last return that allowed an
   * ad.
   */
  private long startTimeCount = 0;
  private long endTimeCount = 0;


  protected boolean shouldShowAd = false;


  /**
   * Class names for which the advert is suppressed; filterAcitivity matches them by substring.
   */
  protected List<String> mClsName = new ArrayList<>();

  /**
   * Advert data loaded lazily in onLeaveApp; while it is null no advert is shown.
   */
  protected AdvertModel mActvieModel;

  protected abstract void preInitUmengSdk();

  protected abstract void initDatabaseAndOtherPlugin();

  protected abstract void initUniEngine();

  public abstract void initAdSDk();

  public abstract void initFilterActivity();

  protected abstract boolean checkNotShowAdvert();


  public static Context getContext() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Lg.d("testOrder","TTAdvApp----onCreate()");
    instance = getApplicationContext();

    // Hooks run in this order: engine, ad SDK, filter list, lifecycle listener, database and
    // plugins, then analytics pre-init.
    initUniEngine();

    initAdSDk();

    initFilterActivity();

    registerLifeCycleListener();

    initDatabaseAndOtherPlugin();

    preInitUmengSdk();
  }

  private void registerLifeCycleListener() {
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

      }

      @Override
      public void onActivityStarted(Activity activity) {
        // Counting on start and stop means switching between two activities never reaches zero,
        // because the new activity starts before the old one stops.
        appCount++;
        Lg.d(TAG, "xxxxx,onActivityStarted " + appCount + "---" + activity );
        // Only the first start after onLeaveApp is treated as a return to the app.
        if (isRunInBackground) {
          onBack2App(activity);
        }

      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {
        appCount--;
        Lg.d(TAG, "xxxxx,onActivityStopped ," + appCount + "---" + activity);
        // Zero after a stop means the last visible activity is gone, so the app is treated as
        // backgrounded.
        if (appCount == 0) {
          onLeaveApp(activity);
        }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }
    });
  }



  /**
   * activity从后台切换到前台显示广告
   */
  protected void onBack2App(Activity activity) {
    isRunInBackground = false;
    //判断在后台停留的时间是否超过限定时间
    endTimeCount = System.currentTimeMillis();
    Lg.d(TAG, "xxxxx,back to forground, endTimeCount =" + endTimeCount + " ; activity" + activity);
    // Example: leaving at 10000 ms and returning at 70000 ms gives 60000 ms, which flags the ad
    // only if it exceeds TTConfig.mAppActiveAdvTime.
    long timeTemp = endTimeCount - startTimeCount;
    Lg.d(TAG, "xxxxx,back to forground, endTimeCount-startTimeCount =" + timeTemp);
    if (timeTemp > TTConfig.mAppActiveAdvTime) {
      shouldShowAd = true;
      startTimeCount = endTimeCount;
      Lg.d(TAG, "xxxxx,back to forground," + "timetemp is  enough to show ad" + activity);
    }

    // 过滤指定activity
    if (filterAcitivity(activity)) {
      shouldShowAd = false;
    }

    //过滤掉不用显示广告的情况
    if (checkNotShowAdvert()) {
      shouldShowAd = false;
    }

    //没有广告数据时不显示
    if (mActvieModel == null) {
      shouldShowAd = false;
    }

    Lg.d(TAG, "xxxxx,back to forground ,onBack2App() -> shouldShowAd = " + shouldShowAd);

    boolean isUniMainProcess = isUniMainProcess(activity);

    Lg.e(TAG,"CurrentProcess -----onBack2App() -> shouldShowAd = " +
        ""+shouldShowAd + " , uniMainProcess = " + isUniMainProcess);

    //只在UniMain进程下显示广告
    shouldShowAd = shouldShowAd && isUniMainProcess;


    // The flag is not reset when too little time has passed, so clearing it here keeps a stale
    // true from carrying into the next return.
    if (shouldShowAd) {
      skipToActiveAdvertPage(activity);
      shouldShowAd = false;
    }

  }

  /**
   * True only when the returning activity's simple class name equals UniMPTopActivity, ignoring
   * case.
   */
  private boolean isUniMainProcess(Activity activity) {
    String activityName = activity.getClass().getSimpleName();
    Log.d(TAG,"isUniMainProcess() activity name :" + activityName);
    return UniMPTopActivity.equalsIgnoreCase(activityName);
  }


  protected void skipToActiveAdvertPage(Activity activity) {
    Lg.d(TAG, "TTAdvApp---- skipToActiveAdvertPage (), model : " + mActvieModel);
    // Implicit intent by action only; if no activity handles it, the exception is caught and
    // logged so the return flow continues.
    Intent intent = new Intent(TTConfig.ACTIVE_ADVERT_PAGE_JUMP_ACTION);
    Lg.d(TAG,"---- skipToActiveAdvertPage(),action :" + TTConfig.ACTIVE_ADVERT_PAGE_JUMP_ACTION);
    try {
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      Log.e(TAG,"---- skipToActiveAdvertPage(), error :" + e.getMessage());
    }
  }

  /**
   * 加载并显示激活广告。
   */
  protected void shouldShowActiveAdvert(Activity activity) {
    Lg.d(TAG, "TTAdvApp---- shouldShowActiveAdvert (), model : " + mActvieModel);
    // Only a FragmentActivity is passed to the loader; any other activity just logs and loads
    // nothing.
    if(activity instanceof FragmentActivity){
      Lg.e(TAG, "activity instanceof AppCompatActivity");
      AdLoadHelper.get().loadAdv(mActvieModel, (FragmentActivity) activity,
          null, null);
    }else{
      Lg.e(TAG, "shouldShowActiveAdvert active AdvBean is null or activity is finished");
    }
  }

  /**
   * app从前台切换到后台
   */
  protected void onLeaveApp(Activity activity) {

    // Recorded before isRunInBackground is set, so onBack2App measures from this leave time.
    startTimeCount = System.currentTimeMillis();
    Lg.d("xxxxx,got to background", "startTimeCount =" + startTimeCount + " ; activity" + activity);
    isRunInBackground = true;
    // 获取activve广告信息
    if (mActvieModel == null) {
      mActvieModel = DbHelper.searchFirstAdvertByType("activemulti");
    }

    if (activity.isFinishing() || activity.isDestroyed()) {
      Lg.d("xxxxx,activity is destoryed or isFinishing ", ""+ activity);
    }
  }

  /**
   * 过滤activity
   */
  protected boolean filterAcitivity(Activity activity) {
    // A null or empty list, a null activity, or one that is finishing or destroyed never counts as
    // filtered.
    if (mClsName == null || mClsName.size() == 0 || activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return false;
    }


    for (String clsName : mClsName) {
      // The short name keeps a leading dot when the class is in the component's package; for
      // example, the entry com.x.MainActivity contains .MainActivity and matches.
      String activityName = activity.getComponentName().getShortClassName();
      Lg.d("xxxxx,got to forground,", "filterAcitivity() , shortClassName =" + activityName);
      if (clsName.contains(activityName)) {
        return true;
      }
    }
    return false;
  }


  /**
   * 获取激活广告的容器视图
   */
  protected FrameLayout getActiveContainerView( Activity activity ) {
    // Falls back to the window decor view when no content view is found.
    ViewGroup contentParent = activity.findViewById( android.R.id.content );
    if (contentParent == null) {
      contentParent = ( FrameLayout ) activity.getWindow().getDecorView();
    }
    FrameLayout activeContainer = null;
    if (contentParent != null) {
      for (int i = 0; i < contentParent.getChildCount(); i++) {
        View childAt = contentParent.getChildAt( i );
        if (childAt.getTag() == WINDOW_ACTIVE_AD) {
          activeContainer = ( FrameLayout ) childAt;
          break;
        }
      }
    }
    // A new container is inflated, tagged, added at full size and raised above the existing
    // content.
    if (activeContainer == null) {
      activeContainer = ( FrameLayout ) LayoutInflater.from( activity )
          .inflate( R.layout.tt_active_ad_container, null );
      activeContainer.setTag( WINDOW_ACTIVE_AD );
      contentParent.addView( activeContainer,
          new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT ) );
      activeContainer.bringToFront();
      // 防止事件穿透
      activeContainer.setClickable( true );
    } else {
      // An existing container is reused after its previous advert views are cleared.
      activeContainer.removeAllViews();
    }

    return activeContainer;
  }

  /**
   * Empties and hides the given container, then detaches tagged containers from the content view
   * so that getActiveContainerView inflates a fresh one next time.
   */
  protected void hide( Activity activity,  FrameLayout mActiveAdContainer) {
    if (mActiveAdContainer != null && mActiveAdContainer.getVisibility() == View.VISIBLE) {
      mActiveAdContainer.removeAllViews();
      mActiveAdContainer.setVisibility( View.GONE );
    }
    ViewGroup contentParent = activity.findViewById( android.R.id.content );
    if (contentParent == null) {
      contentParent = ( ViewGroup ) activity.getWindow().getDecorView();
    }
    if (contentParent != null) {
      for (int i = 0; i < contentParent.getChildCount(); i++) {
        View childAt = contentParent.getChildAt( i );
        if (childAt.getTag() == WINDOW_ACTIVE_AD) {
          contentParent.removeView( childAt );
        }
      }
    }
  }

}
