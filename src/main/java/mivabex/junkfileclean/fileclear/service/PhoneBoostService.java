/*
 * Bound service for phone boost. A scan asks ProcessScanner for JunkItem entries. A boost asks
 * ActivityManager to kill the background processes of each item's package. Clients get the service
 * through PhoneBoostBinder, set a BoostCleanListener, call startScan, and then startBoost with the
 * items to act on. Both tasks report to the listener from AsyncTask's main-thread callbacks. Both
 * are cancelled on destroy or unbind. The scan is padded to 2000 ms and the boost to 1500 ms.
 */
package mivabex.junkfileclean.fileclear.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.lorvono.BoostCleanListener;
import com.lorvono.JunkItem;
import com.lorvono.ProcessScanner;

import java.util.List;

public class PhoneBoostService extends Service {
    private static final String TAG = PhoneBoostService.class.getSimpleName();
    private PhoneBoostBinder binder = new PhoneBoostBinder();
    private BoostScanTask scanTask;
    private BoostCleanListener listener;
    private BoostTask boostTask;

    /**
     * cancel(true) interrupts a running background thread and nulls the field so the next start
     * builds a new task. onCancelled then tells the listener.
     */
    private void cancelTasks() {
        Log.d(TAG, "cleanTasks");
        if (scanTask != null && !scanTask.isCancelled()) {
            Log.d(TAG, "cancel scan");
            scanTask.cancel(true);
            scanTask = null;
        }
        if (boostTask != null && !boostTask.isCancelled()) {
            Log.d(TAG, "cancel boost");

            boostTask.cancel(true);
            boostTask = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks();
    }

    public void startScan() {
        // A scan already running is left alone; a finished one is replaced.
        if(scanTask ==null || scanTask.isCancelled() || scanTask.getStatus() == AsyncTask.Status.FINISHED){
            scanTask = new BoostScanTask();
            scanTask.execute(new Void[0]);
        }
    }

    public void setListener(BoostCleanListener listener) {
        this.listener=listener;
    }

    /**
     * The given list is stored by the task as is, and a null list boosts nothing.
     */
    public void startBoost(List<JunkItem> apps) {
        // A boost in progress ignores any new list; a finished one is replaced.
        if (boostTask == null || boostTask.isCancelled() || boostTask.getStatus() == AsyncTask.Status.FINISHED) {
            boostTask = new BoostTask(apps);
            boostTask.execute(new Void[0]);
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        cancelTasks();
    }


    public class PhoneBoostBinder extends Binder {

        public PhoneBoostService getService() {
            return PhoneBoostService.this;
        }

    }

    /**
     * The constructor is private, so tasks are created only through startBoost.
     */
    class BoostTask extends AsyncTask{
        private List<JunkItem> apps;

        private BoostTask(List<JunkItem> allApps) {
            this.apps = allApps;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return boostInBackground((Void[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyResult((Boolean) o);
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "TaskClean onPreExecute: ");
            if(listener !=null){
                listener.onCleanStarted(PhoneBoostService.this);
            }
        }

        protected void onCancelled() {
            super.onCancelled();
            Log.d(TAG, "TaskClean onCancelled: ");
            if(listener !=null){
                listener.onCleanCanceled();

            }
        }

        /**
         * Each item's package name goes to killBackgroundProcesses, which acts only on background
         * processes and needs the KILL_BACKGROUND_PROCESSES permission. The run is padded to 1500
         * ms; if the kills take 300 ms, it sleeps 1200 more. It returns true in every case.
         */
        protected Boolean boostInBackground(Void[] params) {

                Log.d(TAG, "TaskClean doInBackground: ");
                long start = System.currentTimeMillis();
                if(apps !=null){
                    for(JunkItem app : apps){
                            // Fetched on every item. When null, that package is logged and
                            // skipped.
                            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            if (activityManager != null) {
                                activityManager.killBackgroundProcesses(app.getPackageName());
                            }else {
                                Log.e(TAG, "kill process error : activityManager is null");
                            }
                    }

                }
                long end = System.currentTimeMillis();

                Log.d(TAG, "doInBackground: "+(end-start));
                if(1500 > end-start){
                        try {
                            Thread.sleep(1500-(end-start));
                        } catch (InterruptedException e) {
                            Log.e(TAG, "doInBackground: InterruptedException "+e);
                            e.printStackTrace();
                        }

                    }

            return true;
        }

        protected void notifyResult(Boolean result) {
            super.onPostExecute(result);
            Log.d(TAG, "TaskClean onPostExecute: ");
            if(listener !=null){
                listener.onCleanCompleted(PhoneBoostService.this,result);
            }
        }

    }

    class BoostScanTask extends AsyncTask {
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                publishProgress(new Integer[]{(Integer) msg.obj, 100});
            }
        };

        @Override
        protected Object doInBackground(Object[] params) {
            return scanInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyScanResult((List<JunkItem>)o);
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "TaskScan onPreExecute: ");
            if(listener !=null){
                listener.onScanStarted(PhoneBoostService.this);
            }
        }

        protected void onCancelled() {
            super.onCancelled();
            Log.d(TAG, "TaskScan onCancelled: ");
            if(listener !=null){
                listener.onScanCanceled();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Integer[])values);
        }

        /**
         * Pads the scan to at least 2000 ms. A scan taking 500 ms sleeps 1500 more.
         * ProcessScanner's list is returned unchanged.
         */
        protected List<JunkItem> scanInBackground(Void[] params) {
            Log.d(TAG, "TaskScan doInBackground: ");
            long start = System.currentTimeMillis();

            List<JunkItem> allApps = ProcessScanner.getInstance().scan(handler);

            long end = System.currentTimeMillis();
            Log.d(TAG, "doInBackground: "+(end-start));
            if(2000 > end-start){
                try {
                    Thread.sleep(2000-(end-start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }


            return allApps;
        }

        protected void reportProgress(Integer[] values) {
            Log.d(TAG, "TaskScan onProgressUpdate: ");
            if(listener !=null){
                listener.onScanProgress(PhoneBoostService.this,values[0],values[1]);
            }
        }

        /**
         * Unlike the junk service, no scanning flag is kept. The list goes to onScanCompleted
         * exactly as the scan returned it.
         */
        protected void notifyScanResult(List<JunkItem> result) {
            Log.d(TAG, "TaskScan onPostExecute: ");

            if(listener !=null){
                listener.onScanCompleted(PhoneBoostService.this,result);
            }
        }

    }
}
