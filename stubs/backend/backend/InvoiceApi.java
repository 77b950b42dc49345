/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the invoice, receipt, payment and
 * convenience endpoints. Invoices and receipts belong to a user in a society; their PDFs are served by the backend and
 * given as host/path without a scheme, as the app prefixes "https://". The business directory and the landing banners
 * are what the admin portal sets up, seeded through the methods below.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceApi {
    /** The merchant key the checksums are made with; it never leaves the server. */
    private static final String MERCHANT_KEY = "society-merchant-key";

    private final SocietyBackend backend;
    /** Invoices and demand notes, each with "owner_id" and "kind" ("invoice" or "demand_note") beside the app's keys. */
    public final List<JSONObject> invoices = new ArrayList<>();
    /** Receipts, each with "owner_id". */
    public final List<JSONObject> receipts = new ArrayList<>();
    /** Orders the app asked a checksum for: order id to the parameters it was made over. */
    public final Map<String, JSONObject> orders = new TreeMap<>();
    public final List<JSONObject> categories = new ArrayList<>();
    public final List<JSONObject> subCategories = new ArrayList<>();
    public final List<JSONObject> companies = new ArrayList<>();
    public final List<JSONObject> banners = new ArrayList<>();

    InvoiceApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/api/user_invoices", c -> list(c, "invoice"));
        backend.api("GET", "/api/demand_note_invoices", c -> list(c, "demand_note"));
        backend.api("GET", "/api/user_invoices/(\\d+)\\.json", c -> new JSONObject()
                .put("admin_invoices", new JSONArray().put(reply(own(c, c.path.group(1))))));
        backend.api("GET", "/api/admin_invoices/(\\d+)/generate_invoice_pdf", this::generatePdf);
        backend.api("POST", "/api/admin_invoices/(\\d+)/generate_checksum", this::checksum);
        backend.api("GET", "/api/receipts", this::receipts);
        backend.api("GET", "/crm/admin/bd_categories\\.json", c -> new JSONObject().put("code", 200)
                .put("bd_categories", societyOnly(c, categories, null, null)));
        backend.api("GET", "/crm/admin/bd_sub_categories\\.json", c -> new JSONObject().put("code", 200)
                .put("bd_sub_categories", societyOnly(c, subCategories, "bd_category_id", c.param("q[bd_category_id_eq]"))));
        backend.api("GET", "/crm/admin/business_directories\\.json", this::directory);
        backend.api("GET", "/banners\\.json", c -> new JSONObject()
                .put("banners", societyOnly(c, banners, "btype", c.param("q[btype_eq]"))));
    }

    // ---- seeding: what the society's admin portal creates ----

    /** An invoice ("invoice") or demand note ("demand_note") of the user's current flat, unpaid, the latest one. */
    public JSONObject addInvoice(JSONObject user, String kind, String number, double amountDue, boolean partPayment)
            throws JSONException {
        synchronized (backend) {
            JSONObject flat = user.getJSONObject("user_flat");
            JSONObject society = user.getJSONObject("society");
            JSONObject invoice = new JSONObject().put("id", backend.newId()).put("owner_id", user.getInt("id"))
                    .put("kind", kind).put("society_id", society.getInt("id")).put("society_flat_id", flat.getInt("id"))
                    .put("invoice_number", number).put("bill_title", "Maintenance").put("billing_period", "Apr 2026 - Jun 2026")
                    .put("date_of_supply", "2026-04-01").put("due_date", "2026-04-15").put("created_at", "2026-04-01T09:00:00.000Z")
                    .put("part_payment", partPayment).put("is_latest", true).put("payment_status", "unpaid")
                    .put("privious_due_amount", 0).put("privious_due_interest", 0).put("net_invoice_amount", amountDue)
                    .put("invoice_total", amountDue).put("amount_paid", 0).put("amount_due", amountDue)
                    .put("user_name", user.getString("firstname") + " " + user.getString("lastname"))
                    .put("user_flat_number", flat.getString("block") + "/" + flat.getString("flat"))
                    .put("user_address", society.getString("name")).put("invoice_pdf", JSONObject.NULL)
                    .put("breakup_documents", new JSONArray())
                    .put("admin_invoice_charges", new JSONArray().put(new JSONObject().put("id", backend.newId())
                            .put("name", "Maintenance charges").put("value", amountDue).put("qty", 1).put("rate", amountDue)
                            .put("tax", amountDue).put("cgst_amount", 0).put("sgst_amount", 0).put("igst_amount", 0)))
                    .put("admin_invoice_address", new JSONObject().put("id", society.getInt("id"))
                            .put("building_name", society.getString("name")).put("address", society.optString("address", "")));
            invoices.add(invoice);
            return invoice;
        }
    }

    /** A breakup document of the invoice, kept and served by the backend. */
    public String addBreakup(JSONObject invoice, String name, String text) throws JSONException {
        synchronized (backend) {
            String url = backend.store(name, pdf(text));
            invoice.getJSONArray("breakup_documents").put(new JSONObject().put("id", backend.newId())
                    .put("doctype", "pdf").put("document", url));
            return url;
        }
    }

    /** A receipt of a payment the society received against the invoice. */
    public JSONObject addReceipt(JSONObject invoice, String number, double amount, String date) throws JSONException {
        synchronized (backend) {
            String pdf = backend.store("receipt-" + number + ".pdf", pdf("Receipt " + number + ": " + amount));
            JSONObject receipt = new JSONObject().put("id", backend.newId()).put("owner_id", invoice.getInt("owner_id"))
                    .put("society_id", invoice.getInt("society_id")).put("society_flat_id", invoice.getInt("society_flat_id"))
                    .put("invoice_number", invoice.getString("invoice_number")).put("reciept_number", number)
                    .put("amount", amount).put("receipt_date", date).put("payment_date", date)
                    .put("reciept_pdf", withoutScheme(pdf)).put("admin_invoice_payments", new JSONArray());
            receipts.add(receipt);
            return receipt;
        }
    }

    public JSONObject addCategory(JSONObject society, String name) throws JSONException {
        return add(categories, new JSONObject().put("society_id", society.getInt("id")).put("name", name));
    }

    public JSONObject addSubCategory(JSONObject category, String name) throws JSONException {
        return add(subCategories, new JSONObject().put("society_id", category.getInt("society_id"))
                .put("bd_category_id", category.getInt("id")).put("name", name));
    }

    public JSONObject addCompany(JSONObject subCategory, String company, String mobile, String keyOffering)
            throws JSONException {
        JSONObject category = find(categories, subCategory.getInt("bd_category_id"));
        return add(companies, new JSONObject().put("society_id", subCategory.getInt("society_id"))
                .put("company_name", company).put("contact_name", company).put("mobile", mobile)
                .put("landline_1", "").put("landline_2", "").put("extension", "").put("primary_email", "")
                .put("secondary_email", "").put("website", "").put("address", "").put("description", "")
                .put("profile", "").put("key_offering", keyOffering).put("active", true)
                .put("category_id", category.getInt("id")).put("category", category.getString("name"))
                .put("sub_category_id", subCategory.getInt("id")).put("sub_category", subCategory.getString("name"))
                .put("image", "").put("gallery_images", new JSONArray()));
    }

    public JSONObject addBanner(JSONObject society, String btype, String title) throws JSONException {
        String image = backend.store(title + ".png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return add(banners, new JSONObject().put("society_id", society.getInt("id")).put("btype", btype)
                .put("title", title).put("active", true).put("url", image).put("original", image)
                .put("medium", image).put("thumb", image));
    }

    // ---- endpoints ----

    private JSONObject list(SocietyBackend.Call c, String kind) throws JSONException {
        JSONArray list = new JSONArray();
        int society = backend.societyId(c);
        for (JSONObject invoice : invoices) {
            if (invoice.getInt("owner_id") == c.user.getInt("id") && invoice.getInt("society_id") == society
                    && invoice.getString("kind").equals(kind)) {
                list.put(reply(invoice));
            }
        }
        return new JSONObject().put("admin_invoices", list);
    }

    private JSONObject receipts(SocietyBackend.Call c) throws JSONException {
        JSONArray list = new JSONArray();
        int society = backend.societyId(c);
        for (JSONObject receipt : receipts) {
            if (receipt.getInt("owner_id") == c.user.getInt("id") && receipt.getInt("society_id") == society) {
                list.put(reply(receipt));
            }
        }
        return new JSONObject().put("receipts", list);
    }

    /** Makes the invoice's PDF once, keeps it, and answers the invoice with invoice_pdf filled. */
    private JSONObject generatePdf(SocietyBackend.Call c) throws JSONException {
        JSONObject invoice = own(c, c.path.group(1));
        if (invoice.isNull("invoice_pdf")) {
            String text = "Invoice " + invoice.getString("invoice_number") + " for " + invoice.getString("user_flat_number")
                    + ": due " + invoice.get("amount_due") + " by " + invoice.getString("due_date");
            invoice.put("invoice_pdf", withoutScheme(backend.store("invoice-" + invoice.getString("invoice_number") + ".pdf", pdf(text))));
        }
        return reply(invoice);
    }

    /** The checksum over the order's parameters (all but the token), made with the merchant key; the order is kept. */
    private JSONObject checksum(SocietyBackend.Call c) throws JSONException {
        JSONObject invoice = own(c, c.path.group(1));
        String order = c.param("ORDER_ID");
        if (order == null || !order.startsWith(invoice.getInt("id") + "-invoice_id-")) {
            c.status = 422;
            return new JSONObject().put("error", "The order is not for this invoice");
        }
        StringBuilder signed = new StringBuilder();
        JSONObject params = new JSONObject();
        for (Map.Entry<String, String> entry : new TreeMap<>(c.query).entrySet()) {
            if (entry.getKey().equals("token")) continue;
            signed.append(entry.getKey()).append('=').append(entry.getValue()).append('|');
            params.put(entry.getKey(), entry.getValue());
        }
        String hash = sha256(signed + MERCHANT_KEY);
        orders.put(order, params.put("invoice_id", invoice.getInt("id")).put("CHECKSUMHASH", hash));
        return new JSONObject().put("CHECKSUMHASH", hash);
    }

    private JSONObject directory(SocietyBackend.Call c) throws JSONException {
        String text = c.param("q[company_name_or_category_name_or_sub_category_name_cont]");
        String category = c.param("q[category_id_eq]");
        String subCategory = c.param("q[sub_category_id_eq]");
        JSONArray list = new JSONArray();
        for (JSONObject company : companies) {
            if (company.getInt("society_id") != backend.societyId(c)) continue;
            if (category != null && !category.equals(company.getString("category_id"))) continue;
            if (subCategory != null && !subCategory.equals(company.getString("sub_category_id"))) continue;
            if (text != null && !(company.getString("company_name") + "\n" + company.getString("category") + "\n"
                    + company.getString("sub_category")).toLowerCase().contains(text.toLowerCase())) continue;
            list.put(company);
        }
        return new JSONObject().put("code", 200).put("business_directories", list);
    }

    // ---- helpers ----

    private JSONObject add(List<JSONObject> list, JSONObject item) throws JSONException {
        synchronized (backend) {
            item.put("id", backend.newId());
            list.add(item);
            return item;
        }
    }

    private static JSONObject find(List<JSONObject> list, int id) throws JSONException {
        for (JSONObject item : list) {
            if (item.getInt("id") == id) return item;
        }
        return null;
    }

    /** The items of the request's society, where the given key (if any) equals the given value. */
    private JSONArray societyOnly(SocietyBackend.Call c, List<JSONObject> list, String key, String value)
            throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject item : list) {
            if (item.getInt("society_id") == backend.societyId(c) && (key == null || value == null
                    || value.equals(item.getString(key)))) {
                result.put(item);
            }
        }
        return result;
    }

    /** The token's user's own invoice with that id; anything else is an error reply. */
    private JSONObject own(SocietyBackend.Call c, String id) throws JSONException {
        for (JSONObject invoice : invoices) {
            if (String.valueOf(invoice.getInt("id")).equals(id) && invoice.getInt("owner_id") == c.user.getInt("id")) {
                return invoice;
            }
        }
        throw new JSONException("No such invoice: " + id);
    }

    /** The item as the app reads it: without the backend's own keys. */
    private static JSONObject reply(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        copy.remove("owner_id");
        copy.remove("kind");
        return copy;
    }

    private static String withoutScheme(String url) {
        return url.substring(url.indexOf("://") + 3);
    }

    /** A one-page PDF that shows the text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 40 800 Td (" + text.replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
