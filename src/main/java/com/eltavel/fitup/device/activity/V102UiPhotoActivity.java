/*
 * Keeps one list, uiInfos, which loadPhotos always rebuilds from scratch: getBuiltIns first, then
 * the stored photos of getUiType, each stamped with getPhotoPosition. Picking, deleting and the
 * initial "index" all go through defaultPhotoIndex, which loadPhotos clamps into range and hands
 * to the adapter as the highlighted item. returnChoice later reads the selection back from the
 * adapter. Subclasses change only the three protected hooks.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.adapter.CustomUiPhotoAdapter;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Background picture of the V102 photo face, like V101UiPhotoActivity: the built-in background
 * first, then the photos the user added (kept in CustomUIDao under the model's type), then a tile
 * that adds a photo from the gallery. A long press switches delete mode for the user's photos.
 * The caller passes the current choice as "index"; the choice goes back with result code 2, the
 * chosen CustomUiInfo as the "info" parcelable and its position as "index".
 */
public class V102UiPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int REQUEST_PICK = 2;
    /**
     * Result code the caller reads for a chosen background; finishing without setResult leaves the
     * activity's default result.
     */
    private static final int RESULT_CHOSEN = 2;

    private ImageButton ib_back, btn_complite;
    private Button btn_sure;
    private RecyclerView rcy_photo;
    private final List<CustomUiInfo> uiInfos = new ArrayList<>();
    private CustomUiPhotoAdapter adapter;
    private CustomUIDao uiDao;
    /**
     * Index into uiInfos of the highlighted item; built-ins take the first indexes, so with one
     * built-in the first user photo is at 1.
     */
    private int defaultPhotoIndex = 0;
    /** Set once the chosen photo was deleted, so that Back returns the new choice too. */
    private boolean changed;

    /** The CustomUIDao type the user's photos of this model are kept under. */
    protected String getUiType() {
        return "V102";
    }

    /** The built-in backgrounds of this model, with the time position and colour each one uses. */
    protected List<CustomUiInfo> getBuiltIns() {
        List<CustomUiInfo> list = new ArrayList<>();
        CustomUiInfo info = new CustomUiInfo();
        info.setImageID(R.drawable.ui_v102_bg_1);
        info.setSupportCustom(true);
        info.setPosition(2);
        info.setColor(1);
        info.setDefault(true);
        list.add(info);
        return list;
    }

    /** Position given to the user's own photos. */
    protected int getPhotoPosition() {
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_photo_select);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        defaultPhotoIndex = getIntent().getIntExtra("index", 0);
        ib_back = findViewById(R.id.ib_back);
        btn_complite = findViewById(R.id.btn_complite);
        btn_sure = findViewById(R.id.btn_sure);
        rcy_photo = findViewById(R.id.rcy_photo);
        uiDao = new CustomUIDao(this);
        adapter = new CustomUiPhotoAdapter(this, uiInfos);
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 4));
        rcy_photo.setAdapter(adapter);
        ib_back.setOnClickListener(this);
        btn_complite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // The complete button stays hidden until delete mode is switched on.
        btn_complite.setVisibility(View.INVISIBLE);
        adapter.setListener(new CustomUiPhotoAdapter.ClickListener() {
            @Override
            public void onClick(boolean addTile, int position) {
                // While delete mode is on, any tap, even on the add tile, only leaves delete mode.
                if (adapter.isCanDelete()) {
                    setDeleteMode(false);
                    return;
                }
                if (addTile) {
                    choosePic();
                } else {
                    // This only highlights; nothing goes back to the caller until Sure is pressed,
                    // or Back once changed is set.
                    defaultPhotoIndex = position;
                    adapter.setSelectIndex(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(boolean deleteMode) {
                // The adapter reports the mode it had, so a long press flips it.
                setDeleteMode(!deleteMode);
            }

            @Override
            public void onDelete(int position) {
                deletePhoto(position);
            }
        });
        loadPhotos();
    }

    private void loadPhotos() {
        uiInfos.clear();
        uiInfos.addAll(getBuiltIns());
        // Each stored photo takes the model's photo position, whatever the record held.
        for (CustomUiInfo info : uiDao.query(getUiType())) {
            info.setPosition(getPhotoPosition());
            uiInfos.add(info);
        }
        // An out-of-range index falls back to 0, the first built-in; for example, "index" 5 with
        // three items gives 0.
        if (defaultPhotoIndex > uiInfos.size() - 1 || defaultPhotoIndex < 0) {
            defaultPhotoIndex = 0;
        }
        adapter.setSelectIndex(defaultPhotoIndex);
        adapter.notifyDataSetChanged();
    }

    private void setDeleteMode(boolean on) {
        btn_complite.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        adapter.setCanDelete(on);
        adapter.notifyDataSetChanged();
    }

    private void deletePhoto(int position) {
        // Built-in backgrounds can't be deleted, and a position outside the list is ignored.
        if (position < 0 || position >= uiInfos.size() || uiInfos.get(position).isDefault()) {
            return;
        }
        CustomUiInfo info = uiInfos.get(position);
        uiDao.delete(info.getId());
        // The copied file is removed along with the record when its URI gives a path.
        if (info.getFileUri() != null && info.getFileUri().getPath() != null) {
            new File(info.getFileUri().getPath()).delete();
        }
        // Keeps the same photo highlighted after the list shrinks: with the choice at 3, deleting
        // 2 moves it to 2. Deleting the chosen photo itself falls back to the built-in at 0 and
        // marks the change.
        if (position == defaultPhotoIndex) {
            defaultPhotoIndex = 0;
            changed = true;
        } else if (position < defaultPhotoIndex) {
            defaultPhotoIndex--;
        }
        loadPhotos();
    }

    private void choosePic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // If no activity can handle the pick, the start throws, and the catch turns that into a
        // failure toast.
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Copies the picked image into the app cache under a name built from the current time
            // in milliseconds, so each pick gets its own file.
            File file = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
            // If the copy fails, nothing is inserted and the list stays as it was.
            if (copy(data.getData(), file)) {
                uiDao.insert(getUiType(), file.getAbsolutePath());
                // The old size is the index taken by a photo appended after the rest: one built-in
                // and two photos give 3. loadPhotos resets it to 0 if the new list doesn't reach
                // that index.
                defaultPhotoIndex = uiInfos.size();
                loadPhotos();
            }
        }
    }

    private boolean copy(Uri uri, File file) {
        // Both streams are closed on every exit, including the null and exception paths.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream from the resolver counts as a failed copy.
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read stops returning a positive count.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Logger.e(this, getUiType(), "copy photo failed: " + e.getMessage());
            return false;
        }
    }

    private void returnChoice() {
        // Reads the selection from the adapter, which follows every highlight made here.
        int index = adapter.getSelectIndex();
        // With an invalid selection no result is set and the screen just closes.
        if (index >= 0 && index < uiInfos.size()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", uiInfos.get(index));
            intent.putExtras(bundle);
            intent.putExtra("index", index);
            setResult(RESULT_CHOSEN, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back sends a result only after the chosen photo was deleted, so the caller
                // learns its choice fell back to 0; otherwise a highlight made without Sure is
                // dropped.
                if (changed) {
                    returnChoice();
                } else {
                    finish();
                }
                break;
            case R.id.btn_complite:
                setDeleteMode(false);
                break;
            case R.id.btn_sure:
                returnChoice();
                break;
        }
    }
}
