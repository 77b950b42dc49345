/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the construction update, other project and society document endpoints.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstructionApi {
    private final SocietyBackend backend;
    /** Construction updates by id; "status" is "publish", "draft" or "disable". */
    public final Map<Integer, JSONObject> updates = new LinkedHashMap<>();
    /** The builders' other projects by builder id. */
    public final Map<Integer, List<JSONObject>> projects = new LinkedHashMap<>();
    /** Document trees (folder JSON) by society id and flat ("" for the society's common files, else "block/flat"). */
    public final Map<String, JSONObject> documents = new LinkedHashMap<>();

    ConstructionApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/api/construction_updates\\.json", c -> list(c, false));
        backend.api("GET", "/api/admin_construction_updates\\.json", c -> list(c, true));
        backend.api("GET", "/api/construction_updates/(\\d+)\\.json", this::show);
        backend.api("POST", "/api/construction_updates\\.json", this::create);
        backend.api("PUT", "/api/construction_updates/(\\d+)/(publish|disable)", this::setStatus);
        backend.api("GET", "/estate_builders/(\\d+)\\.json", this::builderProjects);
        backend.api("GET", "/common_documents\\.json", c -> tree(c, false));
        backend.api("GET", "/flat_related_documents\\.json", c -> tree(c, true));
    }

    // ---- construction updates ----

    private Object list(SocietyBackend.Call c, boolean admin) throws JSONException {
        int societyId = backend.societyId(c);
        JSONArray list = new JSONArray();
        for (JSONObject update : updates.values()) {
            if (update.getInt("society_id") != societyId) continue;
            if (admin || ("publish".equals(update.getString("status")) && visible(update, c.user))) list.put(update);
        }
        return new JSONObject().put("code", 200).put("construction_updates", list);
    }

    /** Shared with all (0), or with the user's membership among the individuals (2), or the user's own. */
    private boolean visible(JSONObject update, JSONObject user) throws JSONException {
        if (update.getInt("shared") == 0 || update.getInt("user_id") == user.getInt("id")) return true;
        JSONArray members = update.getJSONArray("group_members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getInt("id") == user.optInt("selected_user_society")) return true;
        }
        return false;
    }

    private Object show(SocietyBackend.Call c) throws JSONException {
        JSONObject update = updates.get(Integer.parseInt(c.path.group(1)));
        if (update == null || update.getInt("society_id") != backend.societyId(c)) {
            c.status = 404;
            return new JSONObject().put("error", "Construction update not found");
        }
        return update;
    }

    private Object create(SocietyBackend.Call c) throws JSONException {
        JSONObject posted = c.body.getJSONObject("construction_update");
        int id = backend.newId();
        JSONArray attachments = new JSONArray();
        JSONArray files = posted.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            String url = backend.store("update" + id + "_" + i + ".jpg", Base64.getMimeDecoder().decode(files.getString(i)));
            attachments.put(new JSONObject().put("id", backend.newId()).put("relation", "ConstructionUpdate")
                    .put("relation_id", id).put("document", url).put("doctype", "image/jpeg")
                    .put("is_liked", 0).put("total_likes", 0));
        }
        JSONArray groups = new JSONArray();
        JSONArray groupIds = posted.optJSONArray("group_id");
        for (int i = 0; groupIds != null && i < groupIds.length(); i++) groups.put(groupIds.get(i).toString());
        JSONArray members = new JSONArray();
        JSONArray memberIds = posted.optJSONArray("swusersoc");
        for (int i = 0; memberIds != null && i < memberIds.length(); i++) {
            members.put(new JSONObject().put("id", Integer.parseInt(memberIds.get(i).toString())));
        }
        String description = posted.getString("description");
        JSONObject update = new JSONObject().put("id", id).put("title", posted.getString("title"))
                .put("description", description)
                .put("description_tag", "<p>" + description.replace("&", "&amp;").replace("<", "&lt;") + "</p>")
                .put("status", c.body.optBoolean("save_as_draft") ? "draft" : "publish")
                .put("created_at", EventApi.iso(null)).put("shared", posted.optInt("shared"))
                .put("group_id", groups).put("group_members", members).put("society_id", backend.societyId(c))
                .put("user_id", c.user.getInt("id")).put("construction_attachments", attachments);
        updates.put(id, update);
        return update;
    }

    private Object setStatus(SocietyBackend.Call c) throws JSONException {
        JSONObject update = (JSONObject) show(c);
        if (c.status != 200) return update;
        return update.put("status", c.path.group(2));
    }

    // ---- other projects ----

    /** A project of the builder, as the builder's portal lists it, with a main image and gallery images. */
    public synchronized JSONObject addProject(int builderId, String title, String location, String about,
                                              int galleryImages) throws JSONException {
        int id = backend.newId();
        JSONArray gallery = new JSONArray();
        for (int i = 0; i < galleryImages; i++) {
            gallery.put(new JSONObject().put("id", backend.newId()).put("relation", "BuilderProject").put("relation_id", id)
                    .put("document", backend.store("gallery" + id + "_" + i + ".png", new byte[]{(byte) 0x89, 'P', 'N', 'G'}))
                    .put("doctype", "image/png"));
        }
        String image = backend.store("project" + id + ".png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        JSONObject project = new JSONObject().put("id", id).put("title", title).put("name", title)
                .put("location", location).put("address", location).put("description", about).put("about", about)
                .put("image_url", image).put("project_image_main", image).put("project_logo_main", "")
                .put("documents", gallery);
        projects.computeIfAbsent(builderId, k -> new ArrayList<>()).add(project);
        return project;
    }

    /** The builder's projects with the likes as the user sees them (projects and gallery images). */
    private Object builderProjects(SocietyBackend.Call c) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject stored : projects.getOrDefault(Integer.parseInt(c.path.group(1)), new ArrayList<>())) {
            JSONObject project = new JSONObject(stored.toString());
            liked(project, "BuilderProject", c.user);
            JSONArray gallery = project.getJSONArray("documents");
            for (int i = 0; i < gallery.length(); i++) liked(gallery.getJSONObject(i), "Attachfile", c.user);
            list.put(project);
        }
        return new JSONObject().put("builder_projects", list);
    }

    private void liked(JSONObject thing, String type, JSONObject user) throws JSONException {
        int id = thing.getInt("id");
        thing.put("is_liked", backend.events.liked(type, id, user) ? 1 : 0).put("total_likes", backend.events.likeCount(type, id));
    }

    // ---- society documents ----

    /** The root folder of the society's common files (block and flat null) or of one flat's files. */
    public synchronized JSONObject documentRoot(JSONObject society, String block, String flat) throws JSONException {
        String key = society.getInt("id") + ":" + (block == null ? "" : block + "/" + flat);
        if (!documents.containsKey(key)) documents.put(key, folder(null));
        return documents.get(key);
    }

    private static JSONObject folder(String name) throws JSONException {
        JSONObject folder = new JSONObject().put("folders", new JSONArray()).put("flat_documents", new JSONArray());
        return name == null ? folder : folder.put("name", name);
    }

    /** A folder inside the given one. */
    public synchronized JSONObject addFolder(JSONObject parent, String name) throws JSONException {
        JSONObject folder = folder(name);
        parent.getJSONArray("folders").put(folder);
        return folder;
    }

    /** A file in the folder, served by the backend. */
    public synchronized JSONObject addFile(JSONObject folder, String name, String contentType, String phase)
            throws JSONException {
        JSONObject file = new JSONObject().put("id", backend.newId()).put("of_phase", phase)
                .put("url", backend.store(name, name.getBytes())).put("content_type", contentType);
        folder.getJSONArray("flat_documents").put(file);
        return file;
    }

    /** The document tree of the user's society: its common files, or those of the user's current flat. */
    private Object tree(SocietyBackend.Call c, boolean flatRelated) throws JSONException {
        JSONObject flat = c.user.optJSONObject("user_flat");
        String key = backend.societyId(c) + ":"
                + (flatRelated ? (flat == null ? "-" : flat.getString("block") + "/" + flat.getString("flat")) : "");
        return documents.containsKey(key) ? documents.get(key) : folder(null);
    }
}
