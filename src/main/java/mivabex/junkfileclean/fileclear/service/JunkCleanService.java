/*
 * Bound service that runs the junk cleaner's two background jobs. A scan asks AppScanner for
 * JunkItem entries. A clean empties each item's folder under FileConfig.rootPath. Clients bind,
 * get the service from JunkCleanBinder, set a JunkCleanListener, then call startScan and later
 * cleanApps. Both tasks report start, progress, completion and cancellation to that listener from
 * AsyncTask's main-thread callbacks. Both jobs are padded with sleeps so they last a minimum time,
 * and both are cancelled when the service is destroyed or unbinds.
 */
package mivabex.junkfileclean.fileclear.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorvono.AppScanner;
import com.lorvono.FileConfig;
import com.lorvono.JunkCleanListener;
import com.lorvono.JunkItem;

import java.io.File;
import java.util.List;

public class JunkCleanService extends Service {
    private static final String TAG = JunkCleanService.class.getSimpleName();
    private JunkCleanBinder binder = new JunkCleanBinder();
    /**
     * Set true by startScan. Set false when the scan completes, is cancelled, or cancelTasks drops
     * it.
     */
    private boolean isScanning = false;
    private JunkScanTask scanTask;
    /**
     * May be null, and every callback checks before calling it. It should be set before starting a
     * task, or that task's start event is lost.
     */
    private JunkCleanListener listener;
    private JunkCleanTask cleanTask;

    /**
     * Builds rootPath + package + separator; for package "com.x" that is rootPath + "com.x/". Only
     * the folder's contents are removed, because needDelete is false for the top call, so the
     * folder itself stays. Empty or null names and missing or non-directory paths are skipped.
     */
    private void cleanFolder(String packageName) {
        if(!TextUtils.isEmpty(packageName)){
            File file = new File(FileConfig.rootPath+packageName+File.separator);
            if(file.exists() && file.isDirectory()){
                deleteRecursively(file.getAbsolutePath(),false);

            }
        }
    }


    // Deletes the contents of the folder; the folder itself only when needDelete is set and it ends up empty
    private void deleteRecursively(String path,boolean needDelete){
        File file = new File(path);
        boolean deleted = false;

        // Children go first, so a directory is empty by the time its own delete is tried. A
        // directory still holding an undeletable file stays, and so does one that cannot be listed.
        if(file.isDirectory()){
            File[] files = file.listFiles();
            for(int i=0 ; files != null && i <files.length;i++){
                deleteRecursively(files[i].getAbsolutePath(),true);
            }
        }
        if(needDelete){
            if(file.isDirectory()){
                if(file.listFiles()==null||file.listFiles().length==0){
                    deleted=file.delete();
                    Log.d(TAG, "deleteFolderFile: "+deleted);
                }
            }else {
                deleted= file.delete();
                Log.d(TAG, "deleteFolderFile: "+deleted);
            }
        }
    }

    /**
     * Used on destroy and on unbind. cancel(true) interrupts a background thread that is sleeping
     * or working. Each field is nulled so the next start creates a fresh task. The cancelled
     * task's onCancelled still reaches the listener later on the main thread. isScanning is
     * cleared here at once.
     */
    private void cancelTasks() {
        Log.d(TAG, "cleanTasks: ");
        if(scanTask !=null && !scanTask.isCancelled()){
            scanTask.cancel(true);
            scanTask=null;
            isScanning=false;
        }
        if(cleanTask !=null && !cleanTask.isCancelled()){
            cleanTask.cancel(true);
            cleanTask =null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks();
    }

    public void startScan() {
        Log.d(TAG, "startScan: ");
        isScanning=true;
        // A scan already running is left alone, though isScanning is still set true; a finished
        // one is replaced.
        if(scanTask ==null || scanTask.isCancelled() || scanTask.getStatus() == AsyncTask.Status.FINISHED){
            scanTask = new JunkScanTask();
            scanTask.execute(new Void[0]);
        }
    }

    public void setListener(JunkCleanListener listener) {
        this.listener=listener;
    }

    /**
     * The list is kept as given by the task. A null list or null items are skipped during the
     * clean.
     */
    public void cleanApps(List<JunkItem> allApps) {
        Log.d(TAG, "cleanApps");

        // A clean in progress ignores any new list; a finished one is replaced.
        if(cleanTask == null || cleanTask.isCancelled() || cleanTask.getStatus() == AsyncTask.Status.FINISHED){
            cleanTask = new JunkCleanTask(allApps);
            cleanTask.execute(new Void[0]);
        }
    }

    /**
     * Overrides Context.unbindService, so this runs when this service object unbinds a connection.
     * Running tasks are cancelled then too.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        cancelTasks();
    }

    /**
     * Raw AsyncTask, so parameters and results are Object. doInBackground and onPostExecute cast
     * them into the typed helpers below.
     */
    class JunkCleanTask extends AsyncTask {
        private List<JunkItem> apps;

        public JunkCleanTask(List<JunkItem> allApps) {
            this.apps=allApps;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return cleanInBackground((Void[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyResult((Boolean) o);
        }

        @Override
        protected void onPreExecute() {
            if(listener !=null){
                listener.onCleanStarted(JunkCleanService.this);
            }
        }

        protected void onCancelled() {
            super.onCancelled();
            if(listener !=null){
                listener.onCleanCanceled();

            }
        }

        /**
         * Folders are cleaned in list order. One try wraps the whole loop, so an exception ends
         * the remaining items. The 2000 ms wait follows in every case, and the method returns true
         * whatever the deletes did.
         */
        protected Boolean cleanInBackground(Void[] params) {

            try{
                if(apps !=null){
                    for(JunkItem app : apps){
                        if(app !=null){
                            cleanFolder(app.getPackageName());
                        }
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // An interrupt from cancel(true) ends this wait early; it is caught and printed.
                Thread.sleep(2000);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }

        protected void notifyResult(Boolean result) {
            super.onPostExecute(result);
            if(listener !=null){
                listener.onCleanCompleted(JunkCleanService.this,result);
            }
        }

    }




        class JunkScanTask extends AsyncTask{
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
            if(listener !=null){
                listener.onScanStarted(JunkCleanService.this);
            }
        }

            protected void onCancelled() {
                super.onCancelled();
                isScanning = false;
                if(listener !=null){
                    listener.onScanCanceled();
                }
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                reportProgress((Integer[])values);
            }

            /**
             * Pads the scan to at least 1500 ms. A scan taking 400 ms sleeps 1100 more; one taking
             * 1500 ms or longer does not sleep. AppScanner's list is returned unchanged.
             */
            protected List<JunkItem> scanInBackground(Void[] params) {
                long start = System.currentTimeMillis();
                List<JunkItem> appInfos = AppScanner.getInstance().scan(handler);
                Log.d(TAG, "doInBackground: appInfos "+appInfos);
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
                return appInfos;
            }

            /**
             * values[0] is the progress and values[1] the fixed maximum of 100 set by the handler.
             */
            protected void reportProgress(Integer[] values) {
                super.onProgressUpdate();
                if(listener !=null){
                    listener.onScanProgress(JunkCleanService.this,values[0],values[1]);
                }
            }

            /**
             * The flag is cleared before the listener is told, so it already reads false inside
             * onScanCompleted.
             */
            protected void notifyScanResult(List<JunkItem> result) {
                isScanning = false;

                if(listener !=null){
                    listener.onScanCompleted(JunkCleanService.this,result);
                }
            }

        }


    /**
     * Returned from onBind. A client in the same process casts its IBinder to this type and calls
     * getService to reach the running instance.
     */
    public class JunkCleanBinder extends Binder {

        public JunkCleanService getService() {
            return JunkCleanService.this;
        }

    }
}
