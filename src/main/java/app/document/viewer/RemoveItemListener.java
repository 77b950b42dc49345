/*
 * Dialog choice handler that deletes one attachment from an AttachmentPagerAdapter when the Remove
 * label is chosen. It removes the same index from bitmaps and items so the two lists stay aligned,
 * then reports both updated lists through the adapter's listener.
 */
package app.document.viewer;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

public class RemoveItemListener implements DialogInterface.OnClickListener {
  public final AttachmentPagerAdapter adapter;
  public final CharSequence[] items;
  public final int position;

  public RemoveItemListener(AttachmentPagerAdapter adapter, CharSequence[] items, int position) {
    this.adapter = adapter;
    this.items = items;
    this.position = position;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void onClick(DialogInterface dialog, int item) {
    if (items[item].equals("Remove")) {
      this.adapter.bitmaps.remove(position);
      this.adapter.items.remove(position);
      this.adapter.listener.onImagesLoaded(this.adapter.bitmaps, this.adapter.items);
    }
  }
}
