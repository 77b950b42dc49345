package app.document.viewer;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.m.a.j;

import com.lorvarel.marathon.R;

import app.society.document2.DocumentRef;

import callbacks.listeners.ItemClickListener;

import d.m.a.u;
import d.m.a.x;
import d.m.a.y;

import java.io.File;
import java.util.ArrayList;

public class MixedAttachmentPagerAdapter extends b.c0.a.a_2 {
    public final ArrayList<DocumentRef> items;
    public final LayoutInflater inflater;

    public ItemClickListener listener;

    public MixedAttachmentPagerAdapter(Context context, ArrayList items, j manager, ItemClickListener listener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int a() {
        return items.size();
    }


    @Override
    public Object a(ViewGroup container, int position) {
        String doctype;
        View view = inflater.inflate(R.layout.multiple_image, container, false);
        TextView mFileName = (TextView) view.findViewById(R.id.filename);
           ImageView mImage=(ImageView)view.findViewById(R.id.mImageEdit);
           ViewGroup.LayoutParams params=mImage.getLayoutParams();
            String url = items.get(position).getDocument();
        String filepath= Uri.parse(url).getPath();
        File file1=new File(filepath);
        String attachmentName=file1.getName();
        doctype=(items.get(position).getDoctype());
           if (doctype.equals("image/jpeg")||doctype.equals("image/jpg")||doctype.equals("image/png")){
            mFileName.setVisibility(View.GONE);
            y request=u.a().a(url);
            x.b_2 requestBuilder = request.b;
            if (requestBuilder.f) {
                throw new IllegalStateException("Center inside can not be used after calling centerCrop");
            }
            requestBuilder.h = true;
            request.a(R.drawable.progress_animation);
            int width=mImage.getWidth();
            request.b.a(width, 300);
            requestBuilder = request.b;
            if (requestBuilder.f) {
                throw new IllegalStateException("Center inside can not be used after calling centerCrop");
            }
            requestBuilder.h = true;
            request.a(mImage, null);
        }
        else if (doctype.equals("application/pdf")){
            mFileName.setVisibility(View.VISIBLE);
            mFileName.setText(file1.getName());
            params.width=100;
            params.height=100;
            u.a().a(R.drawable.pdf).a(mImage,null);
        }
        else if(doctype.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){
            mFileName.setVisibility(View.VISIBLE);
            mFileName.setText(file1.getName());
            params.width=100;
            params.height=100;
            u.a().a(R.drawable.word).a(mImage,null);
        }
        else if (doctype.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")){
            mFileName.setVisibility(View.VISIBLE);
            mFileName.setText(file1.getName());
            params.width=100;
            params.height=100;
            u.a().a(R.drawable.ppt).a(mImage,null);
        }else if (doctype.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
            mFileName.setVisibility(View.VISIBLE);
            mFileName.setText(file1.getName());
            params.width=100;
            params.height=100;
            u.a().a(R.drawable.spreadsheet).a(mImage,null);
        } else {
            params.width=100;
            params.height=80;
            mFileName.setText(file1.getName());
            u.a().a(R.drawable.file_icon).a(mImage,null);
        }
        container.addView(view);
        mImage.setTag(position);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position=(Integer) view.getTag();
                listener.onItemClick2(view,position);
            }
        });
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }
}
