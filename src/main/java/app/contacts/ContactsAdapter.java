/*
 * Backs a list of checkable contact rows. It keeps three lists: every loaded contact, a filtered
 * subset that the list shows, and the contacts the user has ticked. Contacts arrive in batches
 * through addContacts, which re-runs the current query so new rows follow the active filter.
 * Ticking or unticking a row updates the selected options and two parallel lists of normalized
 * phone numbers and names. Both lists go to selectionListener after every change. Each row is tied
 * to its contact through the numeric value string, which is used as both the checkbox view id and
 * the item id.
 */
package app.contacts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvarel.marathon.R;

import callbacks.MembersListener;

import app.society.document2.Option;
import app.society.document2.OptionList;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {

    public Context context;
    public OptionList allContacts;
    public OptionList filteredContacts;
    public OptionList selectedContacts;

    public String query;

    public MembersListener selectionListener;

    /**
     * These are kept in step with selectedContacts. Each tick appends one entry to both lists, and
     * each untick removes the first equal entry from each.
     */
    public final ArrayList<String> phoneNumbers = new ArrayList<>();;
    public final ArrayList<String> selectedNames = new ArrayList<>();

    public ContactsAdapter(Context context, OptionList optionList) {
        super();
        this.context = context;
        this.allContacts = optionList;
        this.filteredContacts = new OptionList();
        this.selectedContacts = new OptionList();
        this.query = "";
    }


    /**
     * The query re-applied here is the stored one, already lowercased and trimmed, so the new
     * batch is filtered exactly like the rows already shown.
     */
    public void addContacts(ArrayList<Option> contacts) {
        this.allContacts.items.addAll(contacts);
        filter(this.query);
    }

    /**
     * Rebuilds filteredContacts from allContacts on every call. An empty query shows everything.
     * Any other query does a case-insensitive substring match on label, e.g. " An" becomes "an"
     * and keeps both "Anita" and "Dhanraj".
     */
    public void filter(String query) {
        filteredContacts.items.clear();
        if (query.isEmpty() || query.length() < 1) {
            filteredContacts.items.addAll(allContacts.items);
            this.query = "";
        } else {
            // Trimming comes after the emptiness check, so a query of only spaces is stored as "".
            // Every label contains "", so all rows pass.
            this.query = query.toLowerCase().trim();
            for (int i = 0; i < allContacts.items.size(); i++) {
                if (allContacts.items.get(i).label.toLowerCase().contains(this.query)) {
                    filteredContacts.items.add(allContacts.items.get(i));
                }
            }
        }
        // Makes the list re-read getCount and rebind rows from the new filteredContacts.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredContacts.getCount();
    }

    @Override
    public Object getItem(int position) {
        return filteredContacts.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The value must parse as a long, or NumberFormatException is thrown.
        return Long.parseLong(filteredContacts.items.get(position).value);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and then recycled. The ViewHolder stored as the tag saves a
        // findViewById on each rebind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.contact_item, parent, false);

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_contact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.checkBox.setText(filteredContacts.items.get(position).toString());
        // The checkbox id carries the contact's value, not its position, so the listener can find
        // the contact again after the row is recycled. The value must therefore fit in an int.
        viewHolder.checkBox.setId(Integer.parseInt(filteredContacts.items.get(position).value));
        // The ticked state comes from selectedContacts rather than from the recycled view, so a
        // reused row shows its new contact's state.
        viewHolder.checkBox.setChecked(isSelected(filteredContacts.items.get(position)));

        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Both lookups below search only filteredContacts.
                int contactId = buttonView.getId();
                Option option = filteredContacts.findById(contactId);
                String phoneNumber = null;
                for (int i = 0; i < filteredContacts.getCount(); i++) {
                    if (Integer.parseInt(filteredContacts.items.get(i).value) == contactId) {
                        phoneNumber = filteredContacts.items.get(i).detail;
                        break;
                    }
                }
                String name = null;
                for (int i = 0; i < filteredContacts.getCount(); i++) {
                    if (Integer.parseInt(filteredContacts.items.get(i).value) == contactId) {
                        name = filteredContacts.items.get(i).label;
                        break;
                    }
                }
                // The isSelected check stops the same contact from being added twice when its box
                // is checked again while it is already selected.
                if (option != null && isChecked && !isSelected(option)) {
                    String normalizePhone = normalizePhone(phoneNumber);
                    // After normalizing, a leading zero is dropped. For example, "+91
                    // 098765-43210" becomes "09876543210" and then "9876543210".
                    if (normalizePhone.startsWith("0")) {
                        normalizePhone = normalizePhone.substring(1);
                    }
                    selectedNames.add(name);
                    phoneNumbers.add(normalizePhone);
                    selectedContacts.items.add(option);
                } else if (option != null && !isChecked) {
                    // The unchecked path normalizes the same way, so remove looks for exactly the
                    // string that was added on tick.
                    String normalizePhone = normalizePhone(phoneNumber);
                    // numbers are stored without a leading zero
                    if (normalizePhone.startsWith("0")) {
                        normalizePhone = normalizePhone.substring(1);
                    }
                    selectedNames.remove(name);
                    phoneNumbers.remove(normalizePhone);
                    selectedContacts.items.remove(option);
                }
                // The listener is handed the adapter's live lists, which keep changing with later
                // ticks.
                selectionListener.onMembersUpdated(phoneNumbers, selectedNames);
            }
        });
        return convertView;
    }

    public final String normalizePhone(String str) {
        // Every "+91" is removed wherever it appears, not just at the start, along with spaces,
        // dashes, '*', '#' and parentheses.
        return str.replace("+91", "").replace(" ", "").replace("-", "").replace("*", "").replace("#", "").replace("(", "").replace(")", "");
    }

    public static class ViewHolder {
        public CheckBox checkBox;
    }

    /**
     * Selection is matched by the parsed value id through findById, not by object identity.
     */
    public boolean isSelected(Option option) {
        return selectedContacts.findById(Integer.parseInt(option.value)) != null;
    }
}
