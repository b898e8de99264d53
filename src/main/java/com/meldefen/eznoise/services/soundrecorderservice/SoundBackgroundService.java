/*
 * Runs a sticky service that measures sound level continuously and raises alarms. Each start
 * command posts the ongoing status notification under id 1, schedules a repeating broadcast to
 * ServiceStarter, and launches an AudioRecordTask if none is active. The task reads 20 ms
 * microphone frames on a background thread, turns each into a smoothed, rounded decibel string and
 * publishes it to the main thread. There the calibration offset is added, the value is broadcast,
 * and threshold checks may post an alert under id 796, request a call and send an SMS. The running
 * flag in PrefEditor ends both the read loop and the service, which then cancels the alarm, the
 * status notification and the task.
 */
package com.meldefen.eznoise.services.soundrecorderservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.meldefen.eznoise.R;
import com.meldefen.eznoise.common.PrefEditor;
import com.meldefen.eznoise.features.start.StartActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Samples the microphone in an AsyncTask, broadcasts each level with action "com.meldefen.eznoise"
 * and alerts when the stored thresholds are crossed.
 */
public class SoundBackgroundService extends Service {
    private static final int SERVICE_TASK_TIMEOUT_SEC = 3;
    /**
     * Period of the repeating ServiceStarter alarm; with the 5000 ms first delay below, the first
     * broadcast fires after 5 s and then about every second.
     */
    private static final int SERVICE_STARTER_INTERVAL_MILISEC = 1000;
    private static final int FIRST_RUN_TIMEOUT_MILISEC = 5000;
    /**
     * Shared by the PendingIntents built in startServiceStarter and stopPerformingServiceTask;
     * they match only when request code and intent agree, which is what lets cancel find the
     * scheduled alarm.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Stays null until the first startServiceStarter call, the only place the repeating alarm is
     * scheduled; stopPerformingServiceTask needs it set.
     */
    private AlarmManager serviceStarterAlarmManager = null;
    private NotificationManager mNotificationManager;
    private PrefEditor prefEditor;
    private Context ctx;
    /**
     * Times in ms of alarm crossings that passed the start delay; onProgressUpdate trims it so
     * that after a third entry only the latest two remain.
     */
    private ArrayList<Long> alarmTimes = new ArrayList<>();
    private AudioRecordTask audioRecordTask;
    /**
     * One broadcast intent reused for every level; its SOUND_VAL extra is overwritten before each
     * send.
     */
    private Intent intentbr = new Intent(PrefEditor.BROADCAST_ACTION);
    /**
     * Count of frames dropped before publishing starts: the first 15 readings, about 300 ms, are
     * skipped, then every frame is published because the value stays at 0.
     */
    private int slowingVal = 15;
    /**
     * Minimum gap in ms between two consecutive alarm crossings for a repeat alert to fire.
     */
    private long cooldownalarm = 2000;

    public SoundBackgroundService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefEditor =  new PrefEditor(getApplicationContext());
    }

    /**
     * Precondition: onStartCommand has already run, since the alarm manager, notification manager
     * and task used here are set there. The PendingIntent is rebuilt with the same request code
     * and target so cancel removes the alarm scheduled in startServiceStarter; id 1 is the ongoing
     * status notification.
     */
    private void stopPerformingServiceTask(Context context) {
        PendingIntent pi = PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                new Intent(context, ServiceStarter.class),
                0
        );
        serviceStarterAlarmManager.cancel(pi);
        mNotificationManager.cancel(1);
        // Passing false does not interrupt the background thread; the read loop ends on its own
        // when it next checks the running flag.
        audioRecordTask.cancel(false);
        stopForeground(true);
        stopSelf();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Assigned before serviceTask runs below, because the task's alerts and teardown use ctx.
        ctx = getApplicationContext();

        // Every start command reposts the status notification and starts a recording task, unless
        // one is still running, before the running flag is checked. When the flag is off, they are
        // torn down right away.
        setOnGoingNotification(ctx);
        startServiceStarter(ctx);
        if (audioRecordTask == null || audioRecordTask.getStatus() == AsyncTask.Status.FINISHED) serviceTask();
        log("onStartCommand?");
        if(!prefEditor.servIsRunning()) {
            stopPerformingServiceTask(getApplicationContext());
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and reapplies the running-flag check.
        return START_STICKY;
    }

    private void setOnGoingNotification(Context context) {
        // Notification channels exist only from Android O, so the channel-based builder is used
        // there and the older builder below that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startOnGoingAfterO(getString(R.string.app_name), getString(R.string.rabotaet), R.mipmap.ic_launcher, R.mipmap.soundmeterlogotrans);
        }else {
            startOnGoingPreO(getString(R.string.app_name), getString(R.string.rabotaet), R.mipmap.ic_launcher, R.mipmap.soundmeterlogotrans);
        }
    }




    /**
     * Posts the ongoing status notification on a low-importance channel named after the package;
     * creating a channel with an existing id does not add a second one, so calling this on every
     * start command is allowed. Tapping it opens StartActivity, and FLAG_CANCEL_CURRENT replaces
     * any earlier PendingIntent with request code 1.
     */
    private void startOnGoingAfterO(final String title, final String message, final int largeIcon, final int smallIcon) {
        final String _id = getPackageName();
        NotificationChannel channel = new NotificationChannel(_id, _id, NotificationManager.IMPORTANCE_LOW);

        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        Intent notificationIntent = new Intent(getApplicationContext(), StartActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, _id);
        notificationBuilder.setOngoing(true)
                .setVibrate(new long[]{0l})
                .setSmallIcon(smallIcon)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);
        notificationBuilder.setContentIntent(contentIntent);
        Notification notification = notificationBuilder.build();
        // Reusing id 1 updates the status notification in place instead of stacking copies; alerts
        // use id 796 so they never replace it.
        mNotificationManager.notify(1, notification);
    }


    private void startOnGoingPreO(final String title, final String message, final int largeIcon, final int smallIcon) {
        Intent notificationIntent = new Intent(getApplicationContext(), StartActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setPriority(Notification.PRIORITY_LOW)
                .setOngoing(true)
                .setAutoCancel(false)
                .setVibrate(new long[]{0l})
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(message);
        // Context.getDrawable(int) needs API 21, hence the Lollipop guard; the cast assumes the
        // mipmap resource is a bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap _icon = ((BitmapDrawable) getDrawable(largeIcon)).getBitmap();
            notificationBuilder.setLargeIcon(_icon);
        }

        notificationBuilder.setContentIntent(contentIntent);
        Notification notification = notificationBuilder.build();
        mNotificationManager.notify(1, notification);
    }

    /**
     * Posts the threshold alert, taking the channel-based path from Android O on.
     */
    private void showNotification(String title, String message, int largeIcon, int smallIcon) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            startForegroundAfterO(title, message, largeIcon, smallIcon);
        } else {
            startForegroundPreO(title, message, largeIcon, smallIcon);
        }
    }

    /**
     * Creates the high-importance default channel only when it is missing, then posts an
     * auto-cancelling alert with the default notification sound under id 796, apart from the
     * status notification id 1. FLAG_ONE_SHOT makes the tap intent usable once.
     */
    private void startForegroundAfterO(final String title, final String message, final int largeIcon, final int smallIcon) {
        final String _id = "default_channel_id";
        if (mNotificationManager.getNotificationChannel(_id) == null) {
            NotificationChannel channel = new NotificationChannel(_id, "Default Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GREEN);
            mNotificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, _id);
        notificationBuilder
                .setVibrate(new long[]{0l})
                .setSmallIcon(smallIcon)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(message)
                .setChannelId(_id)
                .setAutoCancel(true);
        Bitmap _icon = BitmapFactory.decodeResource(getResources(), largeIcon);
        notificationBuilder.setLargeIcon(_icon);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(notificationSound);
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, StartActivity.class), PendingIntent.FLAG_ONE_SHOT));
        Notification notification = notificationBuilder.build();

        mNotificationManager.notify(796, notification);
    }

    /**
     * Pre-O alert with the same id 796, sound and one-shot tap intent as the O path, built on the
     * styled builder below instead of a channel.
     */
    private void startForegroundPreO(final String title, final String message, final int largeIcon, final int smallIcon) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, StartActivity.class), PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = getStyledNotification(title, message, largeIcon, smallIcon);
        notificationBuilder.setAutoCancel(true);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(notificationSound);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        mNotificationManager.notify(796, notification);
    }

    /**
     * Base builder for pre-O alerts: title, text, small icon and a large icon decoded from
     * resources.
     */
    private NotificationCompat.Builder getStyledNotification(String title, String message, int largeIcon, int smallIcon) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(this)
                .setVibrate(new long[]{0l})
                .setContentTitle(title)
                .setSmallIcon(smallIcon)
                .setContentText(message);

        Bitmap _icon = BitmapFactory.decodeResource(getResources(), largeIcon);
        b.setLargeIcon(_icon);

        return b;
    }


    /**
     * Does not dial itself: it broadcasts action callAction with the number in the telnum extra,
     * leaving the call to whatever receiver handles that action.
     */
    private void makeCall(String telnum) {
        Intent i = new Intent();
        i.setAction("callAction");
        i.putExtra("telnum", telnum);
        sendBroadcast(i);

    }

    /**
     * Sends one text with no sent or delivery callbacks, so the Message Sent toast only means the
     * request was handed to SmsManager. Any exception, such as a missing permission, is shown as a
     * toast instead of propagating; this is reached from onProgressUpdate on the main thread,
     * where toasts can be shown.
     */
    private void sendSMS(String message, String num) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(num, null, message, null, null);
            Toast.makeText(getApplicationContext(), "Message Sent",
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(),
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning null refuses binding, so the service is driven only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        return null;
    }

    /**
     * Always builds a fresh task, because an AsyncTask instance can be executed only once.
     */
    private void serviceTask() {
        audioRecordTask = new AudioRecordTask();
        audioRecordTask.execute();
    }

    /**
     * Schedules a repeating ELAPSED_REALTIME alarm broadcasting to ServiceStarter, first after
     * 5000 ms and then every 1000 ms; this clock type does not wake a sleeping device. The null
     * check on the manager means a service instance schedules it once and later start commands
     * leave it alone.
     */
    private void startServiceStarter(Context context) {
        PendingIntent pi = PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                new Intent(context, ServiceStarter.class),
                0
        );
        if (pi == null) {
            Toast.makeText(context, "Some problems with creating of PendingIntent", Toast.LENGTH_LONG).show();
        } else {
            if (serviceStarterAlarmManager == null) {
                serviceStarterAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                serviceStarterAlarmManager.setRepeating(
                        AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + FIRST_RUN_TIMEOUT_MILISEC,
                        SERVICE_STARTER_INTERVAL_MILISEC,
                        pi
                );
            }
        }
    }

    /**
     * Producer of sound levels: onPreExecute opens the microphone on the main thread,
     * doInBackground loops over frames, and onProgressUpdate handles each published value back on
     * the main thread.
     */
    class AudioRecordTask extends AsyncTask<Void, String, Void> {
        AudioRecord recorder;

        final int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
        final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

        int mSampleRate = 8000;
        int mAudioSource = MediaRecorder.AudioSource.MIC;
        short[] buffer20ms = new short[mSampleRate / 50];//20ms recording intervals @ 8000Hz is 160 samples, or 320 bytes.
        int mTotalSamples = 0;   //keep track of total audio samples recorded
        double mRmsSmoothed; //temporally filtered sound intensity calculation
        /**
         * Each frame the smoothed value keeps 90% of its old value and takes 10% of the new RMS;
         * from 0, a steady RMS of 1000 gives 100, then 190, then 271.
         */
        double mAlpha = 0.9;  //Coefficient of IIR smoothing filter for RMS
        /**
         * 2500 / 10^4.5 is about 0.0791, so a smoothed RMS of about 12.65 maps to 0 dB before the
         * +20 offset in processAudioFrame.
         */
        double mGain = 2500.0 / Math.pow(10.0, 90 / 20.0);  //Used to calibrate RMS to SPL

        /**
         * An empty string from processAudioFrame counts as 0; the calibration offset is added and
         * the result truncated to int for the broadcast, so "58" with an offset of -3.5 is sent as
         * 54, while the alarm checks use the untruncated 54.5.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            float soundVal = values[0].equals("") ? 0 : Float.valueOf(values[0]);
            soundVal = soundVal+ prefEditor.getCalibVal();
            sendBroadRec(String.valueOf((int) soundVal));
            if(prefEditor.onAlarm()) {
                boolean conditionRes = getResultCondition(soundVal);
                if(conditionRes) {
                    {
                        long alarmTime = System.currentTimeMillis();
                        // Crossings are ignored until more than delayVal seconds have passed since
                        // the stored start time; with delayVal 10, a crossing counts only after
                        // start + 10000 ms.
                        if((alarmTime - prefEditor.getDelayStartTime()) > (prefEditor.getDelayVal()*1000L)) //проверка на задержку: должно пройти от момента запуска как минимум задержка
                        {
                            alarmTimes.add(alarmTime);
                            // The first crossing always alerts; later ones alert only if more than
                            // cooldownalarm passed since the previous crossing, not the previous
                            // alert. Crossings at 0, 1500 and 4000 ms alert at 0 and 4000: at 1500
                            // the gap is 1500, and at 4000 the list is trimmed to [1500, 4000]
                            // with a gap of 2500.
                            if (alarmTimes.size() == 1) //first
                            {
                                sendNotification(ctx);
                            } else if (alarmTimes.size() == 2) //second
                            {
                                if ((alarmTimes.get(1) - alarmTimes.get(0)) > cooldownalarm) {sendNotification(ctx);}
                            } else if (alarmTimes.size() == 3) //third
                            {
                                alarmTimes.remove(0);
                                if ((alarmTimes.get(1) - alarmTimes.get(0)) > cooldownalarm){sendNotification(ctx);}
                            }
                        }
                    }

                }
            }
        }

        /**
         * Rising above the upper threshold always counts; falling below the lower one counts only
         * when mustUseLowerPorog is on. With upper 80 and lower 30, a level of 25 triggers only
         * with that option, while 85 triggers either way; a level equal to a threshold never
         * triggers, as both comparisons are strict.
         */
        private boolean getResultCondition(float soundVal) {
            boolean timePassedUpPorog = false;
            boolean timePassedDownPorog = false;
            if(soundVal > prefEditor.getUpperAlarmPorog()) timePassedUpPorog = true; // штат превысил порог в одну из верхних сторон
            if(soundVal < prefEditor.getLowerAlarmPorog())timePassedDownPorog = true; // превышение в нижней стороне
            //если при одном timePassedUpPorog = true->> то независимо от второго будет срабатывание
            //если при одном timePassedDownPorog = true->> будет срабатывание если второе = true
            if(prefEditor.mustUseLowerPorog()){
                if(timePassedUpPorog || timePassedDownPorog) return true;
            }else if(timePassedUpPorog) return true;
            return false;
        }

        /**
         * Posts the alert notification, then asks for a call and sends the SMS when those options
         * are on.
         */
        private void sendNotification(Context ctx) {
            showNotification(getString(R.string.app_name),getString(R.string.porogdost),R.mipmap.ic_launcher, R.mipmap.soundmeterlogotrans);
                    tryMakeCall();
            if (prefEditor.mustSendSMS()) {
                sendSMS(prefEditor.getAlarmSMSText(), prefEditor.getAlarmTelNum());
            }
        }

        /**
         * Requests the call only when the call option is set, using the same stored number as the
         * SMS.
         */
        private void tryMakeCall() {
            if(prefEditor.mustMakeCall()){ //тут надо и проверить галочку для звонков и отослать полученный телефон
                makeCall(prefEditor.getAlarmTelNum());
            }
        }

        /**
         * Sends the level as a string under PrefEditor.SOUND_VAL on the shared intent, so
         * receivers of that action see every published reading.
         */
        private void sendBroadRec(String text) {
            intentbr.putExtra(PrefEditor.SOUND_VAL, text);
            sendBroadcast(intentbr);
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A task cancelled before it ran never reaches the end of its read loop.
            recorder.release();
        }

        /**
         * Runs on the main thread before doInBackground, so the recorder exists and is recording
         * when the read loop starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final int bufferSize = bufferSize(mSampleRate, mChannelConfig, mAudioFormat);
            recorder = new AudioRecord(mAudioSource, mSampleRate, mChannelConfig, mAudioFormat, bufferSize);
            recorder.startRecording();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String result= "";
            try {
                // The running flag is checked once per frame, so turning it off ends recording
                // within about one 20 ms read.
                while (prefEditor.servIsRunning()) {
                    // Blocking read of up to 160 samples, about 20 ms of audio at 8000 Hz, which
                    // paces the loop.
                    int numberRead = recorder.read(buffer20ms, 0, buffer20ms.length);
                    mTotalSamples += numberRead;
                    result = processAudioFrame(buffer20ms);
                    if(slowingVal == 0){
                        publishProgress(result);
                    } else {
                        slowingVal--;
                    }
                }
                // On exit the recorder stops and is released, and the whole service is torn down
                // from this background thread.
                log("stoP?");
                recorder.stop();
                recorder.release();
                stopPerformingServiceTask(ctx);
            } catch (Throwable t) {

            }
            return null;
        }

        /**
         * getMinBufferSize returns bytes or a negative error code; either way anything below
         * sampleRate is raised to it, so at 8000 Hz the recorder gets at least 8000 bytes, 4000
         * 16-bit mono samples or half a second.
         */
        private int bufferSize(int sampleRate, int channel, int audioFormat) {
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat);
            if (bufferSize < sampleRate)
                bufferSize = sampleRate;
            return bufferSize;
        }

        /**
         * Turns one frame into a level string: RMS of the samples, IIR smoothing, then 20·log10 of
         * the gained value plus 20, rounded half-up. With a smoothed RMS of 1000, 0.0791 × 1000 ≈
         * 79.06, 20·log10 gives about 37.96, and adding 20 yields "58".
         */
        private String processAudioFrame(short[] audioFrame) {
            //We will just calculate the log of the RMS, the root-mean-squared of the audio intensity
            double rms = 0;
            double rmsdb;
            for (int i = 0; i < audioFrame.length; i++) {
                // Each squared short is at most 2^30, so the int product cannot overflow before it
                // joins the double sum.
                rms += (audioFrame[i] * audioFrame[i]);
            }
            rms = Math.sqrt(rms / audioFrame.length);

            //Compute a smoothed version for less flickering of the display.
            mRmsSmoothed = mRmsSmoothed * mAlpha + (1 - mAlpha) * rms;
            rmsdb = 20.0 * Math.log10(mGain * mRmsSmoothed);
            // When the smoothed value is 0, as after silent frames from the start, log10 gives
            // negative infinity, which BigDecimal cannot parse; the empty string returned instead
            // is read as 0 by onProgressUpdate.
            if (mGain * mRmsSmoothed > 0) {
                BigDecimal rmsdProcessed = new BigDecimal(String.valueOf(rmsdb + 20));
                // Dividing by 1 at scale 0 with ROUND_HALF_UP rounds to a whole number, so 57.5
                // becomes 58 and 57.49 becomes 57.
                rmsdProcessed = rmsdProcessed.divide(new BigDecimal("1"), 0, BigDecimal.ROUND_HALF_UP);
                return rmsdProcessed.toString();
            } else {
                return "";
            }

        }
    }


    /**
     * Discards its message, so the log calls above produce no output.
     */
    private void log(String msg) {
    }

}
