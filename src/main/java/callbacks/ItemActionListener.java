/*
 * Reports an action on a list row, with its position, count, JSON payload, chat id and image URL.
 */
package callbacks;

import android.view.View;

import org.json.JSONObject;

public interface ItemActionListener {
    // abstract call back method
    void onItemAction(View view, int position, int count, JSONObject object, String chatId, String imageUrl);
}
