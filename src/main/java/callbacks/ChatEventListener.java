/*
 * Receives chat invite events (sent, counted, cancelled, accepted, received by peer) for a user id
 * with a data string and a customer int, plus whether sending a message succeeded or failed.
 */
package callbacks;

public interface ChatEventListener {

    void onInviteSent(String userId, String data, int forCustomer);

    void onInviteSentWithCount(String userId, String data, int forCustomer, int countSentItem);

    void onInviteCancelled(String userId, String data, int forCustomer);

    void onInviteAccepted(String userId, String data, int forCustomer);

    void onInviteReceivedByPeer(String userId, String data, int forCustomer);

    void onMessageSendError(String message, int error_code);

    void onMessageSendSuccess(String message);
}
