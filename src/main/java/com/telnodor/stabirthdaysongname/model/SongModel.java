package com.telnodor.stabirthdaysongname.model;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A saved file as the My Creation lists show it: its name and when it was last changed.
 */
public class SongModel {
    private final String name;
    private final String date;
    private final String time;

    public SongModel(String name, String date, String time) {
        this.name = name;
        this.date = date;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * The files of a folder, newest first, each with the date and time it was last changed.
     */
    public static List<SongModel> list(File folder) {
        File[] files = folder.listFiles();
        List<File> sorted = new ArrayList<>(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
        Collections.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<SongModel> items = new ArrayList<>();
        for (File file : sorted) {
            Date changed = new Date(file.lastModified());
            items.add(new SongModel(file.getName(), new SimpleDateFormat("dd-MM-yyyy").format(changed),
                    new SimpleDateFormat("hh:mm a").format(changed)));
        }
        return items;
    }
}
