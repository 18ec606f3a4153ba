/*
 * Second step of the photo-frame flow. onCreate reads the cropped photo's path from the extra
 * "KEY" once and shows ten frame drawables in a two-column grid. Each tap starts
 * PhotoFrameActivity with the frame's drawable id as "imgname" and the same path as "KEY1". This
 * activity stays open, so going back returns to the grid and another frame can be tried on the
 * same photo.
 */
package com.telnodor.stabirthdaysongname;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.stabirthdaysongname.adapter.FrameListAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Grid of frames for the cropped photo at "KEY"; a tap opens PhotoFrameActivity with that frame.
 */
public class FrameListActivity extends AppCompatActivity implements FrameListAdapter.frameItemListener {
    /**
     * Positions 0 to 9 map to f01 to f10. The adapter gets this same list.
     */
    List<Integer> frames = Arrays.asList(R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04, R.drawable.f05,
            R.drawable.f06, R.drawable.f07, R.drawable.f08, R.drawable.f09, R.drawable.f10);
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_list);
        // Null when the extra is absent. It is passed on unchanged.
        path = getIntent().getStringExtra("KEY");

        TextView headerText = findViewById(R.id.headertext);
        headerText.setText("Select Frame");
        headerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/20.ttf"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView frameList = findViewById(R.id.framelist);
        frameList.setLayoutManager(new GridLayoutManager(this, 2));
        frameList.setAdapter(new FrameListAdapter(frames, this, this));
    }

    @Override
    public void onFrameItemClicked(int pos) {
        Intent intent = new Intent(this, PhotoFrameActivity.class);
        intent.putExtra("imgname", frames.get(pos));
        intent.putExtra("KEY1", path);
        startActivity(intent);
    }
}
