/*
 * Runs a started Android service that polls the server for the latest notification on a background
 * thread and stores its id in the default shared preferences when it is newer than the stored one.
 * onCreate builds the thread, its handler, the preferences and the RestAdapter. Each
 * onStartCommand then posts a message carrying its start id. The handler loops, calling getData
 * and then waiting an hour, while WORKING is true, and stops the service with that start id once
 * the loop ends.
 */
package com.torsafen.festivalmind.network;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;

import com.torsafen.festivalmind.MyApp;
import com.torsafen.festivalmind.pojo.Notification;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BackgroundService extends Service {

    /**
     * Wait between polls in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    private static final int ONE_HOUR = 1000 * 60 * 60;
    private static final int TEN_SECONDS = 1000 * 10;

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    /**
     * Loop condition read by handleMessage; while it stays true the handler never returns, so
     * later start messages queue behind the running loop.
     */
    private static boolean WORKING = true;

    private static SharedPreferences preferences;
    private static RestAdapter restAdapter;


    @Override
    public void onCreate() {
        // A separate looper at background priority keeps the blocking wait off the main thread.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        // These are static so the anonymous callback in getData can reach them, which means
        // getData depends on onCreate having run first.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        restAdapter = new RestAdapter.Builder().setEndpoint(MyApp.SERVER_URL).build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // For each start request, send a message to start a job and deliver the
        // start ID so we know which request we're stopping when we finish the job
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);
        // START_STICKY asks the system to recreate the service if it is killed after this call
        // returns.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Poll for notifications once an hour while the service is working
            while (WORKING) {
                // Object.wait needs the handler's monitor; without this block wait would throw
                // IllegalMonitorStateException, the empty catch would swallow it, and the loop
                // would call getData without pausing.
                synchronized (this) {
                    try {
                        // getData only enqueues an asynchronous Retrofit call, so it returns
                        // before the response arrives and the hour-long wait starts at once.
                        getData();
                        wait(ONE_HOUR);
                    } catch (Exception e) {
                    }
                }
            }

            // Stop the service using the startId, so that we don't stop
            // the service in the middle of handling another job
            stopSelf(msg.arg1);
        }
    }

    private void getData() {
        RetrofitSingleton service = restAdapter.create(RetrofitSingleton.class);
        service.getNotifications(
                new Callback<Notification>() {
                    @Override
                    public void success(Notification notification, Response response) {
                        // Example: the stored id is 5 (0 if never saved) and the server returns id
                        // 7, so 7 is written; an id of 5 or lower, or a null body, leaves it
                        // unchanged.
                        int lastNotification = preferences.getInt("notification", 0);
                        if (notification != null && notification.getId() > lastNotification) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("notification", notification.getId());
                            editor.commit();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                }
        );
    }
}
