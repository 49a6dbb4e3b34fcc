// Stand-in for citypickerview's CityPicker (not served by any registry): a dialog with a wheel
// each for province, city and district, showing the places it is given; OK reports the picked
// names and codes as (province, city, district, district code, city code, province code).
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

public class CityPicker {
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    /** A province, city or district, with the places inside it. */
    public static class Place {
        public final String name;
        public final String code;
        public final List<Place> children;

        public Place(String name, String code, List<Place> children) {
            this.name = name;
            this.code = code;
            this.children = children;
        }
    }

    private final Context context;
    private final List<Place> provinces;
    private OnCityItemClickListener listener;

    /**
     * The places come from the caller; citypickerview's CityPicker is made through its Builder and
     * reads its own bundled place data.
     */
    public CityPicker(Context context, List<Place> provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        WheelView province = new WheelView(context);
        WheelView city = new WheelView(context);
        WheelView district = new WheelView(context);
        LinearLayout wheels = new LinearLayout(context);
        LinearLayout.LayoutParams third = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(province, third);
        wheels.addView(city, third);
        wheels.addView(district, third);
        province.setViewAdapter(names(provinces));
        province.addChangingListener((wheel, oldValue, newValue) -> {
            city.setViewAdapter(names(provinces.get(newValue).children));
            district.setViewAdapter(names(child(province, city).children));
        });
        city.addChangingListener((wheel, oldValue, newValue) -> district.setViewAdapter(names(child(province, city).children)));
        if (!provinces.isEmpty()) {
            city.setViewAdapter(names(provinces.get(0).children));
            district.setViewAdapter(names(child(province, city).children));
        }
        new AlertDialog.Builder(context).setView(wheels).setNegativeButton("取消", null)
            .setPositiveButton("确定", (dialog, which) -> {
                if (listener == null || provinces.isEmpty()) {
                    return;
                }
                Place p = provinces.get(province.getCurrentItem());
                Place c = p.children.get(city.getCurrentItem());
                Place d = c.children.get(district.getCurrentItem());
                listener.onSelected(p.name, c.name, d.name, d.code, c.code, p.code);
            }).show();
    }

    private Place child(WheelView province, WheelView city) {
        return provinces.get(province.getCurrentItem()).children.get(city.getCurrentItem());
    }

    private ArrayWheelAdapter<String> names(List<Place> places) {
        return new ArrayWheelAdapter<>(context, places.stream().map(place -> place.name).toArray(String[]::new));
    }
}
