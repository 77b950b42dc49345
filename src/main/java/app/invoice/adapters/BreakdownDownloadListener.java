/*
 * Handles a tap on a document's download icon by passing the document address at a fixed list
 * position to AppUtils.downloadFile.
 */
package app.invoice.adapters;

import android.os.Build;
import android.view.View;

import app.ui.helper.AppUtils;

public class BreakdownDownloadListener implements View.OnClickListener {
    public final BreakdownAdapter adapter;
    public final int position;

    public BreakdownDownloadListener(BreakdownAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Write-storage permission is checked only above API 21. When it is missing, it is
        // requested and this tap downloads nothing, so the user taps again after granting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!adapter.permissionHelper.hasWriteStoragePermission()) {
                adapter.permissionHelper.requestWriteStoragePermission();
            } else {
                String document = adapter.items.get(position).getDocument();
                AppUtils.downloadFile(adapter.context, document);
            }
        } else {
            String document = adapter.items.get(position).getDocument();
            AppUtils.downloadFile(adapter.context, document);
        }
    }
}
