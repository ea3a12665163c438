/*
 * Lists PlayListsModel tracks as rows that show a title and an audio duration. The same class also
 * serves as a RecyclerView item-touch listener and as a permission-result callback. The two
 * constructors set different state: the four-argument one supplies the context, the list,
 * aboutPrice and the activity, while the two-argument one supplies only an item listener and the
 * GestureDetector that onInterceptTouchEvent uses. onInterceptTouchEvent turns single taps over a
 * row into onItemClick calls that carry the row's adapter position. onRequestPermissionsResult
 * starts a DownloadManager download when request code 1 is granted and shows a toast when it is
 * denied.
 */
package com.galmerex.aumaujaya.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.activities.BhajansActivityInner;
import com.galmerex.aumaujaya.models.PlayListsModel;

import java.util.ArrayList;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.VideoHolder>
        implements RecyclerView.OnItemTouchListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private Context mContext;
    private BhajansActivityInner bhajansActivityInner;
    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;
    private ArrayList<PlayListsModel> mMyPlayListsModel;
    /**
     * Starts as an empty string and is replaced only by the four-argument constructor.
     */
    private String aboutPrice = "";
    public PlayListAdapter(Context context, OnItemClickListener listener) {

        mListener = listener;
        // The detector returns true only for a completed single tap, so scrolls, flings and long
        // presses never reach the item listener.
        mGestureDetector = new GestureDetector(context,  new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }

    public PlayListAdapter(Context mContext, ArrayList<PlayListsModel> myPlayListsModel, String aboutPrice,
                           BhajansActivityInner bhajansActivityInner) {
        this.mContext = mContext;
        mMyPlayListsModel = myPlayListsModel;
        this.aboutPrice = aboutPrice;
        this.bhajansActivityInner = bhajansActivityInner;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bhajans_inner, parent, false);
        return new VideoHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        PlayListsModel part = mMyPlayListsModel.get(position);
        holder.nameView.setText(part.title);

        // Appending an empty string turns audioDuration into text whatever its type, so the
        // CharSequence overload of setText is always used.
        holder.durationView.setText(part.audioDuration+"");
    }


    @Override
    public int getItemCount() {
        return mMyPlayListsModel.size();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        View childView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // The && order means the detector sees the event only when a row lies under the touch and
        // a listener is set. For example, a tap on empty space below the last row finds no child
        // and calls nothing.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(motionEvent)) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));


            // Both paths return false, so the RecyclerView never claims the gesture for
            // onTouchEvent and goes on handling scrolling itself.
            return false;
        }


        return false;
    }

    private void startDownload(String url) {

        // The extension comes from the URL text, and guessFileName combines it with the URL to
        // make one name for both the notification title and the saved file. For example, a URL
        // ending in /docs/b.pdf gives the extension pdf and the name b.pdf.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String fileName = URLUtil.guessFileName(url, null, extension);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription("Downloading....");
        request.allowScanningByMediaScanner();
        // The notification stays visible while the file downloads and after it completes, and the
        // file lands in the public Downloads directory under fileName.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Uses mContext, which only the four-argument constructor sets.
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled; any other code leaves the switch without doing anything.
        switch (requestCode){

            case 1:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, takes the denial branch and shows the toast.
                if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){

                    // A granted permission immediately enqueues a download of this fixed URL, not
                    // one taken from the track list.
                    startDownload("https://www.antennahouse.com/XSLsample/pdf/sample-link_1.pdf");

                }
                else {
                    Toast.makeText(mContext,"Permission was denied. You can't download to device",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    /**
     * Called from onInterceptTouchEvent with the tapped row's view and its adapter position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    /**
     * Holds a row's title, its duration and two image views; onBindViewHolder fills only the two
     * text views.
     */
    public class VideoHolder extends RecyclerView.ViewHolder  {


        TextView nameView;
        TextView durationView;
        ImageView playImageView;
        ImageView downloadImageView;

        public VideoHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtBhajanName);
            durationView = itemView.findViewById(R.id.txtBhajanDuration);
            playImageView = itemView.findViewById(R.id.imgPlay);
            downloadImageView = itemView.findViewById(R.id.imgDownloadTrack);
        }

    }
}
