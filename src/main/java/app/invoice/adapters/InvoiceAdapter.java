/*
 * Binds invoices to list rows showing number, billing period, supply and due dates, a coloured
 * payment-status label and the amount due. Tapping a row's main layout opens the invoice detail
 * screen through InvoiceDetailClickListener, which reads this adapter's context and list at the
 * row's position. The list is held by reference, so the owning fragment fills it before building
 * the adapter.
 */
package app.invoice.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.invoice.Invoice;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Invoice> invoices;

    public InvoiceAdapter(Context context, ArrayList<Invoice> invoices) {
        this.context = context;
        this.invoices = invoices;
        new StringBuilder("").append(invoices.size()).toString();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so later binds don't search
     * the layout again.
     */
    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView invoiceIdText;
        public TextView billPeriodText;
        public TextView paymentLabelText;
        public TextView supplyDateText;
        public TextView dueDateText;
        public TextView amountDueText;
        public LinearLayout layoutMain;

        public InvoiceViewHolder(View view) {
            super(view);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
            invoiceIdText = (TextView) view.findViewById(R.id.mInvoiceId);
            billPeriodText = (TextView) view.findViewById(R.id.mBillPeriod);
            paymentLabelText = (TextView) view.findViewById(R.id.mPaymentLable);
            supplyDateText = (TextView) view.findViewById(R.id.mSupplyDate);
            dueDateText = (TextView) view.findViewById(R.id.mDueDate);
            amountDueText = (TextView) view.findViewById(R.id.mtxtAmountDue);
        }
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        InvoiceViewHolder invoiceViewHolder = (InvoiceViewHolder) holder;
        // The invoice number is prefixed with "#", so 1042 shows as "#1042".
        invoiceViewHolder.invoiceIdText.setText("#" + invoices.get(position).getInvoiceNumber());
        invoiceViewHolder.billPeriodText.setText(invoices.get(position).getBillingPeriod());
        invoiceViewHolder.supplyDateText.setText(invoices.get(position).getDateOfSupply());
        invoiceViewHolder.dueDateText.setText(invoices.get(position).getDueDate());
        // Status matching is exact and case-sensitive. "paid" gives a green "Paid", "unpaid" the
        // upload-button style "Unpaid", and "part_payment" an orange "Part Payment". A null status
        // fails each test and falls to the last branch.
        if (!(invoices.get(position).getPaymentStatus() == null || !invoices.get(position).getPaymentStatus().equals("paid"))) {
            Drawable myDrawable = context.getResources().getDrawable(R.drawable.full_rounded_green);
            invoiceViewHolder.paymentLabelText.setBackground(myDrawable);
            invoiceViewHolder.paymentLabelText.setText("Paid");
        } else if (!(invoices.get(position).getPaymentStatus() == null || !invoices.get(position).getPaymentStatus().equals("unpaid"))) {
            Drawable myDrawable = context.getResources().getDrawable(R.drawable.full_rounded_uplod_button);
            invoiceViewHolder.paymentLabelText.setBackground(myDrawable);
            invoiceViewHolder.paymentLabelText.setText("Unpaid");
        } else if (!(invoices.get(position).getPaymentStatus() == null || !invoices.get(position).getPaymentStatus().equals("part_payment"))) {
            Drawable myDrawable = context.getResources().getDrawable(R.drawable.full_rounded_orange);
            invoiceViewHolder.paymentLabelText.setBackground(myDrawable);
            invoiceViewHolder.paymentLabelText.setText("Part Payment");
        } else {
            invoiceViewHolder.paymentLabelText.setBackground(null);
            invoiceViewHolder.paymentLabelText.setText("");
        }
        // The amount follows the rupee symbol resource and a space and ends in "/-", so an amount
        // due of 2500 reads as the symbol, a space, then "2500/-".
        invoiceViewHolder.amountDueText.setText(context.getResources().getString(R.string.rupees_symbol) + " " + invoices.get(position).getAmountDue() + "/-");
        // The listener is rebuilt on each bind, so it always holds the position this view now
        // shows.
        invoiceViewHolder.layoutMain.setOnClickListener(new InvoiceDetailClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invoice_list_child, parent, false);
        return new InvoiceViewHolder(view);
    }
}
