/*
 * Home screen: it shows the share of RAM in use, plays an SVGA animation and routes taps on its
 * cards and boost button to the feature screens. The main_banner slot starts loading at creation
 * and is shown into adBannerContainer ten seconds later. While that banner is loaded, the ad
 * layout is visible and the boost button is disabled; closing the ad or a failed load reverses
 * both. Back closes an open drawer first, then either shows an exit dialog or finishes, depending
 * on AppPrefs, and each resume may show the rating dialog.
 */
package mivabex.junkfileclean.fileclear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mivabex.junkfileclean.fileclear.R;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorvono.BaseActivity;
import com.lorvono.AdManager;
import com.lorvono.SvgaAnimator;
import com.lorvono.RamInfo;
import com.lorvono.AppPrefs;
import com.lorvono.ExitDialog;
import com.lorvono.ScoreDialog;

import java.util.Random;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = MainActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private RelativeLayout boostButton;
    private RelativeLayout adLayout;
    private RelativeLayout boostCard;
    private RelativeLayout junkCard;
    private RelativeLayout deviceInfoCard;
    private Toolbar toolbar;
    private SVGAImageView svgaImage;
    private ExitDialog exitDialog;
    private ScoreDialog scoreDialog;
    private TextView ramText;
    private RelativeLayout ignoreCard;
    private RelativeLayout privacyCard;
    private ImageView adCloseButton;
    private ViewGroup adBannerContainer;

    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Shows the banner 10,000 ms after onCreate, which has already started loading the same slot.
     */
    private void scheduleMainAd() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMainAd();
            }
        }, 10000);
    }

    private void showExitDialog() {
        Log.d(MainActivity.tag, "showExitDlg");
        // Picks variant 1 or 2 at random: nextInt(2) gives 0 or 1, and the +1 shifts that up.
        int variant = new Random().nextInt(2) + 1;
        exitDialog = new ExitDialog(MainActivity.this, variant, new ExitDialog.Listener() {
            @Override
            public void onExit() {
                MainActivity.this.finish();
            }

            @Override
            public void onBoost(int state) {
                Log.d(MainActivity.tag, "onBoost: " + state);
                Intent intent = null;
                switch (state) {
                    case 1:
                        intent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                        break;
                    case 2:
                        intent = new Intent(MainActivity.this, JunkCleanActivity.class);
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        exitDialog.show();
    }


    private void showScoreDialog() {
        Log.d(MainActivity.tag, "showScoreDialog: ");
        // Checked on every resume; the dialog is created once and reused for later shows.
        if (AppPrefs.shouldShowScore(this)) {
            if (scoreDialog == null) {
                scoreDialog = new ScoreDialog(this);
            }
            scoreDialog.show();
        }
    }

    /**
     * Must run after setContentView(R.layout.a5), because every later step in onCreate uses these
     * views.
     */
    private void bindViews() {
        svgaImage = (SVGAImageView) findViewById(R.id.fq);
        ramText = (TextView) findViewById(R.id.fs);
        boostButton = (RelativeLayout) findViewById(R.id.fp);
        junkCard = (RelativeLayout) findViewById(R.id.fy);
        boostCard = (RelativeLayout) findViewById(R.id.fw);
        toolbar = (Toolbar) findViewById(R.id.fo);
        deviceInfoCard = (RelativeLayout) findViewById(R.id.k3);
        ignoreCard = (RelativeLayout) findViewById(R.id.k0);
        privacyCard = (RelativeLayout) findViewById(R.id.k5);
        drawerLayout = (DrawerLayout) findViewById(R.id.fn);
        adLayout = (RelativeLayout) findViewById(R.id.ft);
        adCloseButton = (ImageView) findViewById(R.id.fu);
        adBannerContainer = (ViewGroup) findViewById(R.id.fv);
    }

    private void setClickListeners() {
        boostButton.setOnClickListener(this);
        boostCard.setOnClickListener(this);
        junkCard.setOnClickListener(this);
        deviceInfoCard.setOnClickListener(this);
        ignoreCard.setOnClickListener(this);
        privacyCard.setOnClickListener(this);
        adCloseButton.setOnClickListener(this);

        // The toolbar's navigation button opens the drawer from the start edge, and onBackPressed
        // closes that drawer first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(MainActivity.tag, "onClick: ");
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }


    /**
     * Shows used RAM as a whole-number percentage of total RAM, with the fraction truncated by the
     * int cast.
     */
    private void showRamUsage() {
        double totalRam = RamInfo.getInstance().getTotalRam();
        double availRam = RamInfo.getInstance().getAvailRam();
        Log.d(MainActivity.tag, "totalRam : " + totalRam + ", availRam : " + availRam);
        // Available RAM below 0.01 counts as 0.01. For example, a total of 4.0 gives 3.99 / 4.0 *
        // 100 = 99.75, which is shown as 99.
        if (availRam < 0.01) {
            availRam = totalRam - 0.01;
        } else {
            availRam = totalRam - availRam;
        }
        // Example: a total of 4.0 with 1.0 available gives 3.0 used, and 3.0 / 4.0 * 100 = 75.
        int progress = (int) (availRam / totalRam * 100);
        ramText.setText(String.valueOf(progress));
    }

    private void loadMainAd() {
        Log.d(MainActivity.tag, "showMainAD: ");
        // The callbacks null-check the views before use. A loaded ad shows the ad layout and
        // disables the boost button; a closed or failed ad hides the layout and re-enables the
        // button.
        AdManager.getInstance().showBanner(this,  "main_banner", adBannerContainer, new AdManager.Callbacks.AdListener() {
            @Override
            public void onAdCached() {
                Log.d(MainActivity.tag, "adCached: ");
            }

            @Override
            public void onAdNotCached() {
                Log.d(MainActivity.tag, "adNoCached: ");
            }

            @Override
            public void onAdFailedToLoad() {
                Log.d(tag, "adFailedLoad: ");
                if (adLayout != null) {
                    adLayout.setVisibility(View.GONE);
                }
                if (boostButton != null) {
                    boostButton.setEnabled(true);
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d(tag, "adLoad: ");
                if (adLayout != null) {
                    adLayout.setVisibility(View.VISIBLE);
                }
                if(boostButton != null) {
                    boostButton.setEnabled(false);
                }

            }

            @Override
            public void onAdClosed() {
                Log.d(tag, "adClose: ");
                if (adLayout != null) {
                    adLayout.setVisibility(View.GONE);
                }
                if(boostButton != null) {
                    boostButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed before any exit handling.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (AppPrefs.shouldShowExitDialog(this)) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The boost card and the boost button share one target. Only a non-null intent starts an
        // activity, so the ad close button only hides the ad layout and re-enables the boost
        // button.
        switch (v.getId()) {
            case R.id.fw:
            case R.id.fp:
                intent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                break;
            case R.id.fy:
                intent = new Intent(MainActivity.this, JunkCleanActivity.class);
                break;
            case R.id.k5:
                intent = new Intent(MainActivity.this, PrivacyActivity.class);
                break;
            case R.id.k3:
                intent = new Intent(MainActivity.this, DeviceInfoActivity.class);
                break;
            case R.id.k0:
                intent = new Intent(MainActivity.this, IgnoreActivity.class);
                // no break: also runs the ad close handling below
            case R.id.fu:
                adLayout.setVisibility(View.GONE);
                boostButton.setEnabled(true);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.updateLaunchState(this, false);
        setContentView(R.layout.a5);
        bindViews();
        showRamUsage();
        setClickListeners();
        // Plays main_index.svga in the animation view bound above.
        SvgaAnimator.play(this, svgaImage, "main_index.svga");
        // Starts loading the banner slot now; scheduleMainAd shows it later.
        AdManager.getInstance().loadAd(this, "main_banner", null);
        scheduleMainAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including on return from the feature screens, so the rating check
        // repeats.
        showScoreDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner delayed in scheduleMainAd must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

}
