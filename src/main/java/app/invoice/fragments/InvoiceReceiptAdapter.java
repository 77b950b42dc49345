/*
 * Lists payment receipts, one row per Receipt, with receipt number, optional invoice number,
 * dates, amount and a download link. Binding fills each recycled ReceiptViewHolder from the list.
 * Taps on the download link go through the holder to the ItemClickListener given to the adapter,
 * which receives the view and the row position.
 */
package app.invoice.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import callbacks.listeners.ItemClickListener;
import app.ui.helper.AppUtils;
import receipt.Receipt;

import java.util.ArrayList;

public class InvoiceReceiptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    public ItemClickListener callback;
    public ArrayList<Receipt> items;

    /**
     * Overwritten on every bind, so it holds the most recently bound receipt, which need not be
     * the row the user taps.
     */
    public Receipt currentItem;

    public InvoiceReceiptAdapter(ArrayList<Receipt> items, Context context, ItemClickListener itemClickListener)
    {
        this.items = items;
        this.context = context;
        this.callback = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return new ReceiptViewHolder(LayoutInflater.from(context).inflate(R.layout.oberoi_invoice_reciept_list, null, false), callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ReceiptViewHolder holder = ((ReceiptViewHolder) viewHolder);
        currentItem = items.get(position);
        holder.receiptIdText.setText(String.valueOf(currentItem.getReceiptNumber()));

        // The invoice label and its value are hidden or shown together. The VISIBLE branch is
        // needed because a recycled row may have been hidden for an earlier receipt with no
        // invoice number.
        if (currentItem.getInvoiceNumber() == null){
            holder.receiptInvoiceNoText.setVisibility(View.GONE);
            holder.invoiceText.setVisibility(View.GONE);
        }else {
            holder.receiptInvoiceNoText.setVisibility(View.VISIBLE);
            holder.invoiceText.setVisibility(View.VISIBLE);
            holder.receiptInvoiceNoText.setText(String.valueOf(currentItem.getInvoiceNumber()));
        }

        holder.receiptDateText.setText(AppUtils.formatIsoDate(currentItem.getReceiptDate()));
        holder.paymentDateText.setText(AppUtils.formatIsoDate(currentItem.getPaymentDate()));
        // Shown as the currency symbol, a space, the amount's own string form and "/-".
        holder.amountPaidText.setText(context.getString(R.string.rupees_symbol) + " " + currentItem.getAmount() + "/-");

        // The download link is offered only when the receipt has a PDF reference at bind time.
        if (currentItem.getReceiptPdf() != null){
            holder.downloadReceiptText.setVisibility(View.VISIBLE);
        }else{
            holder.downloadReceiptText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ReceiptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView receiptIdText, receiptInvoiceNoText, receiptDateText, paymentDateText, amountPaidText, downloadReceiptText, invoiceText;


        public ItemClickListener listener;
        public ReceiptViewHolder(View itemView, ItemClickListener invoiceClickListener) {
            super(itemView);
            listener = invoiceClickListener;

            invoiceText = itemView.findViewById(R.id.minvoiceText);
            receiptIdText = itemView.findViewById(R.id.mRecieptId);
            receiptInvoiceNoText = itemView.findViewById(R.id.mRecieptInvoiceNo);
            downloadReceiptText = itemView.findViewById(R.id.mDownloadRecipt);
            receiptDateText = itemView.findViewById(R.id.mRecieptDate);
            paymentDateText = itemView.findViewById(R.id.mPaymentDate);
            amountPaidText = itemView.findViewById(R.id.mtxtAmountPaid);

            // Only the download link is wired to the listener, not the whole row.
            downloadReceiptText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or the list is mid-update, so the listener should check it before indexing.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
