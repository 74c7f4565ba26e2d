/*
 * Full-screen ad step. The "result_tag" extra picks an interstitial placement, and AdManager is
 * asked to show it into adContainer using layout bc. Tapping the close view or the ad's onAdClosed
 * callback both go through returnToCaller, which reports RESULT_OK and finishes. The other ad
 * callbacks do nothing, so a failed or uncached ad leaves the screen open until the close view is
 * tapped.
 */
package mivabex.junkfileclean.fileclear.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import mivabex.junkfileclean.fileclear.R;

import com.lorvono.AdManager;

public class ResultFullActivity extends Activity {
    private static final String TAG = ResultFullActivity.class.getSimpleName();

    private ViewGroup adContainer;
    private String resultTag = "boost";
    private View closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        closeView = findViewById(R.id.g0);
        adContainer = (ViewGroup) findViewById(R.id.g1);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToCaller();
            }
        });
        // Without the extra the tag stays "boost".
        if (getIntent() != null && getIntent().getStringExtra("result_tag") != null) {
            resultTag = getIntent().getStringExtra("result_tag");

        }
        String adPlacement = "boost_inter";
        // The switch uses String.equals, and resultTag is never null here because only a non-null
        // extra replaces the default. "junk" maps to "junk_inter". "boost" and any unknown tag
        // keep "boost_inter".
        switch (resultTag) {
            case "boost":
                adPlacement = "boost_inter";
                break;
            case "junk":
                adPlacement = "junk_inter";
                break;
        }

        AdManager.getInstance().showFullAd(this, adPlacement, adContainer, R.layout.bc,
                new AdManager.Listeners.AdListener() {
            @Override
            public void onAdClosed() {
                returnToCaller();

            }

            @Override
            public void onAdFailedLoad() {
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


    /**
     * Both close paths end here, so the caller receives RESULT_OK however the screen was left.
     */
    private void returnToCaller() {
        Log.d(TAG, "enterTargetAct");
        setResult(RESULT_OK);
        finish();
    }
}
