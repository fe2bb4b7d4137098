// Stand-in for the XSkinLoader library (com.wind.me.xskinloader, not served): a small working replacement with only the members the app calls.
package com.wind.me.xskinloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wind.me.xskinloader.entity.SkinAttr;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Keeps the skinnable attributes of the app's views (registered by the inflater factory or by the
 * set* calls) and applies the resources of the loaded skin to them. A skin is a resource-only APK
 * whose colours/drawables carry the app's entry names; restoreToDefaultSkin() goes back to the
 * app's own resources.
 */
public class SkinManager {
    private static final String TAG = "SkinManager";
    /** Attribute names of the two SportStatisticsView colours (deployers registered by the app). */
    public static final String ATTR_SPORT_STAT_NORMAL = "sportStatNor";
    public static final String ATTR_SPORT_STAT_SELECT = "sportStatSel";

    private static final SkinManager INSTANCE = new SkinManager();

    private Context context;
    private SkinResourceManager resourceManager;
    private String skinPath;
    private final Map<View, Map<String, SkinAttr>> skinViews = new WeakHashMap<>();
    private final Map<Window, int[]> skinWindows = new WeakHashMap<>();

    private SkinManager() {
    }

    public static SkinManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.resourceManager = new SkinResourceManager(this.context);
    }

    public SkinResourceManager getResourceManager() {
        return resourceManager;
    }

    public boolean isUsingDefaultSkin() {
        return resourceManager == null || resourceManager.isDefaultSkin();
    }

    public String getSkinPath() {
        return skinPath;
    }

    /**
     * Loads the resource APK at path and applies it to every registered view and window.
     */
    public boolean loadNewSkin(String path) {
        if (context == null || path == null || !new File(path).isFile()) {
            Log.w(TAG, "skin not found: " + path);
            return false;
        }
        try {
            AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            int cookie = (Integer) addAssetPath.invoke(assets, path);
            if (cookie == 0) {
                Log.w(TAG, "skin not loadable: " + path);
                return false;
            }
            Resources appRes = context.getResources();
            Resources skinRes = new Resources(assets, appRes.getDisplayMetrics(), appRes.getConfiguration());
            String pkg = skinPackageName(path);
            if (pkg == null) {
                Log.w(TAG, "skin without package: " + path);
                return false;
            }
            resourceManager.setSkin(skinRes, pkg);
            skinPath = path;
            applyAll();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "loadNewSkin " + path, e);
            return false;
        }
    }

    public void restoreToDefaultSkin() {
        if (resourceManager == null) {
            return;
        }
        resourceManager.setSkin(null, null);
        skinPath = null;
        applyAll();
    }

    public void setWindowStatusBarColor(Window window, int colorRes) {
        if (window == null || resourceManager == null) {
            return;
        }
        int[] res = windowRes(window);
        res[0] = colorRes;
        window.setStatusBarColor(resourceManager.getColor(colorRes));
    }

    public void setWindowNavigationBarColor(Window window, int colorRes) {
        if (window == null || resourceManager == null) {
            return;
        }
        int[] res = windowRes(window);
        res[1] = colorRes;
        window.setNavigationBarColor(resourceManager.getColor(colorRes));
    }

    public void setTextViewColor(TextView view, int colorRes) {
        setSkinViewResource(view, SkinResDeployerFactory.TEXT_COLOR, colorRes);
    }

    public void setImageDrawable(ImageView view, int drawableRes) {
        setSkinViewResource(view, SkinResDeployerFactory.IMAGE_SRC, drawableRes);
    }

    public void setViewBackground(View view, int res) {
        setSkinViewResource(view, SkinResDeployerFactory.BACKGROUND, res);
    }

    public void setSportStatisticsNormalColor(View view, int colorRes) {
        setSkinViewResource(view, ATTR_SPORT_STAT_NORMAL, colorRes);
    }

    public void setSportStatisticsSelectColor(View view, int colorRes) {
        setSkinViewResource(view, ATTR_SPORT_STAT_SELECT, colorRes);
    }

    /**
     * Binds the view's attribute to the resource and applies the active skin's value at once.
     */
    public void setSkinViewResource(View view, String attrName, int resId) {
        if (view == null || resourceManager == null) {
            return;
        }
        Resources appRes = context.getResources();
        SkinAttr attr;
        try {
            attr = new SkinAttr(attrName, resId, appRes.getResourceEntryName(resId), appRes.getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "unknown resource " + resId + " for " + attrName);
            return;
        }
        List<SkinAttr> attrs = new ArrayList<>();
        attrs.add(attr);
        addSkinAttrs(view, attrs);
        SkinResDeployerFactory.deploy(view, attr, resourceManager);
    }

    /**
     * Registers attributes collected at inflation; they are applied right away when a skin is on.
     */
    void addSkinAttrs(View view, List<SkinAttr> attrs) {
        Map<String, SkinAttr> map = skinViews.get(view);
        if (map == null) {
            map = new LinkedHashMap<>();
            skinViews.put(view, map);
        }
        for (SkinAttr attr : attrs) {
            map.put(attr.attrName, attr);
        }
    }

    void applySkin(View view, List<SkinAttr> attrs) {
        if (resourceManager == null) {
            return;
        }
        for (SkinAttr attr : attrs) {
            SkinResDeployerFactory.deploy(view, attr, resourceManager);
        }
    }

    private int[] windowRes(Window window) {
        int[] res = skinWindows.get(window);
        if (res == null) {
            res = new int[]{0, 0};
            skinWindows.put(window, res);
        }
        return res;
    }

    private void applyAll() {
        for (Map.Entry<View, Map<String, SkinAttr>> entry : new ArrayList<>(skinViews.entrySet())) {
            View view = entry.getKey();
            if (view == null) {
                continue;
            }
            for (SkinAttr attr : entry.getValue().values()) {
                SkinResDeployerFactory.deploy(view, attr, resourceManager);
            }
        }
        for (Map.Entry<Window, int[]> entry : new ArrayList<>(skinWindows.entrySet())) {
            Window window = entry.getKey();
            if (window == null) {
                continue;
            }
            if (entry.getValue()[0] != 0) {
                window.setStatusBarColor(resourceManager.getColor(entry.getValue()[0]));
            }
            if (entry.getValue()[1] != 0) {
                window.setNavigationBarColor(resourceManager.getColor(entry.getValue()[1]));
            }
        }
    }

    private String skinPackageName(String path) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            if (info != null && info.packageName != null) {
                return info.packageName;
            }
        } catch (RuntimeException ignored) {
        }
        return readArscPackageName(path);
    }

    /**
     * Reads the package name from the APK's resources.arsc (ResTable header, global string pool,
     * then the package chunk with its UTF-16 name).
     */
    static String readArscPackageName(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry("resources.arsc");
            if (entry == null) {
                return null;
            }
            byte[] data;
            try (InputStream in = zip.getInputStream(entry)) {
                data = in.readAllBytes();
            }
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            int headerSize = buf.getShort(2) & 0xffff;
            int pos = headerSize;
            while (pos + 8 <= data.length) {
                int type = buf.getShort(pos) & 0xffff;
                int size = buf.getInt(pos + 4);
                if (type == 0x0200) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 128; i++) {
                        char c = buf.getChar(pos + 12 + i * 2);
                        if (c == 0) {
                            break;
                        }
                        sb.append(c);
                    }
                    return sb.toString();
                }
                if (size <= 0) {
                    break;
                }
                pos += size;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "read package of " + path, e);
        }
        return null;
    }
}
