package com.lljjcoder.style.cityjd;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the city picker (com.lljjcoder, not served by any registry here): a bottom dialog
 * with three lists, provinces, the chosen province's cities and the chosen city's districts, over
 * the small region file com/lljjcoder/region.json on the class path. Picking a district reports
 * the three to {@link OnCityItemClickListener#onSelected} and closes; "取消", back or a touch
 * outside reports {@link OnCityItemClickListener#onCancel()}.
 */
public class JDCityPicker {
    private static final String REGION_FILE = "/com/lljjcoder/region.json";

    private Activity activity;
    private JDCityConfig config;
    private OnCityItemClickListener listener;

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * The config is stored, but nothing in this stub reads it, so the picker always goes down to a
     * district; the library's picker takes its show type from JDCityConfig, which can stop the
     * choice at the city.
     */
    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<ProvinceBean> provinces = loadRegions();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(12);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText("所在地区");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextColor(Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        bar.addView(cancel);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(activity);
        final ListView provinceList = newList();
        final ListView cityList = newList();
        final ListView districtList = newList();
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(districtList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));

        final ProvinceBean[] province = new ProvinceBean[1];
        final CityBean[] city = new CityBean[1];
        provinceList.setAdapter(newAdapter(provinces));
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province[0] = provinces.get(position);
                city[0] = null;
                cityList.setAdapter(newAdapter(province[0].getCityList()));
                districtList.setAdapter(newAdapter(new ArrayList<DistrictBean>()));
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city[0] = province[0].getCityList().get(position);
                districtList.setAdapter(newAdapter(city[0].getDistrictList()));
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistrictBean district = city[0].getDistrictList().get(position);
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(province[0], city[0], district);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private ListView newList() {
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return list;
    }

    private <T> ArrayAdapter<T> newAdapter(List<T> items) {
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1,
                items == null ? new ArrayList<T>() : items);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private static List<ProvinceBean> loadRegions() {
        try (InputStream in = JDCityPicker.class.getResourceAsStream(REGION_FILE)) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<ProvinceBean>>() {
                    }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
