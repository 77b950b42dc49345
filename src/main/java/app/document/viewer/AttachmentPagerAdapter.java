package app.document.viewer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import b.b.k.m;
import b.m.a.j;

import com.lorvarel.marathon.R;

import callbacks.listeners.ImagesCallback;

import d.m.a.u;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class AttachmentPagerAdapter extends b.c0.a.a_2 {
    public final ArrayList<Map<String, String>> items;
    public ArrayList<Bitmap> bitmaps;
    public final LayoutInflater inflater;
    public final Context context;
    public String filePath;
    public String docType;
    public ImagesCallback listener;

    public AttachmentPagerAdapter(Context context, ArrayList bitmaps,ArrayList items, j manager) {
        this.items = items;
        this.bitmaps = bitmaps;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        new StringBuilder("").append(items).toString();


    }


    @Override
    public int a() {
        return items.size();
    }


    @Override
    public Object a(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.multiple_image, container, false);
        try {
            populateItem(position, view, container);
        } catch (Exception e) {
            e.getMessage();
        }
        return view;
    }

    public final void populateItem(final int position, View view, ViewGroup container) {
        for (Map.Entry<String, String> entry : items.get(position).entrySet()) {
            System.out.println(entry.getKey() + "=" + entry.getValue());
            if (entry.getKey().equals("docType")) {
                docType = entry.getValue();
            } else if (entry.getKey().equals("filePath")) {
                filePath = entry.getValue();
            }
        }
        switch (docType) {
            default: {
                ImageView mImage = (ImageView) view.findViewById(R.id.mImageEdit);
                TextView mFileName = (TextView) view.findViewById(R.id.filename);
                ViewGroup.LayoutParams params=mImage.getLayoutParams();
                String filepath= Uri.parse(filePath).getPath();
                File file1 =new File(filepath);
                String attachmentName=file1.getName();
                switch (docType) {
                    case "application/pdf":
                        mFileName.setVisibility(View.VISIBLE);
                        mFileName.setText(file1.getName());
                        params.width=100;
                        params.height=100;
                        u.a().a(R.drawable.pdf).a(mImage,null);
                        break;
                    case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                        mFileName.setVisibility(View.VISIBLE);
                        mFileName.setText(file1.getName());
                        params.width=100;
                        params.height=100;
                        u.a().a(R.drawable.word).a(mImage,null);
                        break;
                    case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                        mFileName.setVisibility(View.VISIBLE);
                        mFileName.setText(file1.getName());
                        params.width=100;
                        params.height=100;
                        u.a().a(R.drawable.ppt).a(mImage,null);
                        break;
                    case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                        mFileName.setVisibility(View.VISIBLE);
                        mFileName.setText(file1.getName());
                        params.width=100;
                        params.height=100;
                        u.a().a(R.drawable.spreadsheet).a(mImage,null);
                            break;
                    default:
                        params.width=100;
                        params.height=80;
                        mFileName.setText(file1.getName());
                        u.a().a(R.drawable.file_icon).a(mImage,null);
                        break;

                }
                container.addView(view);
                mImage.setTag(position);
                mImage.setOnClickListener(new DocItemClickListener(this));
                break;
            }

            case "image":
            {
                ImageView mImage = (ImageView) view.findViewById(R.id.mImageEdit);
                TextView mFileName = (TextView) view.findViewById(R.id.filename);
                d.b.a.j<Bitmap> load = d.b.a.c_2.c(context)
                        .e();
                load.a(bitmaps.get(position));
                load.a(mImage);
                container.addView(view);
                mImage.setTag(position);
                mImage.setOnClickListener(new ImageItemClickListener(this));
                break;
            }
        }

    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    public static void showRemoveDialog(AttachmentPagerAdapter adapter, int position, String filePath) {
        CharSequence items[] = new CharSequence[]{
                "Remove"};

        m.a_2 builder = new m.a_2(adapter.context);
                        builder.a.f = ("Select Action!");

                        DialogInterface.OnClickListener listener = new RemoveItemListener(adapter, items, position);
                        AlertController.b_2 p = builder.a;
                        p.v = items;
                        p.x = listener;
                        builder.b();

    }


    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

}
