/*
 * Application subclass that starts ad, crash-report and analytics SDKs and startup checks in every
 * process. Then, only in the process whose name equals the package name, it runs main-process
 * setup, installs a crash handler, fetches remote config and watches foreground and background
 * transitions. Remote config flows from fetch to activate, reads a hex string, gunzips it in
 * uncompress, parses it with Gson into adCfg, then starts MoPub with its key and pushes per-slot
 * limits into AdControll. instance, adCfg, the main handler and the executor are shared through
 * getters, and instance must be set in onCreate before anything calls getInstance.
 */
package mivabex.junkfileclean.fileclear;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import mivabex.junkfileclean.fileclear.activity.MainActivity;
import mivabex.junkfileclean.fileclear.service.VtPushCoreService;
import mivabex.junkfileclean.fileclear.service.VtPushService;

import com.lorvono.ForegroundWatcher;
import com.facebook.ads.AudienceNetworkAds;
import com.fast.clean.velocity.common.AdCfg;
import com.fast.clean.velocity.common.controll.AdControll;
import com.lorvono.GpuCheckTask;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.google.android.gms.ads.MobileAds;
import com.igexin.sdk.PushManager;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.lorvono.MainProcessInitializer;
import com.google.gson.Gson;
import com.lorvono.StartupCheck;
import com.lorvono.AppContextHolder;
import com.lorvono.BackgroundTasks;
import com.entry.launch.LaunchActivityRegistry;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.zip.GZIPInputStream;

public class APP extends Application {
  private static String TAG = APP.class.getSimpleName();

  /**
   * Replaces the process-wide default handler. After printing the trace, one crash is tolerated: a
   * message containing "Results have already been set" whose top frame lies in
   * com.google.android.gms.tagmanager. Any other throwable on the main thread kills the process
   * with exit code 10. Throwables on other threads are only printed, and the process keeps
   * running.
   */
  public static void installCrashHandler() {
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();

        // Called from onCreate after instance is set, so this compares against the thread id
        // recorded when the system constructed this application object.
        boolean isMainThread = getInstance().isMainThread(thread);
        String topRow = null;
        if (ex != null && ex.getStackTrace().length > 0) {
          topRow = ex.getStackTrace()[0].toString();
        }

        // the known tagmanager crash is ignored, any other crash on the main thread kills the process
        if (topRow != null && ex.getMessage() != null && ex.getMessage().contains("Results have already been set") && topRow.contains("com.google.android.gms.tagmanager")) {
        } else {
          if (isMainThread) {
            // System.exit is reached only if killProcess has not already ended the process.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
          }
        }

      }
    });
  }

  /**
   * The listener is registered before fetchConfig so that no callback is missed. A successful
   * fetch calls activateConfig, and its completion callback parses the ad config. A no-change or
   * failed fetch only logs and leaves adCfg as it was.
   */
  private void initRemoteConfig() {
    AdControll.shared().syncOrgCheck();

    PushManager.getInstance().initialize(APP.this, VtPushCoreService.class);
    PushManager.getInstance().registerPushIntentService(APP.this, VtPushService.class);

    final FlurryConfig flurryConfig = FlurryConfig.getInstance();
    flurryConfig.registerListener(new FlurryConfigListener() {
      @Override
      public void onFetchSuccess() {
        android.util.Log.d(TAG, "onFetchSuccess: ");
        flurryConfig.activateConfig();
      }

      @Override
      public void onFetchNoChange() {
        android.util.Log.d(TAG, "onFetchNoChange: ");
      }

      @Override
      public void onFetchError(boolean b) {
        android.util.Log.d(TAG, "onFetchError: ");
      }

      @Override
      public void onActivateComplete(boolean b) {
        android.util.Log.d(TAG, "onActivateComplete: ");
        //Get Ad cfg
        String cfgHex = flurryConfig.getString("velocityad", "");
        // An absent key yields "", which uncompress returns unchanged and Gson parses to null, so
        // the MoPub and limit updates below are skipped.
        String cfgContent = uncompress(cfgHex);
        android.util.Log.d(TAG, "onActivateComplete: cfgContent " + cfgContent);
        Gson gson = new Gson();
        // Overwrites the shared field read by getAdCfg; callers see null until an activation
        // parses a config.
        adCfg = gson.fromJson(cfgContent, AdCfg.class);
        if (adCfg != null) {
          // init mopub
          String key = adCfg.getKey();
          android.util.Log.d(TAG, "initAdSdk: adCfg!=null key=" + key);
          SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(key)
                  .withLogLevel(MoPubLog.LogLevel.DEBUG)
                  .build();
          MoPub.initializeSdk(APP.getInstance(), sdkConfiguration, createMopubInitListener());
          // update ad cfg
          if (adCfg.getAdCfgs() != null) {
            // Only the map's keys are used: every non-empty slot name gets the same top-level
            // shows, clicks and interDay limits.
            Set<String> keySet = adCfg.getAdCfgs().keySet();
            for (String item : keySet) {
              if (item != null && item.length() > 0) {
                AdControll.shared().updateAdCfg(item, adCfg.getShows(), adCfg.getClicks(), adCfg.getInterDay());
              }
            }
          }
        }
      }
    });
    flurryConfig.fetchConfig();
  }

  private SdkInitializationListener createMopubInitListener() {
    return new SdkInitializationListener() {
      @Override
      public void onInitializationFinished() {
        android.util.Log.d(TAG, "onInitializationFinished: mopub init finished");
      }
    };
  }

  private static APP instance;

  /**
   * Returns the object assigned in onCreate. If called before that, it builds a separate APP that
   * the system did not create, and onCreate later replaces it.
   */
  public static APP getInstance() {
    if (instance == null) {
      instance = new APP();
    }
    return instance;
  }

  private Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * 获取主线程Handler
   */
  public Handler getMainHandler() {
    return mainHandler;
  }

  private AdCfg adCfg;

  public AdCfg getAdCfg() {
    return adCfg;
  }

  /**
   * 解压缩
   *
   * @param inStr 解压缩内容（十六进制的gzip数据）
   * @return 解压后的字符串，失败时为空串
   */
  private String uncompress(final String inStr) {
    android.util.Log.d(TAG, "uncompress cfg");
    String result = "";
    if (inStr == null || inStr.length() == 0) {
      return result;
    }

    String hexString = inStr.replaceAll(" ", "");
    int len = hexString.length();
    if (len % 2 != 0) {
      return result;
    }
    byte[] hex_bytes = new byte[len / 2];
    for (int i = 0; i < hex_bytes.length; i++) {
      hex_bytes[i] = (byte) ((Character.digit(
              hexString.charAt(i * 2), 16) << 4) + Character.digit(
              hexString.charAt(i * 2 + 1), 16));
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayInputStream in = new ByteArrayInputStream(hex_bytes);
    try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
      byte[] buffer = new byte[1024];
      int n;
      while ((n = ungzip.read(buffer)) >= 0) {
        out.write(buffer, 0, n);
      }
      result = out.toString();
      out.close();
      in.close();
    } catch (Exception e) {
      android.util.Log.e(TAG, "uncompress err: " + e.getMessage());
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Captured by the field initializer, so this is the id of the thread that constructs the
   * application, which is the main thread when the system creates it.
   */
  private final long mainThreadId = Thread.currentThread().getId();

  public boolean isMainThread(Thread thread) {
    return thread != null && thread.getId() == mainThreadId;
  }

  /**
   * Five core threads, created when the application object is constructed and so in every process.
   */
  private ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(5);

  /**
   * 获取用于定时器执行的{@link ScheduledExecutorService}
   */
  public ScheduledExecutorService getScheduledExecutor() {
    return scheduledExecutor;
  }

  /**
   * instance is assigned first so that getInstance returns this object for everything that
   * follows. SDK setup, startup checks and launch registration run in every process. If
   * currentProcessName returns "" because no matching pid was found, the process is treated as a
   * secondary one and onCreate returns early.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

    initSdks();

    runStartupChecks();

    LaunchActivityRegistry.register(MainActivity.class);

    String processName = currentProcessName();
    String pkgName = this.getPackageName();
    if (!pkgName.equals(processName)) {
      android.util.Log.d(TAG, "onCreate: not main process");
      return;
    }

    MainProcessInitializer.init(instance);
    AppContextHolder.init(instance);

    installCrashHandler();

    initRemoteConfig();

    registerAppListener();
  }

  private void registerAppListener() {
    Log.d(TAG, "initAppListener");
    // The watcher is an activity lifecycle callback; each move to the background runs
    // BackgroundTasks with this application.
    registerActivityLifecycleCallbacks(new ForegroundWatcher() {
      @Override
      public void onAppForeground() {
        Log.d(TAG, "becomeForeground");
      }

      @Override
      public void onAppBackground() {
        BackgroundTasks.run(APP.getInstance());
        Log.d(TAG, "becomeBackground");
      }
    });
  }

  /**
   * 其他Sdk初始化
   */
  private void initSdks() {
    // Runs before the main-process check, so in every process. A failure in the crash-report setup
    // is logged and does not stop the Flurry agent from being built.
    MobileAds.initialize(this);
    AudienceNetworkAds.initialize(this);
    try {
      CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    } catch (Exception e) {
      e.printStackTrace();
      android.util.Log.e(TAG, "CrashReport init error : " + e.getMessage());
    }
    new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");
  }

  public void runStartupChecks() {
    android.util.Log.d(TAG, "startCheck");

    (new GpuCheckTask()).run();

    StartupCheck.run();
  }

  /**
   * 获取当前进程名
   */
  public String currentProcessName() {
    // Matches this pid against the running-process list and returns "" if the service, the list or
    // a matching entry is missing.
    int currentPID = android.os.Process.myPid();
    String pkgName = "";
    ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
    if (manager != null) {
      List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
      if (processes != null) {
        for (ActivityManager.RunningAppProcessInfo process : processes) {
          if (process.pid == currentPID) {
            pkgName = process.processName;
            break;
          }
        }
      }
    }
    return pkgName;
  }

}
