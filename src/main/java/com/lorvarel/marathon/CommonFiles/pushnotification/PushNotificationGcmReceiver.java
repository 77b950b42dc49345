/*
 * Receives Firebase data messages and turns each one into a system notification for a logged-in,
 * approved user. The message is used only when the stored user id matches the payload's user_id.
 * The payload's ntype picks the target activity and its extras, and NotificationHelper shows the
 * result. For "videocall_request", the code instead saves society settings for the recipient and,
 * when video calls are enabled, posts a GET request on the main thread. A reply with status 1 sets
 * the video user and channel names and starts the application's signalling login. Peer name,
 * conversation id and recipient id live in fields, so they carry over between messages. onNewToken
 * stores refreshed tokens under "GCMID" in LORVAREL_PREFS.
 */
package com.lorvarel.marathon.CommonFiles.pushnotification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.marathon.Admin.Event.activity.AdminEventDetailActivity;
import com.lorvarel.marathon.Admin.Facility.activity.AdminFacilityBookedDetailActivity;
import com.lorvarel.marathon.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.lorvarel.marathon.Admin.ManageUser.activity.AdminUserManageActivity;
import com.lorvarel.marathon.Admin.Osr.activity.OsrAdminAppointmentDetailActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.BillPayment.activity.InvoiceDetailActivity;
import com.lorvarel.marathon.ResidentUser.Event.Activity.UserEventDetailActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityBookedDetailActivity;
import com.lorvarel.marathon.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;
import com.lorvarel.marathon.ResidentUser.Notice.activity.NoticeDetailActivity;
import com.lorvarel.marathon.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;
import com.lorvarel.marathon.ResidentUser.Visitor.activity.NewExpectedVisitorInDetailView;

import app.network.ApiClient;
import app.call.alert.SocietySettingsSaver;
import app.notify.NotificationHelper;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.network.NetworkUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushNotificationGcmReceiver extends FirebaseMessagingService implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * These hold the last id of each kind taken from a payload. Each is written only by the ntype
     * branches that use it and is never cleared.
     */
    public String osrAppointmentId, invoiceId, complaintId, facilityBookingId;
    public NotificationHelper notificationHelper;
    /**
     * This is recreated for every handled message. The video-call methods read it, so they depend
     * on handleNotificationData having run at least once.
     */
    public SessionPrefs userPrefs;
    public SocietySettingsSaver videoCallHelper;
    /**
     * The request tag used when queuing video-call requests with ApiClient.
     */
    public String videoCallTag = "VIDEO CALL";
    /**
     * These three are written only when their key is present, so a message without them leaves the
     * previous message's values in place.
     */
    public String peerName = null;
    public String convId = null;
    public String recipientId = null;
    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String,String> data = message.getData() ;
        String dataText = data.toString();

        handleNotificationData(data);
    }


    @SuppressLint("LongLogTag")
    public void handleNotificationData(Map data) {
        String title = null;
        if (data.containsKey("title")) {
            title = data.get("title").toString();
        }
        String message = null;
        if (data.containsKey("message")) {
            message = data.get("message").toString();
        }
        String image = null;
        if (data.containsKey("image")) {
            image = data.get("image").toString();
        }
        String createdAt = null;
        if (data.containsKey("created_at")) {
            createdAt = data.get("created_at").toString();
        }
        String getId = null;
        if (data.containsKey("user_id")) {
            getId = data.get("user_id").toString();
        }
        String noticeId = null;
        if (data.containsKey("notice_id")) {
            noticeId = data.get("notice_id").toString();
        }
        String eventId = null;
        if (data.containsKey("event_id")) {
            eventId = data.get("event_id").toString();
        }
        String gateKeeperId = null;
        if (data.containsKey("gatekeeper_id")) {
            gateKeeperId = data.get("gatekeeper_id").toString();
        }
        String cabType = null;
        if (data.containsKey("cab_type")) {
            cabType = data.get("cab_type").toString();
        }
        String cabModel = null;
        if (data.containsKey("cab_model")) {
            cabModel = data.get("cab_model").toString();
        }
        String driverNumber = null;
        if (data.containsKey("driver_number")) {
            driverNumber = data.get("driver_number").toString();
        }
        String carNumber = null;
        if (data.containsKey("car_number")) {
            carNumber = data.get("car_number").toString();
        }
        String ntype = null;
        if (data.containsKey("ntype")) {
            ntype = data.get("ntype").toString();
        }
        String id = null;
        if (data.containsKey(id)) {
            id = data.get("sender_id").toString();
        }
        if (data.containsKey("ntype")) {
            ntype = data.get("ntype").toString();
        }

        // These fields are read later by the video-call branch and its response handler.
        if (data.containsKey("peer_name")) {
            peerName = data.get("peer_name").toString();
        }

        if (data.containsKey("conv_id")) {
            convId = data.get("conv_id").toString();
        }

        if(data.containsKey("sender_id")){
            String sender_id = data.get("sender_id").toString();
        }

        if(data.containsKey("recipient_id")){
            recipientId = data.get("recipient_id").toString();
        }


        // Boolean.valueOf gives true only for "true" in any letter case. For example, "1" or "yes"
        // give false.
        boolean isForcedClose = false;
        if (data.containsKey("force_close")) {
            isForcedClose = Boolean.valueOf(data.get("force_close").toString());
        }

        // Three nested gates decide whether anything happens. The user must not be logged out and
        // must have a non-empty session token, the account must be approved, and the stored user
        // id must equal the payload's user_id. Failing any gate drops the message without a
        // notification.
        userPrefs = new SessionPrefs(this);
        String userLock = "" + userPrefs.getLogout();
        if (!userPrefs.getLogout() && !userPrefs.getLorvarelToken().equals("")) {
            if (userPrefs.getApproved()) {
                String getId2 = "getId " + userPrefs.getApproved();
                // If the payload has no user_id, getId is null, and equals against a non-null
                // stored id is false, so the message is dropped.
                if (userPrefs.getUserId("black").equals(getId)) {
                    Intent notificationIntent = null;
                    int departId = 0;
                    String departName = "";
                    if (data.containsKey("dep_id")) {
                        // A dep_id key whose value is null resets the department held by the
                        // application object. A non-numeric dep_id makes Integer.valueOf throw
                        // NumberFormatException, and that exception leaves this method.
                        if (data.get("dep_id") != null) {
                            departId = Integer.valueOf(data.get("dep_id").toString());
                        } else {
                            ((LorvarelApplication) getApplicationContext()).resetDepartment();
                        }
                    }
                    if (data.containsKey("dep_name")) {
                        if (data.get("dep_name") != null) {
                            departName = data.get("dep_name").toString();
                        }
                    }
                    // ntype is compared against a fixed list, ignoring letter case, and the first
                    // match sets the target screen and extras. An unknown or missing ntype falls
                    // through to the CRMActivity default at the end.
                    if (ntype != null && ntype.equalsIgnoreCase("offer")) {
                        notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
                        notificationIntent.putExtra("offer", "offer");
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (ntype != null && ntype.equalsIgnoreCase("updateapp")) {
                        // This works out whether the app is in the foreground. Above KITKAT_WATCH,
                        // it looks for a foreground process whose package list includes this
                        // package. On older versions, it checks the top activity of the most
                        // recent task.
                        boolean isAppIsInBackground = true;
                        Context context = getApplicationContext();
                        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    for (String activeProcess : processInfo.pkgList) {
                                        if (activeProcess.equals(context.getPackageName())) {
                                            isAppIsInBackground = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            // getRunningTasks(1) returns at most one task, and get(0) reads it
                            // without checking that the list is empty.
                            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                            ComponentName componentInfo = taskInfo.get(0).topActivity;
                            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                                isAppIsInBackground = false;
                            }
                        }
                        // When no foreground process names this package, the tap opens
                        // HomeActivity; otherwise it opens UpdateAppActivity. Both intents carry
                        // force_close, which later keeps the task-clearing flags from being
                        // applied.
                        if (isAppIsInBackground) {
                            notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
                            notificationIntent.putExtra("force_close", isForcedClose);
                            notificationIntent.putExtra("message", message);

                        } else {
                            notificationIntent = new Intent(getApplicationContext(), UpdateAppActivity.class);
                            notificationIntent.putExtra("force_close", isForcedClose);
                            notificationIntent.putExtra("message", message);

                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("newmemberadmin")) {
                        // New-member notices open the user management screen at position 0.
                        notificationIntent = new Intent(getApplicationContext(), AdminUserManageActivity.class);
                        notificationIntent.putExtra("AdminUserPosition", 0);
                    } else if (ntype != null && ntype.equalsIgnoreCase("rejectedonsociety")) {
                        // Approval and rejection on the society both set the notification flag in
                        // SessionPrefs before opening CRMActivity.
                        userPrefs.setNotyValue(true);
                        notificationIntent = new Intent(getApplicationContext(), CRMActivity.class);
                    } else if (ntype != null && ntype.equalsIgnoreCase("approvedonsociety")) {
                        userPrefs.setNotyValue(true);
                        notificationIntent = new Intent(getApplicationContext(), CRMActivity.class);
                    } else if (ntype != null && ntype.equalsIgnoreCase("allnotices")) {
                        // All three notice types open the same detail screen. A missing notice_id
                        // is sent as the text "null" because of the string concatenation.
                        notificationIntent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                        notificationIntent.putExtra("notice_id", "" + noticeId);
                    } else if (ntype != null && ntype.equalsIgnoreCase("approvednotice")) {
                        notificationIntent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                        notificationIntent.putExtra("notice_id", "" + noticeId);
                    } else if (ntype != null && ntype.equalsIgnoreCase("rejectednotice")) {
                        notificationIntent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                        notificationIntent.putExtra("notice_id", "" + noticeId);
                    } else if (ntype != null && ntype.equalsIgnoreCase("neweventadmin")) {
                        // The admin event type opens the admin detail screen, and the other event
                        // types open the user detail screen. Each passes event_id as text, with
                        // "null" when it is absent.
                        notificationIntent = new Intent(getApplicationContext(), AdminEventDetailActivity.class);
                        notificationIntent.putExtra("event_id", "" + eventId);
                    } else if (ntype != null && ntype.equalsIgnoreCase("allevents")) {
                        notificationIntent = new Intent(getApplicationContext(), UserEventDetailActivity.class);
                        notificationIntent.putExtra("event_id", "" + eventId);
                    } else if (ntype != null && ntype.equalsIgnoreCase("approvedevent")) {
                        notificationIntent = new Intent(getApplicationContext(), UserEventDetailActivity.class);
                        notificationIntent.putExtra("event_id", "" + eventId);
                    } else if (ntype != null && ntype.equalsIgnoreCase("rejectedevent")) {
                        notificationIntent = new Intent(getApplicationContext(), UserEventDetailActivity.class);
                        notificationIntent.putExtra("event_id", "" + eventId);
                    } else if (ntype != null && ntype.equalsIgnoreCase("newpolladmin")) {
                        // All four poll types open MySocietyActivity on the "Polls" module at item
                        // position 0.
                        notificationIntent = new Intent(getApplicationContext(), MySocietyActivity.class);
                        notificationIntent.putExtra("crmItemPosition", 0);
                        notificationIntent.putExtra("moduleName", "Polls");
                    } else if (ntype != null && ntype.equalsIgnoreCase("allpolls")) {
                        notificationIntent = new Intent(getApplicationContext(), MySocietyActivity.class);
                        notificationIntent.putExtra("crmItemPosition", 0);
                        notificationIntent.putExtra("moduleName", "Polls");
                    } else if (ntype != null && ntype.equalsIgnoreCase("approvedpoll")) {
                        notificationIntent = new Intent(getApplicationContext(), MySocietyActivity.class);
                        notificationIntent.putExtra("crmItemPosition", 0);
                        notificationIntent.putExtra("moduleName", "Polls");
                    } else if (ntype != null && ntype.equalsIgnoreCase("rejectedpoll")) {
                        notificationIntent = new Intent(getApplicationContext(), MySocietyActivity.class);
                        notificationIntent.putExtra("crmItemPosition", 0);
                        notificationIntent.putExtra("moduleName", "Polls");
                    } else if (ntype != null && ntype.equalsIgnoreCase("newcommentbyuser")) {
                        // complaint_id is added only when present, so the detail screen can
                        // receive no id at all. newcommentbyuser, newcomplaintadmin and
                        // statuschangecomplaintadmin open the pending-complaints screen.
                        // statuschangecomplaint and newcommentbyadmin open the help desk detail
                        // screen.
                        notificationIntent = new Intent(getApplicationContext(), PendingComplaintsDetailViewActivity.class);
                        if (data.containsKey("complaint_id")) {
                            complaintId = data.get("complaint_id").toString();
                            notificationIntent.putExtra("complaint_id", complaintId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("newcomplaintadmin")) {
                        notificationIntent = new Intent(getApplicationContext(), PendingComplaintsDetailViewActivity.class);
                        if (data.containsKey("complaint_id")) {
                            complaintId = data.get("complaint_id").toString();
                            notificationIntent.putExtra("complaint_id", complaintId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("statuschangecomplaint")) {
                        notificationIntent = new Intent(getApplicationContext(), HelpDeskDetailViewActivity.class);
                        if (data.containsKey("complaint_id")) {
                            complaintId = data.get("complaint_id").toString();
                            notificationIntent.putExtra("complaint_id", complaintId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("statuschangecomplaintadmin")) {
                        notificationIntent = new Intent(getApplicationContext(), PendingComplaintsDetailViewActivity.class);
                        if (data.containsKey("complaint_id")) {
                            complaintId = data.get("complaint_id").toString();
                            notificationIntent.putExtra("complaint_id", complaintId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("newcommentbyadmin")) {
                        notificationIntent = new Intent(getApplicationContext(), HelpDeskDetailViewActivity.class);
                        if (data.containsKey("complaint_id")) {
                            complaintId = data.get("complaint_id").toString();
                            notificationIntent.putExtra("complaint_id", complaintId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("user_new_osr")) {
                        // The payload key osr_appointment_id is passed under the extra name
                        // "osr_id". user_new_osr, newosrassigned, user_canceled_osr and
                        // user_second_visit open the admin appointment screen. osrstatuschange,
                        // admin_canceled_osr and admin_second_visit open the user appointment
                        // screen.
                        notificationIntent = new Intent(getApplicationContext(), OsrAdminAppointmentDetailActivity.class);
                        if (data.containsKey("osr_appointment_id")) {
                            osrAppointmentId = data.get("osr_appointment_id").toString();
                            notificationIntent.putExtra("osr_id", osrAppointmentId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("newosrassigned")) {
                        notificationIntent = new Intent(getApplicationContext(), OsrAdminAppointmentDetailActivity.class);
                        if (data.containsKey("osr_appointment_id")) {
                            osrAppointmentId = data.get("osr_appointment_id").toString();
                            notificationIntent.putExtra("osr_id", osrAppointmentId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("osrstatuschange")) {
                        notificationIntent = new Intent(getApplicationContext(), OsrAppointmentDetailActivity.class);
                        if (data.containsKey("osr_appointment_id")) {
                            osrAppointmentId = data.get("osr_appointment_id").toString();
                            notificationIntent.putExtra("osr_id", osrAppointmentId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("user_canceled_osr")) {
                        notificationIntent = new Intent(getApplicationContext(), OsrAdminAppointmentDetailActivity.class);
                        if (data.containsKey("osr_appointment_id")) {
                            osrAppointmentId = data.get("osr_appointment_id").toString();
                            notificationIntent.putExtra("osr_id", osrAppointmentId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("admin_canceled_osr")) {
                        notificationIntent = new Intent(getApplicationContext(), OsrAppointmentDetailActivity.class);
                        if (data.containsKey("osr_appointment_id")) {
                            osrAppointmentId = data.get("osr_appointment_id").toString();
                            notificationIntent.putExtra("osr_id", osrAppointmentId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("user_second_visit")) {
                        notificationIntent = new Intent(getApplicationContext(), OsrAdminAppointmentDetailActivity.class);
                        if (data.containsKey("osr_appointment_id")) {
                            osrAppointmentId = data.get("osr_appointment_id").toString();
                            notificationIntent.putExtra("osr_id", osrAppointmentId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("admin_second_visit")) {
                        notificationIntent = new Intent(getApplicationContext(), OsrAppointmentDetailActivity.class);
                        if (data.containsKey("osr_appointment_id")) {
                            osrAppointmentId = data.get("osr_appointment_id").toString();
                            notificationIntent.putExtra("osr_id", osrAppointmentId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("newvisitoruser")) {
                        // Each of these five ntype values stores gatekeeper_id before opening the
                        // visitor detail screen. If the payload has no gatekeeper_id, null is
                        // stored.
                        userPrefs.setGateKeeperId(gateKeeperId);
                        notificationIntent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                    } else if (ntype != null && ntype.equalsIgnoreCase("newvisitorgatekeeper")) {
                        userPrefs.setGateKeeperId(gateKeeperId);
                        notificationIntent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                    } else if (ntype != null && ntype.equalsIgnoreCase("moveinapproveduser")) {
                        userPrefs.setGateKeeperId(gateKeeperId);
                        notificationIntent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                    } else if (ntype != null && ntype.equalsIgnoreCase("moveoutapproveduser")) {
                        userPrefs.setGateKeeperId(gateKeeperId);
                        notificationIntent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                    } else if (ntype != null && ntype.equalsIgnoreCase("moveooutapproveduser")) {
                        userPrefs.setGateKeeperId(gateKeeperId);
                        notificationIntent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                    } else if (ntype != null && ntype.equalsIgnoreCase("complaintassigned")) {
                        // These two complaint types also store gatekeeper_id, then open the "Help
                        // Desk" module of MySocietyActivity.
                        userPrefs.setGateKeeperId(gateKeeperId);
                        notificationIntent = new Intent(getApplicationContext(), MySocietyActivity.class);
                        notificationIntent.putExtra("crmItemPosition", 0);
                        notificationIntent.putExtra("moduleName", "Help Desk");
                    } else if (ntype != null && ntype.equalsIgnoreCase("newcomplaintuser")) {
                        userPrefs.setGateKeeperId(gateKeeperId);
                        notificationIntent = new Intent(getApplicationContext(), MySocietyActivity.class);
                        notificationIntent.putExtra("crmItemPosition", 0);
                        notificationIntent.putExtra("moduleName", "Help Desk");
                    } else if (ntype != null && ntype.equalsIgnoreCase("user_new_facility_booking")) {
                        // facility_booking_id is passed under the extra name "facility_id". The
                        // user and admin types open different booking detail screens.
                        notificationIntent = new Intent(getApplicationContext(), FacilityBookedDetailActivity.class);
                        if (data.containsKey("facility_booking_id")) {
                            facilityBookingId = data.get("facility_booking_id").toString();
                            notificationIntent.putExtra("facility_id", facilityBookingId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("admin_new_facility_booking")) {
                        notificationIntent = new Intent(getApplicationContext(), AdminFacilityBookedDetailActivity.class);
                        if (data.containsKey("facility_booking_id")) {
                            facilityBookingId = data.get("facility_booking_id").toString();
                            notificationIntent.putExtra("facility_id", facilityBookingId);
                        }
                    } else if (ntype != null && ntype.equalsIgnoreCase("user_new_invoice")) {
                        // invoice_id is added only when present, and the invoice screen is opened
                        // either way.
                        notificationIntent = new Intent(getApplicationContext(), InvoiceDetailActivity.class);
                        if (data.containsKey("invoice_id")) {
                            invoiceId = data.get("invoice_id").toString();
                            notificationIntent.putExtra("invoice_id", invoiceId);
                        }
                    } else if(ntype != null &&  ntype.equalsIgnoreCase("videocall_request")){

                        // Society settings are saved for the recipient before the enable flag is
                        // checked, so they are saved even when video calls are off.
                        videoCallHelper = new SocietySettingsSaver(getApplicationContext(),recipientId);
                        videoCallHelper.saveSociety();

                        String videoCallEnable = ""+userPrefs.getVideoCallEnable();
                        String vendorToken = ""+userPrefs.getVideoCallVendorToken();
                        String signKey = ""+userPrefs.getVideoCallSignKey();

                        // A call goes ahead only when the enable flag equals 1 and some
                        // conversation id is known. Because convId is a field, that id may have
                        // come from an earlier message.
                        if ((userPrefs.getVideoCallEnable() == 1)) {
                            if (!(convId == null)) {
                                // The values are copied into finals before posting. The queued
                                // call then uses this message's ids even if a later message
                                // overwrites the fields before it runs.
                                final String callConvId = convId;
                                final String callRecipientId = recipientId;
                                final String callPeerName = peerName;
                                // onMessageReceived runs off the main thread, so the request, and
                                // any toast it shows, are started from the main looper instead.
                                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    public void run() {

                                        requestVideoCall(callConvId, callRecipientId, callPeerName);

                                    }
                                });
                            }
                        }
                        // A video call builds no notification. The null intent is why the display
                        // block below skips this type.
                        notificationIntent = null;
                    } else {
                        // Unknown or missing ntype opens CRMActivity with CLEAR_TOP. That flag is
                        // replaced further down unless the intent carries force_close or userId.
                        notificationIntent = new Intent(getApplicationContext(), CRMActivity.class);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    // Only the video-call type skips this block, and every other branch above has
                    // assigned a non-null intent.
                    if(ntype != null && ntype.equalsIgnoreCase("videocall_request")){

                    }else{

                        // Every shown notification carries the message text. For update-app
                        // intents, this rewrites the same extra with the same value.
                        notificationIntent.putExtra("message", message);

                        // Without an image, the notification is shown only when "Logout" in
                        // LORVAREL_PREFS is false. That flag defaults to true, so a missing entry
                        // suppresses the notification. With an image, it is shown without that
                        // check.
                        if (TextUtils.isEmpty(image)) {
                            Context context = getApplicationContext();
                            notificationHelper = new NotificationHelper(context);

                            // getExtras() is non-null here because "message" was just added.
                            // setFlags replaces any earlier flags, so intents without force_close
                            // or userId open in a fresh task above home.
                            if (!notificationIntent.getExtras().containsKey("force_close") && !notificationIntent.getExtras().containsKey("userId")) {
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            }

                            // The preferences are read through the helper's own context field, not
                            // through this service.
                            SharedPreferences preferences = notificationHelper.context.getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefEditor = preferences.edit();

                            String userLock1 = "" + preferences.getBoolean("Logout", true);
                            if (!preferences.getBoolean("Logout", true))
                                notificationHelper.showNotification(title, message, createdAt, notificationIntent, null);
                        } else {
                            Context context = getApplicationContext();
                            notificationHelper = new NotificationHelper(context);
                            if (!notificationIntent.getExtras().containsKey("force_close") && !notificationIntent.getExtras().containsKey("userId")) {
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            }
                            // The image value is passed as it arrived in the payload, and
                            // NotificationHelper handles it.
                            notificationHelper.showNotification(title, message, createdAt, notificationIntent, image);
                        }
                    }
                }
            }
        }
    }

    /**
     * The refreshed token is written with commit, which blocks until it is saved, under "GCMID" in
     * LORVAREL_PREFS.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // saving the gcm token
        getApplicationContext().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit().putString("GCMID", s).commit();

    }


    /**
     * This overload takes the recipient and peer from the fields, meaning whatever the last
     * handled message stored there.
     */
    public final void requestVideoCall(String conversationId){
        requestVideoCall(conversationId, recipientId, peerName);
    }

    /**
     * When offline, it shows a toast and sends nothing. Otherwise it queues a GET under
     * videoCallTag. Success goes to a listener tied to this call's recipient and peer, and errors
     * go to onErrorResponse.
     */
    private void requestVideoCall(String conversationId, final String callRecipientId, final String callPeerName) {

        if (NetworkUtils.isConnected(this)) {

            // The URL is built from the conversation id, with the current session token added as a
            // query parameter.
            String url = "https://www.app.example/videocalls/" + conversationId + ".json?token=" + userPrefs.getLorvarelToken();

            ApiClient.getInstance(this).addJsonRequest(videoCallTag, Request.Method.GET, url,
                    null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            handleVideoCallResponse(jsonObject, callRecipientId, callPeerName);
                        }
                    }, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * This uses the current field values rather than copies taken when a request was made, so a
     * message handled in between can change them.
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        handleVideoCallResponse(jsonObject, recipientId, peerName);
    }

    /**
     * It acts only when "status" is present and equals 1, and optInt yields 0 for a non-numeric
     * status, which counts as no success. The user and channel names come from the recipient id:
     * for example, recipient 42 gives "lorvarel-user-42" and "lorvarel-channel-42", and a null
     * recipient gives "lorvarel-user-null". It then initialises the signalling, logs in and sets
     * the peer name, in that order.
     */
    private void handleVideoCallResponse(JSONObject jsonObject, String callRecipientId, String callPeerName) {
        if (jsonObject.has("status")) {
            if (jsonObject.optInt("status") == 1) {

                userPrefs.setVideoUsername("lorvarel-user-" + callRecipientId);
                userPrefs.setVideoChannelName("lorvarel-channel-" + callRecipientId);

              String video_username = ""+userPrefs.getVideoUsername();
              String channelName = ""+userPrefs.getVideoChannelName();

                ((LorvarelApplication) getApplicationContext()).initAgoraSignal();
                ((LorvarelApplication) getApplicationContext()).startAgoraLogin();

                ((LorvarelApplication) getApplicationContext()).setPeerName(callPeerName);
            }
        }
    }

    /**
     * Every Volley error, server replies included, shows the same connection-error toast.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }
}
