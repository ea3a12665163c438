/*
 * Shows a quotation image from the "image" extra and lets the user save or share it. Download
 * loads the image again as a bitmap through Picasso and saves it as a JPEG in the external
 * Download folder once write permission is held. If permission must be asked for, the bitmap is
 * kept in a field and saved from onRequestPermissionsResult after it is granted. Share passes the
 * image URL to ShareData.
 */
package com.galmerex.aumaujaya.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.ShareData;

import java.io.File;
import java.io.FileOutputStream;

public class QuotationActivity extends AppCompatActivity {

    LinearLayout setAsWallpaperLayout, setWallpaperLayout;
    ImageView backButton, wallpaperImage,downloadButton, shareButton;
    TextView titleText;
    String imageUrl;
    /**
     * Last bitmap delivered to the download target; read again when permission is granted later.
     */
    Bitmap bitmap;
    // Picasso holds a target only weakly, so the download's target is kept here until it loads.
    Target downloadTarget;

    /**
     * Writes the bitmap at JPEG quality 90 to Download/Image-<name>.jpg under external storage,
     * creating the folder if missing and replacing any file of that name. A write failure is only
     * printed, and the success toast is skipped.
     */
    private void saveImage(Bitmap finalBitmap, String image_name) {
        String root = Environment.getExternalStorageDirectory().toString() + "/Download";
        File myDir = new File(root);
        myDir.mkdirs();
        String fname = "Image-" + image_name + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        Log.i("LOAD", root + fname);
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            Toast.makeText(this, "Image is Downloaded Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23 write permission is granted at install, so the method returns true. Otherwise,
     * when the permission is not yet granted, it starts the request with code 1 and returns false,
     * and the result arrives in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as_wallpaper);
        backButton = findViewById(R.id.btnBack);
        wallpaperImage = findViewById(R.id.imgWallpaper);
        titleText=findViewById(R.id.tvTitle);
        downloadButton = findViewById(R.id.ivDownload);
        shareButton = findViewById(R.id.ivShare);
        shareButton.setVisibility(View.VISIBLE);
        titleText.setText("Quotation");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageUrl = getIntent().getStringExtra("image");
        wallpaperImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.with(this).load(imageUrl).placeholder(R.drawable.shaktipeetam).into(wallpaperImage);


        setAsWallpaperLayout = findViewById(R.id.llSetAsWallaper);
        setWallpaperLayout = findViewById(R.id.SetWallpaper);

        // The set-as-wallpaper option is hidden on this screen.
        setAsWallpaperLayout.setVisibility(View.GONE);

        setAsWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsWallpaperLayout.setVisibility(View.GONE);
                setWallpaperLayout.setVisibility(View.VISIBLE);
            }
        });


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigning the target to downloadTarget keeps it alive until Picasso calls back;
                // a failed load does nothing.
                Picasso.with(QuotationActivity.this).load(imageUrl).into(downloadTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmapval, Picasso.LoadedFrom loadedFrom) {
                        bitmap = bitmapval;

                        if (isStoragePermissionGranted()) {
                            // The current time in milliseconds gives each saved file a distinct
                            // name, so earlier downloads are not overwritten.
                            saveImage(bitmap, "Quotation_" + String.valueOf(System.currentTimeMillis()));
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ShareData(QuotationActivity.this,"",imageUrl,"");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // an interrupted permission request delivers empty results
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);
            // Any granted request saves the stored bitmap. The only request here is started from
            // onBitmapLoaded after bitmap has been set.
            saveImage(bitmap, "Quotation_" + String.valueOf(System.currentTimeMillis()));
        }
    }
}
