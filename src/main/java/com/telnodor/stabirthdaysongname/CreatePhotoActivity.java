/*
 * Gets an image from the camera or the gallery and hands it on for cropping. The camera path
 * creates a file in the app's external Pictures folder, keeps its path in the static
 * currentPhotoPath, and lets the camera write to it through a FileProvider URI. The gallery path
 * asks MediaStore for a pick. onActivityResult tells the two apart by request code and passes a
 * URI string as "imgeuri" to CropImgActivity.
 */
package com.telnodor.stabirthdaysongname;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the camera or picks one from the gallery, then opens CropImgActivity with it.
 */
public class CreatePhotoActivity extends AppCompatActivity {
    /**
     * Request codes for onActivityResult. Any code other than CAMERA is handled as a gallery pick.
     */
    static final int CAMERA = 1, GALLERY = 2;
    /**
     * The camera's capture file; PhotoFrameActivity deletes it when the frame is done or left.
     */
    public static String currentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_photo);

        TextView headerText = findViewById(R.id.headertext);
        headerText.setText("Photo Frame");
        headerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/20.ttf"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // createTempFile creates the empty file right away and puts a generated part
                    // between "IMG_" and ".jpg", so each shot gets its own file.
                    File photo = File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    // Stored before launching because the camera result need not carry data when
                    // EXTRA_OUTPUT is set. onActivityResult reads this path back.
                    currentPhotoPath = photo.getAbsolutePath();
                    // The authority here is the package name, so a FileProvider must be declared
                    // under that authority, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(CreatePhotoActivity.this, getPackageName(), photo);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, CAMERA);
                } catch (IOException e) {
                    Toast.makeText(CreatePhotoActivity.this, "Cannot Open Camera", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = requestCode == CAMERA ? Uri.fromFile(new File(currentPhotoPath)) : data.getData();
        Intent intent = new Intent(this, CropImgActivity.class);
        intent.putExtra("imgeuri", uri.toString());
        startActivity(intent);
        // CropImgActivity's back opens this screen anew.
        finish();
    }
}
