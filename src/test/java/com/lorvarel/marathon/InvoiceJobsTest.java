/*
 * Runs the invoice, receipt, payment, convenience and resident-manual screens end to end under
 * Robolectric against the backend that JobTest seeds. JUnit runs JobTest's startBackend before
 * seedInvoices, so the society and resident exist when the invoice module rule, the resident's
 * role and two invoices are added here. Each test opens the dashboard as the resident and taps a
 * tile. It follows each started intent with next, then checks views, toasts, dialogs,
 * DownloadManager requests and the records the backend keeps. The helpers at the end find
 * fragments and views by type and force RecyclerView layout so that row texts can be read.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.main.feature.convenience.fragment.BusinessDirectoryFragment;
import app.client.main.feature.convenience.fragment.ClickToOrderFragment;
import app.invoice.fragments.InvoiceListFragment;
import app.invoice.fragments.PartPaymentDialog;
import app.invoice.fragments.ReceiptListFragment;
import app.resident.manual.ResidentManualFragment;

import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.BillPayment.activity.InvoiceDetailActivity;
import com.lorvarel.marathon.ResidentUser.Convineance.activity.ConvineanceActivity;
import com.lorvarel.marathon.ResidentUser.Convineance.activity.RechargeAndServicesActivity;
import com.lorvarel.marathon.ResidentUser.Convineance.activity.RetailDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invoices, receipts, payment pages and convenience, from the dashboard tiles. */
public class InvoiceJobsTest extends JobTest {
    /**
     * The backend's record of the first invoice. Tests read it after the app's requests to see
     * what the backend stored in it, such as the PDF path and the payment status, and one test
     * edits it before the list reloads.
     */
    private JSONObject first;

    @Before
    public void seedInvoices() throws Exception {
        // Sets the convenience charge that the payment dialog shows: a rate of 2 with fee type
        // percent gives 20 on a part payment of 1000. aFixedConvenienceChargeIsAddedAsItIs
        // rewrites this rule, the first in the society's list.
        backend.addModule(society, "INVOICE", 2, "percent");
        // The permission names listed after the role decide which dashboard tiles the resident
        // sees, and the tests reach every screen by tapping tiles by title.
        backend.setRole(resident, "resident", "spree_mysociety", "spree_invoices", "spree_shopping", "spree_resident_manual");
        // The first invoice is due 1500 and the second 2500, and both start unpaid.
        first = backend.invoices.addInvoice(resident, "invoice", "INV-101", 1500, true);
        backend.invoices.addInvoice(resident, "invoice", "INV-102", 2500, true);
        // Granted for every test, since several of them tap download buttons and assert on the
        // requests handed to DownloadManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void myInvoicesAreListed() throws Exception {
        InvoiceListFragment list = fragment(openBills(), InvoiceListFragment.class);
        // rows joins the non-empty TextView texts of each row in layout order. The first row
        // carries the invoice number with a leading hash, the billing period, the status, two
        // dates and the amount written with a rupee sign and a trailing "/-".
        assertEquals("[#INV-101, Apr 2026 - Jun 2026, Unpaid, 2026-04-01, 2026-04-15, ₹ 1500.0/-]", rows(list.recyclerView).get(0));
        // Both seeded invoices are listed, and neither shows an error text in place of the list.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void beforeHandoverTheTileListsDemandNotes() throws Exception {
        // With the Pre Sales display view the dashboard offers the Demand & Receipt tile instead
        // of Bills & Payment.
        resident.put("display_view", "Pre Sales");
        backend.invoices.addInvoice(resident, "demand_note", "DN-1", 90000, false);
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Demand & Receipt");
        InvoiceListFragment list = fragment(next(crm, MySocietyActivity.class), InvoiceListFragment.class);
        StartApp.runFor(1000);
        // Three invoice records exist, but the list holds only the one demand note added in this
        // test.
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        // The row's id view shows the demand note's number with a leading hash, like the invoice
        // rows.
        assertEquals("#DN-1", ((TextView) bind(list.recyclerView, 0).findViewById(R.id.mInvoiceId)).getText().toString());
    }

    @Test
    public void invoiceDetailDownloadsItsPdfAndBreakup() throws Exception {
        // addBreakup returns the URL that the breakup row's download must request, checked later
        // as the second DownloadManager request.
        String breakup = backend.invoices.addBreakup(first, "water.pdf", "Water charges");
        InvoiceDetailActivity detail = openInvoice(openBills());
        assertEquals("#INV-101", text(detail, R.id.mtxtInvoiceId));
        assertEquals("Unpaid", text(detail, R.id.txtPaymentStatus));
        assertEquals("Maintenance charges", text(detail, R.id.mtxtParticularService));

        detail.findViewById(R.id.linearDownloadInvoice).performClick();
        // Lets the detail request return, so the backend has written invoice_pdf into the invoice
        // record.
        StartApp.runFor(1500);
        String pdf = first.getString("invoice_pdf");
        assertTrue(pdf, pdf.startsWith("127.0.0.1:") && pdf.endsWith("invoice-INV-101.pdf"));
        assertEquals("https://" + pdf, download(0));

        // The breakup menu item opens a dialog that lists the breakup documents, and its first
        // row's download button makes the second request.
        shadowOf(detail).clickMenuItem(R.id.invoice_breakup);
        StartApp.runFor(500);
        RecyclerView documents = ShadowDialog.getLatestDialog().findViewById(R.id.breakup);
        bind(documents, 0).findViewById(R.id.imgDownload).performClick();
        assertEquals(breakup, download(1));
    }

    @Test
    public void payingPartOfAnInvoiceAddsTheConvenienceChargeAndEndsUnpaid() throws Exception {
        // Gateways are keyed by society id, so this entry selects the gateway path in which the
        // backend builds the order that the test checks at the end.
        backend.gateways.put(society.getInt("id"), "paytm");
        InvoiceDetailActivity detail = openInvoice(openBills());
        detail.findViewById(R.id.linearMakePayment).performClick();
        StartApp.runFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.txtPayButton).performClick();
        // Pay with no payment mode chosen only shows a toast.
        assertEquals("Please Select Payment Mode", ShadowToast.getTextOfLatestToast());
        ((RadioButton) dialog.findViewById(R.id.mPartPaymentRadioButton)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtAmountPaid)).setText("2000");
        dialog.findViewById(R.id.txtPayButton).performClick();
        // 2000 is more than the 1500 due on this invoice, so the dialog refuses the payment and
        // stays open.
        assertEquals("Payment Exceeds Due Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // a lone decimal point is no amount yet
        ((EditText) dialog.findViewById(R.id.edtAmountPaid)).setText(".");
        ((EditText) dialog.findViewById(R.id.edtAmountPaid)).setText("1000");
        // Percent rule from seedInvoices: 2 percent of 1000 is 20.0.
        assertEquals("₹ 20.0/-", ((TextView) dialog.findViewById(R.id.mTxtConvenienceCharge)).getText().toString());
        // The total adds the charge to the typed amount: 1000 + 20 = 1020.0.
        assertEquals("₹ 1020.0/-", ((TextView) dialog.findViewById(R.id.mTxtTotalAmount)).getText().toString());

        dialog.findViewById(R.id.txtPayButton).performClick();
        // Gives the order request and the payment page's answer time to come back.
        StartApp.runFor(1500);
        // the backend made the checksum for this order; the payment page answered unpaid
        JSONObject order = backend.invoices.orders.values().iterator().next();
        // The order carries the typed 1000, not the 1020 total that the dialog showed with the
        // charge.
        assertEquals("1000", order.getString("TXN_AMOUNT"));
        assertEquals(first.getInt("id"), order.getInt("invoice_id"));
        // The payment page answered unpaid, so the invoice stays unpaid even after a part payment.
        assertEquals("unpaid", first.getString("payment_status"));
    }

    @Test
    public void aFixedConvenienceChargeIsAddedAsItIs() throws Exception {
        // Edits the INVOICE rule that seedInvoices added before the app first loads it, changing
        // it to a flat charge of 25.
        backend.modules.get(society.getInt("id")).getJSONObject(0).put("rate", 25).put("fee_type", "fixed");
        InvoiceDetailActivity detail = openInvoice(openBills());
        detail.findViewById(R.id.linearMakePayment).performClick();
        StartApp.runFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.mOutStandingRadioButton)).setChecked(true);
        assertEquals("₹ 25.0/-", ((TextView) dialog.findViewById(R.id.mTxtConvenienceCharge)).getText().toString());
        // Choosing the outstanding amount takes the whole due of 1500, and the flat fee is added
        // as it is: 1500 + 25 = 1525.0.
        assertEquals("₹ 1525.0/-", ((TextView) dialog.findViewById(R.id.mTxtTotalAmount)).getText().toString());
    }

    @Test
    public void leavingThePaymentPageAsksFirstThenReturnsToTheBills() throws Exception {
        // This gateway opens the in-app WebViewActivity payment page, where leaving is confirmed
        // first.
        backend.gateways.put(society.getInt("id"), "ccavenue");
        InvoiceDetailActivity detail = openInvoice(openBills());
        detail.findViewById(R.id.linearMakePayment).performClick();
        StartApp.runFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.mOutStandingRadioButton)).setChecked(true);
        dialog.findViewById(R.id.txtPayButton).performClick();

        WebViewActivity page = next(detail, WebViewActivity.class);
        // With outstanding chosen, the page gets the full due of this invoice as a decimal string.
        assertEquals("1500.0", page.getIntent().getStringExtra("amount"));
        page.onBackPressed();
        // Back on the payment page does not leave at once; it shows this confirmation dialog
        // first.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("To complete the payment you should stay on this page", shadowOf(ask).getMessage().toString());
        // The negative button confirms leaving, and the app then starts the bills screen.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.runFor(200);
        // Changes the record before the bills screen's list request is served by next, so the
        // invoice opened below comes back with part payment off.
        first.put("part_payment", false);
        MySocietyActivity bills = next(page, MySocietyActivity.class);
        // The moduleName extra tells MySocietyActivity which module's screens to show.
        assertEquals("Bills & Payment", bills.getIntent().getStringExtra("moduleName"));
        // Leaving the payment page does not change the invoice's status.
        assertEquals("unpaid", first.getString("payment_status"));

        // an invoice without part payment goes to the payment page for its whole due
        InvoiceDetailActivity whole = openInvoice(bills);
        whole.findViewById(R.id.linearMakePayment).performClick();
        // No payment dialog appears here: the tap goes straight to the payment page with the whole
        // 1500 due.
        assertEquals("1500.0", next(whole, WebViewActivity.class).getIntent().getStringExtra("amount"));
    }

    @Test
    public void receiptsAreListedAndDownloaded() throws Exception {
        // addReceipt returns the receipt record, whose reciept_pdf path gives the expected
        // download URL below.
        JSONObject receipt = backend.invoices.addReceipt(first, "RC-7", 500, "2026-04-10");
        backend.invoices.addReceipt(first, "RC-8", 700, "2026-05-10");
        ReceiptListFragment receipts = fragment(openBills(), ReceiptListFragment.class);
        assertEquals(2, receipts.recyclerView.getAdapter().getItemCount());
        View row = bind(receipts.recyclerView, 0);
        // The row's texts are passed as the failure message, so a mismatch shows what the row
        // actually holds.
        assertTrue(describe(row), describe(row).contains("RC-7"));
        row.findViewById(R.id.mDownloadRecipt).performClick();
        assertEquals("https://" + receipt.getString("reciept_pdf"), download(0));
    }

    @Test
    public void onlyThePrimaryOwnerSeesTheBillsAndReceipts() throws Exception {
        // A tenant instead of the owner sees the same message on both the invoice and receipt
        // lists instead of rows.
        resident.put("ownership", "tenant");
        MySocietyActivity bills = openBills();
        InvoiceListFragment list = fragment(bills, InvoiceListFragment.class);
        assertEquals(View.VISIBLE, list.errorText.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invoice_owner_only), list.errorText.getText().toString());
        // The list itself is hidden, not just left empty.
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        ReceiptListFragment receipts = fragment(bills, ReceiptListFragment.class);
        assertEquals(View.VISIBLE, receipts.errorText.getVisibility());
        assertEquals(list.errorText.getText().toString(), receipts.errorText.getText().toString());
    }

    @Test
    public void clickToOrderShowsTheDisclaimerThenTheServicePage() throws Exception {
        backend.addModule(society, "CONCIERGE", 0, "fixed");
        // Two landing banners are seeded, and the order fragment is expected to hold both of them.
        backend.invoices.addBanner(society, "landing", "Festive offers");
        backend.invoices.addBanner(society, "landing", "Grocery week");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Convenience");
        ConvineanceActivity convenience = next(crm, ConvineanceActivity.class);
        ClickToOrderFragment order = fragment(convenience, ClickToOrderFragment.class);
        assertEquals(2, order.banners.size());

        // Calls the fragment's item click for the second banner directly, with no view, and the
        // app shows a third-party disclaimer first.
        order.onItemClick(null, 1);
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_third_party_message),
                shadowOf(disclaimer).getMessage().toString());
        // Only the positive button goes on to the service page, whose address the app passes in
        // the url extra.
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(200);
        RechargeAndServicesActivity page = next(convenience, RechargeAndServicesActivity.class);
        assertEquals("https://paytm.com/", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void theBusinessDirectoryIsSearchedAndBrowsedByCategory() throws Exception {
        backend.addModule(society, "CONCIERGE", 0, "fixed");
        JSONObject plumbing = backend.invoices.addSubCategory(backend.invoices.addCategory(society, "Home services"), "Plumbing");
        JSONObject pest = backend.invoices.addSubCategory(backend.invoices.addCategory(society, "Health"), "Pest control");
        // Two companies are filed under the first category's subcategory and one under the
        // second's.
        backend.invoices.addCompany(plumbing, "Aqua Fixers", "9800000111", "Leak repair");
        backend.invoices.addCompany(plumbing, "Pipe Pros", "9800000222", "Fittings");
        backend.invoices.addCompany(pest, "Bug Busters", "9800000333", "Termite control");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Convenience");
        ConvineanceActivity convenience = next(crm, ConvineanceActivity.class);
        BusinessDirectoryFragment directory = fragment(convenience, BusinessDirectoryFragment.class);

        directory.searchEditText.setText("p");
        StartApp.runFor(1000);
        // A one-letter query matches no companies, even though several names contain that letter.
        assertEquals(0, directory.directories.size());
        directory.searchEditText.setText("pipe");
        StartApp.runFor(1000);
        assertEquals(1, directory.directories.size());
        // A longer query returns only the company whose name contains it.
        assertEquals("Pipe Pros", directory.directories.get(0).getCompanyName());

        directory.resetButton.performClick();
        StartApp.runFor(500);
        // Reset clears the search text before the categories are browsed.
        assertEquals("", directory.searchEditText.getText().toString());
        Spinner categories = directory.categorySpinner;
        // The spinner holds three entries for the two seeded categories.
        assertEquals(3, categories.getAdapter().getCount());
        // Index 1 picks the first category, whose one subcategory holds two companies.
        categories.setSelection(1);
        StartApp.runFor(1500);
        assertEquals(2, directory.directories.size());
        // The subcategory spinner holds two entries for the single subcategory of that category.
        assertEquals(2, directory.subCategorySpinner.getAdapter().getCount());

        bind(directory.recyclerView, 0).findViewById(R.id.clickRetailDetails).performClick();
        RetailDetailsActivity details = next(convenience, RetailDetailsActivity.class);
        // The first row's details screen shows the first seeded company's name.
        assertTrue(StartApp.describe(details), StartApp.describe(details).contains("Aqua Fixers"));
    }

    @Test
    public void theResidentManualOpensFromItsTile() throws Exception {
        backend.addModule(society, "RESIDENTMANUAL", 0, "fixed");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Resident Manual");
        MySocietyActivity manual = next(crm, MySocietyActivity.class);
        assertNotNull(fragment(manual, ResidentManualFragment.class));
        // Finds the first WebView under the window's decor view, depth first.
        android.webkit.WebView web = findView(manual.getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().endsWith(RuntimeEnvironment.getApplication().getString(R.string.resident_manual_url)));
    }

    @Test
    public void aNewInvoicePushOpensThatInvoice() throws Exception {
        openAppAs(resident);
        Map<String, String> data = new HashMap<>();
        // ntype selects the kind of notification, and user_new_invoice carries an invoice_id.
        data.put("ntype", "user_new_invoice");
        data.put("title", "New invoice");
        data.put("message", "Your invoice INV-101 is ready");
        data.put("user_id", resident.getString("id"));
        data.put("invoice_id", first.getString("id"));
        // Calls the receiver's handler directly on a service that Robolectric set up, which stands
        // in for a real push message.
        Robolectric.setupService(PushNotificationGcmReceiver.class).handleNotificationData(data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The intent saved in the notification's PendingIntent is what tapping it would launch, so
        // it is started here by hand.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, tapped).setup().get();
        StartApp.runFor(1500);
        assertEquals("#INV-101", text(detail, R.id.mtxtInvoiceId));
    }

    // ---- helpers ----

    private MySocietyActivity openBills() throws Exception {
        // Starts from a fresh dashboard each time, so the bills screen loads what the backend
        // holds at this moment.
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Bills & Payment");
        MySocietyActivity bills = next(crm, MySocietyActivity.class);
        // Extra time on top of next's own wait lets the invoice and receipt list requests return.
        StartApp.runFor(1000);
        return bills;
    }

    private InvoiceDetailActivity openInvoice(MySocietyActivity bills) throws Exception {
        InvoiceListFragment list = fragment(bills, InvoiceListFragment.class);
        // Clicks the first row's main layout, so the first invoice is the one opened.
        bind(list.recyclerView, 0).findViewById(R.id.layoutMain).performClick();
        return next(bills, InvoiceDetailActivity.class);
    }

    /** The URL of the download the app handed to the system, in the order they were asked for. */
    private static String download(int index) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request at the given index is the index-th download the app asked for, counted from
        // 0.
        return shadowOf(shadowOf(manager).getRequest(index)).getUri().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        // Fails the test when no fragment of the type is found anywhere.
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first through each fragment and its child fragments, returning the first instance
        // of the type, or null when there is none.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findView(View view, Class<T> type) {
        // Depth-first and parent before children, so the outermost match wins.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row at the position, as the list shows it once laid out on a tall screen. */
    private static View bind(RecyclerView list, int position) {
        // Scrolls and then measures and lays the list out at 1080 by 20000, so that a holder
        // exists for the position when it is read right after.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static java.util.List<String> rows(RecyclerView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        // Binds every adapter position in turn, so rows beyond the first screen are included too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(describe(bind(list, i)));
        return rows;
    }

    private static String describe(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        // The texts are joined as a bracketed, comma-separated list, the format the row assertions
        // compare against.
        return texts.toString();
    }

    private static void collect(View view, java.util.List<String> texts) {
        // Empty texts are skipped, so blank labels do not add empty entries to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
