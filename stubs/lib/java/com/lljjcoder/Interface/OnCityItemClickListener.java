package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * Stand-in for the city picker's choice listener (com.lljjcoder, not served by any registry here).
 */
public interface OnCityItemClickListener {
    /**
     * A district was picked, with its province and city.
     */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    /**
     * The picker was closed without a choice.
     */
    void onCancel();
}
