/*
 * Shows a device's home-screen styles in two grids and lets the user apply one to the connected
 * device. In onResume, initData rebuilds the first grid's list from three sources: the fixed
 * images in the StyleUIBean, the last downloaded and last custom images stored per device MAC, and
 * the first configured custom item as a fallback. It builds the second grid's list from
 * CustomUIDao download records. Tapping a first-grid item sends its device position through
 * DeviceOptManager.setHomeStyle. readHomeStyle asks the device for its current style and count and
 * maps them onto an adapter index. Both the initial build and each device answer use that mapping.
 */
package com.eltavel.fitup.device.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.CustomUIDownloadActivity;
import com.eltavel.fitup.device.activity.CustomUIMyActivity;
import com.eltavel.fitup.device.activity.StyleUpgradeToAllActivity;
import com.eltavel.fitup.device.activity.StyleUpgradeToCustomActivity;
import com.eltavel.fitup.device.adapter.CustomAllAdapter;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUIConfigBean;
import com.eltavel.fitup.device.model.StyleUICustomItems;
import com.eltavel.fitup.device.model.StyleUIFixedBean;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.enums.EScreenStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fields style, count and isDownloadUI, which every selection branch reads to turn a
 * device style number into a grid index; they are rewritten by the constructor, initData and the
 * readHomeStyle callback.
 */
public class CustomMyFragment extends Fragment implements View.OnClickListener {
    /**
     * Serves both as the page name for DataCollectionUtils start/end events and as the Logger tag.
     */
    private String tag = "CustomMyFragment";
    private Activity myActivity;
    private View view;
    private RecyclerView rcy_style_my_ui,rcy_style_download_record_ui;
    private ImageView iv_my_style,iv_download_record_style;

    private CustomAllAdapter customAllAdapter, downAllAdapter;
    private StyleUIBean styleUIBean;
    /**
     * Device style number currently shown on the device; stays -1 until the constructor or a
     * successful read sets it.
     */
    private int style = -1;
    /**
     * Base for the non-fixed device positions: the custom item uses count + 1 and the downloaded
     * item uses count + 2.
     */
    private int count = 0;
    /**
     * Read in onCreateView; its MAC keys the SpUtil lookups, and its name and device number key
     * the download-record query.
     */
    private Devices devices;
    /**
     * Created lazily on the first initData call and reused on later resumes.
     */
    private CustomUIDao uiDao;
    private int number = 0;

    /**
     * Order after initData is the fixed items first, then the downloaded item if one is stored,
     * then the custom item, which fixes the index arithmetic in the selection branches.
     */
    private List<StyleUIItemBean> myStyle = new ArrayList<>();//固定样式、最后下发的样式和自定义样式
    private List<StyleUIItemBean> myStyleBlack = new ArrayList<>();//黑色固定样式
    private List<StyleUIItemBean> downStyle = new ArrayList<>();//下载记录中的样式
    /**
     * Flips to false whenever a last downloaded image is stored, and then the custom item sits one
     * index further right.
     */
    private boolean isDownloadUI=true;// 没有最后一次下发的下载UI


    /**
     * Fragments recreated by the framework use this constructor, so style stays -1 and count stays
     * 0 until readHomeStyle succeeds.
     */
    public CustomMyFragment() {

    }
    /**
     * Seeds the selection state so initData can highlight an item before the device answers a
     * read.
     */
    public CustomMyFragment(int style, int count,int number) {
        this.style = style;
        this.count = count;
        this.number = number;
    }
    public Activity getMyActivity(){
        return myActivity;
    }
    /**
     * Runs after onAttach, so getMyActivity() is already set when the application's device object
     * is fetched here; styleUIBean must be non-null for initData and setData to work.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        styleUIBean = DeviceDataManager.getInstance().getStyleUIBean();
        devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        view = inflater.inflate(R.layout.view_custom_my, container, false);
        return view;
    }

    /**
     * Keeps the host activity for all later context and toast calls, including those made from
     * device callbacks.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        myActivity = context;
    }

    /**
     * Runs after onCreateView, so view is inflated before initView looks up its children; setData
     * must run before setListener because the listener is attached to the adapter that setData
     * creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setData();
        setListener();
    }
    /**
     * Runs after onActivityCreated, so customAllAdapter exists by the time initData and
     * readHomeStyle call setSelectIndex on it. initData runs on every resume, so lists and
     * selection are rebuilt each time the page returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataCollectionUtils.setPageStart(tag);
        readHomeStyle();
        initData();
    }

    /**
     * Closes the page-timing pair opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(getMyActivity(),tag,"onHiddenChanged="+hidden);
    }

    /**
     * Binds the two grids and the two icons that onClick handles; must run before setData and
     * initData touch them.
     */
    private void initView() {
        iv_my_style = view.findViewById(R.id.iv_my_style);
        rcy_style_my_ui = view.findViewById(R.id.rcy_style_my_ui);
        iv_download_record_style = view.findViewById(R.id.iv_download_record_style);
        rcy_style_download_record_ui = view.findViewById(R.id.rcy_style_download_record_ui);
    }
    /**
     * Rebuilds both lists and then the selection from the fields' current state. Style and count
     * here are whatever the constructor or an earlier readHomeStyle callback stored. Every item
     * copies its size, span and image fields from the same uiConfig, so a change to uiConfig
     * affects fixed, downloaded and custom items alike.
     */
    private void initData() {
        // The lists are cleared and refilled in place rather than reassigned, so customAllAdapter
        // keeps the same myStyle object it was given in setData.
        myStyleBlack.clear();
        myStyle.clear();
        StyleUIConfigBean uiConfig = styleUIBean.getUiConfig();
        StyleUIFixedBean fixedBean = styleUIBean.getFixed();
        // With no fixed bean, both lists stay empty and isDownloadUI keeps its previous value, but
        // download records and selection are still processed below.
        if (fixedBean != null) {
            String[][] normals = fixedBean.getNormal();
            if (normals != null && normals.length > 0) {
                List<StyleUIItemBean> fixed = new ArrayList<>();
                // Flattens the 2-D array row by row, so a 2×3 array gives items 0–5 in reading
                // order with device positions 0–5.
                for (int row = 0; row < normals.length; row++) {
                    String[] columnNormals = normals[row];
                    for (int column = 0; column < columnNormals.length; column++) {
                        StyleUIItemBean itemBean = new StyleUIItemBean();
                        itemBean.setStyleType(3);
                        itemBean.setItemShowType(uiConfig.getItemShowType());
                        itemBean.setSupportPositionType(uiConfig.getSupportPositionType());
                        itemBean.setImgPath(columnNormals[column]);
                        itemBean.setDeviceImage(uiConfig.getDeviceImage());
                        itemBean.setTimeImage(uiConfig.getTimeImage());
                        itemBean.setTimeImage_black(uiConfig.getTimeImage_black());
                        itemBean.setDateImage(uiConfig.getDateImage());
                        itemBean.setDateImage_black(uiConfig.getDateImage_black());
                        // Fixed items take their list index as device position, so every column
                        // image maps to its own device style number.
                        itemBean.setDevicePosition(fixed.size());
                        itemBean.setRadius(uiConfig.getRadius());
                        itemBean.setGrayBGRadius(uiConfig.getGrayBGRadius());
                        itemBean.setTopSpan(uiConfig.getTopSpan());
                        itemBean.setLeftSpan(uiConfig.getLeftSpan());
                        itemBean.setRightSpan(uiConfig.getRightSpan());
                        itemBean.setBottomSpan(uiConfig.getBottomSpan());
                        itemBean.setImageW_android(uiConfig.getImageW_android());
                        itemBean.setImageH_android(uiConfig.getImageH_android());
                        itemBean.setDateImgW_android(uiConfig.getDateImgW_android());
                        itemBean.setDateImgH_android(uiConfig.getDateImgH_android());
                        itemBean.setTimeImgW_android(uiConfig.getTimeImgW_android());
                        itemBean.setTimeImgH_android(uiConfig.getTimeImgH_android());
                        itemBean.setDeviceImgW_android(uiConfig.getDeviceImgW_android());
                        itemBean.setDeviceImgH_android(uiConfig.getDeviceImgH_android());
                        itemBean.setPhysicsHeight(uiConfig.getPhysicsHeight());
                        itemBean.setPhysicsWidth(uiConfig.getPhysicsWidth());
                        itemBean.setSingleTimeColor(uiConfig.isSingleTimeColor());
                        itemBean.setSelectBorder(uiConfig.getSelectBorder());
                        itemBean.setDeviceStyleImgH_android(uiConfig.getDeviceStyleImgH_android());
                        itemBean.setDeviceStyleImgW_android(uiConfig.getDeviceStyleImgW_android());
                        fixed.add(itemBean);
                    }
                }

                // Only the downloaded and custom items carry a stored time position and color;
                // fixed items leave those unset.
                String lastStyleDownloadImg = SpUtil.getLastStyleDownloadImg(getMyActivity(), devices.getMac());
                if (!TextUtils.isEmpty(lastStyleDownloadImg)) {
                    isDownloadUI = false;
                    StyleUIItemBean itemBean = new StyleUIItemBean();
                    // Type 1 marks a downloaded style; the download-record click handler below
                    // sends type 1 to StyleUpgradeToAllActivity.
                    itemBean.setStyleType(1);
                    itemBean.setItemShowType(uiConfig.getItemShowType());
                    itemBean.setSupportPositionType(uiConfig.getSupportPositionType());
                    itemBean.setImgPath(lastStyleDownloadImg);
                    itemBean.setDeviceImage(uiConfig.getDeviceImage());
                    itemBean.setTimeImage(uiConfig.getTimeImage());
                    itemBean.setTimeImage_black(uiConfig.getTimeImage_black());
                    itemBean.setDateImage(uiConfig.getDateImage());
                    itemBean.setDateImage_black(uiConfig.getDateImage_black());
                    itemBean.setTimePosition(SpUtil.getLastStylePosition(getMyActivity(), devices.getMac()));
                    itemBean.setColor(SpUtil.getLastStyleColor(getMyActivity(), devices.getMac()));
                    // Example: with count 4 the downloaded item is sent to the device as style 6.
                    itemBean.setDevicePosition(count + 2);
                    itemBean.setRadius(uiConfig.getRadius());
                    itemBean.setGrayBGRadius(uiConfig.getGrayBGRadius());
                    itemBean.setTopSpan(uiConfig.getTopSpan());
                    itemBean.setLeftSpan(uiConfig.getLeftSpan());
                    itemBean.setRightSpan(uiConfig.getRightSpan());
                    itemBean.setBottomSpan(uiConfig.getBottomSpan());
                    itemBean.setImageW_android(uiConfig.getImageW_android());
                    itemBean.setImageH_android(uiConfig.getImageH_android());
                    itemBean.setDateImgW_android(uiConfig.getDateImgW_android());
                    itemBean.setDateImgH_android(uiConfig.getDateImgH_android());
                    itemBean.setTimeImgW_android(uiConfig.getTimeImgW_android());
                    itemBean.setTimeImgH_android(uiConfig.getTimeImgH_android());
                    itemBean.setDeviceImgW_android(uiConfig.getDeviceImgW_android());
                    itemBean.setDeviceImgH_android(uiConfig.getDeviceImgH_android());
                    itemBean.setPhysicsHeight(uiConfig.getPhysicsHeight());
                    itemBean.setPhysicsWidth(uiConfig.getPhysicsWidth());
                    itemBean.setSingleTimeColor(uiConfig.isSingleTimeColor());
                    itemBean.setSelectBorder(uiConfig.getSelectBorder());
                    itemBean.setDeviceStyleImgH_android(uiConfig.getDeviceStyleImgH_android());
                    itemBean.setDeviceStyleImgW_android(uiConfig.getDeviceStyleImgW_android());
                    fixed.add(itemBean);
                }else {
                    // Reset on each rebuild so that a downloaded image removed from storage moves
                    // the custom item back one index.
                    isDownloadUI = true;
                }
                // The custom slot is always device position count + 1, whether its image comes
                // from storage or from the configured custom list.
                String lastStyleCustomImg = SpUtil.getLastStyleCustomImg(getMyActivity(), devices.getMac());
                if (!TextUtils.isEmpty(lastStyleCustomImg)) {
                    StyleUIItemBean itemBean = new StyleUIItemBean();
                    itemBean.setStyleType(2);
                    itemBean.setItemShowType(uiConfig.getItemShowType());
                    itemBean.setSupportPositionType(uiConfig.getSupportPositionType());
                    itemBean.setImgPath(lastStyleCustomImg);
                    itemBean.setDeviceImage(uiConfig.getDeviceImage());
                    itemBean.setTimeImage(uiConfig.getTimeImage());
                    itemBean.setTimeImage_black(uiConfig.getTimeImage_black());
                    itemBean.setDateImage(uiConfig.getDateImage());
                    itemBean.setDateImage_black(uiConfig.getDateImage_black());
                    itemBean.setTimePosition(SpUtil.getLastStylePosition(getMyActivity(), devices.getMac()));
                    itemBean.setColor(SpUtil.getLastStyleColor(getMyActivity(), devices.getMac()));
                    // Example: with count 4 the custom item is sent as style 5.
                    itemBean.setDevicePosition(count + 1);
                    itemBean.setRadius(uiConfig.getRadius());
                    itemBean.setGrayBGRadius(uiConfig.getGrayBGRadius());
                    itemBean.setTopSpan(uiConfig.getTopSpan());
                    itemBean.setLeftSpan(uiConfig.getLeftSpan());
                    itemBean.setRightSpan(uiConfig.getRightSpan());
                    itemBean.setBottomSpan(uiConfig.getBottomSpan());
                    itemBean.setImageW_android(uiConfig.getImageW_android());
                    itemBean.setImageH_android(uiConfig.getImageH_android());
                    itemBean.setDateImgW_android(uiConfig.getDateImgW_android());
                    itemBean.setDateImgH_android(uiConfig.getDateImgH_android());
                    itemBean.setTimeImgW_android(uiConfig.getTimeImgW_android());
                    itemBean.setTimeImgH_android(uiConfig.getTimeImgH_android());
                    itemBean.setDeviceImgW_android(uiConfig.getDeviceImgW_android());
                    itemBean.setDeviceImgH_android(uiConfig.getDeviceImgH_android());
                    itemBean.setPhysicsHeight(uiConfig.getPhysicsHeight());
                    itemBean.setPhysicsWidth(uiConfig.getPhysicsWidth());
                    itemBean.setSingleTimeColor(uiConfig.isSingleTimeColor());
                    itemBean.setSelectBorder(uiConfig.getSelectBorder());
                    itemBean.setDeviceStyleImgH_android(uiConfig.getDeviceStyleImgH_android());
                    itemBean.setDeviceStyleImgW_android(uiConfig.getDeviceStyleImgW_android());
                    itemBean.setDevicePreviewImgW_android(uiConfig.getDevicePreviewImgW_android());
                    itemBean.setDevicePreviewImgH_android(uiConfig.getDevicePreviewImgH_android());
                    itemBean.setDevicePreviewImgRadius_android(uiConfig.getDevicePreviewImgRadius_android());
                    itemBean.setDevicePreviewImgBoarder_android(uiConfig.getDevicePreviewImgBoarder_android());
                    itemBean.setDevicePreviewImgBoarderColor_android(uiConfig.getDevicePreviewImgBoarderColor_android());
                    fixed.add(itemBean);
                } else {
                    // Fallback when no custom image is stored: the first configured custom item
                    // supplies the image, time position and color. If that list is empty, no
                    // custom item is added.
                    List<StyleUICustomItems> customs = styleUIBean.getCustom().getItems();
                    if (customs != null && customs.size() > 0) {
                        StyleUIItemBean itemBean = new StyleUIItemBean();
                        itemBean.setStyleType(2);
                        itemBean.setItemShowType(uiConfig.getItemShowType());
                        itemBean.setSupportPositionType(uiConfig.getSupportPositionType());
                        itemBean.setImgPath(customs.get(0).getImgPath());
                        itemBean.setDeviceImage(uiConfig.getDeviceImage());
                        itemBean.setTimeImage(uiConfig.getTimeImage());
                        itemBean.setTimeImage_black(uiConfig.getTimeImage_black());
                        itemBean.setDateImage(uiConfig.getDateImage());
                        itemBean.setDateImage_black(uiConfig.getDateImage_black());
                        itemBean.setTimePosition(customs.get(0).getTimePosition());
                        itemBean.setColor(customs.get(0).getColor());
                        itemBean.setDevicePosition(count + 1);
                        itemBean.setRadius(uiConfig.getRadius());
                        itemBean.setGrayBGRadius(uiConfig.getGrayBGRadius());
                        itemBean.setTopSpan(uiConfig.getTopSpan());
                        itemBean.setLeftSpan(uiConfig.getLeftSpan());
                        itemBean.setRightSpan(uiConfig.getRightSpan());
                        itemBean.setBottomSpan(uiConfig.getBottomSpan());
                        itemBean.setImageW_android(uiConfig.getImageW_android());
                        itemBean.setImageH_android(uiConfig.getImageH_android());
                        itemBean.setDateImgW_android(uiConfig.getDateImgW_android());
                        itemBean.setDateImgH_android(uiConfig.getDateImgH_android());
                        itemBean.setTimeImgW_android(uiConfig.getTimeImgW_android());
                        itemBean.setTimeImgH_android(uiConfig.getTimeImgH_android());
                        itemBean.setDeviceImgW_android(uiConfig.getDeviceImgW_android());
                        itemBean.setDeviceImgH_android(uiConfig.getDeviceImgH_android());
                        itemBean.setPhysicsHeight(uiConfig.getPhysicsHeight());
                        itemBean.setPhysicsWidth(uiConfig.getPhysicsWidth());
                        itemBean.setSingleTimeColor(uiConfig.isSingleTimeColor());
                        itemBean.setSelectBorder(uiConfig.getSelectBorder());
                        itemBean.setDeviceStyleImgH_android(uiConfig.getDeviceStyleImgH_android());
                        itemBean.setDeviceStyleImgW_android(uiConfig.getDeviceStyleImgW_android());
                        itemBean.setDevicePreviewImgW_android(uiConfig.getDevicePreviewImgW_android());
                        itemBean.setDevicePreviewImgH_android(uiConfig.getDevicePreviewImgH_android());
                        itemBean.setDevicePreviewImgRadius_android(uiConfig.getDevicePreviewImgRadius_android());
                        itemBean.setDevicePreviewImgBoarder_android(uiConfig.getDevicePreviewImgBoarder_android());
                        itemBean.setDevicePreviewImgBoarderColor_android(uiConfig.getDevicePreviewImgBoarderColor_android());
                        fixed.add(itemBean);
                    }
                }

                // Only reached when normal images exist, so downloaded and custom items never
                // appear without at least one fixed item.
                myStyle.addAll(fixed);
            } else {
                Logger.d(getMyActivity(), tag, "getStyle normals == null");
            }
            // The black variants are built the same way but without a device position, and they go
            // only into myStyleBlack.
            String[][] blacks = fixedBean.getBlack();
            if (blacks != null && blacks.length > 0) {
                List<StyleUIItemBean> fixed = new ArrayList<>();
                for (int row = 0; row < blacks.length; row++) {
                    String[] columnBlacks = blacks[row];
                    for (int column = 0; column < columnBlacks.length; column++) {
                        StyleUIItemBean itemBean = new StyleUIItemBean();
                        itemBean.setStyleType(3);
                        itemBean.setItemShowType(uiConfig.getItemShowType());
                        itemBean.setSupportPositionType(uiConfig.getSupportPositionType());
                        itemBean.setImgPath(columnBlacks[column]);
                        itemBean.setDeviceImage(uiConfig.getDeviceImage());
                        itemBean.setTimeImage(uiConfig.getTimeImage());
                        itemBean.setTimeImage_black(uiConfig.getTimeImage_black());
                        itemBean.setDateImage(uiConfig.getDateImage());
                        itemBean.setDateImage_black(uiConfig.getDateImage_black());
                        itemBean.setRadius(uiConfig.getRadius());
                        itemBean.setGrayBGRadius(uiConfig.getGrayBGRadius());
                        itemBean.setTopSpan(uiConfig.getTopSpan());
                        itemBean.setLeftSpan(uiConfig.getLeftSpan());
                        itemBean.setRightSpan(uiConfig.getRightSpan());
                        itemBean.setBottomSpan(uiConfig.getBottomSpan());
                        itemBean.setImageW_android(uiConfig.getImageW_android());
                        itemBean.setImageH_android(uiConfig.getImageH_android());
                        itemBean.setDateImgW_android(uiConfig.getDateImgW_android());
                        itemBean.setDateImgH_android(uiConfig.getDateImgH_android());
                        itemBean.setTimeImgW_android(uiConfig.getTimeImgW_android());
                        itemBean.setTimeImgH_android(uiConfig.getTimeImgH_android());
                        itemBean.setDeviceImgW_android(uiConfig.getDeviceImgW_android());
                        itemBean.setDeviceImgH_android(uiConfig.getDeviceImgH_android());
                        itemBean.setPhysicsHeight(uiConfig.getPhysicsHeight());
                        itemBean.setPhysicsWidth(uiConfig.getPhysicsWidth());
                        itemBean.setSingleTimeColor(uiConfig.isSingleTimeColor());
                        itemBean.setSelectBorder(uiConfig.getSelectBorder());
                        itemBean.setDeviceStyleImgH_android(uiConfig.getDeviceStyleImgH_android());
                        itemBean.setDeviceStyleImgW_android(uiConfig.getDeviceStyleImgW_android());
                        fixed.add(itemBean);
                    }
                }

                myStyleBlack.addAll(fixed);
            } else {
                Logger.d(getMyActivity(), tag, "getStyle blacks == null");
            }
        } else {
            Logger.d(getMyActivity(), tag, "getStyle fixedBean == null");
        }

        // The DAO needs a context, so it is created here and not at field declaration.
        if (uiDao == null) {
            uiDao = new CustomUIDao(getMyActivity());
        }
        // Replaces the list object, so the adapter created in setData no longer sees it; a new
        // adapter is therefore built below.
        downStyle = uiDao.queryAllDownload(devices.getName(), devices.getDevNum()+"");
        Logger.d(getMyActivity(), tag, "downStyle.size=" + downStyle.size());

        // Maps the device style to a grid index, assuming count equals the number of fixed items.
        // Example with count 4: indices 0–3 are fixed; style 6 selects 4 (the downloaded item);
        // style 5 selects 5 if a download exists, else 4; style 2 selects 2. With the defaults,
        // style -1 and count 0, the last branch runs and passes -1. A style equal to count, or
        // above count + 2, leaves the selection unchanged.
        if (style == count + 2) {
            customAllAdapter.setSelectIndex(style - 2);
        } else if(style == count + 1){//自定义UI
            if(isDownloadUI){
                customAllAdapter.setSelectIndex(style - 1);
            }else {
                customAllAdapter.setSelectIndex(style );
            }
        }else if(style < count){//固定资源UI
            customAllAdapter.setSelectIndex(style);
        }

        // A cache size of 0 keeps no off-screen item views, so scrolled-back items are rebound
        // from the current list.
        rcy_style_download_record_ui.setItemViewCacheSize(0);
        rcy_style_download_record_ui.setLayoutManager(new GridLayoutManager(getMyActivity(), styleUIBean.getUiConfig().getSectionShowCount()));
        // The third argument is the same section count times two that the iv_my_style test below
        // compares against.
        downAllAdapter = new CustomAllAdapter(getMyActivity(), downStyle, styleUIBean.getUiConfig().getSectionShowCount() * 2);
        rcy_style_download_record_ui.setAdapter(downAllAdapter);
        if(downAllAdapter!=null){
            downAllAdapter.notifyDataSetChanged();
        }
        // Needed because myStyle was refilled in place; the download adapter was just created over
        // fresh data.
        customAllAdapter.notifyDataSetChanged();

        // Example: with a section count of 3, the icon becomes visible only when the list holds
        // more than 6 items; otherwise it is INVISIBLE and still takes its space.
        if(myStyle.size()>styleUIBean.getUiConfig().getSectionShowCount() * 2){
            iv_my_style.setVisibility(View.VISIBLE);
        }else {
            iv_my_style.setVisibility(View.INVISIBLE);
        }
        // The listener is attached again on each rebuild because a new download adapter is created
        // in every initData call.
        downAllAdapter.setListener(new CustomAllAdapter.ClickListener() {
            @Override
            public void onClick(StyleUIItemBean itemBean, int pos) {
                Intent intent = null;
                // Only types 1 and 2 build an intent; each opens a style-editing screen with the
                // tapped item and count.
                if (itemBean.getStyleType() == 1) {
                    intent = new Intent(getMyActivity(), StyleUpgradeToAllActivity.class);
                } else if (itemBean.getStyleType() == 2) {
                    intent = new Intent(getMyActivity(), StyleUpgradeToCustomActivity.class);
                    // A new empty custom item is sent as the default, not one of the configured
                    // custom items.
                    intent.putExtra("defUI", new StyleUICustomItems());
                }
                assert intent != null;
                intent.putExtra("StyleItemInfo", itemBean);
                intent.putExtra("count", count);
                startActivity(intent);
            }

            @Override
            public void onDelete(int pos, boolean isCheck) {

            }

            @Override
            public void onLongClick(boolean isClickOnLong) {

            }
        });
    }
    /**
     * Creates both grids with the column count from uiConfig. The download adapter here wraps the
     * initially empty downStyle and is replaced by initData on resume.
     */
    private void setData() {
        rcy_style_my_ui.setItemViewCacheSize(0);
        // Turning off nested scrolling lets the grid's parent handle scroll gestures instead of
        // the grid.
        rcy_style_my_ui.setNestedScrollingEnabled(false);
        rcy_style_my_ui.setLayoutManager(new GridLayoutManager(getMyActivity(), styleUIBean.getUiConfig().getSectionShowCount()));
        customAllAdapter = new CustomAllAdapter(getMyActivity(), myStyle, styleUIBean.getUiConfig().getSectionShowCount() * 2);
        rcy_style_my_ui.setAdapter(customAllAdapter);

        rcy_style_download_record_ui.setItemViewCacheSize(0);
        rcy_style_download_record_ui.setNestedScrollingEnabled(false);
        rcy_style_download_record_ui.setLayoutManager(new GridLayoutManager(getMyActivity(), styleUIBean.getUiConfig().getSectionShowCount()));
        downAllAdapter = new CustomAllAdapter(getMyActivity(), downStyle, styleUIBean.getUiConfig().getSectionShowCount() * 2);
        rcy_style_download_record_ui.setAdapter(downAllAdapter);
    }
    private void setListener() {
        // A tap in the first grid passes both the item, whose device position is sent to the
        // device, and its adapter position, which becomes the selection on success.
        customAllAdapter.setListener(new CustomAllAdapter.ClickListener() {
            @Override
            public void onClick(StyleUIItemBean itemBean, int pos) {
                setUiStyle(itemBean,pos);
            }

            @Override
            public void onDelete(int pos, boolean isCheck) {

            }

            @Override
            public void onLongClick(boolean isClickOnLong) {

            }
        });
        // Both icons go to onClick, which tells them apart by view id.
        iv_my_style.setOnClickListener(this);
        iv_download_record_style.setOnClickListener(this);
    }

    /**
     * Applies one style to the device and highlights it only after the device reports success, so
     * a failed write leaves the old highlight.
     */
    private void setUiStyle(final StyleUIItemBean itemBean, final int index){
        Logger.i(getMyActivity(),tag,"index = "+index);
        // When the device is not confirmed, nothing is sent and a failure toast is shown.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            // The device receives the item's device position, such as a fixed index, count + 1 or
            // count + 2, not the grid index.
            DeviceOptManager.getInstance(getMyActivity()).setHomeStyle(itemBean.getDevicePosition(), new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle homeStyle) {
                    // A null answer shows no toast and changes nothing.
                    if (homeStyle != null) {
                        if (homeStyle.getOptStatus() == EScreenStyle.SETTING_SUCCESS) {
                            ((BaseActivity) getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));

                            // The highlight uses the adapter position of the tapped item, not a
                            // value mapped from the device; the readHomeStyle call that follows
                            // refreshes style and count from the device.
                            customAllAdapter.setSelectIndex(index);
                            customAllAdapter.notifyDataSetChanged();

                            // 设置成功后重新读取表盘样式
                            readHomeStyle();
                        } else {
                            ((BaseActivity) getMyActivity()).showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }

                }
            });
        } else {
            ((BaseActivity) getMyActivity()).showInfoToast(getString(R.string.app_setting_fail));
        }
    }
    /**
     * Opens the full-list screens, handing over the same list, style, count and isDownloadUI
     * values that the selection mapping here uses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_download_record_style:
                Intent intent = new Intent(getMyActivity(), CustomUIDownloadActivity.class);
                // The list is passed as a Serializable extra, so the receiving activity gets its
                // own deserialized list.
                intent.putExtra("downStyle", (Serializable) downStyle);
                intent.putExtra("count", count);
                startActivity(intent);
                break;
            case R.id.iv_my_style:
                Intent intentMy = new Intent(getMyActivity(), CustomUIMyActivity.class);
                // isDownloadUI is sent along because the index of the custom item depends on
                // whether a downloaded item is present.
                intentMy.putExtra("myStyle", (Serializable) myStyle);
                intentMy.putExtra("style", style);
                intentMy.putExtra("count", count);
                intentMy.putExtra("isDownloadUI", isDownloadUI);
                startActivity(intentMy);
                break;
        }
    }
    /**
     * 读取表盘样式，并更新选中项
     */
    private void readHomeStyle(){
        // Uses the application context for the manager, while logging and toasts still go through
        // the host activity.
        DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).readHomeStyle(new HomeStyleListener() {
            @Override
            public void onHomeStyle(HomeStyle homeStyle) {
                Logger.i(getMyActivity(), tag, "home style = " + homeStyle.toString());
                // Only a successful read updates style and count; other statuses leave the fields
                // and the highlight as they were.
                if (homeStyle.getOptStatus() == EScreenStyle.READ_SUCCESS) {
                    style = homeStyle.getStyle();
                    count = homeStyle.getCount();
                    // Same mapping as in initData; with count 4 and a downloaded item present,
                    // style 5 selects index 5 and style 6 selects index 4.
                    if (style == count + 2) {
                        customAllAdapter.setSelectIndex(style - 2);
                    } else if(style == count + 1) {
                        if(isDownloadUI){
                            customAllAdapter.setSelectIndex(style - 1);
                        }else {
                            customAllAdapter.setSelectIndex(style );
                        }
                    }else if(style < count){
                        customAllAdapter.setSelectIndex(style);
                    }
                    customAllAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
