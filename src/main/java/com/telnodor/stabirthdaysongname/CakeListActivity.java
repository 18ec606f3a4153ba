/*
 * Shows the cake drawables in a two-column grid and collects a name before moving on. A tap stores
 * the tapped cake's drawable id in the cake field and shows a dialog that onCreate built once. The
 * dialog's done button reads that field and the typed text, then starts NameOnCakeListActivity
 * with the extras "imgname" and "personname". The dialog and its text field are reused across
 * taps, so the last typed name is still there when another cake is picked.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.stabirthdaysongname.adapter.CakeListAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Grid of cakes; a tap asks for the name and opens NameOnCakeListActivity with that cake.
 */
public class CakeListActivity extends AppCompatActivity implements CakeListAdapter.cakeItemListener {
    /**
     * Adapter positions index this list, so position 2 yields R.drawable.cake3. The adapter gets
     * this same list, which keeps rows and ids in step.
     */
    List<Integer> cakes = Arrays.asList(R.drawable.cake1, R.drawable.cake2, R.drawable.cake3, R.drawable.cake4);
    Dialog dialog;
    EditText dialogText;
    /**
     * Holds a drawable id, not a position. Only onItemClicked sets it, just before the dialog
     * shows.
     */
    int cake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cake_list);

        TextView headerText = findViewById(R.id.headertext);
        headerText.setText("Select Cake");
        headerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/20.ttf"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView cakeList = findViewById(R.id.cakelist);
        cakeList.setLayoutManager(new GridLayoutManager(this, 2));
        cakeList.setAdapter(new CakeListAdapter(cakes, this, this));

        // The same name dialog as the cake editor's.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_name);
        // A touch outside leaves the dialog open, so it closes through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogText = dialog.findViewById(R.id.editnametext);
        dialog.findViewById(R.id.dcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ddone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(CakeListActivity.this, NameOnCakeListActivity.class);
                // Sent as an int drawable id. The name goes on as typed, even when it is empty.
                intent.putExtra("imgname", cake);
                intent.putExtra("personname", dialogText.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItemClicked(int pos) {
        cake = cakes.get(pos);
        dialog.show();
    }
}
