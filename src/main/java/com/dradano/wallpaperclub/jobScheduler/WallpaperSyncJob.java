package com.dradano.wallpaperclub.jobScheduler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.dradano.wallpaperclub.ExtraClass.ExtraClass;
import com.dradano.wallpaperclub.R;
import com.dradano.wallpaperclub.manager.PrefManager;
import com.dradano.wallpaperclub.randomWallpaper.RandomWallpaper;
import com.dradano.wallpaperclub.receiver.NotificationReceiver;

public class WallpaperSyncJob extends Job {

    public static final String TAG = "randomPeriodicWallpaperChanger";

    @Override
    @NonNull
    protected Job.Result onRunJob(@NonNull Params params) {
        PrefManager prefManager = new PrefManager(getContext());
        if(prefManager.getBoolean(ExtraClass.prefAutoChangeRandom)){
            try{
                if(ExtraClass.getNetworkConnectedToInfo(getContext()) != 0){

                    /**
                     * if the condition prefAutoChangeWifiOnlyChange is true then auto wallpaper change only work
                     * with wifi if condition false then execute else part of this if condition
                     * wifi has value 1 for getNetworkConnectedToInfo
                     * */

                    if(prefManager.getBoolean(ExtraClass.prefAutoChangeWifiOnlyChange)){

                        /**
                         * if connected to wifi, then change wallpaper
                         * else show the notification
                         * */

                        if(ExtraClass.getNetworkConnectedToInfo(getContext()) == 1){
                            RandomWallpaper.setWallpaper(getContext());
                            scheduleJobInterval(prefManager.getInt(ExtraClass.perfAutoChangeDuration));
                        }else{
                            showNotification(getContext());
                        }
                    }
                    else {
                        RandomWallpaper.setWallpaper(getContext());
                        scheduleJobInterval(prefManager.getInt(ExtraClass.perfAutoChangeDuration));
                    }

                } else{
                    /**
                     * no internet connection: show the notification to the user,
                     * when user pressed retry, startNowJob() method will be called that
                     * cancels all ongoing jobs and starts the job now
                     * */
                    showNotification(getContext());

                }
            }catch (Exception e){
                return Result.RESCHEDULE;
            }
        }
        return Result.SUCCESS;
    }

    /**
     * shows notification for internet connectivity
     * and when user pressed retry button, it calls startNowJob()
     * to cancel all ongoing jobs and start the job now
     * */
    private void showNotification(Context context){
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra("notif", 0);
        PendingIntent retryIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getContext(), "notif")
                .setSmallIcon(R.drawable.nowifi)
                .setContentTitle(context.getString(R.string.notification_title_connection_not_available))
                .setContentText(context.getString(R.string.notification_text_internet_not_available))
                .addAction(0,context.getString(R.string.retry_notif), retryIntent)
                .setContentIntent(retryIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.setBigContentTitle(context.getString(R.string.notification_title_connection_not_available));
        notificationStyle.bigText(context.getString(R.string.notification_text_internet_not_available));
        notificationBuilder.setStyle(notificationStyle);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
        notificationManager.notify(1, notificationBuilder.build());

        /**
         * now reschedule this job for checking connection again in 15 minutes
         * */
        JobManager.instance().cancelAll();
        scheduleJobInterval(900000);

    }

    /**
     * This methods are important because when any setting is changed,
     * switchStartNow() ensures to start now also cancellAll() ensures
     * to cancelAll previous work, So those line <code>JobManager.instance().cancelAll();</code> is
     * very important
     * */
    public static void switchStartNow(){
        JobManager.instance().cancelAll();
        new JobRequest.Builder(WallpaperSyncJob.TAG)
                .startNow().build()
                .schedule();
    }
    public static void startNowJob(){
        JobManager.instance().cancelAll();
        new JobRequest.Builder(WallpaperSyncJob.TAG)
                .startNow().build()
                .schedule();
    }

    /**
     * As it's exact schedule, the wallpaper is set just once per scheduled run
     * */
    public static void scheduleJobInterval(int interval){
        new JobRequest.Builder(WallpaperSyncJob.TAG)
                .startNow()
                .setExact(interval)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    public static void scheduleJobIntervalTimely(){

    }
}
