/*
 * Shows document images with their like counts and turns taps into either a like request or a
 * full-screen preview. Binding stores each row's position as a tag on the image and like views and
 * registers the adapter itself as their click listener, so one onClick serves every row. A like
 * tap builds a JSON body and passes it to sendLike, which shows a progress dialog and queues a
 * POST with the adapter as both success and error listener. The response callbacks dismiss that
 * dialog, and a success calls the Refreshable given through setListener so the owner can reload
 * the list.
 */
package app.project.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.util.StringUtils;
import app.network.NetworkUtils;
import app.document.viewer.DocumentImageDialog;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.facility.model.Document;

public class GalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    public Context context;
    public FragmentManager fragmentManager;
    /**
     * The list is held by reference, so changes the caller makes appear after a notify call; the
     * whole list is also handed to the preview dialog.
     */
    public ArrayList<Document> items;
    public SessionPrefs apiHelper;

    /**
     * Tag under which like requests are queued with ApiClient.
     */
    public String requestTag="Post";
    /**
     * Created in sendLike and dismissed by onResponse or onErrorResponse, so those callbacks
     * expect sendLike to have set it first.
     */
    public ProgressDialog progressDialog;
    /**
     * Set through setListener; onResponse calls it after every successful like, so it has to be
     * set before the first like is sent.
     */
    public Refreshable refreshable;

    public GalleryAdapter(Context context,ArrayList<Document> items,FragmentManager fragmentManager) {
        this.items = items;
        this.context = context;
        this.fragmentManager=fragmentManager;

        apiHelper=new SessionPrefs(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView=LayoutInflater.from(context).inflate(R.layout.neelam_gallery_child,parent,false);
        return new GalleryAdapter.GalleryViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        // fit() makes Picasso scale the image to the ImageView's measured size, waiting for layout
        // if needed; the loading drawable shows until the image arrives.
        RequestCreator requestCreator = Picasso.get().load(items.get(position).getDocument());
        requestCreator.fit();
        requestCreator.placeholder(R.drawable.loading);
        requestCreator.into(holder.galleryImage, null);
        String highUrl=""+items.get(position).getDocument();
        // A count of 12 is shown as 12 Likes.
        holder.likesText.setText(items.get(position).getTotalLikes()+" Likes");
        // Only the value 1 counts as liked; 0 or any other value gets the plain icon and secondary
        // color, and both branches set icon and color so a recycled row never keeps the old state.
        if(items.get(position).getIsLiked() == 1){
            GalleryViewHolder.getLikeImage(holder).setImageResource(R.drawable.gallery_like_select);
            holder.likesText.setTextColor(context.getResources().getColor(R.color.primary));
        }
        else {
            holder.likesText.setTextColor(context.getResources().getColor(R.color.secondary_text));
            GalleryViewHolder.getLikeImage(holder).setImageResource(R.drawable.gallery_like);
        }
        // The tags let the shared onClick find the item; they hold the index from the last bind,
        // so they stay correct only while the list is rebound after it changes.
        holder.galleryImage.setTag(position);
        GalleryViewHolder.getLikeLayout(holder).setTag(position);

        holder.galleryImage.setOnClickListener(this);
        GalleryViewHolder.getLikeLayout(holder).setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        // Both clickable views carry an Integer tag set in onBindViewHolder, which unboxes here to
        // the row index.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.mLikeLayoutGallery:
                AppUtils.playBlinkAnimation(context, view);
                // The id is sent as a string, so for an item with id 42 the body becomes
                // {"like_thing":{"thing":"Attachfile","thing_id":"42"}}.
                String Id=String.valueOf(items.get(position).getId());
                JSONObject mainObject= new JSONObject();
                JSONObject dataObject = new JSONObject();
                try{
                    mainObject.put("thing","Attachfile");
                    mainObject.put("thing_id",Id);
                    dataObject.put("like_thing",mainObject);
                    sendLike(dataObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case R.id.neelamGalaryImage:

                // The dialog receives the whole list plus the tapped index, so it can start at the
                // document shown; putParcelableArrayList only compiles because Document is
                // Parcelable.
                DocumentImageDialog documentImageDialog = new DocumentImageDialog();
                Bundle args = new Bundle();
                args.putParcelableArrayList("GALLERY_DOCUMENT", items);
                args.putInt("item_position", position);
                documentImageDialog.setArguments(args);
                documentImageDialog.show(fragmentManager, "PreviewDialog");

                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class GalleryViewHolder extends RecyclerView.ViewHolder{

        public TextView likesText;
        public LinearLayout likeLayout;
        public ImageView likeImage,galleryImage;

        /**
         * Looks up the four child views once per holder so binding does not search the layout
         * again.
         */
        public GalleryViewHolder(View itemView) {
            super(itemView);

            likeLayout =(LinearLayout) itemView.findViewById(R.id.mLikeLayoutGallery);
            likeImage =(ImageView)  itemView.findViewById(R.id.mLikeImageView);
            galleryImage=(ImageView) itemView.findViewById(R.id.neelamGalaryImage);
            likesText=(TextView) itemView.findViewById(R.id.imageTextLikes);

        }
        /**
         * Static accessors used by onBindViewHolder to reach the like views of a given holder.
         */
        public static LinearLayout getLikeLayout(GalleryViewHolder holder) {
            return holder.likeLayout;
        }

        public static ImageView getLikeImage(GalleryViewHolder holder) {
            return holder.likeImage;
        }

    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        // The body is not inspected: any successful reply closes the dialog and asks the owner to
        // refresh, which redraws the new like count.
        progressDialog.dismiss();
        refreshable.refresh();

    }

    public final void sendLike(JSONObject jsonObject){
        // Builds the like endpoint URL and lets StringUtils append the session token held by
        // SessionPrefs.
        StringBuilder builder = StringUtils.startBuilder("https://www.app-server.example/like_things.json?token=");
        String url = StringUtils.appendToken(apiHelper, builder);
        // Without a connection no dialog is shown and nothing is queued; only a toast appears.
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog = ProgressDialog.show(context, "", "Please Wait...", false);
            // The adapter is passed as both success and error listener, so the reply lands in
            // onResponse or onErrorResponse.
            ApiClient.getInstance(context).addJsonRequest(requestTag, Request.Method.POST, url, jsonObject, this, this);
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes the dialog opened by sendLike before NetworkUtils reports the failure to the
        // user.
        progressDialog.dismiss();
        NetworkUtils.handleError(context, error);
    }

    public void setListener(Refreshable refreshable) {

        this.refreshable=refreshable;
    }
}
