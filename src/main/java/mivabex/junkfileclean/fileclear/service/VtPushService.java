package mivabex.junkfileclean.fileclear.service;

import com.igexin.sdk.GTIntentService;

/**
 * The app's push intent service, on the push SDK.
 */
public class VtPushService extends GTIntentService {
}
