/*
 * Information list screen whose only work is inflating its layout and supplying a page name;
 * initData and initViews do nothing.
 */
package com.torvara.yjm.act.info;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;

public class InfoListActivity extends BaseActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_info_list);
    }

    @Override
    public String getPageName() {
        return "资讯列表";
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }
}
