/*
 * Click handler for image pages: it unboxes the position tag set in populateItem and opens the
 * adapter's remove dialog for that page.
 */
package app.document.viewer;

import android.view.View;

public class ImageItemClickListener implements View.OnClickListener {
  public final AttachmentPagerAdapter adapter;

  public ImageItemClickListener(AttachmentPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    int position = (Integer) v.getTag();
    AttachmentPagerAdapter.showRemoveDialog(adapter, position, adapter.filePath);
  }
}
