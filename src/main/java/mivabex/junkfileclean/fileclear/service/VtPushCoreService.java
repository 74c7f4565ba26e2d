package mivabex.junkfileclean.fileclear.service;

import com.igexin.sdk.PushService;

/**
 * The app's push core service, on the push SDK.
 */
public class VtPushCoreService extends PushService {
}
