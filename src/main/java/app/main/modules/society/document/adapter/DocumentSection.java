package app.main.modules.society.document.adapter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One titled section ("Folders" or "Files") of a document folder: the folder or file JSON objects it lists.
 */
public class DocumentSection {
    public ArrayList<JSONObject> items;
    public String title;

    public DocumentSection(ArrayList<JSONObject> items, String title) {
        this.items = items;
        this.title = title;
    }
}
