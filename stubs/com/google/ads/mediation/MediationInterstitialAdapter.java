// Stand-in for the Google Ads mediation API's MediationInterstitialAdapter: the app only names the
// type.
package com.google.ads.mediation;

import com.lorvono.MediationAdapter;
import com.lorvono.MediationServerParams;

public interface MediationInterstitialAdapter<ADDITIONAL_PARAMETERS,
        SERVER_PARAMETERS extends MediationServerParams>
        extends MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {
}
