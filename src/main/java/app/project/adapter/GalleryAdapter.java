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

import b.m.a.j;

import com.lorvarel.marathon.R;

import d.a.b.q;
import app.util.StringUtils;
import app.network.NetworkUtils;
import app.document.viewer.DocumentImageDialog;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import d.m.a.u;
import d.m.a.y;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.project.ProjectDocument;

public class GalleryAdapter extends RecyclerView.f_2 implements View.OnClickListener, q.a_2, q.b_2 {

    public Context context;
    public j fragmentManager;
    public ArrayList<ProjectDocument> items;
    public SessionPrefs apiHelper;

    public String requestTag="Post";
    public ProgressDialog progressDialog;
    public Refreshable refreshable;

    public GalleryAdapter(Context context,ArrayList<ProjectDocument> items,j fragmentManager) {
        this.items = items;
        this.context = context;
        this.fragmentManager=fragmentManager;

        apiHelper=new SessionPrefs(context);
    }
    @Override
    public RecyclerView.c0 b(ViewGroup parent, int viewType) {
        View rootView=LayoutInflater.from(context).inflate(R.layout.neelam_gallery_child,parent,false);
        return new GalleryAdapter.GalleryViewHolder(rootView);
    }

    @Override
    public void b(RecyclerView.c0 viewHolder, int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        y requestCreator = u.a().a(items.get(position).getDocument());
        requestCreator.d_4 = true;
        requestCreator.a(R.drawable.loading);
        requestCreator.a(holder.galleryImage, null);
        String highUrl=""+items.get(position).getDocument();
        holder.likesText.setText(items.get(position).getTotalLikes()+" Likes");
        if(items.get(position).getIsLiked().intValue() == 1){
            GalleryViewHolder.getLikeImage(holder).setImageResource(R.drawable.gallery_like_select);
            holder.likesText.setTextColor(context.getResources().getColor(R.color.primary));
        }
        else {
            holder.likesText.setTextColor(context.getResources().getColor(R.color.secondary_text));
            GalleryViewHolder.getLikeImage(holder).setImageResource(R.drawable.gallery_like);
        }
        holder.galleryImage.setTag(position);
        GalleryViewHolder.getLikeLayout(holder).setTag(position);

        holder.galleryImage.setOnClickListener(this);
        GalleryViewHolder.getLikeLayout(holder).setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.mLikeLayoutGallery:
                AppUtils.playBlinkAnimation(context, view);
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

                DocumentImageDialog documentImageDialog = new DocumentImageDialog();
                Bundle args = new Bundle();
                args.putParcelableArrayList("GALLERY_DOCUMENT", items);
                args.putInt("item_position", position);
                documentImageDialog.e(args);
                documentImageDialog.a(fragmentManager, "PreviewDialog");

                break;
        }
    }

    @Override
    public int a() {
        return items.size();
    }


    public class GalleryViewHolder extends RecyclerView.c0{

        public TextView likesText;
        public LinearLayout likeLayout;
        public ImageView likeImage,galleryImage;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            likeLayout =(LinearLayout) itemView.findViewById(R.id.mLikeLayoutGallery);
            likeImage =(ImageView)  itemView.findViewById(R.id.mLikeImageView);
            galleryImage=(ImageView) itemView.findViewById(R.id.neelamGalaryImage);
            likesText=(TextView) itemView.findViewById(R.id.imageTextLikes);

        }
        public static LinearLayout getLikeLayout(GalleryViewHolder holder) {
            return holder.likeLayout;
        }

        public static ImageView getLikeImage(GalleryViewHolder holder) {
            return holder.likeImage;
        }

    }

    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        progressDialog.dismiss();
        refreshable.refresh();

    }

    public final void sendLike(JSONObject jsonObject){
        StringBuilder builder = StringUtils.startBuilder("https://www.app-server.example/like_things.json?token=");
        String url = StringUtils.appendToken(apiHelper, builder);
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog = ProgressDialog.show(context, "", "Please Wait...", false);
            ApiClient.getInstance(context).sendRequest(requestTag, 1, url, jsonObject, this, this);
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void a(d.a.b.u error) {
        progressDialog.dismiss();
        NetworkUtils.handleError(context, error);
    }

    public void setListener(Refreshable refreshable) {

        this.refreshable=refreshable;
    }
}
