/*
 * Keeps an ordered list of Option entries and looks one up by numeric value.
 */
package app.society.document2;

import java.util.ArrayList;

public class OptionList {

    public ArrayList<Option> items;

    public OptionList() {
        items = new ArrayList<>();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Scans the list in order and returns the first match, or null. Integer.parseInt throws
     * NumberFormatException on a null or non-numeric value it reaches before a match.
     */
    public Option findById(int id){
        int i = 0;
        while( i < getCount()) {
            if (Integer.parseInt(items.get(i).value) == id) {
                return items.get(i);
            }
            i++;
        }
        return null;
    }

}
