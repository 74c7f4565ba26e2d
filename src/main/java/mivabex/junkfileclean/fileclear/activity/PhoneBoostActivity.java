/*
 * Runs the phone-boost screen: on creation it binds PhoneBoostService and shows the scan page at
 * once, with no permission request. The service reports through boostListener, which swaps pages
 * in R.id.g3. A non-empty scan result goes to the result list, or straight to boosting when
 * source_type is 2, and completion shows the final page. The completion page's result request
 * loads an interstitial, which leads either to ResultFullActivity, whose return opens
 * ResultActivity after half a second, or directly to ResultActivity. initToolbar must run before
 * the first page switch, because each page switch recolors the toolbar.
 */
package mivabex.junkfileclean.fileclear.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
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

import mivabex.junkfileclean.fileclear.R;
import mivabex.junkfileclean.fileclear.service.PhoneBoostService;

import com.lorvono.FragmentHostActivity;
import android.support.v4.app.FragmentTransaction;
import com.lorvono.ListenerFragment;
import com.lorvono.BoostScanFragment;
import com.lorvono.BoostResultFragment;
import com.lorvono.BoostCompleteFragment;
import com.lorvono.BoostCleaningFragment;
import com.lorvono.BoostCleanListener;
import com.lorvono.AdManager;
import com.lorvono.JunkItem;
import com.lorvono.SimpleAdListener;
import com.lorvono.AppPrefs;

import java.util.List;

public class PhoneBoostActivity extends FragmentHostActivity {

    private static String tag = PhoneBoostActivity.class.getSimpleName();

    private Toolbar toolbar;
    /**
     * Only the scan page is stored here, so progress reaches it; later page switches do not update
     * it.
     */
    private ListenerFragment currentFragment;

    /**
     * Set when the binder arrives and cleared on disconnect; the callbacks check it for null
     * before starting a boost.
     */
    private PhoneBoostService boostService;


    /**
     * Read from the source_type extra, defaulting to 0; the value 2 skips the result list after
     * the scan.
     */
    private int sourceType;

    /**
     * Shared by the service and every page, which receive it through setBoostListener, and drives
     * the page sequence.
     */
    private BoostCleanListener boostListener = new BoostCleanListener() {
        @Override
        public void onCleanStarted(Context context) {
            Log.d(PhoneBoostActivity.tag, "onPhoneBoostStarted: ");
        }

        @Override
        public void onScanStarted(Context context) {
            Log.d(PhoneBoostActivity.tag, "onScanStarted: ");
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
            // An empty or null scan result changes no page, so the scan page stays up; unlike the
            // junk screen, this screen does not jump to completion.
            if (items != null && items.size() > 0) {
                // source type 2 starts boosting right after the scan
                if (sourceType == 2) {
                    switchFragment(3, boostListener);
                    if (boostService != null) {
                        boostService.startBoost(items);
                    }
                } else {
                    showResultList(items, boostListener);
                    Log.d(tag, "onScanCompleted: apps size = " + items.size());
                }
            }
        }

        @Override
        public void onStartCleanClick(List<JunkItem> items) {
            Log.d(PhoneBoostActivity.tag, "phoneBoostStartClick: ");
            switchFragment(3, boostListener);
            // Without a bound service, or with null items, the cleaning page still appears but no
            // boost starts.
            if (boostService != null && items != null) {
                Log.d(tag, "boost apps size : " + items.size());
                boostService.startBoost(items);
            }
        }

        @Override
        public void onCleanCompleted(Context context, boolean success) {
            Log.d(PhoneBoostActivity.tag, "onPhoneBoostCompleted: ");
            switchFragment(4, boostListener);
        }

        @Override
        public void onShowResult() {
            // Records the finished boost in AppPrefs before the ad load decides the next screen.
            AppPrefs.setCleanDone(true);
            showBoostInterstitial();
        }

        @Override
        public void onCleanCanceled() {
            Log.d(tag, "onPhoneBoostCanceled: ");
        }

        @Override
        public void onScanCanceled() {
            Log.d(tag, "onScanCanceled: ");
        }

    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a PhoneBoostBinder yields the service. The listener is set before startScan so
            // that the scan's callbacks reach this screen.
            if (service instanceof PhoneBoostService.PhoneBoostBinder) {
                boostService = ((PhoneBoostService.PhoneBoostBinder) service).getService();
                boostService.setListener(boostListener);
                boostService.startScan();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            boostService = null;
        }
    };

    /**
     * Main-thread handler used only for the delayed move to ResultActivity.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens ResultActivity tagged boost and finishes, taking this screen off the back stack.
     */
    private void goToResult() {
        Log.e(tag, "goToComplete: " );
        Intent intent = new Intent(PhoneBoostActivity.this, ResultActivity.class);
        intent.putExtra("result_tag", "boost");
        startActivity(intent);
        finish();
    }

    private void showBoostInterstitial() {
        Log.e(tag, "goToAdComplete: ");
        // Uses the boost_inter slot preloaded in loadAds. A cached ad leads to ResultFullActivity
        // and no cached ad leads straight to ResultActivity; a failed load runs SimpleAdListener's
        // handling and then logs.
        AdManager.getInstance().loadAd(this, "boost_inter", new SimpleAdListener() {
            @Override
            public void onAdFailedToLoad() {
                super.onAdFailedToLoad();
                Log.e(tag, "adFailedLoad" );
            }

            @Override
            public void onAdCached() {
                Log.e(tag, "adCached");
                goToResultFull();
            }

            @Override
            public void onAdNotCached() {
                Log.e(tag, "adNoCached");
                goToResult();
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

    private void bindBoostService() {
        Intent intent = new Intent(this, PhoneBoostService.class);
        // BIND_AUTO_CREATE creates the service if needed; the scan starts from onServiceConnected,
        // not here.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void loadAds() {
        // Preloads the interstitial that showBoostInterstitial later uses, plus the banner slot.
        AdManager.getInstance().loadInterstitial(this, "boost_inter", R.layout.bb, null);
        AdManager.getInstance().loadAd(this, "boost_banner", null);
    }

    /**
     * Types other than 1, 3 and 4 change nothing. Pages receive the listener through
     * setBoostListener and go into R.id.g3.
     */
    private void switchFragment(int type, BoostCleanListener listener) {
        ListenerFragment fragment = null;
        switch (type) {
            case 1:
                fragment = new BoostScanFragment();
                currentFragment = fragment;
                break;
            case 3:
                fragment = new BoostCleaningFragment();
                break;
            case 4:
                fragment = new BoostCompleteFragment();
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
            fragment.setBoostListener(listener);
            transaction.replace(R.id.g3, fragment);
            transaction.commit();
        }
    }

    /**
     * The result page receives its items and the listener before the commit, and uses its own
     * toolbar colors and navigation icon.
     */
    private void showResultList(List<JunkItem> items, BoostCleanListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.cy, null));
            toolbar.setTitleTextColor(getResources().getColor(R.color.cz, null));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.cy));
            toolbar.setTitleTextColor(getResources().getColor(R.color.cz));
        }
        toolbar.setNavigationIcon(R.drawable.es);
        BoostResultFragment resultFragment = new BoostResultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        resultFragment.setItems(items);
        resultFragment.setBoostListener(listener);
        transaction.replace(R.id.g3, resultFragment);
        transaction.commit();
    }

    private void goToResultFull() {
        Intent intent = new Intent(PhoneBoostActivity.this, ResultFullActivity.class);
        intent.putExtra("result_tag", "boost");
        // onActivityResult waits for request code 2 before continuing to ResultActivity.
        startActivityForResult(intent, 2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever result code comes back, the screen moves on to ResultActivity 500 ms later;
        // other request codes are ignored.
        if (requestCode == 2) {
            Log.d(tag, "onActivityResult: ");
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
        setTransparentStatusBar();
        setContentView(R.layout.a7);
        initToolbar(R.id.g2, this);
        // Read before binding, so the value is in place by the time scan results arrive through
        // the connection.
        sourceType = getIntent().getIntExtra("source_type", 0);
        Log.d(tag, "onCreate: mSourceType "  +sourceType);
        bindBoostService();
        // The scan page is shown right away, before the service connects; progress goes to it once
        // the scan runs.
        switchFragment(1, boostListener);
        loadAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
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
