/*
 * Click handler for document pages: it reads the page position stored as the view's Integer tag
 * and opens the adapter's remove dialog for that page.
 */
package app.document.viewer;

import android.view.View;

public class DocItemClickListener implements View.OnClickListener {
  public final AttachmentPagerAdapter adapter;

  public DocItemClickListener(AttachmentPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    int position = (Integer) v.getTag();
    AttachmentPagerAdapter.showRemoveDialog(adapter, position, adapter.filePath);
  }
}
