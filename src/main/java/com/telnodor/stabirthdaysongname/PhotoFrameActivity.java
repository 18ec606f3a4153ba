/*
 * Lets the user lay a chosen photo out as a movable sticker alongside a frame image, mirror it,
 * tint it with one of seventeen filter effects, and save the framed result as a JPEG. onCreate
 * reads the photo path and frame resource from the launching Intent, decodes the photo into the
 * shared bitmap field, and wires two horizontal lists whose taps come back through
 * onEffectItemClicked and onFrameItemClicked. Every effect is applied to a fresh copy of the
 * unfiltered bitmap, so effects replace one another instead of stacking. The done button snapshots
 * the image layout to a file, deletes the source photo files, and opens a preview screen, after an
 * interstitial ad when one has loaded.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.telnodor.stabirthdaysongname.adapter.EffectListAdapter;
import com.telnodor.stabirthdaysongname.adapter.FrameListAdapter;
import com.telnodor.stabirthdaysongname.adapter.PhotoFrameListAdapter;
import com.telnodor.stabirthdaysongname.subfilters.BrightnessSubFilter;
import com.telnodor.stabirthdaysongname.subfilters.ColorOverlaySubFilter;
import com.telnodor.stabirthdaysongname.subfilters.ContrastSubFilter;
import com.telnodor.stabirthdaysongname.subfilters.Filter;
import com.telnodor.stabirthdaysongname.subfilters.SaturationSubFilter;
import com.telnodor.stabirthdaysongname.subfilters.VignetteSubFilter;
import com.telnodor.stabirthdaysongname.util.HelperResizer;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class PhotoFrameActivity extends AppCompatActivity implements EffectListAdapter.effectItemListener, FrameListAdapter.frameItemListener, PhotoFrameListAdapter.frameItemListener {

    ImageView imageView,back,share,flip,frame,effect,done,cleareffct;
    ConstraintLayout imageLayout, bottomLayout, effectimgLayout, frameimgLayout;

    TextView headerText;

    StickerView stickerView;

    /**
     * imgname is the drawable resource ID first shown in imageView; i records the flip state, 0
     * for normal and 1 for mirrored, and only the flip button changes it.
     */
    int imgname, i = 0;

    /**
     * Path of the photo received as "KEY1"; it is decoded at start and deleted once the framed
     * image is saved.
     */
    String image;
    /**
     * File URI of image, used both for the initial decode and for the reload done by the
     * clear-effect button.
     */
    Uri imguri;

    View view;
    Context c;

    RecyclerView effectrecyclerView,framerecyclerview;
    EffectListAdapter adapter;
    PhotoFrameListAdapter frameadapter;

    /**
     * bitmap always holds the unfiltered photo; effects copy it and never write back into it.
     */
    Bitmap bitmap, outputImage;

    String[] str,str1;
    Integer[] img,img1;

    Drawable yourDrawable;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);

        // Loading starts before any view setup, giving the ad the whole editing session to arrive
        // before done checks isLoaded.
        loadInterstitial();

        // The context field below is also this, but is set at construction, so it is already
        // usable here.
        c = this;


        back = findViewById(R.id.back);
        headerText = findViewById(R.id.headertext);
        share = findViewById(R.id.share);
        view = findViewById(R.id.header);

        imageLayout = findViewById(R.id.imglay1);
        bottomLayout = findViewById(R.id.frameconstraintlay);

        imageView = findViewById(R.id.img);
        stickerView = findViewById(R.id.stickerview1);


        flip = findViewById(R.id.filpbtn);
        frame = findViewById(R.id.framebtn);
        effect = findViewById(R.id.effectbtn);
        done = findViewById(R.id.framedonebtn);
        cleareffct = findViewById(R.id.cleareffect);

        effectimgLayout = findViewById(R.id.effectconstrainlay);
        frameimgLayout = findViewById(R.id.frameconstrainlay);
        framerecyclerview = findViewById(R.id.framerecyclerview);

        headerText.setText("Photo Frame");

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        headerText.setTypeface(typeface);

        share.setVisibility(View.GONE);

        // Must run after every findViewById above, because setsize resizes those views and would
        // otherwise receive nulls.
        setsize();

        // Seventeen effect thumbnails; onEffectItemClicked has exactly one case per entry, Index 0
        // to 16, so adding a thumbnail needs a matching case there.
        img = new Integer[]{
                R.drawable.e1,
                R.drawable.e2,
                R.drawable.e3,
                R.drawable.e4,
                R.drawable.e5,
                R.drawable.e6,
                R.drawable.e7,
                R.drawable.e8,
                R.drawable.e9,
                R.drawable.e10,
                R.drawable.e11,
                R.drawable.e12,
                R.drawable.e13,
                R.drawable.e14,
                R.drawable.e16,
                R.drawable.e17,
                R.drawable.e19,

        };
        str = new String[]
                {
                        "R.drawable.e1",
                        "R.drawable.e2",
                        "R.drawable.e3",
                        "R.drawable.e4",
                        "R.drawable.e5",
                        "R.drawable.e6",
                        "R.drawable.e7",
                        "R.drawable.e8",
                        "R.drawable.e9",
                        "R.drawable.e10",
                        "R.drawable.e11",
                        "R.drawable.e12",
                        "R.drawable.e13",
                        "R.drawable.e14",
                        "R.drawable.e16",
                        "R.drawable.e17",
                        "R.drawable.e19",

                };
        // Ten frame drawables; the frame adapter is built from this same array and
        // onFrameItemClicked indexes it directly by position, so list and array cannot drift
        // apart.
        img1 = new Integer[]{
                R.drawable.f01,
                R.drawable.f02,
                R.drawable.f03,
                R.drawable.f04,
                R.drawable.f05,
                R.drawable.f06,
                R.drawable.f07,
                R.drawable.f08,
                R.drawable.f09,
                R.drawable.f10,


        };
        str1 = new String[]
                {
                        "R.drawable.f01",
                        "R.drawable.f02",
                        "R.drawable.f03",
                        "R.drawable.f04",
                        "R.drawable.f05",
                        "R.drawable.f06",
                        "R.drawable.f07",
                        "R.drawable.f08",
                        "R.drawable.f09",
                        "R.drawable.f10",

                };


        Intent intent = getIntent();
        imgname = intent.getIntExtra("imgname", 0);
        // The launcher has to supply this extra, since new File(null) on the next line throws
        // NullPointerException.
        image = intent.getStringExtra("KEY1");
        imguri = Uri.fromFile(new File(image));
        imageView.setImageResource(imgname);


        try {
            // If this throws, bitmap stays null and the screen closes below. The sticker and
            // every effect start from bitmap.
            bitmap = MediaStore.Images.Media.getBitmap(c.getContentResolver(), imguri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Decoded separately from bitmap through its own stream; a failure is only logged and
        // yourDrawable stays null.
        try (InputStream ims = getContentResolver().openInputStream(imguri)) {
            yourDrawable = Drawable.createFromStream(ims, imguri.toString());

        } catch (IOException ex) {
            Log.d("error", "onCreate: " + ex.getMessage());

        }
        // Unlocked so the user can drag and resize the photo sticker inside the StickerView.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // The sticker wraps the same bitmap object later copied by each effect.
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));


        effectrecyclerView = findViewById(R.id.stylerecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        effectrecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is kept in a field because the clear-effect button and onEffectItemClicked
        // call back into it.
        adapter = new EffectListAdapter(Arrays.asList(img), context, this);
        effectrecyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        framerecyclerview.setLayoutManager(linearLayoutManager1);
        frameadapter = new PhotoFrameListAdapter(Arrays.asList(img1), context, this);
        framerecyclerview.setAdapter(frameadapter);


        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four tool handlers sets all four icons, so only the tapped button
                // shows its pressed image.
                flip.setImageResource(R.drawable.flip_press_button);
                frame.setImageResource(R.drawable.frame_button);
                effect.setImageResource(R.drawable.effect_button);
                done.setImageResource(R.drawable.done_button);

                // Flipping closes both option panels so the mirrored photo is fully visible.
                frameimgLayout.setVisibility(View.GONE);
                effectimgLayout.setVisibility(View.GONE);

                // Mirrors the whole StickerView through scaleX rather than the bitmap, so bitmap
                // and any effect applied later stay unmirrored; a tap from i == 1 restores scale
                // 1.
                if (i == 0) {

                    stickerView.setScaleX(-1);
                    i = 1;
                } else {
                    stickerView.setScaleX(1);

                    i = 0;
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flip.setImageResource(R.drawable.flip_button);
                frame.setImageResource(R.drawable.frame_press_button);
                effect.setImageResource(R.drawable.effect_button);
                done.setImageResource(R.drawable.done_button);

                // The frame and effect panels are exclusive: showing one always hides the other.
                frameimgLayout.setVisibility(View.VISIBLE);
                effectimgLayout.setVisibility(View.GONE);

            }
        });
        effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flip.setImageResource(R.drawable.flip_button);
                frame.setImageResource(R.drawable.frame_button);
                effect.setImageResource(R.drawable.effect_press_button);
                done.setImageResource(R.drawable.done_button);

                frameimgLayout.setVisibility(View.GONE);
                effectimgLayout.setVisibility(View.VISIBLE);

            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flip.setImageResource(R.drawable.flip_button);
                frame.setImageResource(R.drawable.frame_button);
                effect.setImageResource(R.drawable.effect_button);
                done.setImageResource(R.drawable.done_press_button);

                // Renders imageLayout as currently drawn into a cache bitmap; the cache is
                // switched off again only on the paths that go on to the preview screen.
                imageLayout.setDrawingCacheEnabled(true);
                Bitmap b = imageLayout.getDrawingCache();

                FileOutputStream outStream = null;
                // Saved under the app's external files directory; the mkdirs result is not
                // checked, so a failure shows up as the FileNotFoundException caught below.
                file = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedPhoto");
                file.mkdirs();

                // The name depends only on NameOnCakeListActivity.getCurrentDate, so two saves
                // that get the same date string write to the same file, the later one replacing
                // the earlier.
                filename = "IMG_" + NameOnCakeListActivity.getCurrentDate() + ".jpg";

                try {
                    outStream = new FileOutputStream(new File(file, filename));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Quality 100 is the highest JPEG setting that compress accepts.
                b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                try {
                    outStream.close();
                    outStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // delete the source images
                if (!image.equals("")) {
                    File f = new File(image);

                    f.delete();

                }
                if (CreatePhotoActivity.currentPhotoPath != null &&
                        !CreatePhotoActivity.currentPhotoPath.equals("")) {
                    File f = new File(CreatePhotoActivity.currentPhotoPath);

                    f.delete();

                }

                Toast.makeText(context, "Saved Successfully ", Toast.LENGTH_SHORT).show();

                // With an ad ready, navigation waits for onAdClosed; otherwise it happens at once,
                // and both branches send the same path and the "boolean" extra set to true.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(PhotoFrameActivity.this, PhotoPreviewActivity.class);
                            // file and filename are fields, so this listener, which runs after
                            // onClick has returned, still reads the saved path.
                            String path = file + "/" + filename;
                            intent.putExtra("photopath", path);
                            intent.putExtra("boolean", true);
                            startActivity(intent);

                            imageLayout.setDrawingCacheEnabled(false);
                            // finishAffinity also finishes the earlier activities of this task
                            // that share its affinity, so the preview screen is not stacked above
                            // the editor.
                            finishAffinity();
                        }
                    });
                    interstitialAd.show();

                } else {
                    Intent intent = new Intent(PhotoFrameActivity.this, PhotoPreviewActivity.class);
                    String path = file + "/" + filename;
                    intent.putExtra("photopath", path);
                    intent.putExtra("boolean", true);
                    startActivity(intent);

                    imageLayout.setDrawingCacheEnabled(false);
                    finishAffinity();

                }


            }
        });
        cleareffct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the original photo by clearing the list highlight and decoding the
                // file again through loadBitmap, since imguri's string is a file: URI that
                // java.net.URL can open. The mirror state is kept, because it lives on the view.
                adapter.clearSelection();
                bitmap=loadBitmap(String.valueOf(imguri));
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
            }
        });
    }

    /**
     * Sizes and margins are numbers in a fixed design pixel space handed to HelperResizer;
     * getheightandwidth is called before any of the sizing calls.
     */
    private void setsize() {


        HelperResizer.getheightandwidth(context);

        HelperResizer.setSize(back, 76, 76);
        HelperResizer.setHeight(context, view, 150);
        HelperResizer.setHeight(context, imageLayout, 1052);
        HelperResizer.setHeight(context, bottomLayout, 177);
        HelperResizer.setSize(flip, 270, 176);
        HelperResizer.setSize(frame, 270, 176);
        HelperResizer.setSize(effect, 270, 176);
        HelperResizer.setSize(done, 270, 176);
        HelperResizer.setHeight(context, effectimgLayout, 242);
        HelperResizer.setHeightWidthAsWidth(context, cleareffct, 174, 174);
        HelperResizer.setHeight(context, frameimgLayout, 242);


        HelperResizer.setMargin(back, 40, 0, 0, 0);
        HelperResizer.setMargin(imageLayout, 0, 50, 0, 0);
        HelperResizer.setMargin(cleareffct, 30, 0, 0, 0);


    }


    /**
     * Opens any URL that java.net.URL supports and decodes it through an 8192-byte buffer. It
     * returns null when any exception is thrown or when BitmapFactory cannot decode the data, and
     * it closes the buffered stream and then the raw stream whatever happens.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    @Override
    public void onEffectItemClicked(int Index) {

        // The mutable ARGB_8888 copy takes the filter's changes while bitmap stays untouched, so
        // tapping effect 1 and then effect 3 shows only effect 3 on the original photo.
        Bitmap myBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Filter myFilter;

        // Indexes 0 and 16 both raise saturation, by 2.3 and 4.3; most other cases are colour
        // overlays that all pass 100 first and differ only in their three float arguments. An
        // Index outside 0 to 16 changes nothing but still reaches the list refresh.
        switch (Index) {
            case 0:
                myFilter = new Filter();
                myFilter.addSubFilter(new SaturationSubFilter(2.3f));

                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));
                break;

            case 1:

                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, .7f, 0f, 1f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;

            case 2:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, .1f, 0.2f, 0f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;

            case 3:
                myFilter = new Filter();
                // Each case builds a new Filter holding one sub-filter, and the result becomes a
                // new sticker that replaces the current one.
                contrastSubFilter = new ContrastSubFilter(1.2f);
                myFilter.addSubFilter(contrastSubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;


            case 4:

                myFilter = new Filter();
                brightnessSubFilter = new BrightnessSubFilter(30);
                myFilter.addSubFilter(brightnessSubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;

            case 5:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, 0f, 0.4f, 1f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;
            case 6:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, .5f, .5f, .5f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;
            case 7:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, .1f, 1f, .8f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;

            case 8:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, .3f, .5f, 0f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;
            case 9:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, .8f, 0f, .5f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;
            case 10:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, 1f, .5f, 0f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;
            case 11:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, 0f, 0f, 1f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;

            case 12:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, .3f, 0f, .8f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;
            case 13:
                myFilter = new Filter();
                // The vignette is the only effect built with the activity context, together with
                // the value 200.
                vignetteSubFilter = new VignetteSubFilter(context, 200);
                myFilter.addSubFilter(vignetteSubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));
                break;
            case 14:

                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, .8f, 0f, 0f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));


                break;

            case 15:
                myFilter = new Filter();
                colorOverlaySubFilter = new ColorOverlaySubFilter(100, 0f, .6f, 0f);
                myFilter.addSubFilter(colorOverlaySubFilter);
                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));

                break;

            case 16:
                myFilter = new Filter();
                saturationSubFilter = new SaturationSubFilter(4.3f);
                myFilter.addSubFilter(saturationSubFilter);

                stickerView.replace(new DrawableSticker(new BitmapDrawable(getResources(), myFilter.processFilter(myBitmap))));
                break;

        }
        // Runs after every tap, including an Index that matched no case, so the effect list
        // redraws its items.
        adapter.notifyDataSetChanged();

    }

    /**
     * The local myFilter in onEffectItemClicked shadows this field; the sub-filter fields hold
     * whichever instance of that type was built last.
     */
    Filter myFilter = new Filter();
    ContrastSubFilter contrastSubFilter;
    VignetteSubFilter vignetteSubFilter;
    ColorOverlaySubFilter colorOverlaySubFilter;
    BrightnessSubFilter brightnessSubFilter;
    SaturationSubFilter saturationSubFilter;

    File file;
    String filename;

    /**
     * Set when the object is constructed, before onCreate, and used for toasts, asset loading,
     * resizing and both adapters.
     */
    private final Activity context = this;

    @Override
    public void onFrameItemClicked(int position) {
        // position indexes img1 directly and swaps only the frame image; the sticker, its effect
        // and the mirror state are unaffected.
        imageView.setImageResource(img1[position]);
        frameadapter.clearSelection();

    }
    static {
        // Loads the native library once, when the class is first initialised, before onCreate or
        // any effect runs.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    public void onBackPressed() {
        // Back removes only the camera capture file; unlike done, it leaves the KEY1 photo on
        // disk.
        if (CreatePhotoActivity.currentPhotoPath != null &&
                !CreatePhotoActivity.currentPhotoPath.equals("")) {
            File f = new File(CreatePhotoActivity.currentPhotoPath);

            f.delete();

        }
        finish();
    }

    private void loadInterstitial() {
        // Built anew each time onCreate runs; done shows it only if isLoaded reports true.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_photo_frame_id));
        // The ad request comes from ConsentSDK.getAdRequest rather than being built here.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
