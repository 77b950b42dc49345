/*
 * Shows a full-width dialog in which the user swipes through a list of attached documents, one
 * pager page per document. onCreateView reads one of seven document lists from the fragment
 * arguments and flattens it into two parallel lists of URLs and content types. The inner adapter
 * builds each page from those lists: JPEG and PNG files load into a zoomable image view, and any
 * other type opens in a WebView through an online document viewer. A row of dots marks the
 * selected page, and onPageSelected keeps currentFileUrl on the visible document so the download
 * button saves that one. onCreate sets the untitled style, onCreateView builds the content, and
 * onStart then resizes and dims the window.
 */
package app.document.viewer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvarel.marathon.R;
import com.lorvarel.marathon.CommonFiles.utils.ZoomableImageView;

import com.android.volley.toolbox.ImageLoader;
import app.network.ApiClient;
import app.ui.helper.AppUtils;
import app.ui.helper.PermissionHelper;
import app.facility.model.Document;
import app.society.document2.DocumentFile;
import app.events.DocumentRelation;
import complaint.model.ComplaintDocument;
import app.model.society.DocumentAttachment;
import app.society.construction.ConstructionAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own click listener for the close, download and share buttons and as its own
 * page-change listener, so both kinds of callback share the fields below.
 */
public class DocumentImageDialog extends DialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
   public ArrayList<DocumentFile> fileDocuments;
   public ArrayList<DocumentRelation> eventDocuments;
   public ArrayList<ComplaintDocument> helpDeskDocuments;
   public ArrayList<DocumentAttachment> noticeDocuments;
   public ArrayList<Document> galleryDocuments;
   public ArrayList<ConstructionAttachment> constructDocuments;
   public ArrayList<Document> accountDocuments;
   /**
    * Parallel to mimeTypes: entry i of each list describes the same document, and the pager, the
    * dots and onPageSelected all index both lists by page position.
    */
   public ArrayList<String> documentUrls;
   public ArrayList<String> mimeTypes;
   public ImageView closeButton;
   public ViewPager viewPager;
   public LinearLayout dotsLayout;
   /**
    * One indicator per document, so its length equals dotCount and the size of documentUrls.
    */
   public ImageView[] dots;
   public int dotCount;
   public DocumentImagePagerAdapter pagerAdapter;
   public LinearLayout downloadButton;
   public LinearLayout shareButton;
   /**
    * URL that the download button saves; it is set first from item_position and then replaced on
    * each page change.
    */
   public String currentFileUrl;
   /**
    * Page opened first, taken from the item_position argument.
    */
   public int itemPosition;
   public PermissionHelper storagePermissions;
   public String documentType;
   /**
    * Written by the adapter each time it builds a page, so it holds the most recently instantiated
    * position, which need not be the visible page when the pager builds neighbouring pages ahead
    * of time.
    */
   public int currentPosition;

   public void onStart() {
      super.onStart();
      WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
      // getAttributes returns the window's own parameter object, so the dim amount and dim flag
      // set on lp are in place before copyFrom reads them into wlmp.
      WindowManager.LayoutParams lp = this.getDialog().getWindow().getAttributes();
      lp.dimAmount = 0.9F;

      lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      wlmp.copyFrom(this.getDialog().getWindow().getAttributes());
      this.getDialog().getWindow().setBackgroundDrawable(null);
      // Width MATCH_PARENT with height WRAP_CONTENT spans the screen horizontally, while the
      // dialog stays only as tall as its content.
      wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;
      wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      this.getDialog().getWindow().setAttributes(wlmp);
      // A tap outside the dialog does not close it, but the back key still does because the dialog
      // stays cancelable.
      this.getDialog().setCanceledOnTouchOutside(false);
      this.getDialog().setCancelable(true);
   }

   @Nullable
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_show_image_adapter, container, false);
      this.closeButton = rootView.findViewById(R.id.mClose);
      this.viewPager = rootView.findViewById(R.id.mViewPager);
      this.dotsLayout = rootView.findViewById(R.id.viewPagerCountDots);
      this.documentUrls = new ArrayList();
      this.mimeTypes = new ArrayList();
      new Random();
      this.getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
      this.storagePermissions = new PermissionHelper(this.getActivity());
      this.closeButton = rootView.findViewById(R.id.mClose);
      LinearLayout downloadShareLayout = rootView.findViewById(R.id.mAttachmentLayout);
      this.downloadButton = rootView.findViewById(R.id.mDownloadImage);
      this.shareButton = rootView.findViewById(R.id.mShareImage);
      LinearLayout slidingImageBackGround = rootView.findViewById(R.id.slidingImageBackGround);
      ApiClient.getInstance(this.getActivity()).getImageLoader();
      Bundle bundle = this.getArguments();
      if (bundle != null) {
         // Only the first key found in this else-if order is used, so if several document lists
         // are passed, FILE_DOCUMENT wins over the rest. Each branch does the same work on a
         // different model type: it records the type label, reads the list and the start position,
         // and copies every URL and content type into the parallel lists.
         if (bundle.containsKey("FILE_DOCUMENT")) {
            this.documentType = "FileDocument";
            this.fileDocuments = this.getArguments().getParcelableArrayList("FILE_DOCUMENT");
            this.itemPosition = this.getArguments().getInt("item_position");
            this.getArguments().getInt("section_position");
            // The list must be non-empty and item_position must be a valid index, or get throws
            // IndexOutOfBoundsException before any view is set up.
            this.currentFileUrl = this.fileDocuments.get(this.itemPosition).getUrl();
            StringBuilder imageUrlStr = new StringBuilder();
            imageUrlStr.append("").append(this.currentFileUrl).append("").append(this.itemPosition).toString();
            if (this.documentUrls.size() > 0) {
               this.documentUrls.clear();
            }

            // Adds URL and content type in the same iteration, which keeps the two lists the same
            // length and aligned by index.
            for(int i = 0; i < this.fileDocuments.size(); ++i) {
               this.documentUrls.add(this.fileDocuments.get(i).getUrl());
               this.mimeTypes.add(this.fileDocuments.get(i).getContentType());
            }
         } else if (bundle.containsKey("EVENT_DOCUMENT")) {
            this.documentType = "EventDocument";
            this.eventDocuments = this.getArguments().getParcelableArrayList("EVENT_DOCUMENT");
            this.itemPosition = this.getArguments().getInt("item_position");
            this.currentFileUrl = this.eventDocuments.get(this.itemPosition).getDocument();
            StringBuilder imageUrlStr = new StringBuilder();
            imageUrlStr.append("").append(this.currentFileUrl).append("").append(this.itemPosition).toString();
            if (this.documentUrls.size() > 0) {
               this.documentUrls.clear();
            }

            for(int i = 0; i < this.eventDocuments.size(); ++i) {
               this.documentUrls.add(this.eventDocuments.get(i).getDocument());
               this.mimeTypes.add(this.eventDocuments.get(i).getDoctype());
            }
         } else if (bundle.containsKey("HELPDESK_DOCUMENT")) {
            this.documentType = "HelpDeskDocument";
            this.helpDeskDocuments = this.getArguments().getParcelableArrayList("HELPDESK_DOCUMENT");
            this.itemPosition = this.getArguments().getInt("item_position");
            this.currentFileUrl = this.helpDeskDocuments.get(this.itemPosition).getDocument();
            StringBuilder imageUrlStr = new StringBuilder();
            imageUrlStr.append("").append(this.currentFileUrl).append("").append(this.itemPosition).toString();
            if (this.documentUrls.size() > 0) {
               this.documentUrls.clear();
            }

            for(int i = 0; i < this.helpDeskDocuments.size(); ++i) {
               this.documentUrls.add(this.helpDeskDocuments.get(i).getDocument());
               this.mimeTypes.add(this.helpDeskDocuments.get(i).getDocType());
            }
         } else if (bundle.containsKey("NOTICE_DOCUMENT")) {
            this.documentType = "NoticeDocument";
            this.noticeDocuments = this.getArguments().getParcelableArrayList("NOTICE_DOCUMENT");
            this.itemPosition = this.getArguments().getInt("item_position");
            this.currentFileUrl = this.noticeDocuments.get(this.itemPosition).getDocument();
            StringBuilder imageUrlStr = new StringBuilder();
            imageUrlStr.append("").append(this.currentFileUrl).append("").append(this.itemPosition).toString();
            if (this.documentUrls.size() > 0) {
               this.documentUrls.clear();
            }

            for(int i = 0; i < this.noticeDocuments.size(); ++i) {
               this.documentUrls.add(this.noticeDocuments.get(i).getDocument());
               this.mimeTypes.add(this.noticeDocuments.get(i).getDoctype());
            }
         } else if (bundle.containsKey("GALLERY_DOCUMENT")) {
            this.documentType = "GalleryDocument";
            this.galleryDocuments = this.getArguments().getParcelableArrayList("GALLERY_DOCUMENT");
            this.itemPosition = this.getArguments().getInt("item_position");
            this.currentFileUrl = this.galleryDocuments.get(this.itemPosition).getDocument();
            StringBuilder imageUrlStr = new StringBuilder();
            imageUrlStr.append("").append(this.currentFileUrl).append("").append(this.itemPosition).toString();
            if (this.documentUrls.size() > 0) {
               this.documentUrls.clear();
            }

            for(int i = 0; i < this.galleryDocuments.size(); ++i) {
               this.documentUrls.add(this.galleryDocuments.get(i).getDocument());
               this.mimeTypes.add(this.galleryDocuments.get(i).getDoctype());
            }
         } else if (bundle.containsKey("CONSTRUCT_DOCUMENT")) {
            this.documentType = "ConstructDocument";
            this.constructDocuments = this.getArguments().getParcelableArrayList("CONSTRUCT_DOCUMENT");
            this.itemPosition = this.getArguments().getInt("item_position");
            this.currentFileUrl = this.constructDocuments.get(this.itemPosition).getDocument();
            StringBuilder imageUrlStr = new StringBuilder();
            imageUrlStr.append("").append(this.currentFileUrl).append("").append(this.itemPosition).toString();
            if (this.documentUrls.size() > 0) {
               this.documentUrls.clear();
            }

            for(int i = 0; i < this.constructDocuments.size(); ++i) {
               this.documentUrls.add(this.constructDocuments.get(i).getDocument());
               this.mimeTypes.add(this.constructDocuments.get(i).getDoctype());
            }
         } else if (bundle.containsKey("ACCOUNT_DOCUMENT")) {
            this.documentType = "AccountLedgerDocument";
            this.accountDocuments = this.getArguments().getParcelableArrayList("ACCOUNT_DOCUMENT");
            this.itemPosition = this.getArguments().getInt("item_position");
            this.currentFileUrl = this.accountDocuments.get(this.itemPosition).getDocument();
            StringBuilder imageUrlStr = new StringBuilder();
            imageUrlStr.append("").append(this.currentFileUrl).append("").append(this.itemPosition).toString();
            if (this.documentUrls.size() > 0) {
               this.documentUrls.clear();
            }

            for(int i = 0; i < this.accountDocuments.size(); ++i) {
               this.documentUrls.add(this.accountDocuments.get(i).getDocument());
               this.mimeTypes.add(this.accountDocuments.get(i).getDoctype());
            }
         }

         // The adapter receives these same list objects, so its page count and the dot count below
         // come from one source.
         this.pagerAdapter = new DocumentImagePagerAdapter(this.getActivity(), this.documentUrls, this.mimeTypes, this.documentType);
         this.viewPager.setAdapter(this.pagerAdapter);
         this.dotsLayout.removeAllViews();
         // If the arguments carry none of the seven keys, both lists stay empty and dotCount is
         // zero, yet the code below still indexes dots[0], so callers must always pass one of the
         // keys.
         this.dotCount = this.documentUrls.size();
         int currentPosition = this.itemPosition;
         this.dots = new ImageView[this.dotCount];

         // one page indicator dot per document
         int i;
         for(i = 0; i < this.dotCount; ++i) {
            this.dots[i] = new ImageView(this.getActivity());
            this.dots[i].setImageDrawable(this.getResources().getDrawable(R.drawable.circle_128));
            // Each dot is a fixed 15 pixels wide with 3 pixels on each side, so four documents
            // take about 4 × 21 = 84 pixels of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(3, 0, 3, 0);
            this.dotsLayout.addView(this.dots[i], layoutParams);
         }

         // Both branches highlight the dot at the start position: with item_position 2 of four
         // documents, dots[2] gets the bullet drawable and the other three keep the circle.
         if (currentPosition != 0) {
            this.dots[currentPosition].setImageDrawable(this.getResources().getDrawable(R.drawable.bullet));
         } else {
            this.dots[0].setImageDrawable(this.getResources().getDrawable(R.drawable.bullet));
         }
      }

      // The adapter is attached before this call, so the pager can jump straight to the chosen
      // page; the listener is added afterwards, so this first jump does not run onPageSelected.
      this.viewPager.setCurrentItem(this.itemPosition);
      this.viewPager.addOnPageChangeListener(this);
      this.downloadButton.setOnClickListener(this);
      this.shareButton.setOnClickListener(this);
      this.closeButton.setOnClickListener(this);
      return rootView;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A theme of 0 lets DialogFragment choose its default theme for the untitled style.
      this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
   }

   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.mClose:
         this.getDialog().dismiss();
         break;
      case R.id.mDownloadImage:
         // From API level 22 upward, the download needs the write-storage permission first.
         // Without it, only the rationale request runs, and the user must tap download again once
         // the permission is granted. At API 21 and below, the file downloads straight away.
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!this.storagePermissions.hasWriteExternalPermission()) {
               this.storagePermissions.requestWriteStorageRationale();
            } else {
               AppUtils.downloadFile(this.getActivity(), this.currentFileUrl);
            }
         } else {
            AppUtils.downloadFile(this.getActivity(), this.currentFileUrl);
         }
      // The share button has no action of its own here, and it lands on the same break as any
      // other view id.
      case R.id.mShareImage:
      default:
         break;
      }

   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   /**
    * Runs on every swipe or programmatic page change and moves both the download target and the
    * highlighted dot to the new page.
    */
   public void onPageSelected(int position) {
      this.viewPager.setCurrentItem(position);
      // position indexes documentUrls and mimeTypes directly, which works because both lists hold
      // exactly one entry per pager page.
      this.currentFileUrl = this.documentUrls.get(position);
      String mimeType = this.mimeTypes.get(position);
      // Resets every dot to the plain circle before highlighting the selected one, so exactly one
      // bullet shows at any time.
      if (this.dotCount != 0) {
         int i;
         for(i = 0; i < this.dotCount; ++i) {
            this.dots[i].setImageDrawable(this.getResources().getDrawable(R.drawable.circle_128));
         }

         this.dots[position].setImageDrawable(this.getResources().getDrawable(R.drawable.bullet));
      }

   }

   /**
    * Builds one page view per URL. The view fields below are overwritten on each instantiateItem
    * call, so they point at the most recently built page rather than the visible one.
    */
   public class DocumentImagePagerAdapter extends PagerAdapter {
      public LinearLayout imageContainer;
      public FrameLayout contentFrame;
      public WebView webView;
      public TextView fileNameText;
      public ImageView imageView;
      public ZoomableImageView zoomImageView;
      public ProgressBar progressBar;
      public LayoutInflater inflater;
      public ArrayList<String> urls;
      public ArrayList<String> mimeTypes;
      public ImageLoader imageLoader;

      /**
       * The context inflates the pages, and the image loader comes from the shared ApiClient so
       * the zoomable view can fetch image URLs through it. documentType is accepted but not
       * stored.
       */
      public DocumentImagePagerAdapter(Context context, ArrayList urls, ArrayList mimeTypes, String documentType) {
         this.urls = urls;
         this.mimeTypes = mimeTypes;
         this.imageLoader = ApiClient.getInstance(getActivity()).getImageLoader();
         this.inflater = LayoutInflater.from(context);
      }

      public int getCount() {
         return this.urls.size();
      }

      /**
       * instantiateItem returns the page view itself as the key object, so a page matches its key
       * only by identity.
       */
      public boolean isViewFromObject(View view, Object object) {
         return  view == object;
      }

      /**
       * The pager calls this for the visible page and for neighbours it prepares ahead of time.
       * Each call inflates a fresh layout, sets up its WebView and then shows either the image
       * view or the web view, depending on the content type at this position.
       */
      public Object instantiateItem(ViewGroup container, final int position) {
         currentPosition = position;
         View itemView = this.inflater.inflate(R.layout.document_image_view, container, false);
         this.imageContainer = itemView.findViewById(R.id.mLinearImageView);
         this.contentFrame = (FrameLayout)itemView.findViewById(R.id.frameLayout);
         this.webView = (WebView)itemView.findViewById(R.id.mWebView);
         this.fileNameText = (TextView)itemView.findViewById(R.id.imageNameEvent);
         this.imageView = itemView.findViewById(R.id.displayimage);
         this.zoomImageView = itemView.findViewById(R.id.displayimageZoom);
         this.progressBar = itemView.findViewById(R.id.mProgressBarView);
         // An initial scale of 1 together with overview mode and a wide viewport makes a loaded
         // page start zoomed out to fit the screen width, while the built-in controls let the user
         // zoom back in.
         this.webView.setInitialScale(1);
         this.webView.getSettings().setJavaScriptEnabled(true);
         this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
         this.webView.setWebChromeClient(new WebChromeClient());
         this.webView.setVerticalScrollBarEnabled(true);
         this.webView.setScrollbarFadingEnabled(false);
         this.webView.getSettings().setLoadWithOverviewMode(true);
         this.webView.getSettings().setUseWideViewPort(true);
         this.webView.getSettings().setBuiltInZoomControls(true);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.setNestedScrollingEnabled(true);
         }

         if (this.urls.size() != 0) {
            String imageUrl = this.urls.get(position);
            StringBuilder imageTitle = new StringBuilder();
            imageTitle.append("").append(imageUrl);
            // The label comes from the last segment of the URL path: a URL whose path is
            // /files/report.pdf gives the name report.pdf. Any query string is not part of the
            // path and is left out.
            Uri selectedImageUri = Uri.parse(imageUrl);
            String filemanagerstring = selectedImageUri.getPath();
            File file = new File(filemanagerstring);
            // Only the exact strings image/jpeg, image/jpg and image/png count as images here. The
            // comparison is case-sensitive, so image/PNG or image/gif goes down the web-viewer
            // branch.
            if (this.mimeTypes.get(position).equals("image/jpeg") || this.mimeTypes.get(position).equals("image/jpg") || DocumentImageDialog.this.mimeTypes.get(position).equals("image/png")) {
               this.imageContainer.setVisibility(View.VISIBLE);
               this.contentFrame.setVisibility(View.GONE);
               this.webView.setVisibility(View.GONE);
               this.progressBar.setVisibility(View.GONE);
               this.fileNameText.setVisibility(View.GONE);
               this.imageView.setVisibility(View.GONE);
               this.zoomImageView.setVisibility(View.VISIBLE);
               // The zoomable view loads the image itself through the Volley ImageLoader, so no
               // progress bar is shown for images.
               this.zoomImageView.setImageUrl(imageUrl, this.imageLoader);
            } else {
               this.imageContainer.setVisibility(View.GONE);
               this.contentFrame.setVisibility(View.VISIBLE);
               this.webView.setVisibility(View.VISIBLE);
               // A plain WebViewClient keeps the viewer's navigation inside this WebView instead
               // of handing links to another app.
               this.webView.setWebViewClient(new WebViewClient());
               // non-image documents are rendered through the Google Docs viewer
               this.webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(imageUrl));
               // PDF, DOCX, PPTX and XLSX files make the file-name label visible. Any other type
               // still gets the name text, but the label keeps whatever visibility it had when the
               // layout was inflated.
               if (this.mimeTypes.get(position).equals("application/pdf")) {
                  this.fileNameText.setVisibility(View.VISIBLE);
                  this.fileNameText.setText(file.getName());
               } else if (this.mimeTypes.get(position).equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                  this.fileNameText.setVisibility(View.VISIBLE);
                  this.fileNameText.setText(file.getName());
               } else if (this.mimeTypes.get(position).equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                  this.fileNameText.setVisibility(View.VISIBLE);
                  this.fileNameText.setText(file.getName());
               } else if (this.mimeTypes.get(position).equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                  this.fileNameText.setVisibility(View.VISIBLE);
                  this.fileNameText.setText(file.getName());
               } else {
                  this.fileNameText.setText(file.getName());
               }
            }
         }

         // PagerAdapter requires instantiateItem to add the page to the container itself; the
         // returned view then serves as the page's key for isViewFromObject and destroyItem.
         container.addView(itemView);
         return itemView;
      }

      public void destroyItem(ViewGroup container, int position, Object object) {
         // The cast assumes that the root view of document_image_view is a RelativeLayout; a
         // different root type would throw ClassCastException when the pager discards a page.
         container.removeView((RelativeLayout)object);
      }
   }
}
