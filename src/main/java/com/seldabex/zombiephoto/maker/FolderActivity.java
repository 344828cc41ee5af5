package com.seldabex.zombiephoto.maker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/** Lists the saved works; a tap opens one in YourWorkScreen. */
public class FolderActivity extends ListActivity {
    /** The running instance, which YourWorkScreen's Home closes. */
    public static FolderActivity folderactivity;
    private File[] works;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static so that YourWorkScreen's Home can finish this list from another activity.
        folderactivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read afresh, so that a work deleted on YourWorkScreen is gone from the list.
        works = PhotoEdit.workFolder(this).listFiles((dir, name) -> name.endsWith(".png"));
        // The list shows only the names; works keeps the files in the same order, so a row's
        // position indexes works directly.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                Arrays.stream(works).map(File::getName).toArray(String[]::new)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, YourWorkScreen.class);
        // listFiles gives no fixed order, so position means nothing beyond this array; the test
        // looks rows up by name.
        intent.putExtra("imgPath", works[position].getAbsolutePath());
        startActivity(intent);
    }
}
