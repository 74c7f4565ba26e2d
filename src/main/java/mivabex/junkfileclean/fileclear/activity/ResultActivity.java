/*
 * Result screen shown after a boost or a junk clean. onCreate reads the "result_tag" extra and
 * binds the views. It then picks the title and banner placement, which also starts a listener-less
 * ad request, and wires two buttons that open the junk-clean or boost screen and finish this one.
 * Next the header is animated from a tall height down to a fixed dimension. When that animation
 * ends, the banner is loaded or shown into adContainer, and adFallbackView is revealed if the ad
 * cannot be shown. bindViews must run first, because every later step reads the fields it sets.
 */
package mivabex.junkfileclean.fileclear.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mivabex.junkfileclean.fileclear.R;

import com.lorvono.AdManager;
import com.lorvono.BaseActivity;
import com.lorvono.ScreenUtil;

public class ResultActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = ResultActivity.class.getSimpleName();
    /**
     * Null when the extra is absent. "junk" selects the junk title and placement, and any other
     * value uses the boost placement. Whether it is null decides which ad path runs after the
     * header animation.
     */
    public String resultTag;
    private ViewGroup adContainer;
    private RelativeLayout headerLayout;
    private Toolbar toolbar;
    private String adPlacement;
    /**
     * Hidden until an ad callback reports failure, or in loadAdWithCache no cached ad.
     */
    private LinearLayout adFallbackView;
    private TextView boostButton, junkButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a9);

        // Stays null when the launching intent carries no "result_tag".
        resultTag = getIntent().getStringExtra("result_tag");

        bindViews();
        setupTitleAndAdPlacement();
        bindClickListeners();

        setupBackButton();
        animateHeaderHeight();


    }


    private void setupBackButton() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.g7);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Two stages. loadAd is asked for the placement, and only its onAdCached callback calls showAd
     * into adContainer. A failed load, no cached ad, or a failed show all reveal adFallbackView.
     * Closed and shown events only log or do nothing.
     */
    private void loadAdWithCache() {
        Log.d(TAG, "showAD: " + adPlacement);

        AdManager.getInstance().loadAd(this, adPlacement, new AdManager.Listeners.AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(TAG, "adClose: ");
            }

            @Override
            public void onAdFailedLoad() {
                Log.d(TAG, "adFailedLoad: ");
                adFallbackView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdNoCached() {
                Log.d(TAG, "adNoCached: ");
                adFallbackView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdCached() {
                Log.d(TAG, "adCached: ");
                AdManager.getInstance().showAd(ResultActivity.this, adPlacement, adContainer, new AdManager.Listeners.AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedLoad() {
                        Log.d(TAG, "adFailedLoad: ");
                        adFallbackView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdNoCached() {
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdCached() {

                    }
                });
            }


        });

    }

    /**
     * Goes straight to showAd without a load stage. Only onAdFailedLoad reveals the fallback;
     * onAdNoCached does nothing here, so the container is left as it is in that case.
     */
    private void loadAdWithContainer() {
        AdManager.getInstance().showAd(this, adPlacement, adContainer, new AdManager.Listeners.AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedLoad() {
                Log.d(TAG, "adFailedLoad: ");
                adFallbackView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdNoCached() {
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdCached() {

            }
        });
    }

    private void bindClickListeners() {
        junkButton.setOnClickListener(this);
        boostButton.setOnClickListener(this);
    }

    /**
     * The toolbar keeps its layout title unless the tag is "junk". The loadAd call passes no
     * listener, so nothing here reacts to its outcome. The ad is shown later from the
     * animation-end callback.
     */
    private void setupTitleAndAdPlacement() {
        if ("junk".equals(resultTag)) {
            toolbar.setTitle(R.string.cy);
            adPlacement = "junk_banner";
        } else {
            adPlacement = "boost_banner";
        }
        AdManager.getInstance().loadAd(this, adPlacement, null);
    }

    private void bindViews() {
        boostButton = (TextView) findViewById(R.id.gc);
        junkButton = (TextView) findViewById(R.id.gb);
        toolbar = (Toolbar) findViewById(R.id.g7);
        headerLayout = (RelativeLayout) findViewById(R.id.g8);
        adContainer = (ViewGroup) findViewById(R.id.gd);
        adFallbackView = (LinearLayout) findViewById(R.id.ga);
    }

    /**
     * Posted to the header's message queue, so it runs after onCreate returns. It first sets the
     * header height from ScreenUtil's conversion of the screen height. It then animates for 500 ms
     * down to R.dimen.c1 with a 1.2 overshoot, so the height briefly passes below the target
     * before settling. The ad is requested only after the animation ends.
     */
    private void animateHeaderHeight() {
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
                layoutParams.height = ScreenUtil.convertSize(ResultActivity.this, ScreenUtil.getScreenSize(ResultActivity.this).y);
                headerLayout.setLayoutParams(layoutParams);
                // The start value is read back from the params just written, so the animation
                // begins at the converted screen height.
                ValueAnimator animator = ValueAnimator.ofInt(headerLayout.getLayoutParams().height, getResources().getDimensionPixelSize(R.dimen.c1));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated value into the height and reassigns the
                        // params, which makes the header lay out again at that size.
                        int val = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams p = headerLayout.getLayoutParams();
                        p.height = val;
                        headerLayout.setLayoutParams(p);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // For example, when launched with "junk", loadAdWithCache runs for
                        // "junk_banner". When launched with no extra, resultTag is null and
                        // loadAdWithContainer runs for "boost_banner".
                        if (resultTag != null) {
                            loadAdWithCache();
                        } else {
                            loadAdWithContainer();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.setInterpolator(new OvershootInterpolator(1.2f));
                animator.setDuration(500).start();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Views other than the two buttons leave intent null, so nothing happens. After starting
        // the chosen screen, this one finishes and is not returned to.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.gb:
                intent = new Intent(this, JunkCleanActivity.class);
                break;
            case R.id.gc:
                intent = new Intent(this, PhoneBoostActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }
}
