/*
 * Runs the library's startup sequence from one static entry point. It stores the key and
 * URL-search flag, sets the notification bar state, and records this app's package as the last
 * acting one in the user property file. It then registers notification action packages, broadcasts
 * to linked apps with ADD set to false, and registers the restart alarm and base request. The
 * first five steps each have their own try/catch, so a failure in one does not stop the rest; the
 * last two share the outer catch, so a failure in registerRestartAlarm skips registerBaseRequest.
 */
package com.welrilio.sap.main;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.vo.UserPropertyObject;

import java.util.ArrayList;

/**
 * StartApp 초기화 함수
 */
@SuppressLint("NewApi")
public class Sap_act_main {

    /**
     * 초기화
     * - sAgkey, URLSEARCH 표시 여부 저장
     * - NOTIBAR 표시 상태 설정
     * - 최근 동작 앱 패키지명을 현재 패키지명으로 저장
     * - 연동 앱에 신호 전송
     * - 알람 및 베이스 요청 등록
     */
    public static void initSapStartapp(Context context, String sAgkey, boolean NOTIBA, boolean URLSEARCH) {
        try {

            try {
                // A null key leaves both the stored key and the URLSEARCH flag unchanged.
                if (sAgkey != null) {
                    //sAGkey saved or change
                    Sap_Func.setPreferences(context, "sAgkey", Sap_Func.keysec(context, sAgkey, true));
                    Sap_Func.setPreferencesB(context, "URLSEARCH_DISPLAY", URLSEARCH);
                }
            } catch (Exception e) {
            }

            try {
                //NOTIBA
                Sap_Func.setNotiBarState(context, NOTIBA);
            } catch (Exception e) {
            }

            try {
                // 최근 동작 앱 패키지명을 현재 패키지명으로 저장
                UserPropertyObject tmp = Sap_Func.getBaseUserPropertyFile(context);
                if (tmp != null) {
                    tmp.setmLastActionPkgName(context.getPackageName());
                    Sap_Func.updateUserProperty(tmp);
                }
            } catch (Exception e) {
            }

            try {
                // Runs before the broadcast step, which reads the package list file.
                Sap_Func.setNotiActionPackage(context);
            } catch (Exception e) {
            }

            try {
                // From Android O, implicit broadcasts mostly do not reach manifest-declared
                // receivers, so each listed package gets an explicit intent with its component
                // set; older versions send one implicit broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ArrayList<String> notiActionPkgList = (ArrayList<String>) Sap_Func.getNotiActionPkgListFile(context).getNotiActionPkgList();
                    for (String tmpPkgNm : notiActionPkgList) {
                        // The try around each package means one failing package name does not stop
                        // the broadcasts to the rest.
                        try {
                            Intent itNotiBr = new Intent();
                            itNotiBr.setComponent(new ComponentName(tmpPkgNm, Sap_Func.getReceiverClass()));
                            itNotiBr.setAction(Sap_Func.getReceiver());
                            itNotiBr.putExtra("DATA", "" + context.getPackageName());
                            itNotiBr.putExtra("ADD", false);
                            context.sendBroadcast(itNotiBr);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    Intent itNotiBr = new Intent(Sap_Func.getReceiver());
                    itNotiBr.putExtra("DATA", "" + context.getPackageName());
                    itNotiBr.putExtra("ADD", false);
                    context.sendBroadcast(itNotiBr);
                }
            } catch (Exception e) {
            }

            //베이스 요청
            Sap_Func.registerRestartAlarm(context);
            // Shares the outer try with the alarm registration above it.
            Sap_Func.registerBaseRequest(context);
        } catch (Exception e) {
        }
    }

}
