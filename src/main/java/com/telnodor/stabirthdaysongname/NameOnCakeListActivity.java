/*
 * Lets the user place a name as a movable text sticker over a cake image, change its colour and
 * font, and save the result as a JPEG before opening a preview screen. onCreate binds the views,
 * builds a name-entry dialog and a font-list dialog, and attaches two adapters that call back into
 * onItemClicked (colour swatches) and onStyleItemClicked (fonts). Every edit changes the one
 * shared TextSticker, calls resizeText, and then hands the sticker back to the StickerView through
 * replace. An interstitial ad is loaded at start, and both Done and back show it, if it is ready,
 * before leaving the screen.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.telnodor.stabirthdaysongname.adapter.ColorAdapter;
import com.telnodor.stabirthdaysongname.adapter.StyleAdapter;
import com.telnodor.stabirthdaysongname.util.HelperResizer;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class NameOnCakeListActivity extends AppCompatActivity implements ColorAdapter.colorItemListener, StyleAdapter.StyleItemListener {
    ImageView back, share, textBtn, styleBtn, colorBtn, donrBtn, imageView, colorpicker, nameeditimg, namelogo, dialogCancel, dialogDone, closeimg, divider, styleimg;
    TextView textview, styleText;
    RecyclerView recyclerView, stylerecyclerView;
    ColorAdapter adapter;
    StickerView stickerView;
    /**
     * Drawable resource id read from the "imgname" extra and shown as the cake image; it is 0 when
     * the extra is missing.
     */
    int imgname;
    /**
     * Static, so every instance of this activity and both colour paths reach the same sticker;
     * onCreate creates a new one each time the activity is built.
     */
    static TextSticker sticker;
    View view;
    ConstraintLayout imgLayout, colorlayout, namelayout, stylelayout;
    EditText dialogText;
    Dialog dialog, styledialog;
    String name;
    /**
     * Colour resources passed to ColorAdapter; an adapter position indexes both this list and
     * hexcode, so the two lists must keep the same order and length (ten each).
     */
    List<Integer> color;
    List<String> hexcode;
    File file;
    StyleAdapter styleadapter;

    /**
     * File names inside the assets "fonts" folder; a position in StyleAdapter is an index into
     * this array, and onStyleItemClicked turns it back into "fonts/" plus the name.
     */
    String[] font;

    private final Activity context = this;
    /**
     * The picker opens on opaque white.
     */
    private int currentBackgroundColor = Color.WHITE;
    InterstitialAd interstitialAd;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_on_cake_list);

        // Loading starts first, so the ad can arrive while the user edits, and interstitialAd is
        // set before the Done and back handlers read it.
        loadInterstitial();



        color = new ArrayList<>();
        color.add(R.color.black);
        color.add(R.color.white);
        color.add(R.color.red);
        color.add(R.color.yellow);
        color.add(R.color.pink);
        color.add(R.color.blue);
        color.add(R.color.green);
        color.add(R.color.gray);
        color.add(R.color.brown);
        color.add(R.color.orange);

        hexcode = new ArrayList<>();
        hexcode.add("#000000");
        hexcode.add("#FFFFFF");
        hexcode.add("#FF0000");
        hexcode.add("#FFFF00");
        hexcode.add("#FF1493");
        hexcode.add("#0000FF");
        hexcode.add("#008000");
        hexcode.add("#696969");
        hexcode.add("#8B4513");
        hexcode.add("#FFA500");

        try {
            // Lists the files in the assets "fonts" folder; if listing throws, the stack trace is
            // printed and font keeps its prior value.
            font = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }


        imgname = getIntent().getIntExtra("imgname", 0);
        // Name to draw on the cake; it is replaced whenever the user confirms the name dialog.
        name = getIntent().getStringExtra("personname");
        back = findViewById(R.id.back);
        share = findViewById(R.id.share);
        textview = findViewById(R.id.headertext);
        view = findViewById(R.id.header);
        colorpicker = findViewById(R.id.picker);
        divider = findViewById(R.id.divider);
        imgLayout = findViewById(R.id.imglay);
        colorBtn = findViewById(R.id.colorbtn);
        styleBtn = findViewById(R.id.stylebtn);
        textBtn = findViewById(R.id.mtextbtn);
        donrBtn = findViewById(R.id.donebtn);
        stickerView = findViewById(R.id.stickerview);
        imageView = findViewById(R.id.imgview);
        styleText = findViewById(R.id.stylename);
        imageView.setImageResource(imgname);
        colorlayout = findViewById(R.id.colorconstrainlay);
        recyclerView = findViewById(R.id.recyclerview);


        // The shared header's share button has no role on this screen.
        share.setVisibility(View.GONE);

        textview.setText("Edit Cake On Name");

        // The header title uses the bundled font fonts/20.ttf, while the sticker starts with
        // fonts/0.ttf further down.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        textview.setTypeface(typeface);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColorAdapter(color, context, this);
        recyclerView.setAdapter(adapter);

        // Name-entry dialog; because it can't be cancelled by a touch outside or by back, it only
        // closes through its own Done or Cancel buttons.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_name);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        namelayout = dialog.findViewById(R.id.namelay);
        nameeditimg = dialog.findViewById(R.id.editimg);
        namelogo = dialog.findViewById(R.id.logo1);
        dialogText = dialog.findViewById(R.id.editnametext);
        dialogCancel = dialog.findViewById(R.id.dcancel);
        dialogDone = dialog.findViewById(R.id.ddone);

        styledialog = new Dialog(this);
        styledialog.setContentView(R.layout.dialog_fontstyle);
        styledialog.setCanceledOnTouchOutside(false);
        styledialog.setCancelable(false);
        styledialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        stylelayout = styledialog.findViewById(R.id.stylelay);
        styleimg = styledialog.findViewById(R.id.styleimg);
        closeimg = styledialog.findViewById(R.id.close);
        stylerecyclerView = styledialog.findViewById(R.id.stylerecyclerview);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stylerecyclerView.setLayoutManager(layoutManager1);
        // The adapter gets the current name; when the name changes it is rebuilt in the dialogDone
        // handler rather than updated.
        styleadapter = new StyleAdapter(font, context, this, name);
        stylerecyclerView.setAdapter(styleadapter);
        // The font list stays hidden until the style button is pressed.
        stylerecyclerView.setVisibility(View.GONE);


        Drawable d = ContextCompat.getDrawable(this, R.drawable.move_button);
        // 3 = bottom-right corner of the sticker
        BitmapStickerIcon move_button = new BitmapStickerIcon(d, 3);
        move_button.setIconEvent(new ZoomIconEvent());

        // setsize reaches views in the two dialogs too, so it must run only after both dialogs'
        // views are found above.
        setsize();

        stickerView.setIcons(Arrays.asList(move_button));

        Log.d("cname", "onCreate: " + imgname);

        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // The sticker is built with a transparent background drawable, so only the text shows over
        // the cake, and resizeText runs after setText so the bounds match the new string.
        sticker = new TextSticker(this);
        sticker.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background)));
        sticker.setText(name);

        sticker.resizeText();

        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/0.ttf");
        sticker.setTypeface(typeface1);

        stickerView.animate();
        stickerView.addSticker(sticker);

        // The four bottom buttons act as tabs: each handler shows its own pressed image and resets
        // the other three to normal.
        colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorBtn.setImageResource(R.drawable.color_press_button);
                styleBtn.setImageResource(R.drawable.font_style_button);
                textBtn.setImageResource(R.drawable.text_button);
                donrBtn.setImageResource(R.drawable.done_button);
                colorlayout.setVisibility(View.VISIBLE);
                stylerecyclerView.setVisibility(View.GONE);

            }
        });


        // Besides opening the font dialog, this shows the style list and hides the colour bar.
        styleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorBtn.setImageResource(R.drawable.color_button);
                styleBtn.setImageResource(R.drawable.font_style_press_button);
                textBtn.setImageResource(R.drawable.text_button);
                donrBtn.setImageResource(R.drawable.done_button);
                colorlayout.setVisibility(View.GONE);
                stylerecyclerView.setVisibility(View.VISIBLE);
                styledialog.show();

            }
        });

        textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorBtn.setImageResource(R.drawable.color_button);
                styleBtn.setImageResource(R.drawable.font_style_button);
                textBtn.setImageResource(R.drawable.text_press_button);
                donrBtn.setImageResource(R.drawable.done_button);
                dialog.show();
            }
        });

        // Applies the typed text to the sticker and rebuilds the style adapter with the new name,
        // so the two never hold different names.
        dialogDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is accepted and gives an empty sticker text.
                name = dialogText.getText().toString();
                sticker.setText(name);
                sticker.resizeText();
                stickerView.replace(sticker);

                styleadapter = new StyleAdapter(font, context, NameOnCakeListActivity.this, name);
                stylerecyclerView.setAdapter(styleadapter);

                dialog.dismiss();
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styledialog.dismiss();
            }
        });

        // Opens a free colour wheel on top of the fixed swatches; on OK the swatch highlight is
        // cleared, because the chosen colour need not match any swatch.
        colorpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder
                        .with(NameOnCakeListActivity.this.context)
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(15)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }


                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                adapter.clearSelection();
                                changeInSticker(selectedColor, name);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });

        // Saves the sticker view to a JPEG file and then opens PhotoPreviewActivity with its path,
        // right away or after the interstitial closes.
        donrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorBtn.setImageResource(R.drawable.color_button);
                styleBtn.setImageResource(R.drawable.font_style_button);
                textBtn.setImageResource(R.drawable.text_button);
                donrBtn.setImageResource(R.drawable.done_press_button);

                // Files go to an app-specific external folder and are named by the current time to
                // the second, so two saves in the same second give the same name.
                file = new File(getApplicationContext().getExternalFilesDir("") + "/BirthdaySongVideoMaker/SavedPhoto" + "/" + "IMG" + "_" + getCurrentDate() + ".jpg");

                if (file != null) {
                    stickerView.save(file);
                    Log.d("checkfile55", "onClick: " + file);
                    // If the ad is loaded, moving on waits for onAdClosed; if not, the same intent
                    // starts at once.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(context, PhotoPreviewActivity.class);
                                intent.putExtra("photopath", file.toString());
                                intent.putExtra("boolean", true);
                                // NEW_TASK with CLEAR_TOP, followed by finishAffinity, closes this
                                // activity and the activities beneath it in the task, so back from
                                // the preview won't return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finishAffinity();
                            }
                        });
                        interstitialAd.show();
                    } else {
                        Intent intent = new Intent(context, PhotoPreviewActivity.class);
                        intent.putExtra("photopath", file.toString());
                        intent.putExtra("boolean", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finishAffinity();
                    }

                } else {
                    Toast.makeText(NameOnCakeListActivity.this, "the file is null", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Sizes and margins are given as numbers passed to HelperResizer, after the getheightandwidth
     * call that comes first; for example the four tab buttons each get 270 by 176, and the two
     * dialog buttons each get 352 by 112.
     */
    private void setsize() {
        HelperResizer.getheightandwidth(context);
        HelperResizer.setSize(back, 76, 76);
        HelperResizer.setHeight(context, view, 150);
        HelperResizer.setSize(imgLayout, 1080, 1052);
        HelperResizer.setHeight(context, findViewById(R.id.constraintlay), 177);
        HelperResizer.setSize(colorBtn, 270, 176);
        HelperResizer.setSize(styleBtn, 270, 176);
        HelperResizer.setSize(textBtn, 270, 176);
        HelperResizer.setSize(donrBtn, 270, 176);
        HelperResizer.setSize(colorlayout, 1080, 210);
        HelperResizer.setSize(colorpicker, 126, 126);
        HelperResizer.setSize(divider, 4, 98);
        HelperResizer.setSize(namelayout, 924, 954);
        HelperResizer.setSize(nameeditimg, 880, 116);
        // This call and the one for closeimg use a different HelperResizer method from the plain
        // setSize calls.
        HelperResizer.setHeightWidthAsWidth(context, namelogo, 632, 242);
        HelperResizer.setSize(dialogText, 790, 148);
        HelperResizer.setSize(dialogCancel, 352, 112);
        HelperResizer.setSize(dialogDone, 352, 112);
        HelperResizer.setSize(stylelayout, 924, 888);
        HelperResizer.setSize(styleimg, 880, 116);
        HelperResizer.setHeightWidthAsWidth(context, closeimg, 66, 66);

        HelperResizer.setMargin(back, 40, 0, 0, 0);
        HelperResizer.setMargin(imgLayout, 0, 50, 0, 0);
        HelperResizer.setMargin(colorpicker, 30, 0, 0, 0);
        HelperResizer.setMargin(divider, 30, 0, 0, 0);
        HelperResizer.setMargin(namelogo, 0, 55, 0, 0);
        HelperResizer.setMargin(dialogText, 0, 65, 0, 0);
        HelperResizer.setMargin(closeimg, 0, 0, 40, 0);

        HelperResizer.setPadding(dialogText, 50, 0, 0, 0);
    }

    /**
     * Returns the absolute path of a folder named albumName under the shared Pictures directory
     * and creates it if needed; it returns an empty string only when the folder is missing and
     * mkdirs fails.
     */
    public static String getFolderName(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);

        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "";
            }
        }

        return (file.getAbsolutePath());
    }

    /**
     * True only for the MEDIA_MOUNTED state, so storage mounted read-only gives false.
     */
    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Pattern gives day, short month name in the default locale, four-digit year, then 24-hour
     * hours, minutes and seconds.
     */
    public static String getCurrentDate() {
        String formattedDate;

        Calendar calendert = Calendar.getInstance();
        // The pattern gives a string with no spaces, which is used inside the saved file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy_HH:mm:ss");
        formattedDate = simpleDateFormat.format(calendert.getTime());
        Log.d("time", "onClick: " + formattedDate);
        return formattedDate;
    }

    /**
     * Every colour change goes through here: it resets the transparent background, sets colour and
     * text, resizes, and swaps the sticker back into the view.
     */
    private void changeInSticker(int selectedColor, String s) {
        sticker.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background)));
        sticker.setTextColor(selectedColor);
        sticker.setText(s);
        sticker.resizeText();
        stickerView.animate();
        stickerView.replace(sticker);
    }

    /**
     * The position refers to the font array that StyleAdapter was built with; the dialog closes
     * first, then the typeface is loaded from assets and applied.
     */
    @Override
    public void onStyleItemClicked(int position) {
        styledialog.dismiss();
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font[position]);
        sticker.setTypeface(typeface);
        sticker.resizeText();
        stickerView.replace(sticker);
        // The adapter is told the selected row only after the sticker has changed.
        styleadapter.updateSelectedPosition(position);

    }

    @Override
    public void onBackPressed() {
        // Back uses the same ad gate as Done: with a loaded ad, finish waits for onAdClosed;
        // without one it finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Swatch clicks use the hex string at the same position, not the colour resource id, to get
     * the colour value.
     */
    @Override
    public void onItemClicked(int position) {

        int color = Color.parseColor(hexcode.get(position));
        int redVal = Color.red(color);
        int blueVal = Color.blue(color);
        int greenVal = Color.green(color);
        // Rebuilding from red, green and blue gives a fully opaque colour; for "#FF1493" that is
        // red 255, green 20, blue 147, the same value parseColor gives for a six-digit code.
        int colour = Color.rgb(redVal, greenVal, blueVal);

        changeInSticker(colour, name);
        // notifyDataSetChanged redraws every swatch so that the selection shown matches the click.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * The ad unit id comes from a string resource, and the request is built by
     * ConsentSDK.getAdRequest; the ad is loaded once for each creation of the activity.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.admob_fullscreen_name_on_cake_list_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
