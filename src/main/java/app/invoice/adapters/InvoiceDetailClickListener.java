/*
 * Opens InvoiceDetailActivity for the tapped row, passing the invoice itself under "data" and the
 * text "userlist" under "from". The invoice is looked up at tap time, from the adapter's list at
 * the position fixed at bind time.
 */
package app.invoice.adapters;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.ResidentUser.BillPayment.activity.InvoiceDetailActivity;

public class InvoiceDetailClickListener implements View.OnClickListener {
    public final InvoiceAdapter adapter;
    public final int position;

    public InvoiceDetailClickListener(InvoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent mIntent = new Intent(adapter.context, InvoiceDetailActivity.class);
        mIntent.putExtra("data", this.adapter.invoices.get(position));
        mIntent.putExtra("from", "userlist");
        this.adapter.context.startActivity(mIntent);
    }
}
