/*
 * A service that fetches a base property JSON and reschedules itself with an exact alarm. onCreate
 * stops it unless the user property file names this package as the last acting one. onStartCommand
 * runs one request per cycle: RequestTask posts version, tag, package and SDK level to the base
 * URL, setBaseObject stores the parsed response, and updateAlarmManager schedules the next run and
 * marks the sync done. The service stops itself once both the sync flag and the keyword flag are
 * set, and onStartCommand sets the keyword flag directly.
 */
package com.welrilio.sap.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.welrilio.sap.browser.Sap_AdvancedSettingsActivity;
import com.welrilio.sap.keyword.KeywordInterface;
import com.welrilio.sap.keyword.KeywordPushTask;
import com.welrilio.sap.keyword.KeywordSerachAPITask;
import com.welrilio.sap.utils.JsonUtils;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.vo.BaseParamsObject;
import com.welrilio.sap.vo.PropertyObject;
import com.welrilio.sap.vo.UserPropertyObject;

import java.util.HashMap;

public class BaseRequestService extends Service {

    private Context mContext;
    private PropertyObject mPropertyObj;
    /**
     * Blocks a second request while one cycle is running; closeService clears it.
     */
    private boolean mAlreadyRequest = false;
    private boolean baseFinishState = false;
    private boolean keywrodFinishState = false;
    private int CURRENT_TYPE = -1;
    /**
     * When the start intent carries this value in EXTRA_SYNC_TYPE, the advanced settings screen is
     * opened after the next alarm is scheduled.
     */
    public static int TYPE_ADVANCED = 500;
    public static String EXTRA_SYNC_TYPE = "extra_sync_type";
    /**
     * Request code for the alarm's PendingIntent; reusing it with the same intent lets
     * FLAG_UPDATE_CURRENT replace the earlier alarm instead of adding another.
     */
    public static int BASE_REQ = 20180629;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mAlreadyRequest = false;
        try {
            //check USL Last Action Package
            UserPropertyObject usrProObj = Sap_Func.getBaseUserPropertyFile(mContext);
            String lastPkgName = usrProObj.getmLastActionPkgName();

            // Stops when the stored name is missing, empty or another package's; a null property
            // object throws and reaches the catch, which also stops.
            if (lastPkgName == null || lastPkgName.isEmpty() || !lastPkgName.equals(mContext.getPackageName())) {
                // usl에 등록된 앱이 아닌경우 서비스 종료
                stopSelf();
            }

        } catch (Exception e) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Start commands that arrive during a running cycle are ignored.
            if (!mAlreadyRequest) {

                mAlreadyRequest = true;

                if (intent != null)
                    CURRENT_TYPE = intent.getIntExtra(EXTRA_SYNC_TYPE, -1);

                mPropertyObj = Sap_Func.getBasePropertyFile(this);
                if (mPropertyObj != null) {
                    // Without a base URL no request is made and the next alarm is scheduled
                    // straight away.
                    if (mPropertyObj.getBaseJsonUrl() != null && !mPropertyObj.getBaseJsonUrl().isEmpty())
                        new RequestTask().execute(mPropertyObj.getBaseJsonUrl());
                    else
                        updateAlarmManager();
                } else {
                    //properties 정보가 없는 경우
                    updateAlarmManager();
                }
                // Marks the keyword side complete at once, so the service stops as soon as the
                // sync side finishes.
                completeKeywordProcess();
            }
        } catch (Exception e) {
            stopSelf();
        }

        // The system does not recreate the service after killing it; the scheduled alarm starts it
        // again.
        return Service.START_NOT_STICKY;
    }

    private class RequestTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            baseFinishState = false;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HashMap<String, String> map = new HashMap<>();

                BaseParamsObject paramsObject = new BaseParamsObject();

                paramsObject.setVersionInfo(Sap_Func.getVersionname());
                // Reads the property file again on the background thread; if it is null this
                // throws and the task returns null.
                paramsObject.setBaseJsonTag(Sap_Func.getBasePropertyFile(mContext).getBaseJsonTag());
                paramsObject.setPkgName(mContext.getPackageName());
                paramsObject.setDeviceLevel(android.os.Build.VERSION.SDK_INT);

                map.put("params", JsonUtils.JsonToString(paramsObject));

                // A null or empty result makes onPostExecute only reschedule, keeping the stored
                // properties.
                return Sap_Func.HttpResult(params[0], map, mContext, null);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reqResult) {
            super.onPostExecute(reqResult);
            if (reqResult != null && !reqResult.isEmpty())
                setBaseObject(reqResult);
            else
                updateAlarmManager();
        }

    }

    /**
     * 응답 문자열을 PropertyObject로 만들어 저장
     */
    private void setBaseObject(String obj) {
        try {
            // The new properties are saved, but mPropertyObj remains the one loaded in
            // onStartCommand, and updateAlarmManager takes the interval from it.
            PropertyObject mBasePropertyObject = JsonUtils.JsonToObj(obj, PropertyObject.class);
            Sap_Func.updateBaseProperty(mBasePropertyObject, mContext);
            updateAlarmManager();

        } catch (Exception e) {
            updateAlarmManager();
        }
    }

    private void updateAlarmManager() {
        try {
            // With no properties no alarm is set, but the sync is still marked complete.
            if (mPropertyObj != null) {
                Sap_Func.unRegisterBaseRequest(mContext);
                // The interval is in seconds, e.g. an interval of 3600 schedules the next run
                // 3,600,000 ms from now.
                long alarm_time = System.currentTimeMillis() + (mPropertyObj.getUpdateInterval() * 1000); // 현재 시각 + 업데이트 간격(초)
                AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                Intent requestIntent = new Intent(getApplicationContext(), BaseRequestService.class);
                PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), BASE_REQ, requestIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // On M and later the alarm fires even in Doze; from KitKat setExact is needed
                // because plain set became inexact there.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm_time, pIntent);
                else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm_time, pIntent);
                else
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarm_time, pIntent);
                //update last time
                Sap_Func.setLastUpdate(mContext, alarm_time);
                if (CURRENT_TYPE == TYPE_ADVANCED) {
                    Intent st_advanced = new Intent(getApplicationContext(), Sap_AdvancedSettingsActivity.class);
                    st_advanced.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(st_advanced);
                }
            }
            completeSyncTask();
        } catch (Exception e) {
            completeSyncTask();
        }
    }

    public void RequestKeywordProcess() {
        completeKeywordProcess();
    }

    /**
     * Chains the keyword steps: pop result goes to the search API task, whose result goes to the
     * push task; finishing the push or any failure marks the keyword side complete.
     */
    private KeywordInterface mKeywordEvent = new KeywordInterface() {

        @Override
        public void onCompleteKeywordPopTask(String result) {
            new KeywordSerachAPITask(result, mKeywordEvent).execute();
        }

        @Override
        public void onCompleteKeywordCallTask(String CallHistory) {
        }

        @Override
        public void onCompleteKeywordSearchAPITask(String result) {
            PropertyObject iObj = Sap_Func.getBasePropertyFile(mContext);
            new KeywordPushTask(mKeywordEvent).execute(iObj.getKeywordPushUrl(), result);
        }

        @Override
        public void onCompleteKeywordPushTask(String result) {
            completeKeywordProcess();
        }

        @Override
        public void onFailKeyword(int errorcode) {
            completeKeywordProcess();
        }

    };

    private void completeSyncTask() {
        baseFinishState = true;
        closeService();
    }

    private void completeKeywordProcess() {
        keywrodFinishState = true;
        closeService();
    }

    private void closeService() {
        // Stops only after both the sync and keyword parts have reported completion.
        if (baseFinishState && keywrodFinishState) {
            mAlreadyRequest = false;
            stopSelf();
        }
    }
}
