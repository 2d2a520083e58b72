// Stand-in for Zhihu Matisse's com.zhihu.matisse.ui.MatisseActivity (library not served): a small picker screen
// that lists the device's images from MediaStore, lets the user tick up to maxSelectable of them (asking the
// filters first) and returns the chosen file paths under EXTRA_RESULT_SELECTION_PATH.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a flat list of file names without the albums, thumbnails, preview or camera item of
 * Matisse's picker screen. It returns only the file paths, not the content URIs that Matisse also
 * puts in its result.
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final List<Item> items = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private ListView list;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (SelectionCreator.themeId != 0) {
            setTheme(SelectionCreator.themeId);
        }
        super.onCreate(savedInstanceState);
        loadItems();

        List<String> names = new ArrayList<>();
        for (Item item : items) {
            names.add(new File(item.path).getName());
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, chosen);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        updateDone();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void loadItems() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String mime = c.getString(2);
                if (SelectionCreator.mimeTypes == null || MimeType.contains(SelectionCreator.mimeTypes, mime)) {
                    items.add(new Item(c.getLong(0), mime, c.getLong(3), c.getString(1)));
                }
            }
        } catch (RuntimeException noMediaStore) {
            // no media store to read: the list stays empty
        }
    }

    private void toggle(int position) {
        Item item = items.get(position);
        if (chosen.remove(item.path)) {
            list.setItemChecked(position, false);
        } else if (chosen.size() >= SelectionCreator.maxSelectable) {
            list.setItemChecked(position, false);
            Toast.makeText(this, "最多只能选择" + SelectionCreator.maxSelectable + "张", Toast.LENGTH_SHORT).show();
        } else {
            for (Filter filter : SelectionCreator.filters) {
                IncapableCause cause = filter.filter(this, item);
                if (cause != null) {
                    list.setItemChecked(position, false);
                    Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            chosen.add(item.path);
            list.setItemChecked(position, true);
        }
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + chosen.size() + "/" + SelectionCreator.maxSelectable + ")");
        done.setEnabled(!chosen.isEmpty());
    }
}
