/*
 * Runs the junk-clean screen. It first asks for write access to external storage; once that is
 * granted it binds JunkCleanService and shows the scan page. The service reports back through
 * junkListener, which swaps pages in the R.id.fm container: scan, then either a result list or
 * straight to cleaning when the launching intent's source_type is 2, then the completion page.
 * When the completion page asks for the result, an interstitial load decides between two routes:
 * ResultFullActivity, whose return leads to ResultActivity after half a second, or ResultActivity
 * directly. initToolbar must run before any page switch, because both page methods recolor the
 * toolbar.
 */
package mivabex.junkfileclean.fileclear.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import mivabex.junkfileclean.fileclear.R;
import mivabex.junkfileclean.fileclear.service.JunkCleanService;

import com.lorvono.PermissionResult;
import com.lorvono.PermissionRequester;
import com.lorvono.ResultCallback;
import com.lorvono.FragmentHostActivity;
import android.support.v4.app.FragmentTransaction;
import com.lorvono.ListenerFragment;
import com.lorvono.JunkScanFragment;
import com.lorvono.JunkResultFragment;
import com.lorvono.JunkCompleteFragment;
import com.lorvono.JunkCleaningFragment;
import com.lorvono.JunkCleanListener;
import com.lorvono.AdManager;
import com.lorvono.JunkItem;
import com.lorvono.SimpleAdListener;
import com.lorvono.AppPrefs;

import java.util.List;

public class JunkCleanActivity extends FragmentHostActivity {

    private static final String tag = JunkCleanActivity.class.getSimpleName();

    /**
     * Set once the binder arrives and cleared when the service disconnects; the listener callbacks
     * check it for null before handing items over.
     */
    private JunkCleanService cleanService;
    private boolean bound = false;
    /**
     * Only the scan page is ever stored here, so scan progress reaches it; switching to the
     * cleaning or completion page, or to the result list, does not update it.
     */
    private ListenerFragment currentFragment;
    private Toolbar toolbar;

    /**
     * Read from the source_type intent extra, defaulting to 0; only the value 2 changes behavior,
     * by skipping the result list after a scan.
     */
    private int sourceType;

    /**
     * Receives scan and clean events from the service, and page actions from the fragments, which
     * each get it through setCleanListener; together these calls drive the page sequence.
     */
    private JunkCleanListener junkListener = new JunkCleanListener() {
        @Override
        public void onCleanStarted(Context context) {
        }

        @Override
        public void onScanStarted(Context context) {
            Log.d(JunkCleanActivity.tag, "onScanStarted: ");
        }

        @Override
        public void onScanProgress(Context context, int progress, int max) {
            // Progress that arrives before the scan page exists is dropped.
            if (currentFragment != null) {
                currentFragment.setProgress(progress);
            }
        }

        @Override
        public void onScanCompleted(Context context, List<JunkItem> items) {
            // source type 2 starts cleaning right after the scan
            if (sourceType == 2) {
                switchFragment(3, junkListener);
                if (cleanService != null) {
                    cleanService.cleanApps(items);
                }
            }else {
                // For any other source type, a non-empty list goes to the result page for
                // selection, while an empty or null list jumps straight to the completion page.
                if(items != null && items.size() > 0) {
                    showResultList(items, junkListener);
                } else {
                    Log.d(tag, "scan apps is null");
                    switchFragment(4, junkListener);
                }
            }
        }

        @Override
        public void onStartCleanClick(List<JunkItem> items) {
            switchFragment(3, junkListener);
            if (cleanService != null && items != null) {
                cleanService.cleanApps(items);
            }
        }

        @Override
        public void onCleanCompleted(Context context, boolean success) {
            Log.d(tag, "onJunkCompleted");
            switchFragment(4, junkListener);
        }

        @Override
        public void onShowResult() {
            // Records the finished clean in AppPrefs before the ad load decides which result
            // screen opens.
            AppPrefs.setCleanDone(true);
            showJunkInterstitial();
        }

        @Override
        public void onCleanCanceled() {
        }

        @Override
        public void onScanCanceled() {

        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Set before the binder type check, so onDestroy unbinds even when the binder is not a
            // JunkCleanBinder.
            bound = true;
            if (service instanceof JunkCleanService.JunkCleanBinder) {
                Log.d(JunkCleanActivity.tag, "onServiceConnected:");
                cleanService = ((JunkCleanService.JunkCleanBinder) service).getService();
                // The listener is registered before startScan is called, so callbacks from the
                // scan have somewhere to go.
                cleanService.setListener(junkListener);
                cleanService.startScan();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            cleanService = null;
        }
    };

    /**
     * Main-thread handler used only for the delayed move to ResultActivity.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens ResultActivity tagged junk and finishes this screen, so back does not return to the
     * cleaning pages.
     */
    private void goToResult() {
        Intent intent = new Intent(JunkCleanActivity.this, ResultActivity.class);
        intent.putExtra("result_tag", "junk");
        startActivity(intent);
        finish();
    }


    private void showJunkInterstitial() {
        // Uses the junk_inter slot preloaded in loadAds. A cached ad leads to ResultFullActivity
        // and no cached ad leads straight to ResultActivity; a failed load only logs and then runs
        // SimpleAdListener's own handling.
        AdManager.getInstance().loadAd(this, "junk_inter", new SimpleAdListener() {
            @Override
            public void onAdFailedToLoad() {
                Log.d(tag, "adCached: ");
                super.onAdFailedToLoad();
            }

            @Override
            public void onAdCached() {
                Log.d(JunkCleanActivity.tag, "adCached: ");
                goToResultFull();
            }

            @Override
            public void onAdNotCached() {
                Log.d(JunkCleanActivity.tag, "adNoCached: ");
                goToResult();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        new PermissionRequester(this)
                .requestEach(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(new ResultCallback<PermissionResult>() {
                    @Override
                    public void onResult(PermissionResult permission) {
                        // Granted: bind the service, whose connection starts the scan, and show
                        // the scan page.
                        if (permission.granted) {
                            bindCleanService();
                            switchFragment(1, junkListener);
                        } else if(permission.shouldShowRationale) {
                            // Denied while a rationale would still be shown: show the message and
                            // close the screen.
                            Toast.makeText(JunkCleanActivity.this, getString(R.string.dy), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Denied with no rationale, such as after the user chose not to be
                            // asked again: show the message and open this app's system settings
                            // page, leaving this screen open underneath.
                            Toast.makeText(JunkCleanActivity.this,  getString(R.string.dy), Toast.LENGTH_SHORT).show();
                            startActivity(createAppSettingsIntent());
                        }
                    }
                });

    }

    /**
     * On Lollipop and later, the layout draws under a transparent status bar; older versions keep
     * the default window decoration.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void bindCleanService() {
        Intent intent = new Intent(this, JunkCleanService.class);
        // bound follows bindService's return value, so a failed bind leaves it false and onDestroy
        // skips unbinding.
        bound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void loadAds() {
        // Preloads the interstitial that showJunkInterstitial later uses, plus the banner slot, as
        // soon as the screen opens.
        AdManager.getInstance().loadInterstitial(this, "junk_inter", R.layout.bb, null);
        AdManager.getInstance().loadAd(this, "junk_banner", null);
    }

    /**
     * Maps 1 to the scan page, 3 to the cleaning page and 4 to the completion page; any other
     * value changes nothing. Each switch recolors the toolbar, hands the new page the listener and
     * replaces whatever R.id.fm holds.
     */
    private void switchFragment(int state, JunkCleanListener listener) {
        ListenerFragment fragment = null;
        switch (state) {
            case 1:
                fragment = new JunkScanFragment();
                currentFragment = fragment;
                break;
            case 3:
                fragment = new JunkCleaningFragment();
                break;
            case 4:
                fragment = new JunkCompleteFragment();
                break;

        }

        if (fragment != null) {
            // The getColor overload that takes a theme exists from Marshmallow on; older versions
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.dc, null));
                toolbar.setTitleTextColor(getResources().getColor(R.color.d_, null));
            } else {
                toolbar.setBackgroundColor(getResources().getColor(R.color.dc));
                toolbar.setTitleTextColor(getResources().getColor(R.color.d_));
            }
            toolbar.setNavigationIcon(R.drawable.er);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment.setCleanListener(listener);
            transaction.replace(R.id.fm, fragment);
            transaction.commit();
        }
    }

    /**
     * The result page receives its items before the commit. It uses its own toolbar colors and
     * navigation icon, which differ from those set for the pages in switchFragment.
     */
    private void showResultList(List<JunkItem> items, JunkCleanListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.cy, null));
            toolbar.setTitleTextColor(getResources().getColor(R.color.cz, null));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.cy));
            toolbar.setTitleTextColor(getResources().getColor(R.color.cz));
        }
        toolbar.setNavigationIcon(R.drawable.es);
        JunkResultFragment resultFragment = new JunkResultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        resultFragment.setItems(items);
        resultFragment.setCleanListener(listener);
        transaction.replace(R.id.fm, resultFragment);
        transaction.commit();
    }

    /**
     * Builds an intent for this app's system details page. From Gingerbread on it uses the
     * settings action with a package URI; older versions name the settings component and pass the
     * package as an extra. NEW_TASK is added in both cases.
     */
    private Intent createAppSettingsIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }

    private void goToResultFull() {
        Intent intent = new Intent(JunkCleanActivity.this, ResultFullActivity.class);
        intent.putExtra("result_tag",  "junk");
        // onActivityResult waits for request code 2 before continuing to ResultActivity.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever result code comes back, the screen moves on to ResultActivity 500 ms later;
        // other request codes are ignored.
        if (requestCode == 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToResult();
                }
            }, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any page is shown, since onScanCompleted branches on it.
        sourceType = getIntent().getIntExtra("source_type", 0);
        setTransparentStatusBar();
        setContentView(R.layout.a4);
        initToolbar(R.id.fl, this);
        // Binding and the first page wait for the permission callback, while the ads start loading
        // meanwhile.
        requestStoragePermission();
        loadAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService on a connection that is not bound throws IllegalArgumentException. bound
        // is only true once bindService succeeded or a connection arrived, which happens only
        // after permission is granted.
        if (bound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Must run after setContentView so that the id resolves; the navigation button finishes the
     * given activity.
     */
    public void initToolbar(int resId, final FragmentHostActivity activity) {
        toolbar = (Toolbar) findViewById(resId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

}
