/*
 * Pager adapter for DocumentRef attachments that shows each entry as an image preview or as a type
 * icon with its file name. instantiateItem reads the entry's document URL and doctype, picks the
 * preview, adds the page to the container and tags the image with its position. A tap forwards the
 * tagged view and its position to the ItemClickListener given at construction. No per-page state
 * is kept in fields, so each page is built only from its own entry.
 */
package app.document.viewer;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvarel.marathon.R;

import app.society.document2.DocumentRef;

import callbacks.listeners.ItemClickListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class MixedAttachmentPagerAdapter extends PagerAdapter {
    public final ArrayList<DocumentRef> items;
    public final LayoutInflater inflater;

    public ItemClickListener listener;

    /**
     * The context is used only to build the inflater, and the manager argument is not kept. The
     * listener must be non-null before any page is tapped.
     */
    public MixedAttachmentPagerAdapter(Context context, ArrayList items, FragmentManager manager, ItemClickListener listener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String doctype;
        View view = inflater.inflate(R.layout.multiple_image, container, false);
        TextView mFileName = (TextView) view.findViewById(R.id.filename);
           ImageView mImage=(ImageView)view.findViewById(R.id.mImageEdit);
           ViewGroup.LayoutParams params=mImage.getLayoutParams();
            String url = items.get(position).getDocument();
        // The shown name is the last path segment of the URL: for example, "/docs/plan.pdf" gives
        // "plan.pdf".
        String filepath= Uri.parse(url).getPath();
        File file=new File(filepath);
        String attachmentName=file.getName();
        doctype=(items.get(position).getDoctype());
           // Only these three exact image types load the URL itself. Any other image type, such as
           // image/gif, falls to the generic icon, and a null doctype throws here.
           if (doctype.equals("image/jpeg")||doctype.equals("image/jpg")||doctype.equals("image/png")){
            mFileName.setVisibility(View.GONE);
            RequestCreator request=Picasso.get().load(url);
            request.centerInside();
            request.placeholder(R.drawable.progress_animation);
            // The view has just been inflated and has not been laid out, so its width is 0 here.
            // Picasso treats a 0 target dimension as scaling to the 300 px height while keeping
            // the aspect ratio.
            int width=mImage.getWidth();
            request.resize(width, 300);
            request.centerInside();
            request.into(mImage, null);
        }
        else if (doctype.equals("application/pdf")){
            mFileName.setVisibility(View.VISIBLE);
            mFileName.setText(file.getName());
            params.width=100;
            params.height=100;
            Picasso.get().load(R.drawable.pdf).into(mImage,null);
        }
        else if(doctype.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){
            mFileName.setVisibility(View.VISIBLE);
            mFileName.setText(file.getName());
            params.width=100;
            params.height=100;
            Picasso.get().load(R.drawable.word).into(mImage,null);
        }
        else if (doctype.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")){
            mFileName.setVisibility(View.VISIBLE);
            mFileName.setText(file.getName());
            params.width=100;
            params.height=100;
            Picasso.get().load(R.drawable.ppt).into(mImage,null);
        }else if (doctype.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
            mFileName.setVisibility(View.VISIBLE);
            mFileName.setText(file.getName());
            params.width=100;
            params.height=100;
            Picasso.get().load(R.drawable.spreadsheet).into(mImage,null);
        } else {
            params.width=100;
            params.height=80;
            mFileName.setText(file.getName());
            Picasso.get().load(R.drawable.file_icon).into(mImage,null);
        }
        container.addView(view);
        // Tagging the image with its position lets the single click handler read back which page
        // was tapped from the clicked view.
        mImage.setTag(position);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position=(Integer) view.getTag();
                listener.onItemClick(view,position);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the multiple_image root to be a LinearLayout, which is the same view
        // instantiateItem returned as the page key.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
