/*
 * Stand-in for the Agora signalling SDK's NativeAgoraAPI: only its CallBack, a class of empty
 * event methods that the app overrides. No signalling server is reached, so no event arrives by
 * itself.
 */
package io.agora;

/**
 * Unlike the Agora signalling SDK's NativeAgoraAPI, this class has no login, channel or messaging
 * calls and no native layer behind it, so nothing here ever calls the CallBack methods below; each
 * one is an empty method that the app overrides.
 */
public class NativeAgoraAPI {
    public static class CallBack {
        public void onMsg(String s, String s1, String s2) {
        }

        public void onMessageAppReceived(String s) {
        }

        public void onMessageSendError(String messageID, int ecode) {
        }

        public void onMessageSendSuccess(String s) {
        }

        public void onInviteReceived(String s, String s1, int i, String s2) {
        }

        public void onInviteReceivedByPeer(String s, String s1, int i) {
        }

        public void onInviteAcceptedByPeer(String s, String s1, int i, String s2) {
        }

        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        public void onLog(String txt) {
        }

        public void onLogout(int i) {
        }

        public void onReconnecting(int i) {
        }

        public void onReconnected(int i) {
        }

        public void onLoginSuccess(int uid, int i) {
        }

        public void onLoginFailed(int uid) {
        }

        public void onInviteMsg(String channelID, String name, int uid, String extra, String channelEcsHost, String stringMessage) {
        }

        public void onError(String name, int ecode, String desc) {
        }

        public void onUserAttrAllResult(String account, String jsonAttribute) {
        }

        public void onUserAttrResult(String account, String name, String value) {
        }

        public void onChannelAttrUpdated(String account, String name, String value, String jsonAttribute) {
        }

        public void onChannelJoinFailed(String s, int i) {
        }

        public void onChannelJoined(String s) {
        }

        public void onChannelLeaved(String s, int i) {
        }

        public void onChannelUserJoined(String s, int i) {
        }

        public void onChannelUserLeaved(String s, int i) {
        }

        public void onChannelUserList(String[] strings, int[] uids) {
        }

        public void onChannelQueryUserNumResult(String s, int i, int ecode) {
        }

        public void onMessageInstantReceive(String s, int i, String s1) {
        }

        public void onMessageChannelReceive(String s, String s1, int i, String s2) {
        }

    }
}
