/*
 * Pager adapter that shows one page per attachment map, choosing each page's content from the
 * map's docType and filePath entries. instantiateItem inflates a page and hands it to
 * populateItem, which copies those entries into the shared docType and filePath fields, adds the
 * page to the container and installs a click listener. Tapping a page opens a one-choice dialog
 * through showRemoveDialog. RemoveItemListener then deletes that position from items and bitmaps
 * and reports the new lists through listener.
 */
package app.document.viewer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.lorvarel.marathon.R;

import callbacks.listeners.ImagesCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class AttachmentPagerAdapter extends PagerAdapter {
    /**
     * One map per page, of which only the keys docType and filePath are read; a page position
     * indexes both this list and bitmaps.
     */
    public final ArrayList<Map<String, String>> items;
    /**
     * Image pages take their picture from the same position here, so this list has to stay
     * index-aligned with items; RemoveItemListener removes from both together.
     */
    public ArrayList<Bitmap> bitmaps;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * populateItem overwrites this and docType for every page it builds, so both hold the values
     * of the most recently populated page.
     */
    public String filePath;
    public String docType;
    /**
     * The constructor leaves this null. It has to be assigned before a Remove choice is made,
     * because RemoveItemListener calls onImagesLoaded on it directly.
     */
    public ImagesCallback listener;

    /**
     * The manager argument is not stored; only the context, the two lists and an inflater built
     * from the context are kept.
     */
    public AttachmentPagerAdapter(Context context, ArrayList bitmaps,ArrayList items, FragmentManager manager) {
        this.items = items;
        this.bitmaps = bitmaps;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        new StringBuilder("").append(items).toString();


    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.multiple_image, container, false);
        // A failure while populating, such as a null docType reaching the string switch, is
        // logged. The page is still attached if populateItem had not added it yet, so the pager
        // gets a view in the container for this position.
        try {
            populateItem(position, view, container);
        } catch (Exception e) {
            Log.e("AttachmentPagerAdapter", "Unable to populate item " + position, e);
            if (view.getParent() == null) {
                container.addView(view);
            }
        }
        return view;
    }

    public final void populateItem(final int position, View view, ViewGroup container) {
        // A map that lacks one of the two keys leaves that field holding the previous page's
        // value.
        for (Map.Entry<String, String> entry : items.get(position).entrySet()) {
            System.out.println(entry.getKey() + "=" + entry.getValue());
            if (entry.getKey().equals("docType")) {
                docType = entry.getValue();
            } else if (entry.getKey().equals("filePath")) {
                filePath = entry.getValue();
            }
        }
        // Any value other than "image", including every document MIME type, takes the default
        // branch listed first. Switching on a null docType throws, and instantiateItem catches it.
        switch (docType) {
            default: {
                ImageView mImage = (ImageView) view.findViewById(R.id.mImageEdit);
                TextView mFileName = (TextView) view.findViewById(R.id.filename);
                ViewGroup.LayoutParams params=mImage.getLayoutParams();
                String filepath= Uri.parse(filePath).getPath();
                File file =new File(filepath);
                String attachmentName=file.getName();
                // The four known PDF and office types get a visible file name and a 100 by 100
                // icon; any other type falls to the generic icon below.
                switch (docType) {
                    case "application/pdf":
                        mFileName.setVisibility(View.VISIBLE);
                        mFileName.setText(file.getName());
                        params.width=100;
                        params.height=100;
                        Picasso.get().load(R.drawable.pdf).into(mImage,null);
                        break;
                    case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                        mFileName.setVisibility(View.VISIBLE);
                        mFileName.setText(file.getName());
                        params.width=100;
                        params.height=100;
                        Picasso.get().load(R.drawable.word).into(mImage,null);
                        break;
                    case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                        mFileName.setVisibility(View.VISIBLE);
                        mFileName.setText(file.getName());
                        params.width=100;
                        params.height=100;
                        Picasso.get().load(R.drawable.ppt).into(mImage,null);
                        break;
                    case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                        mFileName.setVisibility(View.VISIBLE);
                        mFileName.setText(file.getName());
                        params.width=100;
                        params.height=100;
                        Picasso.get().load(R.drawable.spreadsheet).into(mImage,null);
                            break;
                    // The generic case uses a 100 by 80 icon. It sets the name text but leaves the
                    // text's visibility as the layout defines it.
                    default:
                        params.width=100;
                        params.height=80;
                        mFileName.setText(file.getName());
                        Picasso.get().load(R.drawable.file_icon).into(mImage,null);
                        break;

                }
                // The page is added here rather than in instantiateItem, which adds it itself only
                // when this method failed before reaching this point.
                container.addView(view);
                // The position tag is how the click listener learns which page was tapped.
                mImage.setTag(position);
                mImage.setOnClickListener(new DocItemClickListener(this));
                break;
            }

            case "image":
            {
                ImageView mImage = (ImageView) view.findViewById(R.id.mImageEdit);
                TextView mFileName = (TextView) view.findViewById(R.id.filename);
                RequestBuilder<Bitmap> load = Glide.with(context)
                        .asBitmap();
                // The bitmap comes from bitmaps at the same position, so an image entry needs a
                // matching bitmap there or get throws.
                load.load(bitmaps.get(position));
                load.into(mImage);
                container.addView(view);
                mImage.setTag(position);
                mImage.setOnClickListener(new ImageItemClickListener(this));
                break;
            }
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of multiple_image to be a LinearLayout, because
        // instantiateItem returns that inflated root as the page key.
        container.removeView((LinearLayout) object);
    }

    /**
     * Offers a single Remove action. The same label array is passed to RemoveItemListener so that
     * it can map the tapped index back to its label.
     */
    public static void showRemoveDialog(AttachmentPagerAdapter adapter, int position, String filePath) {
        CharSequence items[] = new CharSequence[]{
                "Remove"};

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                        builder.setTitle("Select Action!");

                        DialogInterface.OnClickListener listener = new RemoveItemListener(adapter, items, position);
                        builder.setItems(items, listener);
                        builder.show();

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
